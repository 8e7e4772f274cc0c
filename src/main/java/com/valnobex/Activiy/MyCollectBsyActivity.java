/*
 * Shows the user's collected videos in a two-page pager (a video tab and a text tab), loads them
 * page by page from the server into one shared list, and lets the user select and delete entries.
 * initView must run before initData. initView creates the lists, adapter, page listener, fragments
 * and delete dialog, then starts the first load; initData registers the fragments and click
 * handlers. Both fragments receive the same dataList through notityData and enter or leave edit
 * mode together through editList. Selection is stored on each VideoBean as downloadState (1 means
 * selected), and it drives the delete button's colour and what deleteCollect sends.
 */
package com.valnobex.Activiy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnobex.Base.NBaseActivity;
import com.valnobex.Bean.CollectList;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Fragment.MyCollectTextFragment;
import com.valnobex.Fragment.MyCollectVideoFragment;
import com.valnobex.Interface.IMyCollect;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.L;
import com.valnobex.View.SwipeRefreshLayout.SwipyRefreshLayout;
import com.valnobex.viewPagerN.FragmentTitleVpAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.requst.AllCollectRequst;
import com.valnobex.replace.requst.DeleteCollectRequst;
import com.valnobex.viewPagerN.ViewPagerListener;
import com.valnobex.viewPagerN.VpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectBsyActivity extends NBaseActivity implements View.OnClickListener{
	
	private ViewPager vp;
	private ImageView ivBack;
	private TextView tvTitle, tvRight ,tvLeft , tvVideo , tvText , tvDelete;
	/**
	 * fragList feeds the pager adapter, editList holds the same two fragments seen as IMyCollect,
	 * and dataList is the single list that both fragments display.
	 */
	private List<VpBaseFragment> fragList;
	private List<IMyCollect>editList;
	private List<VideoBean> dataList ;
	/**
	 * Toggled by the title bar's right button; while true, item taps toggle selection instead of
	 * opening the video.
	 */
	private boolean isEdit = false ;
	private FragmentTitleVpAdapter vpAdapter;
	private MyCollectVpListener vpListener ;
	private AlertDialog.Builder alertDialogBuilder ;
	private AllCollectRequst allRequst ;
	private DeleteCollectRequst deleteCollectRequst ;
	private MyCollectVideoFragment videoFragment ;
	private MyCollectTextFragment textFragment ;
	/**
	 * pageIndex starts at the first page. Pull-up increments it, pull-down resets it to 1, and a
	 * failed load steps it back by one.
	 */
	private int pageSize = 8 , pageIndex = 1 ;
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_bsy_mycollect;
	}

	@Override
	public void initData() {
		ivBack.setOnClickListener(this);
		tvText.setOnClickListener(this);
		tvVideo.setOnClickListener(this);
		tvLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		tvTitle.setText("我的收藏");
		tvRight.setText("编辑");
		// The order fixes the pages: index 0 is the video fragment and index 1 is the text
		// fragment, matching toVideo, toText and onPage.
		fragList.add(videoFragment);
		fragList.add(textFragment);
		editList.add(videoFragment);
		editList.add(textFragment);
		vp.setAdapter(vpAdapter);
		vp.addOnPageChangeListener(vpListener);
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void initView() {
		vp = (ViewPager) findViewById(R.id.vp_content_mycollectAty);
		ivBack = (ImageView) findViewById(R.id.iv_back_titleLayout);
		tvTitle = (TextView) findViewById(R.id.tv_title_titleLayout);
		tvRight = (TextView) findViewById(R.id.tv_right_titleLayout);
		tvLeft = (TextView) findViewById(R.id.tv_left_titleLayout);
		tvVideo = (TextView) findViewById(R.id.tv_video_mycollectAty);
		tvText = (TextView) findViewById(R.id.tv_text_mycollectAty);
		tvDelete = (TextView) findViewById(R.id.tv_delete_mycollectAty);
		
		fragList = new ArrayList<>();
		editList = new ArrayList<>();
		dataList = new ArrayList<>();
		allRequst = new AllCollectRequst();
		deleteCollectRequst = new DeleteCollectRequst();
		// The adapter and page listener keep a reference to fragList, which is still empty here
		// and is filled in initData before setAdapter is called.
		vpAdapter = new FragmentTitleVpAdapter(this.getSupportFragmentManager(), fragList);
		vpListener = new MyCollectVpListener(fragList);
		videoFragment = new MyCollectVideoFragment();
		textFragment = new MyCollectTextFragment();
		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("您确定要删除？");
		alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteCollect();
			}
		});
		alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		alertDialogBuilder.setCancelable(true);
		// First load; pageIndex is 1 here, so a successful reply for page 1 clears and refills
		// dataList.
		getData();
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_video_mycollectAty:
			toVideo();
			break;
		case R.id.tv_text_mycollectAty:
			toText();
			break;
		case R.id.tv_delete_mycollectAty:
			alertDialogBuilder.show();
			break;
		case R.id.iv_back_titleLayout:
			finish();
			break ;
		case R.id.tv_left_titleLayout:
			// tvLeft alternates between "全选" and "取消". Select-all sets every downloadState to 1,
			// the other branch sets it to 0, and notityData then redraws the fragments and
			// recolours the delete button.
			if(tvLeft.getText().toString().equals("全选")){
				tvLeft.setText("取消");
				setAllState(1);
			}else {
				setAllState(0);
				tvLeft.setText("全选");
			}
			notityData();
			
			break ;
		case R.id.tv_right_titleLayout:
			// The same right button both enters and leaves edit mode, switching on isEdit.
			if(isEdit){
				cancle();
			}else{
				edit();
			}
			break ;
			
		default:
			break;
		}	
	}
	

	
	/**编辑*/
	private void edit(){
		this.isEdit = true ;
		tvRight.setText("完成");
		for(int i = 0 ; i < editList.size(); i++){
			IMyCollect edit = editList.get(i);
			edit.edit();
		}
		ivBack.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		tvDelete.setVisibility(View.VISIBLE);
	}
	
	/**取消*/
	private void cancle(){
		this.isEdit = false ;
		tvRight.setText("编辑");
		for(int i = 0 ; i < editList.size(); i++){
			IMyCollect edit = editList.get(i);
			edit.cancle();
		}
		ivBack.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.GONE);
		tvDelete.setVisibility(View.GONE);
	}
	
	/**通知数据更新*/
	private void notityData(){
		for(int i = 0 ; i < editList.size(); i++){
			IMyCollect edit = editList.get(i);
			L.i("dataList-->"+dataList.size());
			edit.notifyData(dataList);
		}
		int sum = 0 ;
		for (int i = 0; dataList!=null && i < dataList.size(); i++) {
			VideoBean videoBean = dataList.get(i);
			if(videoBean.downloadState == 1){
				sum ++;
			}
		}
		if(sum == 0){
			tvDelete.setBackgroundColor(Color.parseColor("#c8c8c8"));
		}else {
			tvDelete.setBackgroundColor(Color.parseColor("#ffb500"));
		}
	}
	
	private void toVideo(){
		tvVideo.setBackgroundResource(R.drawable.bu_bg);
		tvText.setBackgroundColor(Color.parseColor("#ffffff"));
		tvVideo.setTextColor(Color.parseColor("#ffb400"));
		tvText.setTextColor(Color.parseColor("#333333"));
		vp.setCurrentItem(0);
	}
	private void toText(){
		tvText.setBackgroundResource(R.drawable.bu_bg);
		tvVideo.setBackgroundColor(Color.parseColor("#ffffff"));
		tvText.setTextColor(Color.parseColor("#ffb400"));
		tvVideo.setTextColor(Color.parseColor("#333333"));
		vp.setCurrentItem(1);
	}
	/**
	 * Exposed through getItemClick. Positions past the end of dataList are ignored. In edit mode a
	 * tap flips the item's selection; otherwise it opens the detail screen for its videoId.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(dataList!=null && position < dataList.size()){
				VideoBean videoBean = dataList.get(position);
				if(isEdit){
					if(videoBean.downloadState == 1){
						videoBean.downloadState = 0 ;
					}else{
						videoBean.downloadState = 1 ;
					}
					notityData();
				}else {
					JumpActivityManager.goToVideoDetailActivity(MyCollectBsyActivity.this, videoBean.videoId);
				}
			}
		}
	};
	
	/**
	 * Keeps the tab styling in step when the user swipes. toVideo and toText call setCurrentItem
	 * again for the page that is already showing.
	 */
	private class MyCollectVpListener extends ViewPagerListener{

		public MyCollectVpListener(List<? extends VpBaseFragment> mFgList) {
			super(mFgList);
		}

		@Override
		protected void onPage(int position) {
			L.i("position-onPage->"+ position);
			if(position == 0){
				toVideo();
			}else {
				toText();
			}
			
		}
		
	}
	public AdapterView.OnItemClickListener getItemClick(){
		return itemClickListener;
	}
	
	/**
	 * Sets user id and paging parameters only when logged in. On a 200 reply, a server page index
	 * of 1 clears the list, and items are appended only when the server's page equals the current
	 * pageIndex. For example, with pageIndex 3, a reply for page 3 is appended, while a reply for
	 * page 2 adds nothing but still refreshes and stops the swipe indicator. A non-200 reply or a
	 * null body only shows a toast, without calling finishSwip.
	 */
	private void getData(){
		if(UserManage.getIsLogIn()){
			allRequst.setParams(UserManage.userId, pageIndex,pageSize);
		}
		AppApi.getInstance(this).getData(new AppApi.CallBack<CollectList>() {
			
			@Override
			public void success(Response<CollectList> response) {
				if(response.code != 200){
					Toast.makeText(MyCollectBsyActivity.this, ""+response.message, Toast.LENGTH_SHORT).show();
				}else {
					CollectList collectList = response.date ;
					if(collectList!=null){
						int indexService = collectList.getPageIndex();
						List<VideoBean> iList = collectList.getList();
						L.i("indexService-->"+indexService);
						if(iList!=null){
							L.i("iList size-->"+iList.size());
						}
						
						if(indexService == 1){
							dataList.clear();
						}
						if(indexService == pageIndex){
							if(iList!=null && iList.size()>0){
								dataList.addAll(iList);
								L.i(" 服务器添加的 dataList size-->"+dataList.size());
							}
						}
						notityData();
						finishSwip();
					}
				}
			}
			
			@Override
			public void error(Response<CollectList> response) {
				Toast.makeText(MyCollectBsyActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				// Rolling back means the next pull-up asks for the same page again; the index
				// never goes below 1.
				if(pageIndex > 1){
					pageIndex -- ;
				}
				finishSwip();
			}
		}, allRequst);
	}
	
	/**下拉刷新，上拉加载*/
	public SwipyRefreshLayout.OnRefreshListener refresh = new SwipyRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh(int index) {
			pageIndex = 1 ;
			getData();
			L.i("refresh--》下拉刷新");
		}
		@Override
		public void onLoad(int id) {
			L.i("refresh--》上拉加载");
			pageIndex ++;
			getData();
		}
	};
	
	
	/**删除选定数据*/
	private void deleteCollect(){
		List<Integer> intList = new ArrayList<Integer>();
		for (int i = 0; i < dataList.size(); i++) {
			VideoBean videoBean = dataList.get(i);
			if(videoBean == null){
				return;
			}
			if(videoBean.downloadState == 1){
				intList.add(videoBean.videoId);
			}	
		}
		if(intList.size() == 0){
			Toast.makeText(this, "请选择需要删除的视频！", Toast.LENGTH_SHORT).show();
		}else {
			if(UserManage.getIsLogIn()){
				deleteCollectRequst.setParams(UserManage.userId, intList);
			}
			AppApi.getInstance(this).getData(new AppApi.CallBack<CollectList>() {

				@Override
				public void success(Response<CollectList> response) {
					
					if(response.code != 200){
						Toast.makeText(MyCollectBsyActivity.this, ""+response.message, Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(MyCollectBsyActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						// For each deleted id, the inner scan removes the first matching entry and
						// then jumps j past the end to stop. For example, size 5 with a match at
						// j=2 becomes size 4, j becomes 6 and then 7, and the loop exits.
						for (int i = 0; i < intList.size(); i++) {
							int videoId = intList.get(i);
							for (int j = 0; j < dataList.size(); j++) {
								VideoBean videoBean = dataList.get(j);
								if(videoBean!=null && videoBean.videoId == videoId){
									dataList.remove(j);
									j = j + dataList.size();
								}
							}
						}
						notityData();
						
					}
				}

				@Override
				public void error(Response<CollectList> response) {
					
				}
			}, deleteCollectRequst);
		}
	}
	
	/**设置数据的状态，全选或者取消*/
	private void setAllState(int state){
		// Writes the same state to every entry; 1 marks all as selected and 0 clears all.
		for (int i = 0; dataList!=null && i < dataList.size(); i++) {
			VideoBean videoBean = dataList.get(i);
			videoBean.downloadState = state ;
		}
	}
	
	/**
	 * Tells each fragment to end its refresh or load indicator after a load finishes or fails.
	 */
	private void finishSwip(){
		for (int j = 0; editList != null && j < editList.size(); j++) {
			IMyCollect myCollect = editList.get(j);
			myCollect.finishSwip();
		}
	}

}
