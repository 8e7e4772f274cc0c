/*
 * Offers a full-screen invite sheet whose rows share a fixed invite text through ShareSDK to
 * WeChat, QQ or SMS, open the phone dialer, or simply close. One internal click listener switches
 * on the tapped view's id, runs the chosen action and then dismisses the popup. A touch released
 * above the pw_ll panel closes it as well. Each share method initialises ShareSDK with the stored
 * context before fetching its platform, so the methods can run in any order.
 */
package com.valnobex.PopupWindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.valnobex.Interface.Data;
import com.valnobex.Util.LightUtil;
import com.valnobex.hundredthousandwhys.R;

public class InvisitFriendPopupWindow extends PopupWindow {
	private Context context;
	private View view;
	private LinearLayout ll;

	private RelativeLayout wx;
	private RelativeLayout qq;
	private RelativeLayout dx;
	private RelativeLayout pho;
	private RelativeLayout can;

	/**
	 * Invite message used by all three share methods: a fixed sentence with Data.shareAppUrl
	 * appended once, when the popup is created.
	 */
	private final String share_text = "我正在使用金知了App观看精彩的视频，感觉很不错，快来下载收看吧。请点击以下链接下载："+Data.shareAppUrl;
	
	/**
	 * Each handled row runs its action before dismissing, so the share or dial call starts while
	 * the popup is still showing. Ids not listed reach default and do nothing.
	 */
	private final OnClickListener Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.pw_rl_wx:
				share_WX();
				thisPW.dismiss();
				break;
			case R.id.pw_rl_qq:
				share_QQFriend();
				thisPW.dismiss();
				break;
			case R.id.pw_rl_dx:
				share_ShortMessage();
				thisPW.dismiss();
				break;
			case R.id.pw_rl_pho:
				// 打开拨号界面
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:"));
				context.startActivity(intent);
				thisPW.dismiss();
				break;
			case R.id.pw_rl_cancel:
				thisPW.dismiss();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * The click listener reads this field only when a click happens, after construction has
	 * finished. Declaring it after the listener field therefore still gives the listener a
	 * non-null reference.
	 */
	private InvisitFriendPopupWindow thisPW = this;

	@SuppressLint("InflateParams")
	public InvisitFriendPopupWindow(Context context) {

		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.popwindow_invisit_frend, null);

		ll = (LinearLayout) view.findViewById(R.id.pw_ll);

		wx = (RelativeLayout) view.findViewById(R.id.pw_rl_wx);
		qq = (RelativeLayout) view.findViewById(R.id.pw_rl_qq);
		dx = (RelativeLayout) view.findViewById(R.id.pw_rl_dx);
		pho = (RelativeLayout) view.findViewById(R.id.pw_rl_pho);
		can = (RelativeLayout) view.findViewById(R.id.pw_rl_cancel);

		// 设置按钮监听
		wx.setOnClickListener(Listener);
		qq.setOnClickListener(Listener);
		dx.setOnClickListener(Listener);
		pho.setOnClickListener(Listener);
		can.setOnClickListener(Listener);

		// 设置弹窗的View
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(view);
		this.setFocusable(true);// 不设置，就不能关掉pop window

		this.setTouchable(true);
		this.setOutsideTouchable(true);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0x80000000));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);

		// 触摸弹窗区域判断
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A release whose y lies above the panel's top, in the root view's coordinates, is
				// treated as a tap on the dimmed area.
				int height = ll.getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	// 微信分享
	private void share_WX() {

		// initSDK runs before getPlatform in every share method, so a share works even when no
		// other share has run first.
		ShareSDK.initSDK(context);
		Platform circle = ShareSDK.getPlatform(context, Wechat.NAME);
		// 执行文本分享
		Wechat.ShareParams sp = new Wechat.ShareParams();

		// SHARE_TEXT sends text only. No image or link field is set, so the download link travels
		// inside share_text.
		sp.setShareType(Platform.SHARE_TEXT);
		sp.setTitle("分享title");
		sp.setText(share_text);
		

		circle.share(sp);
	}

	// qq好友分享
	private void share_QQFriend() {

		ShareSDK.initSDK(context);
		Platform circle = ShareSDK.getPlatform(context, QQ.NAME);
		LightUtil.log("context.toString():"+context.toString());
		LightUtil.log("QQ.NAME:"+QQ.NAME);
		// This only logs whether the QQ platform reports itself valid; the share below runs either
		// way.
		LightUtil.log("circle.isValid():"+circle.isValid());
		// 执行文本分享
		QQ.ShareParams sp = new QQ.ShareParams();

		sp.setShareType(Platform.SHARE_TEXT);
		sp.setText(share_text);
		circle.share(sp);
	}

	// 短信分享
	private void share_ShortMessage() {

		ShareSDK.initSDK(context);

		// 设置SMS
		ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
		sp.setText(share_text);
		
		
		Platform circle = ShareSDK.getPlatform(context, ShortMessage.NAME);
		circle.share(sp);
	}

}
