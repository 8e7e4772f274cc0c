/*
 * Robolectric tests of collecting videos and of the watch history, driven through the app's own
 * screens and checked against BackendServer's stored state. Helpers start screens from the 我 tab,
 * confirm the latest dialog and tap list rows, idling the main looper after each step. Each test
 * registers a fresh user when it needs one, so server state never overlaps between tests.
 */
package com.valnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.valnobex.Activiy.MyCollectBsyActivity;
import com.valnobex.Activiy.WatchRecordActivity;
import com.valnobex.Util.DBUtil;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.util.VolleyUtil;
import com.valnobex.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CollectAndHistoryTest {
	/**
	 * It runs after each test as well, so a logged-in user left in the statics cannot reach tests
	 * of other classes.
	 */
	@Before
	@After
	public void logout() {
		AppTestSupport.freshProcess();
	}

	/**
	 * Opens a screen from the 我 tab of the main screen, as the user does. Its first request is answered once it is
	 * laid out, as on a device (MyCollectBsyActivity's pages miss a reply that comes before they exist).
	 */
	private static Activity fromMeTab(int entryId) {
		Activity main = AppTestSupport.mainOnTab(R.id.rb_me_mainAty);
		main.findViewById(entryId).performClick();
		// The stopped queue holds the request the new screen sends while it is built, and releases
		// it only once startNext has set the screen up.
		VolleyUtil.mQueue.stop();
		try {
			return AppTestSupport.startNext(main);
		} finally {
			// Restarting in finally keeps the shared queue running even when startNext throws; a
			// queue left stopped would give every later request no reply.
			VolleyUtil.mQueue.start();
		}
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
	}

	private static void tapRow(AbsListView lv, int position) {
		// The child index matches the adapter position only while the list shows its first row at
		// the top, which holds for these short lists.
		lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
		AppTestSupport.idle();
	}

	@Test
	public void collectOnVideoPageThenFindAndDeleteInMyCollections() {
		String phone = AppTestSupport.newUser();
		Activity video = AppTestSupport.watch(101, "细胞是怎样构成的");
		AppTestSupport.click(video, R.id.iv_small_collect);
		// The icon's selected state changes only once the reply has arrived, so waiting on it
		// comes before the server's list is read.
		assertTrue(AppTestSupport.waitFor(() -> video.findViewById(R.id.iv_collect_big).isSelected(), 10000));
		assertEquals(Collections.singletonList(101), BackendServer.collections(phone));

		Activity list = fromMeTab(R.id.rl_myCollect_meFrag);
		assertTrue(list instanceof MyCollectBsyActivity);
		AbsListView lv = (AbsListView) list.findViewById(R.id.lv_content_mycollectFrag);
		// Rows arrive asynchronously, so the count is polled instead of read once.
		assertTrue(AppTestSupport.waitFor(() -> lv.getCount() == 1, 10000));
		assertTrue(AppTestSupport.screenText(lv).contains("细胞是怎样构成的"));
		tapRow(lv, 0);
		// Outside edit mode, a row tap opens the video and passes its id as the videoId extra.
		assertEquals(101, shadowOf(list).getNextStartedActivity().getIntExtra("videoId", 0));
		AppTestSupport.click(list, R.id.tv_right_titleLayout); // 编辑
		// In edit mode the same tap marks the row for deletion instead of opening it.
		tapRow(lv, 0);
		AppTestSupport.click(list, R.id.tv_delete_mycollectAty);
		confirm();
		assertTrue(AppTestSupport.waitFor(() -> "删除成功".equals(AppTestSupport.lastToast()), 10000));
		// The row is gone from the screen and also from the server's list checked next.
		assertEquals(0, lv.getCount());
		assertEquals(Collections.emptyList(), BackendServer.collections(phone));
	}

	@Test
	public void collectAndUncollectOnImageAndTextPage() {
		String phone = AppTestSupport.newUser();
		Activity video = AppTestSupport.watch(102, "光合作用");
		AppTestSupport.click(video, R.id.tv_more);
		Activity text = AppTestSupport.startNext(video);
		ViewPager vp = (ViewPager) text.findViewById(R.id.vp_image_and_text);
		// The pager builds its pages later, so the test waits until the page with this title
		// exists and its collect box is visible.
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.page(vp, "光合作用") != null && AppTestSupport.page(vp, "光合作用").findViewById(R.id.top_cb3).getVisibility() == View.VISIBLE, 10000));
		View cb = AppTestSupport.page(vp, "光合作用").findViewById(R.id.top_cb3);
		cb.performClick();
		assertTrue(AppTestSupport.waitFor(cb::isSelected, 10000));
		assertEquals(Collections.singletonList(102), BackendServer.collections(phone));
		cb.performClick();
		assertTrue(AppTestSupport.waitFor(() -> !cb.isSelected(), 10000));
		assertEquals(Collections.emptyList(), BackendServer.collections(phone));
	}

	@Test
	public void watchedVideoIsInHistoryAndIsDeletedThere() {
		AppTestSupport.newUser();
		AppTestSupport.watch(111, "牛顿第一定律").finish();
		Activity record = fromMeTab(R.id.rl_lookRecord_meFrag);
		assertTrue(record instanceof WatchRecordActivity);
		String shown = AppTestSupport.screenText(record);
		assertTrue(shown, shown.contains("今天") && shown.contains("牛顿第一定律"));
		// Position 0 is the 今天 group header, so position 1 is the first video under it.
		tapRow((AbsListView) record.findViewById(R.id.expand_context_recordAty), 1); // the row under 今天
		assertEquals(111, shadowOf(record).getNextStartedActivity().getIntExtra("videoId", 0));
		AppTestSupport.click(record, R.id.tv_right_titleLayout); // 编辑
		AppTestSupport.click(record, R.id.tv_left_titleLayout); // 全选
		AppTestSupport.click(record, R.id.tv_delete_recordAty);
		confirm();
		assertFalse(AppTestSupport.screenText(record).contains("牛顿第一定律"));
		// A newly started screen reads the history again, which shows the deletion was stored and
		// not only removed from the shown list.
		record = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), WatchRecordActivity.class));
		assertFalse(AppTestSupport.screenText(record).contains("牛顿第一定律"));
	}

	@Test
	public void historyIsGroupedTodayWithinSevenDaysAndEarlier() {
		AppTestSupport.newUser();
		AppTestSupport.watch(101, "细胞是怎样构成的");
		AppTestSupport.watch(102, "光合作用");
		AppTestSupport.watch(111, "牛顿第一定律");
		// After the rewrite, 101 stays today, 102 is three days old (within seven days) and 111 is
		// thirty days old (earlier), one video per group.
		long day = 24 * 60 * 60 * 1000L, now = System.currentTimeMillis();
		DBUtil.getInstace().doSomeThing((helper, db) -> {
			helper.upHistory(102, now - 3 * day);
			helper.upHistory(111, now - 30 * day);
		});
		Activity record = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), WatchRecordActivity.class));
		// Date lines of the form 2024-01-31 are stripped, so the expected text holds on any day.
		assertEquals("今天\n细胞是怎样构成的\n生物\n7天内\n光合作用\n生物\n更早\n牛顿第一定律\n物理\n", AppTestSupport
				.screenText(record.findViewById(R.id.expand_context_recordAty)).replaceAll("\\d{4}-\\d{2}-\\d{2}\n", ""));
	}

	@Test
	public void deletingWithNothingChosenShowsTip() {
		AppTestSupport.newUser();
		Activity list = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyCollectBsyActivity.class));
		AppTestSupport.click(list, R.id.tv_right_titleLayout);
		AppTestSupport.click(list, R.id.tv_delete_mycollectAty);
		// The dialog is confirmed with nothing chosen, which must show a tip and delete nothing.
		confirm();
		assertEquals("请选择需要删除的视频！", AppTestSupport.lastToast());
		// Clearing the toasts keeps the next check from passing on the first screen's tip.
		ShadowToast.reset();
		AppTestSupport.watch(121, "地球的自转");
		Activity record = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), WatchRecordActivity.class));
		AppTestSupport.click(record, R.id.tv_right_titleLayout);
		AppTestSupport.click(record, R.id.tv_delete_recordAty);
		confirm();
		assertEquals("请选择需要删除的视频！", AppTestSupport.lastToast());
		// The watched video is still listed after the refused delete.
		assertTrue(AppTestSupport.screenText(record).contains("地球的自转"));
	}

	@Test
	public void loggedOutUserIsAskedToLogIn() {
		// No user is logged in here, since the statics were reset before the test.
		Activity video = AppTestSupport.watch(101, "细胞是怎样构成的");
		AppTestSupport.click(video, R.id.iv_small_collect);
		assertEquals("您还没有登录，请先登录！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(video.findViewById(R.id.iv_small_collect).isSelected());
		Activity main = AppTestSupport.mainOnTab(R.id.rb_me_mainAty);
		AppTestSupport.click(main, R.id.rl_myCollect_meFrag);
		assertEquals("您还没有登录，不能进入查看！", AppTestSupport.lastToast());
		// The refused entry starts no screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
