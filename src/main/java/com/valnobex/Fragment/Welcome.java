/*
 * Splash fragment: once data initialisation runs, it warns when no network is available, restores
 * any cached login into the app's user state, and then starts a background thread that waits three
 * seconds before signalling a Handler. The handler picks the next screen from the saved book type
 * preference and the static start mode. With no type saved it opens the book type guide; otherwise
 * it opens the main page, or a web page built from the url and title given to the constructor.
 * Because the start mode is static, every instance shares it, and the no-argument constructor
 * keeps whatever the last instance set.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.valnobex.Activiy.BookTypeActivity;
import com.valnobex.Activiy.BsyMainActivity;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Bean.PersonLoginInfo;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.VersionManage;
import com.valnobex.Util.ACache;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.L;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;

/**
 * Splash screen: restores the cached login and then opens the guide, the
 * main page or a web page depending on the start mode.
 */
@SuppressLint("ValidFragment")
public class Welcome extends BaseFragment {
	/**
	 * Static, so the constructor's assignment applies to all instances; handleMessage reads 0 as
	 * the main page and 1 or 2 as the web page.
	 */
	public static int startMode;
	private String url;
	private String title;
	public static final int startMode_MainActivity = 0;
	public static final int startMode_Activity = 1;
	public static final int startMode_Product = 2;
	private VersionManage versionManage;
	private Intent intent;
	private boolean isHasGuide;
	/**
	 * Delay in milliseconds before leaving the splash screen; 3000 is three seconds.
	 */
	private final int timeLength = 3000;
	public Welcome(int startMode, String url, String title) {
		this.startMode = startMode;
		this.url = url;
		this.title = title;
	}

	public Welcome() {
	}
	@Override
	protected int setResource() {
		return R.layout.fragment_welcome;
	}

	@Override
	protected void initView() {
		super.initView();
		ImageView me = (ImageView) this.view
				.findViewById(R.id.WelcomeActivty_imageView);
	}

	@Override
	protected void initData() {
		// The warning does not stop start-up: login restore and the delayed move on still happen
		// offline.
		if (!NetworkState.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u8fde\u63a5", 1).show();
		}
		logIn();
		// Set each time data initialisation runs, whether or not a cached user was found.
		MyApplication.isPrepare = true;
		super.initData();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Restores the cached user if there is one, then moves on after a delay.
	 */
	private void logIn() {
		boolean userinfo = isHaveUseInf();
		if (userinfo) {
			getUseInfByLoad();
		}
		// Scheduled whether or not a cached user exists, so the splash always lasts about
		// timeLength before the handler decides.
		goToMainActivityLater(timeLength);
	}

	private void getUseInfByLoad() {
		ACache mAcache = ACache.get(MyApplication.acachefile);
		PersonLoginInfo mPersonLoginInfo = (PersonLoginInfo) mAcache
				.getAsObject("PersonLoginInfo");
		if (mPersonLoginInfo != null) {
			MyUtils.transToUserManager(mPersonLoginInfo);
		}
		// The login broadcast goes out whenever this runs, even if the cached object could not be
		// read back and the user manager was left unchanged.
		BroadcastUtil.sendMyMassage(activity, "ACTION_USER_LOGIN_SUCCED");
	}

	/**
	 * Logs in at the server with the cached credentials.
	 */
	private boolean getUseInfByNet() {
		boolean haveuser = isHaveUseInf();
		if (haveuser) {
			ACache mAcache = ACache.get(MyApplication.acachefile);
			String Authorization = mAcache.getAsString("Authorization");
			String mobilePhone = mAcache.getAsString("mobilePhone");
			RequestParams param = MyUtils
					.requestServer("Authorization", Authorization,
							"mobilePhone", mobilePhone, "", "");
			MyUtils.accessServer(MyConstances.LOGIN_SERVERURL, param, activity,
					null);
		}
		return haveuser;
	}

	/**
	 * Opens the main page.
	 */
	private void goToMainActivity() {
		L.i("welcome-->\u8fdb\u5165\u9996\u9875");
		intent = new Intent(activity, BsyMainActivity.class);
		// Skips navigation when the fragment is no longer attached, since getActivity() then
		// returns null.
		if (getActivity() != null) {
			getActivity().startActivity(intent);
			getParentActivity().exitActivity();
		}
	}

	/**
	 * Whether login information is cached.
	 * 
	 * @return
	 */
	private boolean isHaveUseInf() {
		ACache mACache = ACache.get(MyApplication.acachefile);
		String Authorization = mACache.getAsString("Authorization");
		String mobilePhone = mACache.getAsString("mobilePhone");
		String mPersonLoginInfo = mACache.getAsString("PersonLoginInfo");
		// All three cache entries must be present; a stored token without the phone number, for
		// example, counts as no cached login.
		if (Authorization != null && mobilePhone != null
				&& mPersonLoginInfo != null) {
			return true;
		}
		return false;
	}

	/**
	 * Signals the handler after the given delay.
	 * 
	 * @param delay
	 */
	private void goToMainActivityLater(final long delay) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Sleeping on a new thread keeps the UI thread free; message 0 then goes to
					// hanlder, which runs handleMessage on the looper it was bound to.
					Thread.sleep(delay);
					hanlder.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Created without an explicit Looper, so it binds to the thread that constructs this fragment.
	 */
	private Handler hanlder = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The user left the splash screen before the delay ended: nothing more is opened.
			if (getActivity() == null) {
				return;
			}
			int type = PreferenceUtils.getPrefInt(getActivity(),
					"book_type", -1);
			L.i("welcome-->type:" + type);
			if (type < 0) {// no book type chosen yet
				goToGuideActivity();
				// Finishing the host after starting the guide removes the splash from the back
				// stack.
				activity.finish();
			} else {
				if (Welcome.startMode == Welcome.startMode_MainActivity) {
					goToMainActivity();
				} else if (Welcome.startMode == Welcome.startMode_Activity
						|| Welcome.startMode == Welcome.startMode_Product) {
					LightUtil.log("startMode=" + Welcome.startMode);
					// Start modes 1 and 2 both open the same web page from url and title.
					JumpActivityManager.goToWebActivity(activity, url, title);
				}
				// Reached for every start mode, including values other than 0, 1 or 2, which open
				// nothing but still close the host.
				getParentActivity().exitActivity();
			}

		};
	};

	/**
	 * Opens the book type guide page.
	 */
	protected void goToGuideActivity() {
		L.i("welcome-->\u8fdb\u5165\u5f15\u5bfc\u9009\u62e9\u9875:");
		intent = new Intent(activity, BookTypeActivity.class);
		activity.startActivity(intent);
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
