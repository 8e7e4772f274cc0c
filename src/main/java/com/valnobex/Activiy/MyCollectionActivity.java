/*
 * Hosts the collection catalog fragment inside the common activity frame and offers one clear
 * button that empties the collection after confirmation. The button follows the fragment's myList:
 * it is grey and unclickable when the list is empty, and black and clickable otherwise. This state
 * is re-checked at startup, after clearing, on the refresh broadcast and on parent action 802. The
 * clear response refreshes the fragment and posts clearCollect, and the handler then empties the
 * list and redraws.
 */
package com.valnobex.Activiy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.android.volley.Response;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.ClassCatalogMyCollect;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.LightUtil;
import com.valnobex.hundredthousandwhys.R;

import java.util.List;

/**
 * 我的收藏
 * */
public class MyCollectionActivity extends CommonActivity {

	private ClassCatalogMyCollect classCatalogMyCollect;
	private List mList;
	/**
	 * Message code handled in myHandleMessage after a clear request succeeds.
	 */
	private final int clearCollect=900;
	@Override
	protected void initView() {
		super.initView();
		classCatalogMyCollect = new ClassCatalogMyCollect(null,null);
		setContent(classCatalogMyCollect,"MyCollection");
		mtitleBar.setVisibility(View.VISIBLE);
		mNavigation.setVisibility(View.GONE);
		setButtonIconGoBack();
		setTitleName("我的收藏");
		
		{//右侧按钮
			// Hides the two right-hand checkboxes and reuses Button1 as the clear button.
			CheckBox3.setVisibility(View.GONE);
			CheckBox4.setVisibility(View.GONE);
			Button1.setVisibility(View.VISIBLE);
			Button1.setText("清空");
			upDeleteTextColor();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.base_CheckBox_1:
			exitActivity();
			break;
		case R.id.base_Button_1:
			// Only the positive button starts clearAllCollect; the negative button and a dismissal
			// do nothing.
			LightUtil.getInstance().getDoubleButtonAlertDialog(mContext, "确定要清空我的收藏吗?",
					"确定", "取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:// "确定"按钮清空收藏
								clearAllCollect();
								break;
							case DialogInterface.BUTTON_NEGATIVE:// "取消"按钮不做处理
								break;
							default:
								break;
							}
						}
					});
			
			break;
		}
		
	}
	@Override
	protected void initData() {
		super.initData();
	}
	
	/**
	 * 清空收藏
	 * */
	private void clearAllCollect(){
		// Takes the fragment's current list; nothing is sent when that list is null or empty.
		if(classCatalogMyCollect!=null && classCatalogMyCollect.myList!=null){
			mList = classCatalogMyCollect.myList;
		}
		if(mList==null || mList.isEmpty()){
			return;
		}else{
			int[] videoIdList = null;
			NetWorkHelper.deleteCollect(mContext, UserManage.userId, videoIdList,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String arg0) {
							
							classCatalogMyCollect.clearCache();
							classCatalogMyCollect.refresh();
							mHandler.sendEmptyMessage(clearCollect);
						}
					});
		}
	}
	
	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		switch (msg.what) {
		case clearCollect:
			// mList is the same object as the fragment's myList when taken from it, so this clear
			// empties the fragment's data too.
			mList.clear();
			classCatalogMyCollect.notifyDataChanged();
			upDeleteTextColor();
			break;
		default:
			break;
		}
	}
	@Override
	protected void WhenBroadCastReceived(Intent intent) {
		super.WhenBroadCastReceived(intent);
		// On this broadcast the fragment drops its cache, reloads, redraws, and the clear button
		// is re-evaluated.
		if(intent.getAction().equals("ACTION_REFRESH_MY_COLLECT")){
			if(classCatalogMyCollect!=null){
				classCatalogMyCollect.clearCache();
				classCatalogMyCollect.refresh();
				classCatalogMyCollect.notifyDataChanged();
				upDeleteTextColor();
			}
		}
	}
	
	@Override
	public void parentDoThis(int Action) {
		super.parentDoThis(Action);
		switch (Action) {
		case 802:
			upDeleteTextColor();			
			break;
		default:
			break;
		}
	};
	@Override
	public void parentDoThis(String Action) {
		super.parentDoThis(Action);
		if(Action.equals("action_up_ClassCatalog_child_data")){
			classCatalogMyCollect.upChileData();
		}
	}
	
	/**
	 * If the fragment's list is null, mList keeps whatever it held before, so the button reflects
	 * the last list seen.
	 */
	private void upDeleteTextColor(){
		if(classCatalogMyCollect!=null && classCatalogMyCollect.myList!=null){
			mList = classCatalogMyCollect.myList;
		}
		if(mList==null || mList.isEmpty()){
			if(Button1!=null){
				Button1.setTextColor(getResources().getColor(R.color.base_text_gray));
				Button1.setClickable(false);
			}
		}else{
			if(Button1!=null && mList!=null && !mList.isEmpty()){
				Button1.setTextColor(getResources().getColor(R.color.black));
				Button1.setClickable(true);
			}
		}
	}
	@Override
	protected void whenFirstWindowFocusChanged() {
		super.whenFirstWindowFocusChanged();
		if(classCatalogMyCollect!=null){
		}
	}

}
