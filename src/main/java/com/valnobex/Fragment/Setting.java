/*
 * Shows the logged-in user's nickname and avatar and lets the user change the avatar, open the
 * password screen, check the version or log out. Avatar changes run as a chain. A popup picks
 * camera or gallery, and onActivityResult sends either result to the system crop screen. The
 * cropped bitmap is then shown, uploaded, saved to disk and announced by broadcast. A broadcast
 * receiver registered in initData refreshes the header on login, avatar and logout actions, and on
 * logout it clears the static UserManage session fields that all login checks here read.
 */
package com.valnobex.Fragment;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valnobex.Activiy.UpdatePassWordActivity;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.PersonLoginInfo;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.PopupWindow.UploadPhotoPopupWindow;
import com.valnobex.Util.ACache;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.FileUtile;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MapUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.Widget.CircularImage;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;

import java.io.File;
import java.util.HashMap;

/**
 *
 * 设置界面
 *
 */
public class Setting extends BaseUMFragment {
	private TextView testText;
	private CircularImage HeadImage;//头像
	private Button log;//注销
	private TextView NickName;//昵称
	private TextView UpPassWordTV;//修改密码
	private RelativeLayout mVersionRL;//版本
	private RelativeLayout rl_headImage;//头像布局
	private LinearLayout settingP;//外层布局
	private UploadPhotoPopupWindow mp;
	/**
	 * Request codes tell apart the three activities whose results onActivityResult handles; both
	 * PICK and TAKE lead on to CUTTING.
	 */
	private final static int REQUESTCODE_PICK = 0; // 相册选图标记
	private final static int REQUESTCODE_TAKE = 1; // 相机拍照标记
	private final static int REQUESTCODE_CUTTING = 2; // 图片裁切标记
	@Override
	protected int setResource() {
		return R.layout.fragment_setting;
	}

