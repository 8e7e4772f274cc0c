/*
 * Robolectric tests of the 发现 tab, the settings pages, a start from a push, the cache purge at
 * start, the version check and the debug screen. Each runs the app's real screens against the test
 * backend at HOST and checks the URLs that WebViews load, the toasts and dialogs shown, and what
 * BackendServer stored. Static app flags are set before a test where it needs them and reset in
 * finally where a leftover value would break later tests.
 */
package com.valnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnobex.Activiy.WebActivity;
import com.valnobex.Activiy.WelcomeActivity;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.Welcome;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.VersionManage;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.Util.SharedPreferencesUtil;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The 发现 tab, settings pages, a page from a push, the cache purge at start, the version check, debug. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndSettingsTest {
	/**
	 * Every page URL the tests expect is built from this same host.
	 */
	private static final String HOST = "http://" + Data.TestIp;

	@Before
	public void setUp() {
		// The book_type preference is pinned so every test starts from the same value.
		PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), "book_type", 0);
	}

	/**
	 * Clicks the view and returns the screen it asked for; throws AssertionError when none was
	 * started.
	 */
	private static Activity click(Activity on, int id) {
		AppTestSupport.click(on, id);
		return AppTestSupport.startNext(on);
	}

	private static String loaded(Activity a, int webViewId) {
		// The shadow reports the last URL given to the WebView; no page is really fetched.
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	@Test
	public void newsListShowsServerItemsClearsItsDotAndRowOpensItsPage() {
		// Setting the flag makes the main screen show the news dot, so the test can see it
		// cleared.
		AppData.isHaveActivityNews = true;
		Activity main = AppTestSupport.mainOnTab(R.id.rb_active_mainAty);
		View dot = main.findViewById(R.id.iv_red_point_activity);
		assertEquals(View.VISIBLE, dot.getVisibility());
		Activity news = click(main, R.id.rl_activity);
		ListView lv = (ListView) news.findViewById(R.id.lv);
		// The adapter is set only when the reply arrives, so both its presence and its two rows
		// are polled.
		assertTrue(AppTestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 10000));
		assertTrue(AppTestSupport.screenText(news), AppTestSupport.screenText(news).contains("暑期学习活动\n") && AppTestSupport.screenText(news).contains("\n观看视频赢取学习礼包。"));
		assertFalse(AppData.isHaveActivityNews);
		// The dot is the same view read before opening the list, so the hide is observed on the
		// main screen.
		assertEquals(View.GONE, dot.getVisibility());
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Activity web = AppTestSupport.startNext(news);
		assertTrue(web instanceof WebActivity);
		// The row at position 1 opens the page of news id 2.
		assertEquals(HOST + "/newsPage?id=2", loaded(web, R.id.fragment_product_WebView));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// A key other than back leaves the page open.
		assertFalse(web.isFinishing());
	}

	@Test
	public void productsShowServerItemsClearTheirDotAndRowOpensItsPage() {
		AppData.isHaveProductNews = true;
		Activity main = AppTestSupport.mainOnTab(R.id.rb_active_mainAty);
		Activity products = click(main, R.id.rl_goods);
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(products).contains("高考模拟卷\n试卷讲解\n逐题视频讲评。"), 10000));
		assertFalse(AppData.isHaveProductNews);
		// Opening the product list clears both the flag and the goods dot.
		assertEquals(View.GONE, main.findViewById(R.id.iv_red_point_goods).getVisibility());
		ListView lv = ((PullToRefreshListView) products.findViewById(R.id.fragment_listing_PullToRefreshListView)).getRefreshableView();
		lv.performItemClick(null, 1, 0);
		// Position 1 of the refreshable list opens the page of id 3.
		assertEquals(HOST + "/newsPage?id=3", loaded(AppTestSupport.startNext(products), R.id.fragment_product_WebView));
	}

	@Test
	public void feedbackNeedsAProblemThenIsStored() {
		Activity settings = click(AppTestSupport.mainOnTab(R.id.rb_me_mainAty), R.id.rl_setting_meFrag);
		Activity fb = click(settings, R.id.rl_opinion_settingAty);
		fb.findViewById(R.id.bt_onekey_feedback).performClick();
		// With no problem chosen, the tip is shown and the page stays open.
		assertEquals("请选择要反馈的问题", AppTestSupport.lastToast());
		assertFalse(fb.isFinishing());
		fb.findViewById(R.id.rl_problem1).performClick();
		fb.findViewById(R.id.rl_problem3).performClick();
		// The unique text lets the test find its own entry among all feedback the server has
		// stored.
		String words = "picture " + System.nanoTime();
		((EditText) fb.findViewById(R.id.textView4)).setText(words);
		fb.findViewById(R.id.bt_onekey_feedback).performClick();
		assertTrue(AppTestSupport.waitFor(fb::isFinishing, 10000));
		assertEquals("反馈成功", AppTestSupport.lastToast());
		String stored = BackendServer.feedbacks().stream().filter(f -> f.contains(words)).findFirst().orElse("");
		// Problems 1 and 3 are sent as one string, each id followed by a comma.
		assertTrue(stored, stored.contains("\"problemId\":\"1,3,\""));
	}

	@Test
	public void aboutShowsTheVersionAndCopyrightLoadsItsPage() {
		Activity settings = click(AppTestSupport.mainOnTab(R.id.rb_me_mainAty), R.id.rl_setting_meFrag);
		assertTrue(AppTestSupport.screenText(click(settings, R.id.rl_about_settingAty)).contains("全媒体阅读平台v1.0"));
		assertEquals(HOST + "/system/copyright", loaded(click(settings, R.id.rl_copyright_settingAty), R.id.wv));
	}

	@Test
	public void pushStartOpensThePage() {
		// Welcome.startMode is static and keeps the product mode after this test, hence the reset
		// in finally.
		try {
			String url = HOST + "/newsPage?id=3";
			JumpActivityManager.startWelcomeActivity(RuntimeEnvironment.getApplication(), Welcome.startMode_Product, "互动教材", url);
			Activity welcome = AppTestSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertTrue(welcome instanceof WelcomeActivity);
			// The welcome screen moves on by itself, so the test waits until it has asked for the
			// next screen.
			assertTrue(AppTestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 10000));
			Activity web = AppTestSupport.startNext(welcome);
			assertTrue(web instanceof WebActivity);
			assertEquals(url, loaded(web, R.id.fragment_product_WebView));
		} finally {
			Welcome.startMode = Welcome.startMode_MainActivity; // else WebActivity's keys exit the JVM
		}
	}

	@Test
	public void purgeAnswerWipesTheCacheItNames() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstace(app);
		// the check at start was answered: its time is stored
		assertTrue(AppTestSupport.waitFor(() -> sp.getStringSharePreference("checkCachet", "clearCacheTime") != null, 10000));
		// The stored value is the time of the last purge; the test sets the server's image purge
		// one later than it.
		long last = Long.parseLong(sp.getStringSharePreference("checkCachet", "clearCacheTime"));
		File image = new File(app.getCacheDir(), "cover.jpg");
		File video = new File(Data.SDJiaMiStoragePath, "101");
		video.getParentFile().mkdirs();
		// One file in the image cache and one in the encrypted video store let the test check that
		// only the named cache is wiped.
		assertTrue(image.createNewFile() && video.createNewFile());
		BackendServer.purge("image", last + 1);
		try {
			// The check at start has already run, so the purge is requested again by hand.
			app.checkClearCache();
			assertTrue(AppTestSupport.waitFor(() -> !image.exists(), 10000));
			assertTrue(video.exists());
		} finally {
			// Resetting the purge time and removing the video file keeps later tests from seeing
			// this purge or file.
			BackendServer.purge("image", 0);
			video.delete();
		}
	}

	@Test
	public void versionCheckSaysLatestAfterTheFirstAndOffersANewerOne() {
		Activity settings = click(AppTestSupport.mainOnTab(R.id.rb_me_mainAty), R.id.rl_setting_meFrag);
		CommonActivity about = (CommonActivity) click(settings, R.id.rl_about_settingAty);
		about.checkVersion(about);
		// The first check only clears isFirstCheckVersion and shows no toast.
		assertTrue(AppTestSupport.waitFor(() -> !AppData.isFirstCheckVersion, 10000));
		assertNull(AppTestSupport.lastToast());
		about.checkVersion(about);
		// Each later check reports that the installed version is the latest.
		assertTrue(AppTestSupport.waitFor(() -> "当前版本是最新版本不需要更新!".equals(AppTestSupport.lastToast()), 10000));
		// an older install: the server offers 1.0
		VersionManage.VerName = "0.9";
		// Storage is mounted so the update can be offered and downloaded.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		about.checkVersion(about);
		assertTrue(AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppTestSupport.idle();
		DownloadManager dm = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
		// The update button queues a DownloadManager request for /downloadApp, found by the id
		// VersionManage kept.
		assertEquals(HOST + "/downloadApp", shadowOf(shadowOf(dm).getRequest(VersionManage.DownloadId)).getUri().toString());
	}

	@Test
	public void debugScreenShowsTheUserState() {
		// The reset leaves every user field null, which is what the debug screen should show.
		AppTestSupport.freshProcess();
		Activity main = AppTestSupport.mainOnTab(R.id.rb_me_mainAty);
		MyApplication.isTest = true; // the developer switch (controlRoom sets it at every start)
		JumpActivityManager.goToDebugActivity(main);
		Activity debug = AppTestSupport.startNext(main);
		// Tapping the user title lists the user fields on the screen.
		debug.findViewById(R.id.debug_title_text_user).performClick();
		assertTrue(AppTestSupport.screenText(debug), AppTestSupport.screenText(debug).contains("用户信息:\nglobalId=null\nisOnline=null"));
	}
}
