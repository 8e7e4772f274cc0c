/*
 * Checks the app's older screens under Robolectric against BackendServer: MainActivity's pager and
 * side menu, the guide pager, the MClass catalogue and the page image viewer. Each test builds or
 * starts its own activity, often as a user made by AppTestSupport.newUser with books granted
 * through BackendServer.grantBook. It then asserts on pager positions, started intents, toasts and
 * screen text. logout runs after each test so that no login carries over.
 */
package com.valnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.Activiy.BsyMainActivity;
import com.valnobex.Activiy.GuideActivity;
import com.valnobex.Activiy.HelpAndFeedBackActivity;
import com.valnobex.Activiy.MainActivity;
import com.valnobex.Activiy.MyCollectBsyActivity;
import com.valnobex.Activiy.SearchActivity;
import com.valnobex.Activiy.SettingActivity;
import com.valnobex.Activiy.ViedeoTextDetailActivity;
import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.MClass;
import com.valnobex.Fragment.Main;
import com.valnobex.Util.SpUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older screens that the code still holds: old main screen, guide pages, class catalogue, page-image viewer. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	@After
	public void logout() {
		AppTestSupport.freshProcess();
	}

	@Test
	public void oldMainScreenPagesFromPersonalToTheBookshelf() {
		// Only book 31 is granted, so the shelf must later show 物理 and not 生物.
		BackendServer.grantBook(AppTestSupport.newUser(), 31);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idle();
		a.findViewById(R.id.foot_3_RadioButton).performClick();
		AppTestSupport.idle();
		ViewPager pager = (ViewPager) a.findViewById(R.id.base_ViewPager);
		// The footer's third radio button moves the pager to item 3, and the bookshelf row then
		// moves it back to item 1 and checks the first footer button.
		assertEquals(3, pager.getCurrentItem());
		a.findViewById(R.id.rl_book_shelf).performClick();
		AppTestSupport.idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(((RadioButton) a.findViewById(R.id.foot_1_RadioButton)).isChecked());
		// The shelf page is the fragment at index 1 of the Main fragment's mList. Its own view is
		// searched, so text from other pages does not count.
		View shelf = ((Main) a.getSupportFragmentManager().findFragmentByTag("Main")).mList.get(1).getView();
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(shelf).contains("物理"), 10000));
		assertFalse(AppTestSupport.screenText(shelf).contains("生物"));
	}

	/** The side menu's rows: 我的书架 pages to the bookshelf, the others open their screens, 我的收藏 once logged in. */
	@Test
	public void oldMainScreenMenuRowsOpenTheirScreens() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTestSupport.idle();
		AppTestSupport.click(a, R.id.menu_my_book);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.base_ViewPager)).getCurrentItem());
		AppTestSupport.click(a, R.id.menu_my_collect);
		// Before any login the collection row only shows a toast and starts nothing.
		// getNextStartedActivity consumes the intent, so each later check sees only the latest
		// click's intent.
		assertEquals("您还没有登录，不能进入查看！", AppTestSupport.lastToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		AppTestSupport.click(a, R.id.menu_help);
		assertEquals(HelpAndFeedBackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		AppTestSupport.click(a, R.id.menu_setting);
		assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// After a user is created, the same row opens the collection screen.
		AppTestSupport.newUser();
		AppTestSupport.click(a, R.id.menu_my_collect);
		assertTrue(AppTestSupport.startNext(a) instanceof MyCollectBsyActivity);
	}

	@Test
	public void guidePagesEndOnTheMainScreen() {
		Activity a = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
		View begin = a.findViewById(R.id.bt_begin_experience);
		ViewPager pager = (ViewPager) a.findViewById(R.id.vp_guide);
		// The guide has four pages, and the start button is shown only on the last, index 3.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertFalse(begin.getVisibility() == View.VISIBLE);
		pager.setCurrentItem(3);
		assertEquals(View.VISIBLE, begin.getVisibility());
		begin.performClick();
		// The click stores the entered-main flag, finishes the guide and starts BsyMainActivity.
		assertTrue(SpUtils.getBoolean(a, MyConstances.SP_HASENTERINGMAIN, false));
		assertTrue(a.isFinishing());
		assertTrue(AppTestSupport.startNext(a) instanceof BsyMainActivity);
	}

	@Test
	public void classCatalogueOpensASearchOfTheChosenClass() {
		CommonActivity host = Robolectric.buildActivity(CommonActivity.class).setup().get();
		// MClass is hosted in a bare CommonActivity's content container, so the catalogue is
		// tested without the main screen around it.
		host.getSupportFragmentManager().beginTransaction().add(R.id.base_content, new MClass()).commit();
		AppTestSupport.idle();
		assertTrue(AppTestSupport.screenText(host).contains("生物\n物理\n地理\n数学模拟卷\n语文模拟卷"));
		GridView grid = ((PullToRefreshGridView) host.findViewById(R.id.fragment_recommend_GridView)).getRefreshableView();
		// Grid item 1 carries catalogue id "31". peekNextStartedActivity leaves the intent queued,
		// so startNext can still start the search and check that it lists that book's video.
		shadowOf(grid).performItemClick(1);
		Intent search = shadowOf(host).peekNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("31", search.getStringExtra("catalogId"));
		Activity s = AppTestSupport.startNext(host);
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(s).contains("牛顿第一定律"), 10000));
	}

	private static ImageView pageOf(String videoId) {
		// Starts the viewer with the video id as a string extra, as the page viewer reads it.
		Activity a = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), ViedeoTextDetailActivity.class)
				.putExtra("videoId", videoId));
		return (ImageView) a.findViewById(R.id.pinch_textdetailAty);
	}

	/** The server's page1.jpg is 120 px wide (the default image 64). */
	private static boolean showsAPage(ImageView v) {
		Drawable d = v.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 120;
	}

	@Test
	public void pageImageViewerShowsPagesOnlyWithPermission() {
		String phone = AppTestSupport.newUser();
		ImageView locked = pageOf("103");
		// Video 103 is in book 30, which the new user lacks. The refusal toast is required, and no
		// 120 px page may appear within 1000.
		assertTrue(AppTestSupport.waitFor(() -> "没有权限，无法观看！".equals(AppTestSupport.lastToast()), 10000));
		assertFalse(AppTestSupport.waitFor(() -> showsAPage(locked), 1000));
		// After book 30 is granted, a fresh viewer for the same video loads the page image.
		BackendServer.grantBook(phone, 30);
		ImageView open = pageOf("103");
		assertTrue(AppTestSupport.waitFor(() -> showsAPage(open), 10000));
	}
}
