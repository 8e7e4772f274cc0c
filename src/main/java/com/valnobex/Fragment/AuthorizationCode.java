/*
 * Lets a logged-in user enter a book authorization card code, verify it, confirm the binding, and
 * then finish or bind another card. One layout holds every widget, and upUi switches between four
 * page states. Button clicks in onClick send requests through NetWorkHelper with mHandler, and
 * myHandleMessage parses each JSON reply and picks the next page. The confirm button appears only
 * after a successful verify (page 1), and finish and continue act only on the success page (2).
 */
package com.valnobex.Fragment;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.AuthorizationBook;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.util.VolleyUtil;

/*
 * 输入授权码
 * 
 */
public class AuthorizationCode extends BaseUMFragment{

	private TextView tip1;
	private TextView tip2;
	private EditText et;
	private Button Verify;
	private TextView tip3;
	private ImageView iv;
	private TextView title;
	private Button sure;
	private Button ok;
	private Button goon;
	/**
	 * Page state passed to upUi: 0 is empty entry, 1 shows the verified book and confirm, 2 is
	 * binding done. It starts at 0 as an int field default. State 3 (entry kept after a failure)
	 * is only passed straight to upUi and never stored here.
	 */
	private int pageNum;
	
	@Override
	protected int setResource() {
		return R.layout.fragment_authorization_card;
	}

	@Override
	protected void initView() {
		super.initView();
		tip1 = (TextView) view.findViewById(R.id.tv_tip1);
		tip2 = (TextView) view.findViewById(R.id.tv_tip2);
		et = (EditText) view.findViewById(R.id.et);
		Verify = (Button) view.findViewById(R.id.bt_Verify);
		tip3 = (TextView) view.findViewById(R.id.tv_tip3);
		iv = (ImageView) view.findViewById(R.id.iv_book);
		title = (TextView) view.findViewById(R.id.tv_title);
		sure = (Button) view.findViewById(R.id.bt_sure);
		ok = (Button) view.findViewById(R.id.bt_ok);
		goon = (Button) view.findViewById(R.id.bt_go_on);
		//tip1
		tip1.setText("恭喜，【生物】图书视频绑定成功。点击“完成”到我的书架中浏览视频。");
		//tip2
		tip2.setText("请填写您购买图书时赠送的授权卡密码，以便您顺利地观看该图书的视频。");
		tip3.setText("验证成功！点击“确定”完成以下书籍的绑定。");
		
		// Starts grey because the field is empty; the text watcher below turns it yellow once
		// something is typed.
		Verify.setBackgroundColor(getResources().getColor(R.color.base_text_gray));
		
		// pageNum is 0 here, so page 0 runs initUI, which also blanks the tip1 text set above;
		// tip1 is rebuilt with the book title when binding succeeds.
		upUi(pageNum);
	}

