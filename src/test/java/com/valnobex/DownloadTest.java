/*
 * Drives the app's video download path end to end under Robolectric, from the book's cache grid
 * through the download lists to the player. Each test calls mainScreen for a logged-in user on a
 * chosen network type, opens a book's cache grid through selectCache, and taps a row. It then
 * checks the outcome in the shared DownLoadData task lists, the files under the Data storage
 * paths, DBUtil and the toasts. The clear method empties those folders after every test, because a
 * cached file would change how the next test's video is played.
 */
package com.valnobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.AppData;
import com.valnobex.Interface.Data;
import com.valnobex.Interface.DownLoadData;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Util.DBUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Bytes of the sample file, read once when the class loads. They are compared with the
	 * encrypted file on disk and with the decrypted copy the player is given.
	 */
	private static final byte[] MOVIE = read(new File("stubs/server/data/sample.mp4"));

	private static byte[] read(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (java.io.IOException e) {
			// Turns the checked IOException into an AssertionError, so the static field's
			// initializer and the test bodies need no throws clause, and a missing file fails the
			// test.
			throw new AssertionError(e);
		}
	}

	/** Logged out, not started, and no downloaded files left for the other tests (a cached video plays from the file). */
	@After
	public void clear() {
		AppTestSupport.freshProcess();
		MyApplication.isPrepare = false;
		// Only files directly inside the three folders are deleted, and any delete that fails is
		// ignored.
		for (String dir : new String[] { Data.SDViewStoragePath, Data.SDJiaMiStoragePath, Data.SDJieMiStoragePath }) {
			File[] files = new File(dir).listFiles();
			// listFiles returns null when a folder does not exist yet, for example before any
			// download; the null check in the loop condition covers that case.
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/** Launcher to the main screen (the app is then prepared), logged in as a new user, on wifi or mobile data. */
	private static Activity mainScreen(int netType) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network reports CONNECTED with the given type, so the app's network check
		// sees wifi or mobile data. onMobileDataAskFirstThenRefuseASecondAdd depends on this to
		// get the mobile data question.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, netType,
				TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		AppTestSupport.newUser();
		// The book_type preference is stored before afterWelcome runs, so it is in place when the
		// start screens read it.
		PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), "book_type", 0);
		Activity main = AppTestSupport.afterWelcome();
		// Robolectric does not replay a sticky connectivity broadcast to receivers when they
		// register, so it is sent by hand once the main screen is up.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // sticky on a device
		AppTestSupport.idle();
		return main;
	}

	/** A book's page (as the shelf opens it), its download icon, and the grid of its videos. */
	private static AbsListView selectCache(Activity from, String catalogId, String name, int videos) {
		JumpActivityManager.toBookDetailAty(from, catalogId, name);
		Activity book = AppTestSupport.startNext(from);
		// Waits until the book page shows its video count, as in "视频:3" for catalogue 30. The
		// download icon is only clicked once the page has loaded.
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(book.findViewById(R.id.ll_content_bookDetailAty))
				.contains("视频:" + videos), 10000));
		// The icon id depends on a string comparison with "40". For example "30".compareTo("40")
		// is negative, so the shelf fragment's icon is used, while "41" gives a positive result
		// and so the exam fragment's icon. The comparison is lexicographic, so it matches numeric
		// order only for two-digit ids.
		book.findViewById(catalogId.compareTo("40") < 0 ? R.id.iv_download_bookFrag : R.id.iv_download_bookGKFrag).performClick();
		Activity select = AppTestSupport.startNext(book);
		AbsListView grid = ((PullToRefreshGridView) select.findViewById(R.id.fragment_recommend_GridView)).getRefreshableView();
		// Blocks until the grid's adapter holds exactly the expected number of videos. Without
		// this, tap could hit a row that does not exist yet.
		assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == videos, 10000));
		return grid;
	}

	private static void tap(AbsListView list, int row) {
		// p is used both as the index of a visible child and as the adapter position, so the row
		// must be on screen with the list scrolled to the top. ListView headers shift both values;
		// a GridView has no headers, so it adds 0.
		int p = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(list.getChildAt(p), p, list.getItemIdAtPosition(p));
	}

	private static VideoBean done(int videoId) {
		// Scans the completed tasks by video id and returns null while the download is still
		// running or was never started; waitFor polls this until it is non-null.
		for (VideoBean b : DownLoadData.CompleteTask) {
			if (b.videoId == videoId) {
				return b;
			}
		}
		return null;
	}

	/** The list (of the download screen's tabs) that shows this text. */
	private static AbsListView listShowing(View v, String text) {
		// Depth-first search that tests a list before its children and returns the first
		// AbsListView whose screen text contains the text. The download screen has several tab
		// lists, and only the one showing the title is wanted. Returns null if no list matches.
		if (v instanceof AbsListView && AppTestSupport.screenText(v).contains(text)) {
			return (AbsListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AbsListView l = listShowing(((ViewGroup) v).getChildAt(i), text);
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	private static View viewWithText(View v, String text) {
		// Exact match on the whole text, unlike listShowing's contains. The search is depth-first
		// and returns the first TextView found, or null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void freeVideoDownloadsEncryptedIsListedAndPlaysDecrypted() throws Exception {
		Activity main = mainScreen(ConnectivityManager.TYPE_WIFI);
		tap(selectCache(main, "30", "生物", 3), 0);
		assertEquals("开始下载细胞是怎样构成的", AppTestSupport.lastToast());
		// Video 101 is row 0 of catalogue 30. The test waits for its task to reach CompleteTask,
		// not only for the start toast.
		assertTrue(AppTestSupport.waitFor(() -> done(101) != null, 10000));
		VideoBean bean = done(101);
		File saved = new File(AppData.getVideoAddressJiaMi(bean));
		// The encrypted file keeps the source's length but not its bytes. Together with the next
		// checks, this shows the download is stored only in encrypted form.
		assertEquals(MOVIE.length, saved.length());
		assertFalse(Arrays.equals(MOVIE, read(saved)));
		assertFalse(new File(AppData.getVideoAddress(bean)).exists());
		// The database records the video as being on the download list.
		assertTrue(DBUtil.getInstace().getIsAtDownList(101));

		main.findViewById(R.id.rl_myDownload_meFrag).performClick();
		Activity downloads = AppTestSupport.startNext(main);
		tap(listShowing(downloads.getWindow().getDecorView(), "细胞是怎样构成的"), 0);
		Activity player = AppTestSupport.startNext(downloads);
		// The player must be handed the decrypted copy's path. That copy is then compared byte for
		// byte with the source.
		String copy = AppData.getVideoAddressJieMi(bean);
		assertTrue(AppTestSupport.waitFor(() -> copy.equals(shadowOf((VideoView) player.findViewById(R.id.videoView))
				.getVideoPath()), 5000));
		assertArrayEquals(MOVIE, read(new File(copy)));
	}

	@Test
	public void deletedDownloadLeavesNoFileAndLeavesTheList() {
		Activity main = mainScreen(ConnectivityManager.TYPE_WIFI);
		tap(selectCache(main, "31", "物理", 2), 0);
		assertTrue(AppTestSupport.waitFor(() -> done(111) != null, 10000));
		VideoBean bean = done(111);
		main.findViewById(R.id.rl_myDownload_meFrag).performClick();
		Activity downloads = AppTestSupport.startNext(main);
		// The select-all box and the delete button are used only after base_Button_1 has been
		// clicked on the download screen.
		downloads.findViewById(R.id.base_Button_1).performClick();
		((CheckBox) downloads.findViewById(R.id.my_downloaded_selectAll)).setChecked(true);
		downloads.findViewById(R.id.my_collect_delete).performClick();
		AppTestSupport.idle();
		assertFalse(new File(AppData.getVideoAddressJiaMi(bean)).exists());
		assertFalse(DBUtil.getInstace().getIsAtDownList(111));
		// This test downloaded a single video, so an empty CompleteTask shows its entry was
		// removed.
		assertTrue(DownLoadData.CompleteTask.isEmpty());
		assertFalse(AppTestSupport.screenText(downloads).contains("牛顿第一定律"));
	}

	@Test
	public void videoWithoutPermissionIsRefused() {
		Activity main = mainScreen(ConnectivityManager.TYPE_WIFI);
		// Row 2 of catalogue 30 is video 103. Tapping it without the book's permission must queue
		// nothing.
		tap(selectCache(main, "30", "生物", 3), 2);
		AppTestSupport.idle();
		assertTrue(DownLoadData.ProceedTask.isEmpty());
		// The refusal is checked a second time through the video page's own cache icon, which must
		// give the purchase toast and still start no task.
		Activity video = AppTestSupport.watch(103, "遗传与变异");
		video.findViewById(R.id.iv_cache).performClick();
		assertEquals("您还没有权限观看此视频，请先购买！", AppTestSupport.lastToast());
		AppTestSupport.idle();
		assertTrue(DownLoadData.ProceedTask.isEmpty() && done(103) == null);
	}

	@Test
	public void onMobileDataAskFirstThenRefuseASecondAdd() {
		Activity main = mainScreen(ConnectivityManager.TYPE_MOBILE);
		AbsListView grid = selectCache(main, "32", "地理", 2);
		tap(grid, 0);
		// On mobile data the first tap asks before downloading, and no start toast comes until the
		// question is answered.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前网络状态不是Wifi,是否继续?", shadowOf(ask).getTitle().toString());
		AppTestSupport.idle();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 继续
		shadowOf(Looper.getMainLooper()).runOneTask(); // the dialog's click only: the download has not finished
		assertEquals("开始下载地球的自转", AppTestSupport.lastToast());
		// The same row is tapped three times: while asking, while downloading (duplicate toast),
		// and after completion (already cached toast).
		tap(grid, 0);
		assertEquals("请不要重复添加下载任务!", AppTestSupport.lastToast());
		assertTrue(AppTestSupport.waitFor(() -> done(121) != null, 10000));
		tap(grid, 0);
		assertEquals("已缓存该文件", AppTestSupport.lastToast());
	}

	/** The cache settings' switch lets downloads use mobile data without asking. */
	@Test
	public void mobileDataSwitchInCacheSettingsStopsTheQuestion() {
		Activity main = mainScreen(ConnectivityManager.TYPE_MOBILE);
		main.findViewById(R.id.rl_myDownload_meFrag).performClick();
		Activity downloads = AppTestSupport.startNext(main);
		// Opens the cache settings by its visible text. The switch it holds is then clicked, which
		// shows the toast "打开".
		viewWithText(downloads.getWindow().getDecorView(), "缓存设置").performClick();
		downloads.findViewById(R.id.switchview).performClick();
		assertEquals("打开", AppTestSupport.lastToast());
		AppTestSupport.idle();
		tap(selectCache(main, "30", "生物", 3), 1);
		assertEquals("开始下载光合作用", AppTestSupport.lastToast());
		// Robolectric clears the latest dialog between tests, so null here means this test never
		// asked the mobile data question.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(AppTestSupport.waitFor(() -> done(102) != null, 10000));
	}

	/** 未完成: a download paused midway stays part-done; resumed, it goes on from there to the whole file. */
	@Test
	public void unfinishedDownloadPausesAndResumes() throws Exception {
		Activity main = mainScreen(ConnectivityManager.TYPE_WIFI);
		// The media is paced before the tap so that the download is still running when the pause
		// is clicked. The finally block sets the pace back to 0 so later tests are not slowed.
		BackendServer.paceMedia(1000);
		try {
			tap(selectCache(main, "41", "语文模拟卷", 2), 0);
			// The task is read straight after the tap, which assumes the tap adds it to
			// ProceedTask synchronously.
			VideoBean bean = DownLoadData.ProceedTask.get(0);
			File part = new File(AppData.getVideoTempAddress(bean));
			// Waits until the temporary file has some bytes, so the pause happens midway and not
			// before the first write.
			assertTrue(AppTestSupport.waitFor(() -> part.length() > 0, 5000));
			main.findViewById(R.id.rl_myDownload_meFrag).performClick();
			Activity downloads = AppTestSupport.startNext(main);
			viewWithText(downloads.getWindow().getDecorView(), "未完成").performClick();
			AppTestSupport.idle();
			// The list is found by its row's "下载中" state. The same row object is then checked for
			// "已暂停" after the icon is clicked.
			View row = listShowing(downloads.getWindow().getDecorView(), "下载中");
			row.findViewById(R.id.my_download_imageView2).performClick();
			AppTestSupport.idle();
			assertTrue(AppTestSupport.screenText(row).contains("已暂停"));
			long kept = part.length();
			BackendServer.paceMedia(0);
			// A condition that is never true makes waitFor a plain wait of 500, giving a running
			// download time to write. An unchanged length then shows the pause stopped the writing
			// even though pacing was removed.
			AppTestSupport.waitFor(() -> false, 500);
			assertEquals(kept, part.length());
			// Being shorter than the whole file shows the pause happened before the end, so the
			// resume has something left to fetch.
			assertTrue(kept < MOVIE.length);
			row.findViewById(R.id.my_download_imageView2).performClick();
			assertTrue(AppTestSupport.waitFor(() -> done(411) != null, 10000));
			File copy = new File(AppData.getVideoAddressJieMi(bean));
			// The finished file is decrypted with MyUtils.jieMi. Equal bytes show the resumed
			// download continued from where it paused, with no gap or repeated bytes.
			MyUtils.jieMi(copy.getParentFile(), copy.getPath(), new File(AppData.getVideoAddressJiaMi(bean)));
			assertArrayEquals(MOVIE, read(copy));
		} finally {
			BackendServer.paceMedia(0);
		}
	}
}
