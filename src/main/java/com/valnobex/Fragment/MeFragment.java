/*
 * Implements the "Me" tab: it shows the user's avatar, nickname, shopping-cart count and new-order
 * count, and routes taps to other screens, version checks, logout and avatar upload. initView
 * binds the views, registers a broadcast receiver and creates a VersionManage that reports back
 * through mHandler; initData then fills in the login state. Login, logout, portrait and cart
 * broadcasts refresh the header and counters, and onResume fetches new orders, which reach the
 * screen through the handler field. The avatar flow chains three activity results (camera or
 * gallery, then crop) before uploading the bitmap and broadcasting the new portrait path.
 */
package com.valnobex.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.valnobex.Activiy.AboutMyProjectActivity;
import com.valnobex.Activiy.CopyRightStatementActivity;
import com.valnobex.Activiy.HelpAndFeedBackActivity;
import com.valnobex.Activiy.LoginAndRegistActivity;
import com.valnobex.Activiy.UpdatePassWordActivity;
import com.valnobex.Activiy.MyBookActivity;
import com.valnobex.Activiy.MyCollectionActivity;
import com.valnobex.Activiy.NewOrderActivity;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.NewOrderData;
import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.Bean.PersonLoginInfo;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.Manage.VersionManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.PopupWindow.UploadPhotoPopupWindow;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.FileUtile;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.L;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MapUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.Widget.CircularImage;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.viewPagerN.VpBaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MeFragment extends VpBaseFragment implements View.OnClickListener {
	private HttpUtils http;
	private ImageView iv_message;
	private RelativeLayout rl_about;
	private RelativeLayout rl_copyright_statement;
	private RelativeLayout rl_book_shelf;
	private RelativeLayout rl_my_card;
	private RelativeLayout rl_my_collect;
	private RelativeLayout rl_feedback;
	private RelativeLayout rl_modify_password;
	private RelativeLayout rl_my_cache;
	private RelativeLayout rl_onekey_down;
	private RelativeLayout rl_out;
	private RelativeLayout rl_update;
	private CircularImage iv_head_image;
	private TextView tv_head_name;
	/**
	 * Runs on the thread that created the fragment and receives the order list from the network
	 * callback in accessNewOrderServer, so the counter TextView is updated here rather than inside
	 * the callback.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_ORDER_NUMBER:
				mNewOrderList = (ArrayList<NewOrderInfo>) msg.obj;
				if (mNewOrderList != null) {
					// Only orders with status 0 are counted; for example, statuses [0, 2, 0] give
					// a count of 2, which is stored in UserManage.orderNum and shown. A null list
					// resets the count to 0.
					int count = 0;
					for (int i = 0; i < mNewOrderList.size(); i++) {
						if (mNewOrderList.get(i).status == 0) {
							count++;
						}
					}
					UserManage.orderNum = count;
				} else {
					UserManage.orderNum = 0;
				}
				tv_new_order_number.setText("" + UserManage.orderNum);
				break;
			default:
				break;
			}
		};
	};
	private NewOrderData mNewOrderData;
	private ArrayList<NewOrderInfo> mNewOrderList;
	private UploadPhotoPopupWindow mp;
	private BroadcastReceiver myBroadcast;
	private RelativeLayout rl_dubug;
	private Intent intent;
	private Context activity;
	/**
	 * Reset to false at the start of each upload and set true only inside the upload's success
	 * callback.
	 */
	private boolean isSucceedUpLoadingHeadImage;
	private LinearLayout rl_main;
	/**
	 * Filled nowhere in this class, so the contains check in onResume is made against an empty
	 * list.
	 */
	private ArrayList<String> numberList;
	private RelativeLayout.LayoutParams params;
	private ImageView iv_shoping_car;
	private TextView tv_shoping_car;
	private TextView tv_shoping_car_number;
	private ImageView iv_new_order;
	private TextView tv_new_order;
	private TextView tv_new_order_number;
	private int orderNumber;
	/**
	 * Created in initView with mHandler, so its version-check results come back through
	 * myHandleMessage.
	 */
	protected VersionManage versionManage;
	private static final int REQUESTCODE_PICK = 0; // 相册选图标记
	private static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
	private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记
	// 新订单数量的消息
	protected static final int SEND_ORDER_NUMBER = 5;
	private View mView;
	private TextView tv_popupwindow;
	private PopupWindow mPop;
	/**
	 * Passed to VersionManage; every message it gets is logged and forwarded to myHandleMessage.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			L.i("返回数据了");
			myHandleMessage(msg);
		};


	};
	@Override
	public int initLayout() {
		return R.layout.fragment_personal;
	}

	@Override
	public void initData() {
		initUseInf(activity);
		setDpByVersion();
		rl_my_cache.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// isOnline is compared to the string "1" here and in onClick as the logged-in marker,
		// separate from UserManage.getIsLogIn().
		if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
			if (UserManage.nickName != null
					&& numberList.contains(UserManage.nickName)) {
				rl_onekey_down.setVisibility(View.GONE);
			} else {
				rl_onekey_down.setVisibility(View.GONE);
			}
		} else {
			rl_onekey_down.setVisibility(View.GONE);
		}
		// Refreshes the new-order count from the server each time the fragment resumes; until the
		// reply arrives the label shows the last stored UserManage.orderNum.
		accessNewOrderServer(UserManage.userId, getActivity());
		tv_new_order_number.setText("" + UserManage.orderNum);
		super.onResume();
	}

	@Override
	public void initView(View v) {
		// Cached because initBroadCast, the click handlers and onDestroy all use this context; it
		// must be set before initBroadCast registers the receiver on it.
		activity = getActivity();
		initBroadCast();
		numberList = new ArrayList<String>();
		// Checks are started only from the rl_update click through checkVersion.
		versionManage = new VersionManage(getActivity(), AppData.packageName, mHandler);
		rl_main = (LinearLayout) v.findViewById(R.id.ll_main);
		iv_message = (ImageView) v.findViewById(R.id.iv_message);
		rl_my_cache = (RelativeLayout) v.findViewById(R.id.rl_my_cache);
		iv_head_image = (CircularImage) v.findViewById(R.id.iv_head_image);
		tv_head_name = (TextView) v.findViewById(R.id.tv_head_name);
		rl_out = (RelativeLayout) v.findViewById(R.id.rl_out);
		rl_book_shelf = (RelativeLayout) v.findViewById(R.id.rl_book_shelf);
		rl_my_collect = (RelativeLayout) v.findViewById(R.id.rl_my_collect);
		rl_modify_password = (RelativeLayout) v
				.findViewById(R.id.rl_modify_password);
		rl_feedback = (RelativeLayout) v.findViewById(R.id.rl_feedback);
		rl_update = (RelativeLayout) v.findViewById(R.id.rl_update);
		rl_about = (RelativeLayout) v.findViewById(R.id.rl_about);
		rl_copyright_statement = (RelativeLayout) v
				.findViewById(R.id.rl_copyright_statement);

		iv_shoping_car = (ImageView) v.findViewById(R.id.iv_shoping_car);
		tv_shoping_car = (TextView) v.findViewById(R.id.tv_shoping_car);
		tv_shoping_car_number = (TextView) v
				.findViewById(R.id.tv_shoping_car_number);

		iv_new_order = (ImageView) v.findViewById(R.id.iv_new_order);
		tv_new_order = (TextView) v.findViewById(R.id.tv_new_order);
		tv_new_order_number = (TextView) v
				.findViewById(R.id.tv_new_order_number);

		rl_onekey_down = (RelativeLayout) v.findViewById(R.id.rl_onekey_down);
		rl_onekey_down.setOnClickListener(this);

		rl_my_card = (RelativeLayout) v.findViewById(R.id.rl_my_card);
		rl_my_card.setOnClickListener(this);
		iv_head_image.setOnClickListener(this);
		tv_head_name.setOnClickListener(this);
		rl_out.setOnClickListener(this);
		rl_book_shelf.setOnClickListener(this);
		rl_my_collect.setOnClickListener(this);
		rl_modify_password.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_copyright_statement.setOnClickListener(this);
		iv_new_order.setOnClickListener(this);
		tv_new_order.setOnClickListener(this);
		tv_new_order_number.setOnClickListener(this);
		iv_shoping_car.setOnClickListener(this);
		tv_shoping_car.setOnClickListener(this);
		tv_shoping_car_number.setOnClickListener(this);
		// 测试环境，添加该按钮
		if (MyApplication.isTest) {
			// The debug row is only looked up and shown when MyApplication.isTest is set, so
			// rl_dubug stays null otherwise.
			rl_dubug = (RelativeLayout) v.findViewById(R.id.rl_dubug);
			rl_dubug.setVisibility(View.VISIBLE);
			rl_dubug.setOnClickListener(this);
		}
		// Sets the counters from the values held in UserManage without any network call.
		upDataShoppingCartNumber();
	}

	/**
	 * 更新购物车数据
	 */
	private void upDataShoppingCartNumber() {
		// When logged out both counters show "0" whatever UserManage holds; otherwise they show
		// the cached cart count and order count.
		if (UserManage.getIsLogIn()) {
			tv_shoping_car_number.setText("" + UserManage.cartcarCount);
			tv_new_order_number.setText("" + UserManage.orderNum);
		} else {
			tv_new_order_number.setText("0");
			tv_shoping_car_number.setText("0");
		}
	}

	/**
	 * Sends the user id to the new-order endpoint; on success the JSON is parsed in two steps and
	 * the list is handed to handler, on failure only a log line is written and the counter keeps
	 * its value.
	 */
	private void accessNewOrderServer(String userId, Activity activity) {
		// 获取服务器订单数据
		NetWorkHelper.getNEW_ORDER(activity, userId,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String newOrders) {
						System.out.println("访问新订单的数据成功了");
						System.out.println("newOrders:" + newOrders);
						// The outer object is parsed first and its date field holds the JSON array
						// of orders, which is then parsed into NewOrderInfo items.
						mNewOrderData = MyUtils.parseData(newOrders,
								NewOrderData.class);
						mNewOrderList = (ArrayList<NewOrderInfo>) GsonUtil
								.parseJsonArray(mNewOrderData.date,
										new TypeToken<ArrayList<NewOrderInfo>>() {
										}.getType());
						// Message.obtain reuses a pooled Message; what tells handler to recount
						// the list carried in obj.
						Message msg = Message.obtain();
						msg.what = SEND_ORDER_NUMBER;
						msg.obj = mNewOrderList;
						handler.sendMessage(msg);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						L.i("访问新订单的数据失败了");
					}
				});
	}

	private void setDpByVersion() {
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Devices below API 19 get an 8dp top margin and newer ones 26dp, with a fixed 10dp right
		// margin and right alignment for the message icon.
		if (Build.VERSION.SDK_INT < 19) {
			params.topMargin = MyUtils.dip2px(getActivity(), 8);
		} else {
			params.topMargin = MyUtils.dip2px(getActivity(), 26);
		}
		params.rightMargin = MyUtils.dip2px(activity, 10);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iv_message.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Each row or icon id maps to one action; the three cart views and the three new-order
		// views share a branch each.
		switch (v.getId()) {
		case R.id.iv_shoping_car:
		case R.id.tv_shoping_car:
		case R.id.tv_shoping_car_number:
			goToShoppingCartActivity();
			break;
		// 新订单
		case R.id.iv_new_order:
		case R.id.tv_new_order:
		case R.id.tv_new_order_number:
			// New orders need the "1" online marker; otherwise a dialog offers to go to login
			// instead.
			if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
				goToNewOrderActivity();
			} else {
				goToLoginAndRegistActivityByAlertDialog(activity,"您还没有登录，请先登录！", "确定", "取消");
			}

			break;
		case R.id.iv_head_image:
			if (UserManage.getIsLogIn()) {
				// The photo popup is built once and reused on later taps; its buttons are handled
				// by myOnClickListener.
				if (mp == null) {
					mp = new UploadPhotoPopupWindow(activity, myOnClickListener);
				}
				mp.showAtLocation(rl_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				// When getIsLogIn is false but isOnline is "1", the tap does nothing; only the
				// fully offline case opens the login screen.
				if (UserManage.isOnline != null
						&& UserManage.isOnline.equals("1")) {

				} else {
					Intent intent = new Intent(activity,
							LoginAndRegistActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_head_name:
			// The name acts as a login button only while logged out, and relies on the host
			// activity being a CommonActivity.
			if (!UserManage.getIsLogIn()) {
				((CommonActivity) activity)
						.goToActivity(LoginAndRegistActivity.class);
			}
			break;
		// Debug选项，调试开关，仅在测试环境出现
		case R.id.rl_dubug:
			JumpActivityManager.goToDebugActivity(activity);
			break;
		case R.id.rl_my_card:
			goToAuthorizationCardActivity();
			break;

		case R.id.rl_book_shelf: // 我的书架
			Intent toMybook = new Intent(getActivity(), MyBookActivity.class);
			startActivity(toMybook);
			break;
		case R.id.rl_my_cache:
			System.out.println("我的缓存");
			JumpActivityManager.goToDownLoadActivity(activity);
			break;
		case R.id.rl_my_collect:
			goToMyCollectionActivity();
			break;
		case R.id.rl_onekey_down:
			OneKeyDownAllView();
			break;
		case R.id.rl_modify_password:
			intent = new Intent(activity, UpdatePassWordActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.rl_feedback:
			intent = new Intent(activity, HelpAndFeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_update:
			checkVersion();
			break;
		case R.id.rl_about:
			intent = new Intent(activity, AboutMyProjectActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_copyright_statement:
			goToCopyRightStatementActivity();
			break;
		case R.id.rl_out:
			// Logout is done by broadcasting ACTION_USER_LOGOUT_SUCCED; this fragment's own
			// receiver then resets the header and counters. The progress popup is dismissed right
			// after the broadcast is sent.
			if (UserManage.isOnline != null && "1".equals(UserManage.isOnline)) {
				mView = getActivity().getLayoutInflater().inflate(
						R.layout.popupwindow_progressbar, null);
				tv_popupwindow = (TextView) mView
						.findViewById(R.id.tv_popupwindow);
				tv_popupwindow.setText("用户退出...");
				mPop = MyUtils.showPopWindow(getActivity(), v, mView);
				BroadcastUtil.sendMyMassage(activity,
						"ACTION_USER_LOGOUT_SUCCED");
				mPop.dismiss();
			} else {
				Toast.makeText(activity, "尚未登录！", 0).show();
			}
			break;
		}
	}

	private void OneKeyDownAllView() {
		MyUtils.oneKeyDownAllVideo(MyConstances.ONE_KEY_DOWN_ALL_VIDEO,
				getActivity());
	}

	private void initBroadCast() {
		// One receiver handles all user and cart actions by comparing the action string; it is
		// unregistered in onDestroy.
		myBroadcast = BroadcastUtil.registerBroadCastReciver(activity,
				new BroadcastUtil.onReceiveListener() {
					@Override
					public void doSomeThing(Context conetxt, Intent intent) {
						// 用户登录成功
						if (intent.getAction().equals(
								"ACTION_USER_LOGIN_SUCCED")) {
							whenLogIn(conetxt);
							upDataShoppingCartNumber();
						}
						// 用户成功退出登陆了
						if (intent.getAction().equals(
								"ACTION_USER_LOGOUT_SUCCED")) {
							setLogOutState();
							upDataShoppingCartNumber();
						}
						if (intent.getAction().equals(
								"ACTION_USER_SETTING_PORTRAIT")) {
							// After a new portrait path is broadcast (this class sends it after a
							// successful upload), the image is reloaded from that path and the
							// user info is saved locally.
							VolleyUtil.setImageFromNetByLoader(iv_head_image,
									conetxt, UserManage.avatarPath);
							upLoadAvatarPath();
						}
						if (intent.getAction().equals(
								"ACTION_USER_BACK_FREV_ACTIVITY")) {

						}
						// 购物车数据发生了改变
						if (intent.getAction().equals(
								"ACTION_SHOPPING_CART_CHANGED")) {
							upDataShoppingCartNumber();
						}
					}
				});
	}

	private void upLoadAvatarPath() {
		// Persists the user info, which now includes the new avatarPath set by the upload
		// callback.
		MyApplication.saveUserInf();
		LightUtil.log( "更新本地头像路径");
	}

	protected void whenLogIn(Context conetxt) {
		tv_head_name.setText(UserManage.nickName);
		// The nickname is set unconditionally, but the avatar is loaded from the network only when
		// getIsLogIn is true.
		if (UserManage.getIsLogIn()) {
			VolleyUtil.setImageFromNetByLoader(iv_head_image, activity,
					UserManage.avatarPath);
		}
	}

	/**
	 * 初始化用户信息
	 */
	private void initUseInf(Context conetxt) {
		// 如果用户登录了
		if (UserManage.getIsLogIn()) {
			// Chooses between the logged-in header (nickname and network avatar) and the default
			// avatar with a "登录" label.
			whenLogIn(conetxt);
		} else {
			setLogOutState();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Uses the same context the receiver was registered with in initBroadCast.
		activity.unregisterReceiver(myBroadcast);
	}

	/**
	 * 检测版本
	 */
	private void checkVersion() {
		L.i("检测更新");
		versionManage.checkVersion(getActivity());
	}

	/**
	 * 解析从服务器返回来的版本升级的说明数据
	 * 
	 * @param msg
	 * @return
	 */
	private String getImprint(Message msg){
		String message = null;
		// For messages other than 5050, full-width semicolons in the text are turned into line
		// breaks; for example "修复问题；提升速度" becomes "修复问题;\r\n提升速度". Text without a full-width
		// semicolon, or a non-String obj, gives null.
		if (msg.what != 5050) {
			String str = (String) msg.obj;
			if (str != null && str.contains("；")) {
				message = str.replaceAll("；", ";\r\n");
			}
		}
		return message;
	}
	
	/**
	 * 根据从服务器返回的what,obj进行解析及判断操作
	 * @param msg
	 */
	protected void myHandleMessage(Message msg) {
		// Computed before the switch so both update dialogs can use it as their message; it is
		// null for case 5050.
		String message = getImprint(msg);
		
		switch (msg.what) {

		// 不需要更新
		case 5050:
			// 如果不是第一次检测更新，将不会出现该提示
			if (!AppData.isFirstCheckVersion) {
				// Shown only for checks after the first one, so an automatic first check that
				// finds nothing stays silent.
				LightUtil.toastNomal(activity, "当前版本是最新版本不需要更新!");
			}
			break;

		// 需要更新
		case 2000:
			AlertDialog.Builder mBuilder1 = LightUtil.getInstance()
					.getDoubleButtonAlertDialog2(activity, "检测到新版本是否更新?",
							"稍后再说", "立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface v, int which) {
									switch (which) {
									// 立即更新
									case DialogInterface.BUTTON_NEGATIVE:
										// The download starts on BUTTON_NEGATIVE; which label that
										// button carries is decided by
										// getDoubleButtonAlertDialog2. The returned id is kept in
										// the static VersionManage.DownloadId.
										VersionManage.DownloadId = versionManage
												.downLoadApp(activity);
										break;
									default:
										break;
									}
								}
							});
			mBuilder1.setMessage(message);
			mBuilder1.show();
			break;

		// 需要更新，可选择退出
		case 4000:
			AlertDialog.Builder mBuilder2 = LightUtil.getInstance()
					.getDoubleButtonAlertDialog2(activity, "检测到新版本是否更新?",
							"退出", "立即更新", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface v, int which) {
									switch (which) {
									// 立即更新
									case DialogInterface.BUTTON_NEGATIVE:
										VersionManage.DownloadId = versionManage
												.downLoadApp(activity);
										break;
									// 退出
									case DialogInterface.BUTTON_POSITIVE:
										// BUTTON_POSITIVE ends the whole app in this dialog,
										// unlike the first dialog where it only closes.
										exitApp();
										break;
									default:
										break;
									}
								}
							});
			mBuilder2.setMessage(message);
			mBuilder2.show();
			break;

		case 5051:
			// The condition is evaluated but nothing happens in either outcome.
			if (NetworkState.isNetworkAvailable(activity)
					&& MyApplication.isPrepare) {

			}
			break;
		}

		// 第一次检测更新完成
		if (AppData.isFirstCheckVersion) {
			// Cleared after any message, so only the first reply is treated as the first check.
			AppData.isFirstCheckVersion = false;
		}
	}

	public void exitApp() {
		// The analytics library is told about the process end before the application exits.
		MobclickAgent.onKillProcess(activity);
		MyApplication.exitApp();
	}

	/**
	 * 设置用户没有登陆
	 */
	private void setLogOutState() {
		// Restores the default avatar drawable and uses the name label as a login prompt.
		iv_head_image.setImageResource(R.drawable.touxiang);
		tv_head_name.setText("登录");
	}

	/**
	 * 设置选择图片的监听事件
	 */
	private final View.OnClickListener myOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			// 相机拍照获取图片
			case R.id.pw_btn_cam:
				// The camera writes the full photo to Data.SDFilePath/HeadImageName;
				// onActivityResult reads the same path for REQUESTCODE_TAKE.
				Intent takeIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
						new File(Data.SDFilePath, PersonLoginInfo.HeadImageName)));
				startActivityForResult(takeIntent, REQUESTCODE_TAKE);
				break;
			// 相册选图获取图片
			case R.id.pw_btn_photo:
				// Opens the gallery limited to images; the chosen image's Uri comes back in data
				// for REQUESTCODE_PICK.
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(pickIntent, REQUESTCODE_PICK);
				break;
			default:
				break;
			}
			// The popup closes after every click, including ids not handled above.
			mp.dismiss();
		}
	};

	@Override
	public void selectEd() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode picks the branch; resultCode is not checked, so a cancelled camera
		// still leads to a crop request on the saved file path.
		switch (requestCode) {
		// 如果是直接从相册获取
		case REQUESTCODE_PICK:
			try {
				// When the gallery is cancelled, data is null and the NullPointerException is
				// caught, so no crop starts.
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) { // 用户点击取消操作
				e.printStackTrace();
			}
			break;
		// 如果是调用相机拍照时
		case REQUESTCODE_TAKE:
			// Built from the same folder and name passed as EXTRA_OUTPUT when the camera was
			// launched.
			File f = new File(Data.SDFilePath, PersonLoginInfo.HeadImageName);
			startPhotoZoom(Uri.fromFile(f));
			break;
		// 取得裁剪后的图片
		case REQUESTCODE_CUTTING:

			// A cancelled crop returns no data, and then the avatar and upload are skipped.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square crop (aspect 1:1) scaled to 300 by 300
		// pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 裁剪框比例
		intent.putExtra("crop", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片大小
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data true makes the cropped bitmap come back inside the result extras under
		// "data", which setPicToView reads.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, REQUESTCODE_CUTTING);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The bitmap is shown at once, before the upload finishes, so the header shows the new
			// photo even if the upload later fails.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(null, photo);
			iv_head_image.setImageDrawable(drawable);
			upLoadingHeadImage(photo);
		}
	}

	/**
	 * 上传头像到服务器，成功后更新本地头像
	 * 
	 * @param photo
	 *            要上传到服务器上的头像
	 */
	private boolean upLoadingHeadImage(final Bitmap photo) {
		// The upload is asynchronous, so the value returned below is the flag as it stands when
		// the request is queued.
		isSucceedUpLoadingHeadImage = false;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		// Without a user id no request is sent and the method returns false.
		if (UserManage.userId != null) {
			HeaderHashMap.put("userId", UserManage.userId);
			VolleyUtil.upLoadingImageRequest(activity, photo,
					Data.UpdateUserInfo, HeaderHashMap, null,
					
					// 上传头像到服务器，服务器返回的数据
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							LightUtil.log( "上次头像成功,请求地址"+Data.UpdateUserInfo);
							HomeBean mBean = GsonUtil.parseJsonObject(result,
									HomeBean.class);
							// An unparseable reply is ignored without a message to the user.
							if (mBean == null) return;
							int code = mBean.code;
							String message = mBean.message;
							switch (code) {
							case 200:
								PersonLoginInfo userinInfo = GsonUtil
										.parseJsonObject(mBean.date,
												PersonLoginInfo.class);
								LightUtil.log( "新头像地址_原地址:"+userinInfo.avatarPath);
								if (!userinInfo.avatarPath.contains("http")) {
									userinInfo.avatarPath = "http://"
											+ Data.TestIp_headiamge
											+ userinInfo.avatarPath;
								}
								UserManage.avatarPath = userinInfo.avatarPath;
								LightUtil.log( "新头像地址_最终地址:"+userinInfo.avatarPath);
								// The broadcast reaches this fragment's own receiver, which
								// reloads the image and saves user info.
								BroadcastUtil
										.sendMyMassage(
												activity,
												"ACTION_USER_SETTING_PORTRAIT");
								isSucceedUpLoadingHeadImage = true;
								// The local file name is the decimal hashCode of the new path, so
								// each distinct path gets its own cached file on the SD folder.
								UserManage.HeadImageName = ""
										+ UserManage.avatarPath.hashCode();
								FileUtile.addBitmapToDisk(photo,
										Data.SDFilePath,
										UserManage.HeadImageName);
								LightUtil.log( "上传新头像到服务器成功");
								LightUtil.toastNomal(activity, "上传新头像成功");
								break;
							// Codes 502 and 101 both show a fixed failure toast followed by the
							// server's message; other codes are ignored.
							case 502:
								LightUtil.toastNomal(activity, "上传新头像到服务器失败");
								Toast.makeText(activity, message,
										Toast.LENGTH_SHORT).show();
								break;
							case 101:
								LightUtil.toastNomal(activity, "上传新头像到服务器失败");
								Toast.makeText(activity, message,
										Toast.LENGTH_SHORT).show();
								break;
							}
						}
					}, new Response.ErrorListener() {
						// 上传头像到服务器，服务器没有返回的数据
						@Override
						public void onErrorResponse(VolleyError error) {
							LightUtil.toastNomal(activity, "上传新头像到服务器失败");
							LightUtil.log( "上次头像失败,请求地址"+Data.UpdateUserInfo);
						}
					});
		}
		// Read before the success callback can run, so it is false unless set by an earlier
		// response.
		return isSucceedUpLoadingHeadImage;
	}

	/**
	 * 跳转到"我的收藏"页面
	 * 
	 */
	private void goToMyCollectionActivity() {
		Intent intent = new Intent(activity, MyCollectionActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 跳转到授权卡页面
	 */
	protected void goToAuthorizationCardActivity() {
		JumpActivityManager.goToAuthorizationCardActivity(activity);
	}

	/**
	 * 跳转到购物车页面
	 */
	protected void goToShoppingCartActivity() {
		JumpActivityManager.goToShoppingCartActivity(activity);
	}

	/**
	 * 跳转到新订单页面
	 */
	protected void goToNewOrderActivity() {
		intent = new Intent(activity, NewOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * The title and button texts are passed through to LightUtil, which builds the dialog and the
	 * jump to the login screen.
	 */
	protected void goToLoginAndRegistActivityByAlertDialog(Context context,
			String title, String PositiveText, String NegativeText) {
		LightUtil.getInstance().goToLoginAndRegistActivityByAlertDialog(context, title,
				PositiveText, NegativeText);
	}
	/**
	 * 跳转到CopyRightStatementActivity页面
	 */
	private void goToCopyRightStatementActivity() {
		intent = new Intent(activity, CopyRightStatementActivity.class);
		activity.startActivity(intent);
	}

	
}