	@Override
	protected void initView() {
		// Looks up views in the layout inflated from setResource; the clickable views below route
		// to onClick, while the avatar row gets its own listener in initData.
		settingP=(LinearLayout) view.findViewById(R.id.fragment_setting);
		rl_headImage=(RelativeLayout) view.findViewById(R.id.rl_headImage);
		NickName= (TextView) view.findViewById(R.id.fragment_setting_nickName);
		HeadImage= (CircularImage) view.findViewById(R.id.fragment_setting_CircularImage);
		log= (Button) view.findViewById(R.id.fragment_setting_login_logout);
		UpPassWordTV=(TextView) view.findViewById(R.id.fragment_setting_updatePassWord);
		mVersionRL=(RelativeLayout) view.findViewById(R.id.fragment_setting_version);
		testText=(TextView) view.findViewById(R.id.fragment_setting_personInf_text);
		testText.setOnClickListener(this);
		UpPassWordTV.setOnClickListener(this);
		log.setOnClickListener(this);
		mVersionRL.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initUserInf();
		rl_headImage.setOnClickListener(new View.OnClickListener() {
			private Intent intent;
			@Override
			public void onClick(View v) {
				// The upload popup is offered only when UserManage.isOnline is "1"; otherwise the
				// user is sent to login. The popup is built once, on first use, and reused
				// afterwards.
				if(UserManage.isOnline!=null&&UserManage.isOnline.equals("1")){
					if (mp == null) {
						mp = new UploadPhotoPopupWindow(activity,
								myOnClickListener);
					}
					mp.showAtLocation(settingP, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}else{
					goToLoginAndRegistActivity();
				}
			}
		});
		/**
		 * --广播--
		 * 监听：
		 * 1.登录成功
		 * 2.退出成功
		 * 3.设置头像成功
		 */
		BroadcastUtil.registerBroadCastReciver(activity, new BroadcastUtil.onReceiveListener() {
			@Override
			public void doSomeThing(Context context, Intent intent) {
				// initUserInf runs first for every received action, so the login and avatar
				// branches below repeat work already done.
				initUserInf();
				String action=intent.getAction();
				if (action.equals("ACTION_USER_LOGIN_SUCCED")) {
					initUserInf();
				}
				// Logout resets the header and session fields, then removes the "PersonLoginInfo"
				// entry from the ACache kept in MyApplication.acachefile.
				if (action.equals("ACTION_USER_LOGOUT_SUCCED")) {
					setLogOutState();
					ACache.get(MyApplication.acachefile).remove("PersonLoginInfo");
				}
				if (action.equals("ACTION_USER_SETTING_PORTRAIT")) {
					initUserInf();
				}
			}
		});
	}
	private void initUserInf() {
		// Fills the header only for an online user and leaves the views untouched otherwise, so
		// resetting them on logout is left to setLogOutState. The avatar is fetched from the
		// network only when a path is known.
		if(UserManage.isOnline!=null&&UserManage.isOnline.equals("1")){
			NickName.setText(UserManage.nickName);
			if (UserManage.avatarPath != null) {
				VolleyUtil.setImageFromNetByLoader(HeadImage, activity,
						UserManage.avatarPath);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	//处理相册选图、相机拍照和裁剪的结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are dispatched by request code alone; a gallery pick passes the chosen image's
		// Uri on to cropping, and a cancelled pick with null data ends in the caught
		// NullPointerException.
		switch (requestCode) {
			case REQUESTCODE_PICK:// 直接从相册获取
				try {
					startPhotoZoom(data.getData());
				} catch (NullPointerException e) {
					e.printStackTrace();// 用户点击取消操作
				}
				break;
			case REQUESTCODE_TAKE:// 调用相机拍照
				// The camera wrote its photo to this same file because myOnClickListener passed it
				// as EXTRA_OUTPUT, so the result intent itself is not read.
				File temp = new File(Data.SDFilePath,
						PersonLoginInfo.HeadImageName);
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case REQUESTCODE_CUTTING:// 取得裁剪后的图片
				// The crop screen was asked for return-data, so the cropped bitmap arrives in the
				// result intent's extras, which setPicToView reads.
				if (data != null) {
					setPicToView(data);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 显示、上传并保存裁剪后的图片
	 */
	private void setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null,photo);// 创建一个背景
			// The new avatar is shown locally before the upload is sent, so it stays on screen
			// whatever the server replies.
			HeadImage.setImageDrawable(drawable);
			upLoadingHeadImage(photo);
		}
	}
	/*
	 * 1.修改用户信息请求 2.上传新头像
	 */
	private void upLoadingHeadImage(final Bitmap photo) {
		HashMap<String, String> HeaderHashMap = MapUtil
				.getHeaderHashMap();
		// Nothing is uploaded without a userId; it travels as a header alongside the common
		// headers from MapUtil.getHeaderHashMap.
		if (UserManage.userId != null) {
			HeaderHashMap.put("userId", UserManage.userId);
			VolleyUtil.upLoadingImageRequest(activity, photo,
					Data.UpdateUserInfo, HeaderHashMap, null,
					new Response.Listener<String>() {
						@Override
						public void onResponse(
								String response) {
							LightUtil.log("上传新头像"
									+ "到服务器成功");
							HomeBean mBean = GsonUtil
									.parseJsonObject(response,
											HomeBean.class);
							if (mBean == null) return;
							int code = mBean.code;
							String message = mBean.message;
							// Only 200 changes state; 101 and 502 toast the server's message, and
							// any other code is ignored silently.
							switch (code) {
								case 200:// 上传成功
									PersonLoginInfo userinInfo = GsonUtil
											.parseJsonObject(
													mBean.date,
													PersonLoginInfo.class);
									// The new avatar URL comes from the response's date field,
									// parsed as PersonLoginInfo.
									UserManage.avatarPath = userinInfo.avatarPath;
									// The disk file name is the decimal string of the URL's
									// hashCode; for example, a URL whose hashCode is -42 is stored
									// as "-42" under Data.SDFilePath.
									UserManage.HeadImageName=""+UserManage.avatarPath.hashCode();
									FileUtile.addBitmapToDisk(photo, Data.SDFilePath,UserManage.HeadImageName);
									// This fragment's own receiver picks up the broadcast, calls
									// initUserInf and reloads the avatar from the new path.
									BroadcastUtil.sendMyMassage(activity,"ACTION_USER_SETTING_PORTRAIT");
									break;
								case 101:
									Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
									break;
								case 502:
									Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
									break;
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(
								VolleyError error) {
							LightUtil.log("上传新头像"
									+ "到服务器失败");
						}
					});
		}
	}

	/**
	 * 开始裁剪图片
	 */
	private void startPhotoZoom(Uri url) {
		// Asks the system crop activity for a 1:1 crop scaled to 300x300 and returned inline as a
		// bitmap; the result comes back under REQUESTCODE_CUTTING.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(url, "image/*");
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}
	/**
	 * 上传头像
	 **/
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.pw_btn_cam:// 拍照
					Intent takeIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Camera output goes to the fixed file PersonLoginInfo.HeadImageName in
					// Data.SDFilePath, the same file onActivityResult opens for REQUESTCODE_TAKE.
					takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Data.SDFilePath,
									PersonLoginInfo.HeadImageName)));// 设置拍照后图片保存到SD卡的头像文件
					startActivityForResult(takeIntent, REQUESTCODE_TAKE);
					break;
				case R.id.pw_btn_photo:// 相册图片选取
					Intent pickIntent = new Intent(
							Intent.ACTION_PICK, null);
					// Picks from the external image store; the chosen Uri returns under
					// REQUESTCODE_PICK.
					pickIntent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(pickIntent, REQUESTCODE_PICK);
					break;
				case R.id.pw_btn_cancel:
					mp.dismiss();
					break;
				default:
					break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click, then the view id selects the action.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.fragment_setting_personInf_text:
				goToDownLoadActivity();
				break;
			case R.id.fragment_setting_nickName:
				settingNickName();
				break;
			case R.id.fragment_setting_updatePassWord:
				startActivity(UpdatePassWordActivity.class);
				break;
			case R.id.fragment_setting_version:
				checkVersion();
				break;
			case R.id.fragment_setting_login_logout:// 退出登陆
				logout();
				break;
			default:
				break;
		}
	}
	private void settingNickName() {
	}
	/**
	 * 注销账号
	 */
	private void logout() {
		// Logout is requested only while logged in; globalId is sent as a POST parameter and
		// userId as a header.
		if (UserManage.getIsLogIn()) {
			HashMap<String, String> HeaderHashMap=MapUtil.getHeaderHashMap();
			HashMap<String, String> ParamsHashMap=MapUtil.getParamsHashMap();
			ParamsHashMap.put("globalId", UserManage.globalId);
			HeaderHashMap.put("userId", UserManage.userId);
			VolleyUtil.onekeySendStringRequest(activity, Request.Method.POST,
					Data.Logout,
					HeaderHashMap,
					ParamsHashMap,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.d("TGA", response);
							HomeBean mBean = GsonUtil.parseJsonObject(response, HomeBean.class);
							if (mBean == null) return;
							int code = mBean.code;
							String message = mBean.message;
							// A 200 reply broadcasts the logout action, whose receiver in initData
							// resets the views and session; the server's message is toasted for
							// every parsed reply, whatever its code.
							switch (code) {
								case 200:// 注销成功
									BroadcastUtil.sendMyMassage(activity,"ACTION_USER_LOGOUT_SUCCED");
									break;
							}
							Toast.makeText(activity, message,Toast.LENGTH_SHORT).show();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Toast.makeText(activity,"退出失败,请检查网络!", Toast.LENGTH_SHORT).show();
						}
					}
			);
		}
	}
	private void setLogOutState() {
		// Restores the default portrait and placeholder name and nulls the UserManage session
		// fields and the shared MyUtils login info; with isOnline null, the checks in this
		// fragment then treat the user as logged out.
		HeadImage.setImageResource(R.drawable.head_portrait2x_06);
		NickName.setText("用户未登陆");
		MyUtils.mPersonLoginInfo = null;
		MyUtils.isFirstSendBroadcast = true;
		UserManage.globalId=null;
		UserManage.isOnline=null;
		UserManage.mobilePhone=null;
		UserManage.nickName=null;
		UserManage.realName=null;
		UserManage.sex=null;
		UserManage.userId=null;
		UserManage.avatarPath=null;
	}
	private void checkVersion() {
		// Version checking lives in the host activity; when the fragment sits in anything other
		// than a CommonActivity, the click does nothing.
		Activity mActivity = getActivity();
		if (mActivity instanceof CommonActivity) {
			CommonActivity thisActivity = (CommonActivity) mActivity;
			thisActivity.checkVersion(activity);
		}
	}
}
