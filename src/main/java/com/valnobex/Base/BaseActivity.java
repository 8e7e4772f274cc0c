/*
 * Base screen with a sliding side menu: it uses activity_base as its layout, binds the menu's user
 * header (avatar, name, tip) and five menu entries, and routes their clicks to this activity's
 * onClick. The header reflects UserManage's login state when the view is built, then follows
 * broadcasts for login, logout and avatar change. The receiver is registered in warm and
 * unregistered in onDestroy. Tapping the header while logged out opens the login screen; other
 * menu clicks fall to the default branch here, so subclasses handle them.
 */
package com.valnobex.Base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnobex.Activiy.LoginAndRegistActivity;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.Widget.CircularImage;
import com.valnobex.Widget.SlidingMenu;
import com.valnobex.hundredthousandwhys.R;

public class BaseActivity extends CommonActivity
{
	/**
	 * Bound from R.id.activity_base_main in initView, so it is null before then.
	 */
	public SlidingMenu mMenu;
	private LinearLayout base_menu;
	private TextView userName;
	private TextView lightTip;
	private CircularImage HeadImage;
	private BroadcastReceiver myBroadcast;
	private RelativeLayout rl_show_title;
	private BroadcastReceiver mReceiver;
	
	protected LinearLayout MyBook;
	protected LinearLayout MyCollect;
	protected LinearLayout MyMessage;
	protected LinearLayout Help;
	protected LinearLayout Setting;
	
	protected ImageView image_myBook;
	protected ImageView image_mycollect;
	protected ImageView image_mymessage;
	protected ImageView image_help;
	protected ImageView image_setting;
	
	protected TextView text_myBook;
	protected TextView text_mycollect;
	protected TextView text_mymessage;
	protected TextView text_help;
	protected TextView text_setting;

	@Override
	protected int setResource() {
		return R.layout.activity_base;
	}
	/**
	 * The receiver is registered after the superclass's warm, and it is released in onDestroy; its
	 * handlers write to header views that initView binds.
	 */
	@Override
	protected void warm(int resource) {
		super.warm(resource);
		initBroadCast();
	}
	/**
	 * The three action checks are separate ifs compared by exact string, so only these three
	 * actions change the header.
	 */
	private void initBroadCast() {
		myBroadcast = BroadcastUtil.registerBroadCastReciver(mContext, new BroadcastUtil.onReceiveListener() {
			@Override
			public void doSomeThing(Context context, Intent intent) {
				if (intent.getAction().equals("ACTION_USER_LOGIN_SUCCED")) {
					whenLogIn(context);
				}
				if (intent.getAction().equals("ACTION_USER_LOGOUT_SUCCED")) {
					whenLogOut();
				}
				if (intent.getAction().equals("ACTION_USER_SETTING_PORTRAIT")) {
					// After a portrait change, the avatar is reloaded from the path now stored in
					// UserManage.
					VolleyUtil.setImageFromNetByLoader(HeadImage, context,UserManage.avatarPath);
				}
			}
		});
	}
	/**
	 * 登录退出<br>
	 * 设置用户信息
	 */
	private void initUseInf(Context context) {
		// The header state comes from UserManage's stored login flag, so the menu is right before
		// any broadcast arrives.
		if (UserManage.getIsLogIn()) {
			whenLogIn(context);
		} else {
			whenLogOut();
		}
	}
	/**
	 * Restores the default portrait, the login prompt and the pre-login tip; the header stays
	 * clickable and opens login through onClick.
	 */
	private void whenLogOut() {
		HeadImage.setImageResource(R.drawable.head_portrait2x_06);
		userName.setText("登录");
		lightTip.setText(UserManage.tipBeforeLog);
	}
	/**
	 * Shows the nickname and the post-login tip; the avatar is fetched only when a path exists,
	 * otherwise the current image stays.
	 */
	private void whenLogIn(Context context) {
		userName.setText(UserManage.nickName);
		lightTip.setText(UserManage.tipAfterLog);
		if (UserManage.avatarPath != null) {
			VolleyUtil.setImageFromNetByLoader(HeadImage, context, UserManage.avatarPath);
		}
	}
	@Override
	protected void initView() {
		super.initView();
		
		mMenu = (SlidingMenu) findViewById(R.id.activity_base_main);

		userName = (TextView) findViewById(R.id.user_name_tv);
		lightTip = (TextView) findViewById(R.id.user_light_tip);
		HeadImage = (CircularImage) findViewById(R.id.user_head_iv);
		
		MyBook = (LinearLayout) findViewById(R.id.menu_my_book);
		MyCollect = (LinearLayout) findViewById(R.id.menu_my_collect);
		MyMessage = (LinearLayout) findViewById(R.id.menu_my_message);
		Help = (LinearLayout) findViewById(R.id.menu_help);
		Setting = (LinearLayout) findViewById(R.id.menu_setting);

		base_menu = (LinearLayout) findViewById(R.id.base_menu);
		// rl_show_title is looked up inside base_menu rather than in the whole window.
		rl_show_title = (RelativeLayout) base_menu.findViewById(R.id.rl_show_title);
		// This activity listens to the header and all five entries, but its onClick handles only
		// the header.
		rl_show_title.setOnClickListener(this);
		
		MyBook.setOnClickListener(this);
		MyCollect.setOnClickListener(this);
		MyMessage.setOnClickListener(this);
		Help.setOnClickListener(this);
		Setting.setOnClickListener(this);
		
		// Runs after the header views are bound, because whenLogIn and whenLogOut write to them.
		initUseInf(mContext);
		initMenuView();
	}
	/**
	 * Binds the icon and text of each menu entry into protected fields, so subclasses can change
	 * them.
	 */
	private void initMenuView() {
		
		image_myBook = (ImageView) findViewById(R.id.menu_my_book_image);
		text_myBook = (TextView) findViewById(R.id.menu_my_book_text);
		
		image_mycollect = (ImageView) findViewById(R.id.menu_my_collect_image);
		text_mycollect = (TextView) findViewById(R.id.menu_my_collect_text);
		
		image_mymessage = (ImageView) findViewById(R.id.menu_my_message_image);
		text_mymessage = (TextView) findViewById(R.id.menu_my_message_text);
		
		image_help = (ImageView) findViewById(R.id.menu_help_image);
		text_help = (TextView) findViewById(R.id.menu_help_text);
		
		image_setting = (ImageView) findViewById(R.id.menu_setting_image);
		text_setting = (TextView) findViewById(R.id.menu_setting_text);
	}
	@Override
	protected void initData() {
		super.initData();
		
	}

	@Override
	public void onClick(View v) {
		// Superclass handling runs first; a header tap while logged in does nothing here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_show_title:
			if (!UserManage.getIsLogIn()) {
				goToActivity(LoginAndRegistActivity.class);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcast);
	}
}
