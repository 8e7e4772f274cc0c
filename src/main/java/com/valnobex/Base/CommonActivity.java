/*
 * Base activity that gives subclass screens a shared title bar, content frame, footer radio
 * buttons and an app update flow. onCreate runs a fixed chain: initSetting stores the Icom helper,
 * warm loads the layout from setResource through it, initView binds the shared widgets, and
 * initData creates the VersionManage, registers a broadcast receiver and opens the cache.
 * Update-check results come back as Messages on mHandler and are shown as dialogs by
 * myHandleMessage. A finished download comes back as a broadcast to WhenBroadCastReceived, which
 * matches it against the static VersionManage.DownloadId. Subclasses change behaviour by
 * overriding hooks such as setResource, checkedChanged and whenFirstWindowFocusChanged.
 */
package com.valnobex.Base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnobex.Activiy.HistoryActivity;
import com.valnobex.Activiy.ScanActivity;
import com.valnobex.Interface.AFBridge;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.FirstCom;
import com.valnobex.Interface.Icom;
import com.valnobex.Manage.ActivityManage;
import com.valnobex.Manage.VersionManage;
import com.valnobex.PopupWindow.SearchPopupWindow;
import com.valnobex.Util.ACache;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.XmlParser;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.TreeMap;

/**
 * 这就相当于一个基类,其他的Activity都将实现该类,通俗点说就像一个模板,所有的activity都是它。
 */
