/*
 * Drives the user's personal page: the header avatar and nickname, the shopping-cart and
 * pending-order counters, and rows that open other screens. Most of the state it shows lives in
 * static fields of UserManage, which it reads on init, on resume and when its broadcast receiver
 * hears login, logout, portrait-set or cart-changed actions. Pending orders are fetched on every
 * resume, and the Volley callback passes the parsed list to handler, which counts them and updates
 * the label. Changing the avatar runs from the popup's camera or gallery choice, through
 * onActivityResult into a crop request, then to display and upload. A successful upload stores the
 * new path and broadcasts a portrait action that reloads the image and saves the user info.
 */
package com.valnobex.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.valnobex.Activiy.AboutMyProjectActivity;
import com.valnobex.Activiy.CopyRightStatementActivity;
import com.valnobex.Activiy.HelpAndFeedBackActivity;
import com.valnobex.Activiy.LoginAndRegistActivity;
import com.valnobex.Activiy.MainActivity;
import com.valnobex.Activiy.UpdatePassWordActivity;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Bean.NewOrderData;
import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.Bean.PersonLoginInfo;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.PopupWindow.UploadPhotoPopupWindow;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.FileUtile;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MapUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.Widget.CircularImage;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is registered as the click listener for every row and icon. onClick picks the
 * action by view id and then passes the click on to BaseFragment.
 */
public class Personal extends BaseFragment{
	
	private PopupWindow mPop;
	private TextView tv_popupwindow;
	private View mView;
	//修改密码等页面跳转
	private Intent intent;
	//修改头像时要用到此pop
	private UploadPhotoPopupWindow mp;
	
	private HttpUtils http;
	/**
	 * Holds the receiver returned by BroadcastUtil in initBroadCast. onDestroy unregisters exactly
	 * this instance from the activity.
	 */
	private BroadcastReceiver myBroadcast;
//判断上传头像是否成功
	public boolean isSucceedUpLoadingHeadImage;
	private LinearLayout rl_main;
	private ImageView iv_message;
	private RelativeLayout.LayoutParams params ;
	private RelativeLayout rl_update;
	private RelativeLayout rl_out;
	private RelativeLayout rl_book_shelf;
	private RelativeLayout rl_my_collect;
	private RelativeLayout rl_modify_password;
	private RelativeLayout rl_feedback;
	private RelativeLayout rl_about;
	private RelativeLayout rl_onekey_down;
	/**
	 * Created empty in initView. onResume only tests whether the nickname is in it.
	 */
	private ArrayList<String> numberList;
	private RelativeLayout rl_my_card;
	private RelativeLayout rl_my_cache;
	private ImageView iv_shoping_car;
	private TextView tv_shoping_car;
	private TextView tv_shoping_car_number;
	private ImageView iv_new_order;
	private TextView tv_new_order;
	private TextView tv_new_order_number;
	/**
	 * The message "what" value that links the new-order response to the case in handler; both
	 * sides must use the same constant.
	 */
	protected static final int SEND_ORDER_NUMBER = 5;
	private int orderNumber;
	/**
	 * Written both by the network response and by handleMessage, which replaces it with the list
	 * carried in msg.obj.
	 */
	private ArrayList<NewOrderInfo> mNewOrderList;

	private RelativeLayout rl_dubug;
	private RelativeLayout rl_copyright_statement;
	private NewOrderData mNewOrderData;
	private CircularImage iv_head_image;
	//修改头像式使用
	 private static final int REQUESTCODE_PICK = 0;        // 相册选图标记  
	    private static final int REQUESTCODE_TAKE = 1;        // 相机拍照标记  
	    private static final int REQUESTCODE_CUTTING = 2;     // 图片裁切标记  
	private TextView tv_head_name;

	@Override
	protected int setResource() {
		return R.layout.fragment_personal;
	}

