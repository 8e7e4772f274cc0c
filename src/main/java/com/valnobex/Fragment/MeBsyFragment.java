/*
 * Drives the personal page: it shows either the logged-in nickname and avatar or the login and
 * register row, and routes taps to other screens. Entries that need an account go through
 * userClickListener, which blocks them when logged out. Tapping the avatar while logged in opens a
 * popup whose buttons also come back to onClick. The camera or gallery result is sent to a crop
 * screen, and the 300x300 crop is shown and uploaded. After a successful upload, a broadcast that
 * this fragment also receives reloads the icon and saves the user info, and the receiver from
 * initView is unregistered in onDestroy.
 */
package com.valnobex.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.PersonLoginInfo;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.PopupWindow.UploadPhotoPopupWindow;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.FileUtile;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MapUtil;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.util.VolleyUtil;
import com.valnobex.viewPagerN.VpBaseFragment;

import java.io.File;
import java.util.HashMap;

public class MeBsyFragment extends VpBaseFragment implements View.OnClickListener {

	/**
	 * The popup is created lazily on the first avatar tap and reused; this fragment is its click
	 * listener.
	 */
	private UploadPhotoPopupWindow mp;

	//选择菜单码
	private static final int REQUESTCODE_PICK = 0;// 相册选图标记
	/**
	 * These request codes tell onActivityResult which step finished: 0 is a gallery pick, 1 a
	 * camera shot, and 2 the cropped result.
	 */
	private static final int REQUESTCODE_TAKE = 1;// 相机拍照标记
	private static final int REQUESTCODE_CUTTING = 2;// 图片裁切标记

	private TextView tvLand,tvRight,tvNickName;// 登陆和注册按钮
	private LinearLayout llAccount;// 账户
	private ImageView ivIcon, ivShoppingCard;

	private RelativeLayout rlMyBookself,rlLookRecord, rlMyAuthorization, rlMyCollect, rlMyDownload, rlMyOrder, rlSetting;// 导航栏灵动条目

	private boolean isSucceedUpLoadingHeadImage =false;
	
	@Override
	public int initLayout() {
		return R.layout.fragment_me_bsy;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		// Settings, downloads, the avatar and the login and register texts work without login; the
		// entries below are routed through userClickListener, which checks login first.
		rlSetting.setOnClickListener(this);
		rlMyDownload.setOnClickListener(this);
		ivIcon.setOnClickListener(this);
		
		rlMyOrder.setOnClickListener(userClickListener);
		rlMyBookself.setOnClickListener(userClickListener);
		rlMyCollect.setOnClickListener(userClickListener);
		rlLookRecord.setOnClickListener(userClickListener);
		ivShoppingCard.setOnClickListener(userClickListener);
		rlMyAuthorization.setOnClickListener(userClickListener);
		
		
		tvLand.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		
		// The layout is set once from the current login state; later changes arrive through the
		// login and logout broadcasts.
		if(UserManage.getIsLogIn()){
			initUser();
		}else{
			unUser();
		}
	}

	@Override
	public void initView(View view) {
		// The receiver is registered before the views are looked up, but the views are only used
		// when a broadcast arrives.
		initBroadCast();
		tvLand = (TextView) view.findViewById(R.id.tv_land_meFrag);
		tvRight = (TextView) view.findViewById(R.id.tv_right_meFrag);
		llAccount = (LinearLayout) view.findViewById(R.id.ll_account_meFrag);

		ivIcon = (ImageView) view.findViewById(R.id.iv_icon_meFrag);
		ivShoppingCard = (ImageView) view.findViewById(R.id.iv_shopingCar_meFrag);

		tvNickName = (TextView) view.findViewById(R.id.tv_nickName_meFrag);

		rlMyAuthorization = (RelativeLayout) view.findViewById(R.id.rl_myAuthorization_meFrag);
		rlLookRecord = (RelativeLayout) view.findViewById(R.id.rl_lookRecord_meFrag);
		rlMyBookself = (RelativeLayout) view.findViewById(R.id.rl_myBookself_meFrag);
		rlMyCollect = (RelativeLayout) view.findViewById(R.id.rl_myCollect_meFrag);
		rlMyDownload = (RelativeLayout) view.findViewById(R.id.rl_myDownload_meFrag);
		rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting_meFrag);
		rlMyOrder = (RelativeLayout) view.findViewById(R.id.rl_myOrder_meFrag);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When logged out, the avatar acts like the login text; when logged in, it opens the photo
		// source popup.
		case R.id.iv_icon_meFrag:
			if (UserManage.getIsLogIn()) {
				changeIcon();
			} else {
				JumpActivityManager.toLand(getActivity(), 1);
			}
			break;
		case R.id.tv_land_meFrag:
			// toLand gets 1 from the login text and the avatar, and 2 from the right-hand text.
			JumpActivityManager.toLand(getActivity(), 1);
			break;
		case R.id.tv_right_meFrag:
			JumpActivityManager.toLand(getActivity(), 2);
			break;
		