public class CommonActivity extends FragmentActivity implements
		View.OnClickListener, AFBridge {
	public Context mContext;// 方便获取上下文
	public Activity activity;
	public RadioGroup foot_RadioGroup;
	public TextView tv_title;
	public MyApplication myApplication;// 获取BaseApplication
	/**
	 * Points to whichever instance last ran onResume, so it follows the screen most recently
	 * brought to the front.
	 */
	public static Context StaticContext;
	protected RadioButton bt_home;
	protected RadioButton bt_class;
	protected RadioButton bt_activites;
	protected RadioButton bt_personal;
	protected RadioGroup midrg;
	protected RadioButton midrb1;
	protected RadioButton midrb2;
    /**
     * Receiver returned by BroadcastUtil in initData; onDestroy unregisters it, so both calls must
     * stay paired.
     */
    private BroadcastReceiver mBroadcast;
	public Button Button1;
	protected CheckBox CheckBox2;
	protected CheckBox CheckBox3;
	protected CheckBox CheckBox4;
	protected CheckBox CheckBox1;
	protected CheckBox CheckBox1_add;
	protected CheckBox CheckBox4_add;
	public CheckBox mCheckBox;
	protected TextView tipText;
	/**LinearLayout 布局*/
	public LinearLayout main_layout;
	/** 存储 */
	public ACache aCache;
	/** 更新 **/
	protected VersionManage versionManage;
	/** 自定义标题 **/
	public RelativeLayout mtitleBar;
	/** 状态栏 **/
	public View StatusBar;
	/** 中间 **/
	public FrameLayout mContent;
	/** 底部 **/
	public FrameLayout mNavigation;
	/** 自定义FrameLayout **/
	public FrameLayout mCustomFL;
	/** 标题 **/
	protected TextView title;
	/** 获取系统管理者 **/
	public LayoutInflater mLayoutInflater;
	/** 进行Fragment管理 **/
	public FragmentManager mFragmentManager;
	/** 搜索框 **/
	public SearchPopupWindow ShearchWindow;
	/**
	 * Set in initSetting before warm runs; layout loading, navigation and the search window are
	 * all delegated to it.
	 */
	protected Icom mIcom = null;
	/** 将消息交给 myHandleMessage 处理 **/
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myHandleMessage(msg);
		}
	};

	/**
	 * Set true in initData and cleared after the first focus gain, so whenFirstWindowFocusChanged
	 * runs once per instance.
	 */
	private boolean isFirstLoadActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: warm needs mIcom from initSetting, initView needs the layout
		// loaded by warm, and initData runs after the widgets exist.
		super.onCreate(savedInstanceState);
		LightUtil.log(this.getClass().getSimpleName() + "------->onCreate");
		initSetting(new FirstCom(this));
		initPlugins();
		warm(setResource());
		initView();
		initData();
	}

	protected void initSetting(Icom icom) {
		mIcom = icom;
		myApplication = (MyApplication) getApplication();
	}

	/***
	 * 可以是官方的一些支持，比如推送、云服务等等。
	 */
	protected void initPlugins() {
		MobclickAgent.openActivityDurationTrack(false);
	}

	/**
	 * 处于当前类的对应的layout
	 */
	protected int setResource() {
		return R.layout.activity_common;
	}

	/**
	 * 通过接口的setView的形式加载 即可以写成 setContentView(xml)的 形式
	 */
	protected void warm(int layout) {
		// 通过FirstCom类进行 界面的加载
		mIcom.warm(layout);
	}

	/**
	 * 初始化View 与findViewById的作用其实是一样的
	 */
	protected void initView() {
		main_layout = (LinearLayout) findViewById(R.id.activity_base_main2);
		mtitleBar = (RelativeLayout) findViewById(R.id.base_title);
		mContent = (FrameLayout) findViewById(R.id.base_content);
		mNavigation = (FrameLayout) findViewById(R.id.base_foot);
		mCustomFL = (FrameLayout) findViewById(R.id.base_foot_custom);

		title = (TextView) findViewById(R.id.base_title_name);
		StatusBar = findViewById(R.id.base_status_bar);
		// 公共模块之间的切换
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Every view found in this method except title, StatusBar and the later-bound fields is
		// dereferenced here, so the layout from setResource must contain those ids or this throws
		// NullPointerException.
		tv_title.setVisibility(View.INVISIBLE);
		midrg = (RadioGroup) findViewById(R.id.rg_main);
		midrb1 = (RadioButton) findViewById(R.id.rb_main_01);
		midrb2 = (RadioButton) findViewById(R.id.rb_main_02);
		midrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				checkedChanged(group, checkedId);
			}
		});
		CheckBox1 = (CheckBox) findViewById(R.id.base_CheckBox_1);
		CheckBox2 = (CheckBox) findViewById(R.id.base_CheckBox_2);
		CheckBox3 = (CheckBox) findViewById(R.id.base_CheckBox_3);
		CheckBox4 = (CheckBox) findViewById(R.id.base_CheckBox_4);
		CheckBox1_add = (CheckBox) findViewById(R.id.base_CheckBox_1_add);
		CheckBox4_add = (CheckBox) findViewById(R.id.base_CheckBox_4_add);
		Button1 = (Button) findViewById(R.id.base_Button_1);
		/**小点点**/
		tipText = (TextView) findViewById(R.id.base_tip_number);
		
		bt_home = (RadioButton) findViewById(R.id.foot_0_RadioButton);
		mCheckBox = (CheckBox) findViewById(R.id.base_CheckBox_11);
		bt_class = (RadioButton) findViewById(R.id.foot_1_RadioButton);
		bt_activites = (RadioButton) findViewById(R.id.foot_2_RadioButton);
		bt_personal = (RadioButton) findViewById(R.id.foot_3_RadioButton);
		foot_RadioGroup = (RadioGroup) findViewById(R.id.foot_RadioGroup);
		CheckBox1.setOnClickListener(this);
		CheckBox2.setOnClickListener(this);
		CheckBox4.setOnClickListener(this);
		Button1.setOnClickListener(this);

		bt_home.setOnClickListener(this);
		bt_class.setOnClickListener(this);
		bt_activites.setOnClickListener(this);
		bt_personal.setOnClickListener(this);
	}
	/**
	 * Index 0 checks the first middle tab and 1 the second; any other value is ignored.
	 */
	public void checkById(int i) {
		if (i == 0) {
			midrg.check(midrb1.getId());
		} else if (i == 1) {
			midrg.check(midrb2.getId());
		}
	}

	/**
	 * Empty hook that subclasses override to react to the middle RadioGroup switching tabs.
	 */
	protected void checkedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * 初始化数据比如 通过前一个界面的getIntent().getXXX(); 那肯定是在这里
	 */
	protected void initData() {
		// Arms the one-shot layout pass in onWindowFocusChanged.
		isFirstLoadActivity = true;
		this.versionManage = new VersionManage(mContext, AppData.packageName,
				mHandler);
		// 添加到实例表中
		ActivityManage.addList(this);
		// 注册广播
		mBroadcast = BroadcastUtil.registerBroadCastReciver(
				activity,
				new BroadcastUtil.onReceiveListener() {
					@Override
					public void doSomeThing(Context context, Intent intent) {
						WhenBroadCastReceived(intent);
					}
				});
		aCache = ACache.get(mContext);

		// The metrics filled in here are not read further; only the DPI is printed.
		DisplayMetrics dm = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("MyUtils.getDpi(activity):"+MyUtils.getDpi(activity));

	}

	/**
	 * 检测版本
	 */
	public void checkVersion(final Context c) {
		// Skips the check entirely when offline, so no message reaches mHandler in that case.
		if(NetworkState.isNetworkAvailable(c)){
			versionManage.checkVersion(c);
		}
	}

	protected void WhenBroadCastReceived(Intent intent) {
		// DownloadManager reports every finished download; the id check below keeps only the one
		// this app started. An id of 0 means no download has been recorded, and a missing extra
		// gives -1, which never matches.
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			long DownLoadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (VersionManage.DownloadId != 0
					&& VersionManage.DownloadId == DownLoadId) {
				versionManage.updataApp(activity);
			}
		}

	}

	/***
	 * 处理信息类
	 */
	protected void myHandleMessage(Message msg) {
		// Message codes: 2000 offers an optional update, 4000 a forced one whose other button
		// exits the app, and 5050 means no update is needed.
		String message = getImprint(msg);
		switch (msg.what) {
		case 2000:// 检查新版本标示
			AlertDialog.Builder mBuilder1 = LightUtil.getInstance()
					.getDoubleButtonAlertDialog2(activity, "检测到新版本是否更新?",
							"稍后再说", "立即更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									// -2 is DialogInterface.BUTTON_NEGATIVE; the returned download
									// id is stored statically so the completion broadcast can be
									// matched later.
									case -2:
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
		case 4000:// 强制更新版本标示
			AlertDialog.Builder mBuilder2 = LightUtil.getInstance()
					.getDoubleButtonAlertDialog2(activity, "检测到新版本是否更新?",
							"退出", "立即更新", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case -2:
										VersionManage.DownloadId = versionManage
												.downLoadApp(activity);
										break;
									// -1 is DialogInterface.BUTTON_POSITIVE, which here exits the
									// whole app.
									case -1:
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
			
		case 5050:// 无需更新时候是否显示提示信息
			// The automatic first check stays silent; only later checks tell the user they are up
			// to date.
			if (!AppData.isFirstCheckVersion) {
				LightUtil.toastNomal(mContext, "当前版本是最新版本不需要更新!");
			}

			break;
			
		case 5051:
			if(NetworkState.isNetworkAvailable(mContext)){
				if(MyApplication.isPrepare) {
				}
			}
			break;

		default:
			break;
		}
		// 检查完不是第一次进行检查了
		if (AppData.isFirstCheckVersion) {
			AppData.isFirstCheckVersion = false;
		}
	}

	/***
	 * 拿到信息内容替换
	 * 
	 * @param msg
	 * @return
	 */
	private String getImprint(Message msg) {
		// Returns null for 5050 and also for text without a full-width semicolon. For example
		// "修复；优化" becomes "修复;\r\n优化", so each item shows on its own line.
		String message = null;
		// 说明有版本更新
		if (msg.what != 5050) {
			String str = (String) msg.obj;
			if (str != null && str.contains("；")) {
				message = str.replaceAll("；", ";\r\n");
			}
		}
		return message;
	}

	/**
	 * 接口事件处理类
	 */
	@Override
	public void onClick(View view) {
		// Only the third and fourth title boxes navigate; the first two cases leave the click for
		// subclasses that override this method.
		switch (view.getId()) {
		case R.id.base_CheckBox_1:
			break;
			
		case R.id.base_CheckBox_2:
			break;
			
		case R.id.base_CheckBox_3:
			goToActivity(ScanActivity.class);
			break;
			
		case R.id.base_CheckBox_4:
			goToActivity(HistoryActivity.class);

			break;
		default:
			break;
		}
	}

	/**
	 * 设置当前界面标题
	 */
	public void setTitleName(String currentTitle) {
		title.setText(currentTitle);
	}

	/**
	 * 设置二级页面顶部的标题
	 * 
	 * @param currentTitle
	 *            标题名称
	 */
	protected void setLiftTitle(String currentTitle) {
		tv_title.setText(currentTitle);
	}

	/**
	 * 设置中间内容区域的Fragment
	 */
	protected void setContent(Fragment mFragment, String tag) {
		// Clears the frame before adding so the new fragment does not overlap old views; the
		// commit is asynchronous, and mFragmentManager must be non-null.
		mContent.removeAllViews();
		mFragmentManager.beginTransaction()
				.add(R.id.base_content, mFragment, tag).commit();
	}

	protected void setCustomFLContent(Fragment mFragment, String tag) {
		// Makes the custom footer frame visible and replaces its contents with the given fragment
		// in the same way as setContent.
		mCustomFL.setVisibility(View.VISIBLE);
		mCustomFL.removeAllViews();
		mFragmentManager.beginTransaction()
				.add(R.id.base_foot_custom, mFragment, tag).commit();
	}

	/**
	 * 跳转到其他的Activity
	 * 
	 * @param aimActivity
	 *            :你想跳转到的Activity例如：ScanActivity.class;
	 * @return void
	 */
	public void goToActivity(Class<?> aimActivity) {
		mIcom.goToActivity(aimActivity);
	}

	/**
	 * 显示查询窗口
	 */
	public void showSearchWindow() {
		mIcom.showSearchWindow();
	}
	/**
	 * 退出当前Activiy 
	 * @return void  
	 */
	public void exitActivity() {
		// Tells the analytics SDK to save its data before the screen finishes.
		MobclickAgent.onKillProcess(mContext);
		activity.finish();
	}

	/**
	 * 退出整个当前应用程序：
	 */
	public void exitApp() {
		MobclickAgent.onKillProcess(mContext);
		MyApplication.exitApp();

	}

	/**
	 * 为标题上的CheckBox 设置 图标
	 * 
	 * @param imageId
	 * @return void
	 */
	protected void setButtonIcon(CheckBox Box, int imageId) {
		MyUtils.setButtonIcon(Box, imageId, this);
	}

	/**
	 *  为标题上的CheckBox 设置 图标的尺寸
	 *  @return  void 
	 */
	protected void setButtonIconSize(CheckBox Box, int Size) {// 调整图片大小
		// The cast needs the box's parent to be a RelativeLayout; any other parent throws
		// ClassCastException. Size is in pixels.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Box.getLayoutParams();
		params.width = Size;
		params.height = Size;
		Box.setLayoutParams(params);
	}

	/**
	 * 为标题上的CheckBox 设置 后退权限
	 */
	protected void setButtonIconGoBack() {
		setButtonIcon(CheckBox1, R.drawable.iv_back_title);
		// Replaces the shared onClick listener set in initView, so the first box now only closes
		// this screen.
		CheckBox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
	}

	/**
	 * 获取一级分类
	 */
	protected TreeMap<String, String> getMyClass() {
		// Parsed from assets once and cached in a static field, so every screen after the first
		// reuses the same map.
		if (AppData.MyClass == null) {
			XmlParser Parser = new XmlParser();
			InputStream is = Parser.getInputStreamFromAssets(activity,
					"catalog.xml");
			AppData.MyClass = (TreeMap) Parser.Parser(is);
		}
		return AppData.MyClass;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StaticContext is updated on each resume, so it tracks the foreground screen.
		StaticContext = this;

		MobclickAgent.onResume(mContext);
		LightUtil.log(this.getClass().getSimpleName() + "------->onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
		LightUtil.log(this.getClass().getSimpleName() + "------->onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LightUtil.log(this.getClass().getSimpleName() + "------->onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LightUtil.log(this.getClass().getSimpleName() + "------->onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initData.
		mContext.unregisterReceiver(mBroadcast);
		LightUtil.log(this.getClass().getSimpleName() + "------->onDestroy");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LightUtil.log(this.getClass().getSimpleName() + "------->onStart");
	}

	/**
	 * 与父类进行交互
	 */
	@Override
	public void parentDoThis(int Action) {

	}

	@Override
	public void parentDoThis(String Action) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen, and the broadcast below is sent for every key, not
		// just back. Returning false leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		BroadcastUtil.sendMyMassage(this,
				"ACTION_USER_BACK_FREV_ACTIVITY");
		return false;
	}
   /**
    * 在Activity获取焦点后调用，此时控件已完成测量，可以拿到正确的位置与尺寸。
    */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Measurement is done once the window has focus, so view sizes read in the hook are real.
		if (hasFocus && isFirstLoadActivity) {
			whenFirstWindowFocusChanged();
			isFirstLoadActivity = false;
		}
	}

	/***
	 * 当页面第一次获取焦点需要处理的动作
	 */
	protected void whenFirstWindowFocusChanged() {
		if (tipText.isShown()) {
			// Example at density 2: tempLeft = -8 and tempTop = 6. With CheckBox4 top 10, right
			// 200 and a 20×20 tip, top = 10 - 10 + 6 = 6 and left = 200 - 10 - 8 = 182, which
			// centres the badge on the box's upper-right corner.
			int tempLeft = MyUtils.dip2px(mContext, -4);
			int tempTop = MyUtils.dip2px(mContext, 3);
			int top = CheckBox4.getTop()
					- (int) (tipText.getHeight() * 0.5) + tempTop;
			int left = CheckBox4.getRight()
					- (int) (tipText.getWidth() * 0.5) + tempLeft;
			ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
					tipText.getLayoutParams());
			margin.setMargins(left, top, (int) (tipText.getWidth() * 0.5)
					+ left + tempLeft, tipText.getHeight() + top + tempTop);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					margin);
			tipText.setLayoutParams(layoutParams);
		}
		// The red dot is restored here if news was already flagged before this screen got focus.
		if (bt_activites != null && AppData.isHaveFindNews)
			showFindNewsRedTip();
	}

	/**
	 * 显示小红点
	 */
	public void showFindNewsRedTip() {
		if (bt_activites != null) {
			// setCompoundDrawables draws with the drawable's current bounds, which start empty, so
			// setBounds is needed before the call.
			Drawable drawable = getResources().getDrawable(
					R.drawable.selector_active_button_addredtip_bg);
			// / 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			bt_activites.setCompoundDrawables(null, drawable, null, null);
		}
	}

	/**
	 * 隐藏小红点
	 */
	public void hideFindNewsRedTip() {
		if (bt_activites != null) {
			// Same as showFindNewsRedTip, but swaps back to the plain background.
			Drawable drawable = getResources().getDrawable(
					R.drawable.selector_active_button_bg);
			// / 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			bt_activites.setCompoundDrawables(null, drawable, null, null);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LightUtil.log(this.getClass().getSimpleName()
				+ "--onSaveInstanceState-被调用");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		LightUtil.log(this.getClass().getSimpleName()
				+ "--onRestoreInstanceState-被调用");
	}

}
