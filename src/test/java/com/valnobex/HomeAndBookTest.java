/*
 * Robolectric tests of the home tab, the bookshelf tab and a book's page, run against the backend
 * reached through BackendServer. The main screen is reached through the welcome screen, after the
 * stored book type is set. Type 0 gives the 生物, 物理 and 地理 books, and type 1 gives the exam books.
 * The tests follow what each list opens, and how exam catalogues open one chapter at a time. They
 * also check the rules for paid items: a paid item needs a login first, then ownership, which a
 * pull-to-refresh of the catalogue picks up. Screens are compared through screenText as lines of
 * visible text.
 */
package com.valnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valnobex.Activiy.BookDetailActivity;
import com.valnobex.Activiy.ImageAndTextActivity;
import com.valnobex.Activiy.VideoDetailActivity;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 3, 4, 5: the home tab, the bookshelf and a book's catalogue, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndBookTest {
	@After
	public void logout() {
		AppTestSupport.freshProcess();
	}

	/** The main screen as the launcher reaches it, with this book type chosen earlier. */
	private static Activity main(int type) {
		// The type is stored before launch, so the welcome and main screens read it when they
		// start.
		PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), "book_type", type);
		return AppTestSupport.afterWelcome();
	}

	/** A book's page as JumpActivityManager.toBookDetailAty opens it, once its catalogue is listed. */
	private static Activity book(String catalogId, String name) {
		Activity book = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
				.putExtra("catalogId", catalogId).putExtra("catalogName", name));
		// The page is ready once the image catalogue holds all three videos and the top panel
		// shows the 视频: count.
		assertTrue(AppTestSupport.waitFor(() -> list(book, R.id.lv_catalog_img_bookFrag).getCount() == 3
				&& text(book, R.id.ll_top_bookFrag).contains("视频:"), 10000));
		return book;
	}

	private static AbsListView list(Activity a, int id) {
		return (AbsListView) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		View v = a.findViewById(id);
		// Returning an empty string for a missing view lets waitFor conditions be polled before
		// the view exists.
		return v == null ? "" : AppTestSupport.screenText(v);
	}

	private static Intent next(Activity a, Class<?> cls) {
		// getNextStartedActivity removes the intent it returns, so each started screen is checked
		// only once.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static String dialogMessage() {
		// String.valueOf turns a missing message into the text null, not an exception.
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void homeListsBooksAndHotVideosAndFollowsTheBookType() {
		Activity main = main(0);
		assertTrue(AppTestSupport.waitFor(() -> text(main, R.id.slid_homepage_frg).equals("热门\n生物\n物理\n地理\n")
				&& text(main, R.id.lv_content_firstFrag).startsWith("牛顿第一定律\n播放：\n"), 10000));
		// The first hot video opens video 111.
		shadowOf(list(main, R.id.lv_content_firstFrag)).performItemClick(0);
		assertEquals(111, next(main, VideoDetailActivity.class).getIntExtra("videoId", 0));

		// a book's tab loads its page once the pager settles on it
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slid_homepage_frg)).getChildAt(0);
		// Tab 0 is 热门, so tab 1 is 生物.
		tabs.getChildAt(1).performClick();
		ViewPager pages = (ViewPager) main.findViewById(R.id.vp_homepage_frg);
		// The looper advances 50 × 20 ms, one second. computeScroll is called at each step,
		// because nothing draws here, so the pager settles on the tab and loads its page.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			pages.computeScroll(); // what drawing does: moves the scroll on until it settles
		}
		assertTrue(AppTestSupport.waitFor(() -> text(main, R.id.vp_homepage_frg).contains("生物\n视频:3\n"), 10000));

		// The left menu's exam entry switches the book type: the tabs become the exam books, and
		// the title becomes 高考领航.
		main.findViewById(R.id.iv_left_title_mainAty).performClick();
		main.findViewById(R.id.rb_gaokao_left_mainAty).performClick();
		assertTrue(AppTestSupport.waitFor(() -> text(main, R.id.slid_homepage_frg).equals("热门\n数学模拟卷\n语文模拟卷\n")
				&& text(main, R.id.lv_content_firstFrag).startsWith("模拟卷一 选择题讲解\n"), 10000));
		assertEquals("高考领航", ((TextView) main.findViewById(R.id.tv_title_mainAty)).getText().toString());

		// brought back from its saved state (the process was killed in the background), the home tab shows again
		Activity restored = AppTestSupport.restore(main);
		// The restored main screen shows the home list of the chosen type again.
		assertTrue(AppTestSupport.waitFor(() -> text(restored, R.id.lv_content_firstFrag).startsWith("模拟卷一 选择题讲解\n"), 10000));
	}

	@Test
	public void bookshelfShowsTheChosenTypesBooksAndOpensAGroupedCatalogue() {
		Activity main = main(1);
		main.findViewById(R.id.rb_book_mainAty).performClick();
		// With type 1, the shelf lists the two exam books with their prices. Item 0 opens book 40.
		assertTrue(AppTestSupport.waitFor(() -> text(main, R.id.gv_content_bookshelfFrg).equals("数学模拟卷\n￥30\n语文模拟卷\n￥25\n"), 10000));
		shadowOf(list(main, R.id.gv_content_bookshelfFrg)).performItemClick(0);
		Activity book = AppTestSupport.startNext(main);
		assertEquals("40", book.getIntent().getStringExtra("catalogId"));

		// the GK catalogue groups its videos by chapter; a tap on a chapter opens it (and closes the first)
		assertTrue(AppTestSupport.waitFor(() -> text(book, R.id.lv_catalog_img_bookGKFrag).startsWith("模拟卷一\n模拟卷一 选择题讲解\n"), 10000));
		// Child 1 of the catalogue is the second chapter. Clicking its header opens it and closes
		// the first chapter, which keeps only its header.
		ViewGroup second = (ViewGroup) list(book, R.id.lv_catalog_img_bookGKFrag).getChildAt(1);
		second.findViewById(R.id.group_layout).performClick();
		AppTestSupport.idle();
		assertEquals("模拟卷一\n模拟卷二\n模拟卷二 选择题讲解\n数学模拟卷\n", text(book, R.id.lv_catalog_img_bookGKFrag));
		// The rebuilt page opens the first chapter again, not the one chosen before.
		Activity restored = AppTestSupport.restore(book);
		assertTrue(AppTestSupport.waitFor(() -> text(restored, R.id.lv_catalog_img_bookGKFrag).startsWith("模拟卷一\n模拟卷一 选择题讲解\n"), 10000));
		// a GK item without login only warns: the video page (which holds the licence check) opens anyway
		second = (ViewGroup) list(book, R.id.lv_catalog_img_bookGKFrag).getChildAt(1);
		// Without a login, the chapter item only gets a toast, and video 403 still opens.
		shadowOf((AbsListView) second.findViewById(R.id.gv_second)).performItemClick(0);
		assertEquals("您还没有登录，请先登录！", AppTestSupport.lastToast());
		assertEquals(403, next(book, VideoDetailActivity.class).getIntExtra("videoId", 0));
	}

	@Test
	public void booksPageListsItsVideosAndOpensThem() {
		Activity book = book("30", "生物");
		assertTrue(text(book, R.id.ll_top_bookFrag).startsWith("生物\n视频:3\n"));
		// The price is shown as ￥ and 20 in separate views.
		assertTrue(text(book, R.id.ll_top_bookFrag).contains("￥\n20\n"));
		assertEquals("细胞是怎样构成的\n光合作用\n遗传与变异\n", text(book, R.id.lv_catalog_img_bookFrag));
		shadowOf(list(book, R.id.lv_catalog_img_bookFrag)).performItemClick(0);
		// The first video in the image catalogue is 101.
		assertEquals(101, next(book, VideoDetailActivity.class).getIntExtra("videoId", 0));

		book.findViewById(R.id.tv_text_bookFrag).performClick();
		// The text tab hides the image catalogue. Its item 1 opens the image-and-text page with
		// catalogId 30 as an int and videoId "102" as a string.
		assertEquals(View.GONE, book.findViewById(R.id.lv_catalog_img_bookFrag).getVisibility());
		shadowOf(list(book, R.id.lv_catalog_text_bookFrag)).performItemClick(1);
		Intent page = next(book, ImageAndTextActivity.class);
		assertEquals(30, page.getIntExtra("catalogId", 0));
		assertEquals("102", page.getStringExtra("videoId"));
	}

	@Test
	public void paidItemNeedsLoginThenPermissionWhichARefreshBrings() {
		Activity book = book("30", "生物");
		AbsListView grid = list(book, R.id.lv_catalog_img_bookFrag);
		// Without a login, a paid item shows a dialog, not a toast, and nothing opens.
		shadowOf(grid).performItemClick(2); // 遗传与变异, price 2
		assertEquals("您还没有登录，请先登录！", dialogMessage());
		assertNull(shadowOf(book).getNextStartedActivity());

		String phone = AppTestSupport.newUser();
		// Once logged in but without the book, the refusal is a toast.
		shadowOf(grid).performItemClick(2);
		assertEquals("您还没有获得查看权限，请选择购买！", AppTestSupport.lastToast());
		assertNull(shadowOf(book).getNextStartedActivity());

		// once the book is owned, pulling the catalogue down reloads it with the permission
		BackendServer.grantBook(phone, 30);
		View swip = book.findViewById(R.id.swip_bookFrag);
		long t = SystemClock.uptimeMillis();
		float[] ys = {200, 260, 600};
		// The finger goes down at y 200, then moves to 260 and 600, so it drags 400 px down before
		// lifting. This is enough for the refresh layout to reload the catalogue.
		for (int i = 0; i < ys.length; i++) {
			swip.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		swip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
		// A one-slot array lets the lambda keep the intent it finds.
		Intent[] opened = new Intent[1];
		// The permission arrives only when the reload is answered, so the click is retried on each
		// poll until a screen starts.
		assertTrue(AppTestSupport.waitFor(() -> {
			shadowOf(grid).performItemClick(2);
			return (opened[0] = shadowOf(book).getNextStartedActivity()) != null;
		}, 10000));
		assertEquals(103, opened[0].getIntExtra("videoId", 0));
	}
}