		case R.id.rl_myDownload_meFrag:
			JumpActivityManager.goToDownLoadActivity(getActivity());
			break;
		case R.id.rl_setting_meFrag:
			JumpActivityManager.toSetting(getActivity());
			break;
		// 取消拍照
		case R.id.pw_btn_cancel:
			// The pw_btn_* ids belong to the popup's buttons, which reach this method because the
			// popup was built with this as its listener.
			mp.dismiss();
			break;
		// 调用照相机拍照
		case R.id.pw_btn_cam:
			Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its photo to Data.SDFilePath/HeadImageName, the same file that the
			// REQUESTCODE_TAKE branch later reads for cropping.
			takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Data.SDFilePath, PersonLoginInfo.HeadImageName)));
			startActivityForResult(takeIntent, REQUESTCODE_TAKE);
			mp.dismiss();
			break;
		// 去相册选取
		case R.id.pw_btn_photo:
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pickIntent, REQUESTCODE_PICK);
			mp.dismiss();
			break;
		}
	}

	public MeBsyFragment() {

	}

	@Override
	public void selectEd() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked here, so every branch runs whenever its request code comes
		// back.
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取

			try {
				// If the gallery returns no Intent, data.getData() throws NullPointerException; it
				// is caught and printed, and no crop is started.
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			break;

		case REQUESTCODE_TAKE:// 调用相机拍照

			File temp = new File(Data.SDFilePath, PersonLoginInfo.HeadImageName);
			startPhotoZoom(Uri.fromFile(temp));
			break;

		case REQUESTCODE_CUTTING:// 取得裁剪后的图片
			// A null Intent from the crop step skips setPicToView entirely.
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void changeIcon() {
		if (mp == null) {
			mp = new UploadPhotoPopupWindow(getActivity(), this);
		}
		// The popup is anchored to rlSetting's window and shown at the bottom, centred
		// horizontally.
		mp.showAtLocation(rlSetting, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void initUser() {
		// The logged-in layout shows the nickname and hides the login and register row, and the
		// avatar loads from UserManage.avatarPath.
		tvNickName.setVisibility(View.VISIBLE);
		llAccount.setVisibility(View.GONE);
		tvNickName.setText(UserManage.nickName);
		VolleyUtil.setHeadImage(ivIcon, getActivity(), UserManage.avatarPath);
	}

	private void unUser() {
		// The logged-out layout reverses this and shows the bundled default icon.
		tvNickName.setVisibility(View.GONE);
		llAccount.setVisibility(View.VISIBLE);
		ivIcon.setImageResource(R.drawable.me_icon);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param url
	 */
	private void startPhotoZoom(Uri url) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(url, "image/*");

		intent.putExtra("crop", true);

		// An aspect of 1:1 with a 300x300 output gives a square avatar, and return-data asks for
		// the bitmap in the result extras under "data", which setPicToView reads.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, REQUESTCODE_CUTTING);

	}

	/**
	 * 保存裁剪之后的图片展示
	 * 
	 * @param data
	 */
	private void setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The cropped bitmap is shown right away, before the upload finishes.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			ivIcon.setImageDrawable(drawable);

			// 上传头像到服务器
			upLoadingHeadImage(photo);
		}
	}

	private boolean upLoadingHeadImage(final Bitmap photo) {
		// The flag is reset on each call and set to true only inside the 200 branch of the
		// response.
		isSucceedUpLoadingHeadImage =false;
		
		HashMap<String, String> headerMap = MapUtil.getHeaderHashMap();
		// Without a userId, no request is sent.
		if (UserManage.userId != null) {
			headerMap.put("userId", UserManage.userId);
			com.valnobex.Util.VolleyUtil.upLoadingImageRequest(getActivity(),photo, Data.UpdateUserInfo, headerMap, null, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					LightUtil.log("上次头像成功,请求地址" + Data.UpdateUserInfo);
					HomeBean mBean = GsonUtil.parseJsonObject(response, HomeBean.class);
					// A response that Gson cannot turn into a HomeBean is ignored without any
					// message.
					if (mBean == null) return;
					int code = mBean.code;
					String message = mBean.message;

					switch (code) {
					case 200:
						PersonLoginInfo userinInfo = GsonUtil.parseJsonObject(mBean.date, PersonLoginInfo.class);
						Log.i("tag", "head,url-->" + userinInfo.avatarPath);
						if (!userinInfo.avatarPath.contains("http")) {
							userinInfo.avatarPath = "http://" + Data.TestIp_headiamge + userinInfo.avatarPath;
						}
						UserManage.avatarPath = userinInfo.avatarPath;
						LightUtil.log("新头像地址_最终地址:" + userinInfo.avatarPath);
						// This broadcast reaches this fragment's own receiver, which reloads the
						// icon and saves the user info.
						BroadcastUtil.sendMyMassage(getActivity(), "ACTION_USER_SETTING_PORTRAIT");
						//更改状态
						isSucceedUpLoadingHeadImage =true;
						//本地保存图片
						UserManage.HeadImageName = UserManage.avatarPath.hashCode() + "";
						// The local file name is the String form of the URL's hashCode, which can
						// be negative, such as "-12345".
						FileUtile.addBitmapToDisk(photo, Data.SDFilePath, UserManage.HeadImageName);
						LightUtil.log("上传新头像到服务器成功");
						LightUtil.toastNomal(getActivity(), "上传新头像成功");
						break;
					// Codes 101 and 502 show the same generic failure toast followed by the
					// server's message; any other code does nothing.
					case 101:
						LightUtil.toastNomal(getActivity(), "上传新头像到服务器失败");
						Toast.makeText(getActivity(), message, 0).show();
						break;
					case 502:
						LightUtil.toastNomal(getActivity(), "上传新头像到服务器失败");
						Toast.makeText(getActivity(), message, 0).show();
						break;
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A network or HTTP error keeps the locally shown bitmap and only reports the
					// failure.
					LightUtil.toastNomal(getActivity(), "上传新头像到服务器失败");
					LightUtil.log("上次头像失败,请求地址" + Data.UpdateUserInfo);
				}
			});
		}
		return isSucceedUpLoadingHeadImage;
	}

	private BroadcastReceiver myBroadcast;

	private void initBroadCast() {
		// The receiver is kept in a field so onDestroy can unregister it from the activity.
		myBroadcast = BroadcastUtil.registerBroadCastReciver(getActivity(), new BroadcastUtil.onReceiveListener() {

			@Override
			public void doSomeThing(Context context, Intent intent) {

				// Each action is compared separately; the login and logout actions switch the
				// layout between its two states.
				if (intent.getAction().equals("ACTION_USER_LOGIN_SUCCED")) {
					initUser();
				}
				if (intent.getAction().equals("ACTION_USER_LOGOUT_SUCCED")) {
					unUser();
				}
				if (intent.getAction().equals("ACTION_USER_SETTING_PORTRAIT")) {
					// 设置头像
					com.valnobex.Util.VolleyUtil.setImageFromNetByLoader(ivIcon, context, UserManage.avatarPath);
					// After a new avatar URL arrives, the icon reloads from the network and
					// MyApplication.saveUserInf() persists it.
					upLoadAvatarPath();

				}

				if (intent.getAction().equals("ACTION_USER_BACK_FREV_ACTIVITY")) {

				}
			}

		});
	}

	private void upLoadAvatarPath() {
		MyApplication.saveUserInf();
		LightUtil.log("更新本地头像路径");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in initView, so the activity keeps no
		// receiver that refers to a destroyed fragment.
		getActivity().unregisterReceiver(myBroadcast);
	}
	
	private View.OnClickListener userClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Toast duration 0 is Toast.LENGTH_SHORT; when logged out, none of these entries
			// navigate anywhere.
			if(!UserManage.getIsLogIn()){
				Toast.makeText(getActivity(), "您还没有登录，不能进入查看！", 0).show();
			}else{
				switch(v.getId()){
				case R.id.iv_shopingCar_meFrag:
					JumpActivityManager.goToShoppingCartActivity(getActivity());
					break;
				case R.id.rl_myAuthorization_meFrag:
					JumpActivityManager.goToAuthorizationCardActivity(getActivity());
					
					break;
				case R.id.rl_myBookself_meFrag:
					JumpActivityManager.toMyBookSelf(getActivity());
					break;
				case R.id.rl_myCollect_meFrag:
					JumpActivityManager.toMyCollect(getActivity());
					break;
				case R.id.rl_myOrder_meFrag:
					JumpActivityManager.toNewOrder(getActivity());
					break;
				case R.id.rl_lookRecord_meFrag:
					JumpActivityManager.toHistoryActivity(getActivity());
					break;
				}
			}
		}
	};
}