	@Override
	protected void initData() {
		super.initData();
		// Listeners are attached only when isOnline is "1"; otherwise no button on this screen
		// reacts and a login dialog is shown instead.
		if(UserManage.isOnline!=null&&"1".equals(UserManage.isOnline)){
			Verify.setOnClickListener(this);
			sure.setOnClickListener(this);
			ok.setOnClickListener(this);
			goon.setOnClickListener(this);
			et.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Runs after every edit, including the setText("") in initUI, so clearing the
					// field also greys out and disables Verify.
					if(et.getEditableText().toString().equals("")){
						Verify.setClickable(false);
						Verify.setBackgroundColor(getResources().getColor(R.color.base_text_gray));
					}else{
						Verify.setClickable(true);
						Verify.setBackgroundColor(getResources().getColor(R.color.yellow));
					}
					
				}
			});	
		}else{
			goToLoginAndRegistActivityByAlertDialog(activity, "您还没有登录，请先登录！", "确定", "取消");
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_Verify:
			// getCode is called twice; an empty field returns null on the first call, shows its
			// toast once, and skips the request.
			if(getCode()!=null)
				NetWorkHelper.CheckCode(activity, getCode(), mHandler);
			break;
		case R.id.bt_sure:
			// Sends the same code with the current user id; this button is only visible on page 1,
			// after a successful verify.
			if(getCode()!=null)
				NetWorkHelper.AuthorizationCode(activity, getCode(), UserManage.userId, mHandler);
			break;
		case R.id.bt_ok:
			//完成
			if(pageNum==2){
			if (getActivity() instanceof CommonActivity) {
				CommonActivity commonActivity = (CommonActivity) getActivity();
			commonActivity.exitActivity();
			 }
			}
			
			break;
		case R.id.bt_go_on:
			//继续
			if(pageNum==2){
				// Returning to page 0 clears the code, title and tip1 through initUI so another
				// card can be entered.
				pageNum=0;
				upUi(pageNum);
			}
			
			break;

		default:
			break;
		}
	}
	
	
	/*
	 * 取得授权码
	 */
	private String getCode() {
		// Returns the typed text, or null with a toast when it is empty; a code of only spaces is
		// not treated as empty.
		String code = null;
		if(et!=null){
			code = et.getText().toString();
			if(code.equals("")){
				LightUtil.toastNomal(activity, "授权码不能为空");
				code = null;
			}
		}
		
		
		return code;
	}

	
	
	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		 String jsonStr = (String) msg.obj;
	     HomeBean mBean=GsonUtil.getInstance().fromJson(jsonStr,HomeBean.class);
	     // If parsing gives no bean, code stays 0 and falls through to the default branch, which
	     // then shows nothing.
	     int code = 0;
	     if(mBean != null){
	    		code = mBean.code;
	    		String message = mBean.message;
	     }
		switch (msg.what) {
		case 300:
			switch (code) {
			case 200:
				try {
					// On a 200 reply to the verify request, the date payload is parsed as an
					// AuthorizationBook; any exception from parsing, title or image loading is
					// caught and leaves the page unchanged.
					AuthorizationBook authorizationBook = GsonUtil.parseJsonObject(mBean.date, AuthorizationBook.class);
					// An empty title keeps whatever title is already shown, which after initUI is
					// blank.
					if(!authorizationBook.cc.title.equals(""))
						title.setText(authorizationBook.cc.title);
					VolleyUtil.setImageFromNetByLoader(iv, activity,authorizationBook.cc.imagePath);
					pageNum = 1;
					upUi(pageNum);
				} catch (Exception e) {
				}
				break;
			case 500:
				// Shows the entry page again without calling initUI, so the typed code stays for
				// the user to correct.
				upUi(3);
				LightUtil.toastNomal(activity, mBean.message);
				break;
			default:
				if(mBean != null)
					LightUtil.toastNomal(activity, mBean.message);
				break;
			}
			
			break;
		case 301:
			switch (code) {
			case 200:
				// Built from the title shown on page 1; a book titled X gives "恭喜，【X】图书视频绑定成功…".
				tip1.setText("恭喜，【"+title.getText()+"】图书视频绑定成功。点击“完成”到我的书架中浏览视频。");
				pageNum = 2;
				upUi(pageNum);
				// Notifies receivers listening for ACTION_USER_BUYED_BOOK that a book was bound.
				BroadcastUtil.sendMyMassage(activity, "ACTION_USER_BUYED_BOOK");
				break;
			default:
				if(mBean != null)
					LightUtil.toastNomal(activity, mBean.message);
				break;
			}
			break;
		case -300:
			LightUtil.toastNomal(activity, "访问网络失败!");
			// A network failure on verify drops back to entry with the code kept; -301 below
			// leaves the page as it is, so confirm stays available for a retry.
			upUi(3);
			break;
		case -301:
			LightUtil.toastNomal(activity, "访问网络失败!");
			break;
			
		}
	}

	/**
	 * Hides every widget first so each page shows exactly its listed set; a value outside 0 to 3
	 * leaves the whole screen hidden.
	 */
	private void upUi(int pageNum){
		hideAll();
		switch (pageNum) {
		case 0:
			tip2.setVisibility(View.VISIBLE);
			et.setVisibility(View.VISIBLE);
			Verify.setVisibility(View.VISIBLE);
			initUI();
			break;
		case 1:
			tip2.setVisibility(View.VISIBLE);
			et.setVisibility(View.VISIBLE);
			Verify.setVisibility(View.VISIBLE);
			tip3.setVisibility(View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			sure.setVisibility(View.VISIBLE);
			break;
		case 2:
			tip1.setVisibility(View.VISIBLE);
			ok.setVisibility(View.VISIBLE);
			goon.setVisibility(View.VISIBLE);
			break;
		case 3:
			tip2.setVisibility(View.VISIBLE);
			et.setVisibility(View.VISIBLE);
			Verify.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
	}
	
	private void initUI() {
		title.setText("");
		et.setText("");
		tip1.setText("");
		
	}

	private void hideAll() {
		tip1.setVisibility(View.GONE);
		tip2.setVisibility(View.GONE);
		et.setVisibility(View.GONE);
		Verify.setVisibility(View.GONE);
		tip3.setVisibility(View.GONE);
		iv.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		sure.setVisibility(View.GONE);
		ok.setVisibility(View.GONE);
		goon.setVisibility(View.GONE);
		
	}
}
