package com.valnobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valnobex.Activiy.BsyMainActivity;
import com.valnobex.Activiy.WelcomeActivity;
import com.valnobex.Bean.PersonLoginInfo;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.MyUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.pager.RegistPager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the backend replacement, the main looper, started activities, what is on screen. */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	/** The statics as a new process has them, logged out (Robolectric keeps them from test to test). */
	public static void freshProcess() {
		UserManage.isOnline = null;
		UserManage.mobilePhone = null;
		UserManage.nickName = null;
		UserManage.globalId = null;
		UserManage.userId = null;
		MyUtils.mPersonLoginInfo = null;
		MyUtils.mCodeInfo = null;
		MyUtils.isFirstSendBroadcast = true;
		RegistPager.timeBeginFlag = false;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (other threads answer: Volley, xUtils, Glide, downloads). */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Starts the activity that the given one asked for, as Android would, and returns it set up. */
	public static Activity startNext(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
		}
		return start(intent);
	}

	public static Activity start(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity as Android brings it back after its process was killed in the background: a new one, from its saved state. */
	public static Activity restore(Activity a) {
		Bundle state = new Bundle();
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
		Activity b = Robolectric.buildActivity(a.getClass(), a.getIntent()).setup(state).get();
		idle();
		return b;
	}

	/** The launcher's first screen, then the screen that it goes on to. */
	public static Activity afterWelcome() {
		Activity welcome = start(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 10000);
		return startNext(welcome);
	}

	/** The main screen on the tab of this button. */
	public static Activity mainOnTab(int tabId) {
		Activity main = start(new Intent(RuntimeEnvironment.getApplication(), BsyMainActivity.class));
		click(main, tabId);
		return main;
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** The video page as the app opens it (JumpActivityManager), once its details are shown. */
	public static Activity watch(int videoId, String title) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		JumpActivityManager.goToVideoDetailActivity(from, videoId);
		Activity a = startNext(from);
		if (!waitFor(() -> screenText(a).contains(title), 10000)) {
			throw new AssertionError(title + " not in " + screenText(a));
		}
		return a;
	}

	/** The page of an image-and-text pager that has this title, or null while there is none. */
	public static View page(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView t = (TextView) pager.getChildAt(i).findViewById(R.id.tv_title);
			if (t != null && title.contentEquals(t.getText())) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** All the text shown in a view tree, one line per visible TextView. */
	public static String screenText(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	public static String screenText(Activity a) {
		return screenText(a.getWindow().getDecorView());
	}

	public static String lastToast() {
		CharSequence t = ShadowToast.getTextOfLatestToast();
		return t == null ? null : t.toString();
	}

	private static long nextPhone = 13000000000L + System.nanoTime() % 900000000L;

	/** A phone number that no test has used yet. */
	public static String newPhone() {
		return String.valueOf(nextPhone++);
	}

	/** Registers a new phone and leaves the app logged in as it; returns the phone. */
	public static String newUser() {
		String phone = newPhone();
		loginAs(phone, "pass1234");
		return phone;
	}

	/**
	 * Leaves the app logged in as this phone (registered first when new), through the app's own request and reply code:
	 * an SMS code is asked for with the test's own POST to /user/authCode (destination 0; an already registered phone
	 * is refused there, so it is then logged in instead), then MyUtils.accessServer sends REGIST_SERVERURL with the
	 * params RegistPager builds, or LOGIN_SERVERURL with those of LoginPager; its reply fills UserManage,
	 * MyUtils.mPersonLoginInfo and the ACache, and sends ACTION_USER_LOGIN_SUCCED (once a login, as in the app).
	 * No popup is passed, so no screen is finished. Fails when the server refuses (e.g. a wrong password).
	 */
	public static void loginAs(String phone, String password) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PersonLoginInfo before = MyUtils.mPersonLoginInfo;
		String auth = MyUtils.getAuthorization(phone, password);
		JsonObject code = post(MyConstances.CODE_SERVERURL, "{\"mobilePhone\":\"" + phone + "\",\"destination\":0}");
		if (code.get("code").getAsInt() == 200) {
			JsonObject c = JsonParser.parseString(code.get("date").getAsString()).getAsJsonObject();
			MyUtils.accessServer(MyConstances.REGIST_SERVERURL, MyUtils.requestServer("Authorization", auth,
					"authId", c.get("authId").getAsString(), "authCode", c.get("authCode").getAsString()), a, null);
		} else {
			MyUtils.accessServer(MyConstances.LOGIN_SERVERURL, MyUtils.requestServer("Authorization", auth,
					"mobilePhone", phone, "", ""), a, null);
		}
		if (!waitFor(() -> MyUtils.mPersonLoginInfo != before && phone.equals(UserManage.mobilePhone)
				&& UserManage.getIsLogIn(), 10000)) {
			throw new AssertionError("not logged in as " + phone + ": " + lastToast());
		}
	}

	private static JsonObject post(String url, String json) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