	@Override
	protected void initView() {
		super.initView();
		System.out.println("personal");
		// Registered first so that it pairs with the unregister in onDestroy, which runs whenever
		// the fragment is destroyed.
		initBroadCast();
		numberList = new ArrayList<String>();
		rl_main = (LinearLayout) view.findViewById(R.id.ll_main);
		iv_message = (ImageView) view.findViewById(R.id.iv_message);
		rl_my_cache = (RelativeLayout) view.findViewById(R.id.rl_my_cache);
		
		iv_head_image = (CircularImage) view
				.findViewById(R.id.iv_head_image);
		tv_head_name = (TextView) view
				.findViewById(R.id.tv_head_name);
		rl_out = (RelativeLayout) view.findViewById(R.id.rl_out);
		rl_book_shelf = (RelativeLayout) view.findViewById(R.id.rl_book_shelf);
		rl_my_collect = (RelativeLayout) view.findViewById(R.id.rl_my_collect);
		rl_modify_password = (RelativeLayout) view.findViewById(R.id.rl_modify_password);
		rl_feedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
		rl_update = (RelativeLayout) view.findViewById(R.id.rl_update);
		rl_about = (RelativeLayout) view.findViewById(R.id.rl_about);
		rl_copyright_statement = (RelativeLayout) view.findViewById(R.id.rl_copyright_statement);
		iv_shoping_car = (ImageView) view.findViewById(R.id.iv_shoping_car);
		tv_shoping_car = (TextView) view.findViewById(R.id.tv_shoping_car);
		tv_shoping_car_number = (TextView) view.findViewById(R.id.tv_shoping_car_number);
		iv_new_order = (ImageView) view.findViewById(R.id.iv_new_order);
		tv_new_order = (TextView) view.findViewById(R.id.tv_new_order);
		tv_new_order_number = (TextView) view.findViewById(R.id.tv_new_order_number);
		rl_onekey_down = (RelativeLayout) view.findViewById(R.id.rl_onekey_down);
		rl_onekey_down.setOnClickListener(this);
		
				rl_my_card = (RelativeLayout) view.findViewById(R.id.rl_my_card);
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
		// The debug row is looked up and shown only in test builds. Otherwise rl_dubug stays null
		// and its click case cannot fire.
		if(MyApplication.isTest){
			rl_dubug = (RelativeLayout) view.findViewById(R.id.rl_dubug);
			rl_dubug.setVisibility(view.VISIBLE);
			rl_dubug.setOnClickListener(this);
		}
		// Seeds both counters from UserManage, or shows "0" for both when nobody is logged in.
		upDataShoppingCartNumber();
	}



	@Override
	public void onResume() {
		// Online means isOnline equals the string "1", and null counts as offline. Each of the
		// three branches sets the one-key download row to GONE.
		if(UserManage.isOnline!=null&&UserManage.isOnline.equals("1")){

			if(UserManage.nickName!=null && numberList.contains(UserManage.nickName)){
				rl_onekey_down.setVisibility(view.GONE);
			}else{
				rl_onekey_down.setVisibility(view.GONE);
			}
		}else{
			rl_onekey_down.setVisibility(view.GONE);
		}
		// The label first shows the cached orderNum. handleMessage overwrites it once the
		// new-order request returns.
		accessNewOrderServer(UserManage.userId,activity);
		
		tv_new_order_number.setText(UserManage.orderNum+"");
		
		super.onResume();
	}
	
	/**
	 * Reads the cart count and order count from UserManage only when logged in, so a logged-out
	 * page always shows zeros.
	 */
	private void upDataShoppingCartNumber() {
		if (UserManage.getIsLogIn()) {
			tv_shoping_car_number.setText(UserManage.cartcarCount + "");
			tv_new_order_number.setText(UserManage.orderNum+"");
		} else {
			tv_new_order_number.setText("0");
			tv_shoping_car_number.setText("0");
		}
	}
	

	

	@Override
	protected void initData() {
		super.initData();
		initUseInf(activity);
		setDpByVersion();
		rl_my_cache.setOnClickListener(this);
	}

