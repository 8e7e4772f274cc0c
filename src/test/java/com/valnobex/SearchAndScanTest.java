/*
 * Drives the main screen's search bar and scanner against BackendServer and checks which screen
 * each input leads to. The search helpers open the SearchPopupWindow and fire the keyboard's
 * search action. scan hands text to ScanActivity as if it had been decoded, and next starts the
 * resulting screen and waits for its text. The tests cover matching and empty words, search
 * history, book codes, video codes and input that matches nothing.
 */
package com.valnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.Activiy.BsyMainActivity;
import com.valnobex.Activiy.ScanActivity;
import com.valnobex.Activiy.ScanErrorActivity;
import com.valnobex.Activiy.SelectCacheActivity;
import com.valnobex.Activiy.VideoDetailActivity;
import com.valnobex.Interface.Data;
import com.valnobex.PopupWindow.SearchPopupWindow;
import com.valnobex.hundredthousandwhys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 9 and 10: the main screen's search bar and scanner, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndScanTest {
	private static Activity mainScreen() {
		return AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), BsyMainActivity.class));
	}

	/** Opens the search bar with the main screen's search icon. */
	private static SearchPopupWindow searchBar(Activity main) {
		main.findViewById(R.id.iv_search_mainAty).performClick();
		// The search icon shows the bar as a popup window, and the latest one Robolectric recorded
		// is cast to SearchPopupWindow.
		return (SearchPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types the word and presses the keyboard's search key. */
	private static void search(SearchPopupWindow bar, String word) {
		bar.searchText.setText(word);
		// Only the IME search action starts a search, so typing the text alone starts nothing.
		bar.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Starts the screen that the given one opened and waits until it shows the expected text. */
	private static Activity next(Activity from, String expected) {
		Activity a = AppTestSupport.startNext(from);
		// The screen's full text is the assertion message, so a timeout shows what was on the
		// screen instead.
		assertTrue(AppTestSupport.screenText(a), AppTestSupport.waitFor(() -> AppTestSupport.screenText(a).contains(expected), 10000));
		return a;
	}

	/** The scanner screen as the main screen's scan icon opens it; the text is handed over as a decoded scan. */
	private static Activity scan(String text) {
		Activity scan = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
		((EditText) scan.findViewById(android.R.id.edit)).setText(text);
		scan.findViewById(android.R.id.button1).performClick();
		assertTrue(scan.isFinishing());
		return scan;
	}

	@Test
	public void wordFindsMatchingVideosIsKeptInHistoryAndOpensVideoPage() {
		Activity main = mainScreen();
		search(searchBar(main), "光");
		Activity result = next(main, "光的折射");
		String shown = AppTestSupport.screenText(result);
		// "光" matches both 光的折射 and 光合作用 but not 牛顿第一定律, and the result page also shows its header
		// and catalogue title.
		assertTrue(shown, shown.contains("搜索结果") && shown.contains("光合作用") && shown.contains("视频目录"));
		assertFalse(shown.contains("牛顿第一定律"));

		GridView grid = ((PullToRefreshGridView) result.findViewById(R.id.fragment_recommend_GridView)).getRefreshableView();
		assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() > 0, 10000));
		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		Intent video = shadowOf(result).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		// The first grid item is video 102, and clicking it starts VideoDetailActivity with that
		// id as an int extra.
		assertEquals(102, video.getIntExtra("videoId", 0));

		SearchPopupWindow again = searchBar(main);
		View row = again.mListView.getAdapter().getView(0, null, again.mListView);
		// Opening the bar again lists the word as the first history row. Clicking that row repeats
		// the search with the same searchWord extra.
		assertEquals("光\n", AppTestSupport.screenText(row));
		again.mListView.performItemClick(row, 0, 0);
		assertEquals("光", shadowOf(main).getNextStartedActivity().getStringExtra("searchWord"));
	}

	@Test
	public void emptyWordIsIgnoredAndWordWithoutMatchShowsTip() {
		Activity main = mainScreen();
		SearchPopupWindow bar = searchBar(main);
		search(bar, "");
		// An empty word starts nothing and leaves the bar showing.
		assertNull(shadowOf(main).peekNextStartedActivity());
		assertTrue(bar.isShowing());

		search(bar, "火山");
		next(main, "没有搜索到匹配的信息!");
	}

	@Test
	public void twoDigitScanOpensThatBooksSearchWithItsHeader() {
		Activity main = mainScreen();
		// This test goes through the main screen's scan icon. A link whose last segment is the
		// two-digit code 30 opens that book's page with its video count.
		main.findViewById(R.id.iv_scan_mainAty).performClick();
		Activity scan = AppTestSupport.startNext(main);
		((EditText) scan.findViewById(android.R.id.edit)).setText("http://www.example.com/book/30");
		scan.findViewById(android.R.id.button1).performClick();
		Activity book = next(scan, "视频:3");
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(book).contains("遗传与变异"), 10000));
		String shown = AppTestSupport.screenText(book);
		assertTrue(shown, shown.contains("生物") && shown.contains("细胞是怎样构成的"));
		assertFalse(shown.contains("光的折射"));
		// The book page reached by scanning shows the add-to-cart button.
		assertEquals(View.VISIBLE, book.findViewById(R.id.bt_add_shoppingcar).getVisibility());
		// the cache button acts once the grid page has its own items
		GridView grid = ((PullToRefreshGridView) book.findViewById(R.id.fragment_recommend_GridView)).getRefreshableView();
		assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() > 0, 10000));
		book.findViewById(R.id.iv_cache).performClick();
		assertEquals(SelectCacheActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());

		// from 40 on (exam books) the catalogue groups the videos under their parts
		Activity exam = next(scan("41"), "视频:2");
		assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.screenText(exam).contains("模拟卷一 现代文阅读"), 10000));
		shown = AppTestSupport.screenText(exam);
		assertTrue(shown, shown.contains("语文模拟卷") && shown.contains("作文"));
	}

	@Test
	public void fourDigitScanOpensVideoPageAndOtherScansTheErrorPage() {
		// The four-digit code "0101" opens the video page for id 101 and marks the intent as
		// coming from the scanner.
		Intent video = shadowOf(scan("0101")).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(101, video.getIntExtra("videoId", 0));
		assertTrue(video.getBooleanExtra("isFromCaptureToVideoDetail", false));
		// a secure link is cut to its last segment too
		assertEquals(101, shadowOf(scan("https://" + Data.TestIp + "/video/0101")).getNextStartedActivity().getIntExtra("videoId", 0));

		// A five-digit code opens ScanErrorActivity, and text with no digits leads to a screen
		// showing the not-found message.
		assertEquals(ScanErrorActivity.class.getName(),
				shadowOf(scan("12345")).getNextStartedActivity().getComponent().getClassName());
		next(scan("abc"), "抱歉，没找到相关内容");
	}
}
