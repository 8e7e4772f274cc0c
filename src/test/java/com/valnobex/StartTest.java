/*
 * Robolectric tests of the launch path: with no stored book type, the welcome screen leads to the
 * book-type chooser, and tapping an entry there stores the choice under "book_type" and opens the
 * four-tab main screen. Once a book type is stored, the welcome screen goes straight to the main
 * screen. The last check shows that leaving the welcome screen with Back, before its delay ends,
 * stops any later launch.
 */
package com.valnobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.valnobex.Activiy.BookTypeActivity;
import com.valnobex.Activiy.BsyMainActivity;
import com.valnobex.Activiy.WelcomeActivity;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.hundredthousandwhys.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartChoosesBookTypeThenShowsFourTabs() {
		// The chooser is expected here because nothing has yet written "book_type" in this test's
		// application.
		Activity bookType = AppTestSupport.afterWelcome();
		assertTrue(bookType instanceof BookTypeActivity);
		bookType.findViewById(R.id.ll_gaokao_booktypeAty).performClick();
		// The default of -1 tells "never stored" apart from a stored 0, so this check fails if the
		// click stores nothing.
		assertEquals(1, PreferenceUtils.getPrefInt(bookType, "book_type", -1));
		Activity main = AppTestSupport.startNext(bookType);
		assertTrue(main instanceof BsyMainActivity);
		ViewPager pager = main.findViewById(R.id.vp_content_mainAty);
		assertEquals(4, pager.getAdapter().getCount());
		// back on another tab goes to the first page and lights its tab
		AppTestSupport.click(main, R.id.rb_book_mainAty);
		// Back arrives as a key-down event on the book tab, and the test expects it to switch
		// pages rather than close the screen.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.rb_home_mainAty)).isChecked());
	}

	@Test
	public void laterStartGoesStraightToMainScreen() {
		// A stored 0 is enough for the welcome screen to skip the chooser, as the next assertion
		// expects.
		PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), "book_type", 0);
		assertTrue(AppTestSupport.afterWelcome() instanceof BsyMainActivity);

		// left with Back before the splash delay ends: nothing opens afterwards
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		welcome.get().onBackPressed();
		welcome.pause().stop().destroy();
		// waitFor polls for up to 4000 ms, so assertFalse passes only if no started activity is
		// recorded in that whole window.
		assertFalse(AppTestSupport.waitFor(() -> shadowOf(welcome.get()).peekNextStartedActivity() != null, 4000));
	}
}