	/**
	 * Requests the user's new orders. On success it parses the reply into NewOrderData, then
	 * parses its date field as a JSON array of NewOrderInfo. A failure only prints a line, so the
	 * counter keeps its previous value.
	 */
	private void accessNewOrderServer(String userId,Activity activity) {
		NetWorkHelper.getNEW_ORDER(activity, userId, new Response.Listener<String>() {

			@Override
			public void onResponse(String date) {
System.out.println("访问新订单的数据成功了");
System.out.println("newOrders:"+date);
				
				mNewOrderData = MyUtils.parseData(date, NewOrderData.class);
				mNewOrderList = (ArrayList<NewOrderInfo>) GsonUtil.parseJsonArray(
						mNewOrderData.date,
						new TypeToken<ArrayList<NewOrderInfo>>() {
						}.getType());
				

				 // The count itself is computed in handleMessage from the list carried in msg.obj.
				 Message msg = Message.obtain(); msg.what =
				 SEND_ORDER_NUMBER; msg.obj = mNewOrderList; handler.sendMessage(msg);
				
				
			}}, new  Response.ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError arg0) {
					
					System.out.println("访问新订单的数据失败了");
				}});
		
	}

	/**
	 * Positions the message icon at the top right. The top margin is 8dp below API 19 and 26dp
	 * from API 19 on; for example, on API 21 topMargin is dip2px(26). The right margin is 10dp,
	 * and both values are converted to pixels for this activity.
	 */
	private void setDpByVersion() {
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (Build.VERSION.SDK_INT < 19) {
			params.topMargin = MyUtils.dip2px(activity, 8);
		} else {
			params.topMargin = MyUtils.dip2px(activity, 26);
		}
		params.rightMargin = MyUtils.dip2px(activity, 10);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		iv_message.setLayoutParams(params);
	}
	@Override
		public void onClick(View v) {
			
			// Stacked cases share one action, so the icon, the caption and the count of a counter
			// all behave the same when tapped.
			switch (v.getId()) {
			case R.id.iv_shoping_car:
			case R.id.tv_shoping_car:
			case R.id.tv_shoping_car_number:
				goToShoppingCartActivity();
				break;

			case R.id.iv_new_order:
			case R.id.tv_new_order:
			case R.id.tv_new_order_number:
				// Orders need the online flag. Otherwise a login dialog is offered, and the return
				// skips super.onClick.
				if(UserManage.isOnline!=null&&UserManage.isOnline.equals("1")){
				goToNewOrderActivity();
				}else{
					goToLoginAndRegistActivityByAlertDialog
					(activity,"您还没有登录，请先登录！","确定","取消");
					return;
				}
				break;
			//头像
			case R.id.iv_head_image:
				if (UserManage.getIsLogIn()) {
					// The upload popup is built once with myOnClickListener and reused on later
					// taps. It is shown at the bottom centre of rl_main.
					if (mp == null) {
						mp = new UploadPhotoPopupWindow(activity, myOnClickListener);
					}
				    mp.showAtLocation(rl_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				} else {
					goToLoginAndRegistActivity();
				}
				
				break;
			//登录界面
			case R.id.tv_head_name:
				// Tapping the name opens login only when logged out; when logged in the tap does
				// nothing here.
				if (!UserManage.getIsLogIn()) {
					((CommonActivity) activity)
							.goToActivity(LoginAndRegistActivity.class);
				}
				break;

			case R.id.rl_dubug:
				JumpActivityManager.goToDebugActivity(activity);
				break;
				
			case R.id.rl_my_card:
				goToAuthorizationCardActivity();
				break;
				
				//书架
			case R.id.rl_book_shelf:
				// The bookshelf switches to page 1 only when the host is MainActivity; any other
				// host ignores the tap.
				if (activity instanceof MainActivity) {
					((MainActivity)activity).updatePage(1);
				}
				break;
				
				//我的缓存
				
			case R.id.rl_my_cache:
				System.out.println("我的缓存");
				
				goToDownLoadActivity();
				
				break;
				//我的收藏
			case R.id.rl_my_collect:
			
				goToMyCollectionActivity();
				break;
			case R.id.rl_onekey_down:
				
				OneKeyDownAllView();
				
				break;
			//修改密码
			case R.id.rl_modify_password:
				intent = new Intent(activity,UpdatePassWordActivity.class);
				activity.startActivity(intent);
				break;
			//帮助与反馈
			case R.id.rl_feedback:
				intent = new Intent(activity,HelpAndFeedBackActivity.class);
				startActivity(intent);
				break;
			//检擦版本更新
			case R.id.rl_update:
				checkVersion();
				break;
			//关于 
			case R.id.rl_about:
				intent = new Intent(activity,AboutMyProjectActivity.class);
				startActivity(intent);
				break;

				//版权声明
			case R.id.rl_copyright_statement:
				goToCopyRightStatementActivity();
				break;
				//退出
			case R.id.rl_out:
				// Logging out here makes no server call. It shows a progress popup and sends the
				// logout broadcast, which this fragment's own receiver turns into the logged-out
				// header and zeroed counters. Then it dismisses the popup.
				if (UserManage.isOnline!=null&&UserManage.isOnline.equals("1")) {
					mView = activity.getLayoutInflater().inflate(
							R.layout.popupwindow_progressbar, null);
					tv_popupwindow = (TextView) mView
							.findViewById(R.id.tv_popupwindow);
					tv_popupwindow.setText("用户退出...");
					mPop = MyUtils.showPopWindow(activity, v, mView);
					
					BroadcastUtil.sendMyMassage(activity,"ACTION_USER_LOGOUT_SUCCED");
					mPop.dismiss();
				}else{
					Toast.makeText(activity, "尚未登录！", 0).show();
					return;
				}
				break;

			default:
				break;
			}
			// Reached for every id except the two branches above that return early.
			super.onClick(v);
		}
	
	private void goToCopyRightStatementActivity() {
				intent = new Intent(activity,CopyRightStatementActivity.class);
				activity.startActivity(intent);
	}

	private void OneKeyDownAllView() {
		MyUtils.oneKeyDownAllVideo(MyConstances.ONE_KEY_DOWN_ALL_VIDEO,activity);
	}
	
	
	/**
	 * Each action is checked on its own against the intent's action string. Login reloads the
	 * header, logout resets it, and both refresh the counters.
	 */
	private void initBroadCast() {
		myBroadcast=BroadcastUtil.registerBroadCastReciver(activity, new BroadcastUtil.onReceiveListener() {
			
			@Override
			public void doSomeThing(Context context,Intent intent) {
				if (intent.getAction().equals("ACTION_USER_LOGIN_SUCCED")) {
					whenLogIn(context);
					upDataShoppingCartNumber();
				}
				
				if (intent.getAction().equals("ACTION_USER_LOGOUT_SUCCED")) {
					setLogOutState();
					upDataShoppingCartNumber();
				}
				//设置头像成功
				if (intent.getAction().equals("ACTION_USER_SETTING_PORTRAIT")) {
					// By the time this broadcast arrives, upLoadingHeadImage has already stored
					// the new URL in UserManage.avatarPath. The image is reloaded from it and the
					// user info is saved.
					VolleyUtil.setImageFromNetByLoader(iv_head_image, context, UserManage.avatarPath);
					upLoadAvatarPath();
					
				}
				
				
				if (intent.getAction().equals("ACTION_USER_BACK_FREV_ACTIVITY")) {
					
				}
				if (intent.getAction().equals("ACTION_SHOPPING_CART_CHANGED")) {
					upDataShoppingCartNumber();
				}
				
			}
		});
	
	}
	private void upLoadAvatarPath() {
		MyApplication.saveUserInf();
		LightUtil.log("更新本地头像路径");
	}
	
	
	/**
	 * The nickname is always copied into the header, but the avatar is loaded from the network
	 * only while getIsLogIn is true.
	 */
	protected void whenLogIn(Context context) {
		tv_head_name.setText(UserManage.nickName);
		if (UserManage.getIsLogIn()) {
				VolleyUtil.setImageFromNetByLoader(iv_head_image, activity, UserManage.avatarPath);
			}
		}
	private void initUseInf(Context context) {
		
		if (UserManage.getIsLogIn()) {
			whenLogIn(context);
		}else{
			setLogOutState();
		}
	}

	/**
	 * Pairs with the registration in initBroadCast.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(myBroadcast);
	}
	
	/**
	 * Posts globalId as a parameter and userId as a header to Data.Logout. Code 200 sends the
	 * logout broadcast. Any reply that parses dismisses the popup and toasts the server's message,
	 * while an unparsable reply returns before either. A network error dismisses the popup and
	 * shows a generic toast.
	 */
	private void logout(final PopupWindow mPop) {
		if (UserManage.isOnline!=null&&UserManage.isOnline.equals("1")) {
			HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
			HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
			ParamsHashMap.put("globalId", UserManage.globalId);
			HeaderHashMap.put("userId", UserManage.userId);
			VolleyUtil.onekeySendStringRequest(activity,
						Request.Method.POST, Data.Logout, HeaderHashMap,ParamsHashMap, new Response.Listener<String>() {
							@Override
							public void onResponse(String arg0) {
								LightUtil.log(arg0);
								HomeBean mBean = GsonUtil.parseJsonObject(arg0, HomeBean.class);
								if (mBean == null) return;
								int code = mBean.code;
								String message = mBean.message;
								switch (code) {
								case 200:
									BroadcastUtil.sendMyMassage(activity, "ACTION_USER_LOGOUT_SUCCED");
									break;
								
								default:
									break;
								}
								mPop.dismiss();
								Toast.makeText(activity, message, 0).show();

							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								mPop.dismiss();
								Toast.makeText(activity, "网络有点不给力！", 0).show();	
							}
						});
		}
	}
	
	
	/**
	 * The version check runs only when the host activity is a CommonActivity.
	 */
	private void checkVersion() {
		Activity mActivity = getActivity();
		if (mActivity instanceof CommonActivity) {
			CommonActivity thisActivity =(CommonActivity) mActivity;
			thisActivity.checkVersion(activity);
		}
		
	}
	/**
	 * Restores the default avatar drawable and the login caption.
	 */
	private void setLogOutState() {
		iv_head_image.setImageResource(R.drawable.touxiang);
		tv_head_name.setText("登录");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// resultCode is not checked, so each branch decides on its own how to treat a cancelled
		// request.
		switch (requestCode) {
		case REQUESTCODE_PICK:// 直接从相册获取  
			try {
				// A cancelled gallery pick delivers null data. The NullPointerException from
				// getData is caught and printed, so no crop starts.
				startPhotoZoom(data.getData());
			} catch (NullPointerException e) {
				e.printStackTrace();// 用户点击取消操作  
			}
			break;
		case REQUESTCODE_TAKE:// 调用相机拍照  
			// The camera was told to write to this same file (Data.SDFilePath plus
			// PersonLoginInfo.HeadImageName), so the path here must match the one used in
			// myOnClickListener.
			File f = new File(Data.SDFilePath,PersonLoginInfo.HeadImageName);
			startPhotoZoom(Uri.fromFile(f));
			break;
		case REQUESTCODE_CUTTING:// 取得裁剪后的图片  
			// A cancelled crop returns null data and leaves the avatar unchanged.
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /** 
     * 裁剪图片方法实现 
     */  
    private void startPhotoZoom(Uri url) { 
        // Asks a crop activity for a 1:1, 300x300 image. return-data true makes the bitmap come
        // back under the "data" extra, which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(url, "image/*");  
        intent.putExtra("crop", true);  
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 300);  
        intent.putExtra("outputY", 300);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, REQUESTCODE_CUTTING);  
    }
    /** 
     * 保存裁剪之后的图片数据 
     * @param picdata 
     */  
    private void setPicToView(Intent picdata) {
        // Shows the cropped bitmap right away, before the server has accepted it, and then starts
        // the upload.
        Bundle extras = picdata.getExtras();  
        if (extras != null) {  
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);  
            iv_head_image.setImageDrawable(drawable);  
            upLoadingHeadImage(photo);
        }  
    }  
	
    /** 
     * 上传新头像 
     * @param photo 
     */  
    private boolean upLoadingHeadImage(final Bitmap photo) {
    	// Sends the bitmap to Data.UpdateUserInfo with the userId header. When userId is null, no
    	// request is made and false is returned.
    	isSucceedUpLoadingHeadImage = false;
    	HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
    	if (UserManage.userId!=null) {
    		HeaderHashMap.put("userId", UserManage.userId);
	    		VolleyUtil.upLoadingImageRequest(
						activity, photo, Data.UpdateUserInfo, HeaderHashMap, null,
	    		new Response.Listener<String>() {
	    			@Override
	    			public void onResponse(String arg0) {
	    				LightUtil.log("上次头像成功,请求地址" + Data.UpdateUserInfo);
	    				HomeBean mBean = GsonUtil.parseJsonObject(arg0, HomeBean.class);
	    				if (mBean == null) return;
	    				int code = mBean.code;
	    				String message = mBean.message;
	    				switch (code) {
	    				case 200:
	    					PersonLoginInfo userinInfo = GsonUtil.parseJsonObject(mBean.date, PersonLoginInfo.class);
	    					LightUtil.log("新头像地址_原地址:"+userinInfo.avatarPath);
	    					if (!userinInfo.avatarPath.contains("http")) {
	    						userinInfo.avatarPath = "http://"+Data.TestIp_headiamge+userinInfo.avatarPath;
	    					}
	    					UserManage.avatarPath = userinInfo.avatarPath;
	    					LightUtil.log("新头像地址_最终地址:"+userinInfo.avatarPath);
	    					
	    					// The receiver reacts to this broadcast by reloading the avatar from
	    					// UserManage.avatarPath and saving the user info.
	    					BroadcastUtil.sendMyMassage(activity, "ACTION_USER_SETTING_PORTRAIT");
	    					isSucceedUpLoadingHeadImage = true;
	    					// The disk file name is the decimal string of the URL's hashCode,
	    					// which may be negative, for example "-1234". The uploaded bitmap is
	    					// cached under that name.
	    					UserManage.HeadImageName = UserManage.avatarPath.hashCode()+"";
	    					FileUtile.addBitmapToDisk(photo, Data.SDFilePath, UserManage.HeadImageName);
	    					
	    					
	    					LightUtil.log("上传新头像到服务器成功");
	    					LightUtil.toastNomal(activity, "上传新头像成功");
	    					break;
	    				
	    				// Codes 101 and 502 show a fixed failure toast followed by the server's
	    				// message. Any other code is ignored silently.
	    				case 101:
	    				case 502:
	    					LightUtil.toastNomal(activity, "上传新头像到服务器失败");
	    					Toast.makeText(activity, message, 0).show();
	    					break;

	    				default:
	    					break;
	    				}
	    			}
	    		}, new Response.ErrorListener() {
	    			@Override
	    			public void onErrorResponse(VolleyError arg0) {
	    				LightUtil.toastNomal(activity, "上传新头像到服务器失败");
	    				LightUtil.log("上次头像失败,请求地址" + Data.UpdateUserInfo);
	    			}
	    		});
    	}
    	
    	// Returns the flag as it stands now; the response listener sets it to true later, when it
    	// handles a 200 reply.
    	return isSucceedUpLoadingHeadImage;
    }
	
    
    
     //选择头像来源的点击监听  
	private final View.OnClickListener myOnClickListener = new View.OnClickListener() {  
	    @Override  
	    public void onClick(View v) {  
	        switch (v.getId()) {  
	        case R.id.pw_btn_cam:  
	            // 调用相机拍照  
				Intent takeIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的存储路径
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Data.SDFilePath,PersonLoginInfo.HeadImageName)));
				startActivityForResult(takeIntent, REQUESTCODE_TAKE);
	            break;  
	        case R.id.pw_btn_photo:  
	        	// 激活系统图库，选择一张图片
	        	
        		Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        		// 如果限制上传到服务器的图片类型时可以直接写如：/
        		// image/jpeg 、 image/png等的类型所有类型：image/*
        		pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        				"image/*");
        		startActivityForResult(pickIntent, REQUESTCODE_PICK);
	            break;
	            default:  
	            	
	            	break;
	        }  
	        mp.dismiss();  
	    }  
	}; 
	
	private final Handler handler = new Handler() {
		// Counts orders whose status is 0 into UserManage.orderNum. For example, statuses [0, 2,
		// 0] give 2, and a null list gives 0. The new-order label is then refreshed.
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case SEND_ORDER_NUMBER:
				
				mNewOrderList = (ArrayList<NewOrderInfo>) msg.obj;
				if(mNewOrderList != null){
					int count = 0;
					for(int i = 0;i < mNewOrderList.size();i++){
						if(mNewOrderList.get(i).status == 0){
							count++;
						}
					}
					UserManage.orderNum = count;
				}else{
					UserManage.orderNum = 0;
				}
				
				tv_new_order_number.setText(UserManage.orderNum+"");
				
				break;

			default:
				break;
			}
		}
	};
}
