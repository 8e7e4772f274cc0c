/*
 * End-to-end Robolectric tests of the account screens, run against the backend reached through
 * BackendServer. They cover registering with an SMS code and logging in, a restart that keeps the
 * login, wrong-password and input-check refusals, resetting a forgotten password, logging out from
 * settings, the forced logout when another login replaces the session, and an avatar set from the
 * gallery. Static login state is cleared with AppTestSupport.freshProcess around every test, and
 * mid-test to act out a new start. Replies from the server arrive on other threads, so those
 * checks poll with AppTestSupport.waitFor, which idles the main looper between tries.
 */
package com.valnobex;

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
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.valnobex.Activiy.BsyMainActivity;
import com.valnobex.Activiy.LoginAndRegistActivity;
import com.valnobex.Activiy.RegistProtocolActivity;
import com.valnobex.Activiy.SettingActivity;
import com.valnobex.Activiy.UpdatePassWordActivity;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.ACache;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Fixes the stored book type at 0 before each test, so the main screen's content does not
	 * depend on a type chosen in an earlier test.
	 */
	@Before
	public void setUp() {
		AppTestSupport.freshProcess();
		PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), "book_type", 0);
	}

	/**
	 * Clears the statics again after each test, because Robolectric keeps them for the next test
	 * class too, which would otherwise start logged in.
	 */
	@After
	public void logOut() {
		AppTestSupport.freshProcess();
	}

	/** The view with this id that was added last (the login and register pagers add a new form each time they are set up). */
	private static View last(View v, int id) {
		// The search is depth-first, and a later match replaces an earlier one, so the result is
		// the last match in tree order. For example, if a pager has built two forms that both hold
		// et_username, the second form's field is returned.
		View found = v.getId() == id ? v : null;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = last(((ViewGroup) v).getChildAt(i), id);
				found = f != null ? f : found;
			}
		}
		return found;
	}

	/**
	 * The search starts at the window's decor view. Popups and dialogs live in other windows and
	 * are not searched here.
	 */
	private static View view(Activity a, int id) {
		return last(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	/**
	 * The input checks run on the click, so both fields must be typed first.
	 */
	private static void logIn(Activity login, String phone, String password) {
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		view(login, R.id.bt_login).performClick();
	}

	/**
	 * Only the text of the tab content pager is read, so the 我 tab's nickname or 用户 line is
	 * checked without the title bar.
	 */
	private static String meText(Activity main) {
		return AppTestSupport.screenText(main.findViewById(R.id.vp_content_mainAty));
	}

	@Test
	public void registerFromMeTabThenLogIn() {
		// A number never used before in this run, so the backend treats it as an unregistered
		// phone and registration goes through.
		String phone = AppTestSupport.newPhone();
		Activity main = AppTestSupport.mainOnTab(R.id.rb_me_mainAty);
		main.findViewById(R.id.tv_right_meFrag).performClick();
		Activity regist = AppTestSupport.startNext(main);
		assertTrue(regist instanceof LoginAndRegistActivity);
		view(regist, R.id.tv_regist_protocal).performClick();
		Activity protocol = AppTestSupport.startNext(regist);
		assertTrue(protocol instanceof RegistProtocolActivity);
		assertTrue(AppTestSupport.screenText(protocol).contains("注册协议"));
		// The agreement text must survive the screen being rebuilt from its saved state, and not
		// only its first creation.
		assertTrue(AppTestSupport.screenText(AppTestSupport.restore(protocol)).contains("注册协议"));

		// The register screen is still live, because the agreement screen was started from it and
		// never finished.
		type(regist, R.id.et_phone, phone);
		view(regist, R.id.bt_get_code).performClick();
		// The code reply fills MyUtils.mCodeInfo. A null value after 10 s fails here, before the
		// code is typed.
		assertTrue(AppTestSupport.waitFor(() -> MyUtils.mCodeInfo != null, 10000));
		// One more idle lets the countdown's first tick relabel the button with the resend text.
		AppTestSupport.idle();
		assertTrue(((Button) view(regist, R.id.bt_get_code)).getText().toString().startsWith("重新发送"));
		// The code the backend issued for this phone is read straight from it, as the user would
		// read it from the SMS.
		type(regist, R.id.et_code, BackendServer.lastSmsCode(phone));
		type(regist, R.id.et_set_password, "abc123");
		view(regist, R.id.bt_regist).performClick();
		// Registration finishes the register screen on success, and the main screen's 我 tab then
		// shows the nickname the reply set.
		assertTrue(AppTestSupport.waitFor(regist::isFinishing, 10000));
		assertTrue(meText(main).contains(UserManage.nickName));

		// a later start, logged out: log in with the new account from the 我 tab
		AppTestSupport.freshProcess();
		main = AppTestSupport.mainOnTab(R.id.rb_me_mainAty);
		// phone.substring(7) takes the last four digits of the 11-digit number: 13012345678 gives
		// 5678. The 用户5678 label must be absent while logged out.
		assertFalse(meText(main).contains("用户" + phone.substring(7)));
		main.findViewById(R.id.tv_land_meFrag).performClick();
		Activity login = AppTestSupport.startNext(main);
		logIn(login, phone, "abc123");
		assertTrue(AppTestSupport.waitFor(login::isFinishing, 10000));
		assertEquals(phone, UserManage.mobilePhone);
		assertTrue(meText(main).contains("用户" + phone.substring(7)));
		// The login reply is cached in ACache, and the Authorization entry must equal
		// MyUtils.getAuthorization of the same phone and password. A later start restores the
		// login from these entries.
		ACache cache = ACache.get(MyApplication.acachefile);
		assertEquals(phone, cache.getAsString("mobilePhone"));
		assertEquals(MyUtils.getAuthorization(phone, "abc123"), cache.getAsString("Authorization"));
	}

	@Test
	public void restartRestoresTheLogin() {
		String phone = AppTestSupport.newPhone();
		// loginAs registers the new phone and fills the cache. freshProcess then drops only the
		// statics, so the login must come back from the cache through the welcome screen.
		AppTestSupport.loginAs(phone, "abc123");
		String nickName = UserManage.nickName;
		AppTestSupport.freshProcess();
		Activity main = AppTestSupport.afterWelcome();
		AppTestSupport.click(main, R.id.rb_me_mainAty);
		assertTrue(UserManage.getIsLogIn());
		assertEquals(phone, UserManage.mobilePhone);
		assertTrue(meText(main).contains(nickName));
	}

	@Test
	public void wrongPasswordIsRefused() {
		String phone = AppTestSupport.newPhone();
		AppTestSupport.loginAs(phone, "abc123");
		AppTestSupport.freshProcess();
		// The type extra 1 opens the form whose et_username, et_password and bt_login fields are
		// used here.
		Activity login = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), LoginAndRegistActivity.class).putExtra("type", 1));
		logIn(login, phone, "abc124");
		// The server refuses the wrong password with this toast. The login screen stays open, and
		// no login state is set.
		assertTrue(AppTestSupport.waitFor(() -> "手机号或密码错误".equals(AppTestSupport.lastToast()), 10000));
		assertFalse(login.isFinishing());
		assertFalse(UserManage.getIsLogIn());
	}

	@Test
	public void inputChecksStopRequests() {
		// The toasts of this test are asserted without waiting, so each refusal must happen on the
		// click itself, before any request.
		Activity login = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), LoginAndRegistActivity.class).putExtra("type", 1));
		// A phone of a single space is refused as empty.
		logIn(login, " ", "abc123");
		assertEquals("用户名不能为空", AppTestSupport.lastToast());
		logIn(login, AppTestSupport.newPhone(), "");
		assertEquals("密码不能为空", AppTestSupport.lastToast());

		// The type extra 2 opens the register form: et_phone, bt_get_code and bt_regist.
		Activity regist = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), LoginAndRegistActivity.class).putExtra("type", 2));
		view(regist, R.id.bt_get_code).performClick();
		assertEquals("注册的手机号不能为空", AppTestSupport.lastToast());
		// Eleven digits alone are not enough: this number fails the format check.
		type(regist, R.id.et_phone, "12345678901");
		view(regist, R.id.bt_get_code).performClick();
		assertEquals("注册的手机号码格式不正确", AppTestSupport.lastToast());
		type(regist, R.id.et_phone, AppTestSupport.newPhone());
		type(regist, R.id.et_code, "123456");
		view(regist, R.id.bt_regist).performClick();
		assertEquals("验证码不正确，请点击获取验证码!", AppTestSupport.lastToast());
		type(regist, R.id.et_code, "");
		view(regist, R.id.bt_regist).performClick();
		assertEquals("验证码不能为空", AppTestSupport.lastToast());
		assertNull(MyUtils.mCodeInfo);
		// With no active network, login is stopped before any request, with the network toast.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		logIn(login, AppTestSupport.newPhone(), "abc123");
		assertEquals("网络状况不佳，请检查您的网络！", AppTestSupport.lastToast());
	}

	@Test
	public void resetForgottenPasswordThenLogInWithTheNewOne() {
		String phone = AppTestSupport.newPhone();
		AppTestSupport.loginAs(phone, "abc123");
		AppTestSupport.freshProcess();
		Activity login = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), LoginAndRegistActivity.class).putExtra("type", 1));
		// The 忘记密码 link on the login form opens UpdatePassWordActivity, whose fragment_ fields are
		// filled here.
		view(login, R.id.tv_forget_password).performClick();
		Activity reset = AppTestSupport.startNext(login);
		assertTrue(reset instanceof UpdatePassWordActivity);
		type(reset, R.id.fragment_et_phone, phone);
		view(reset, R.id.fragment_bt_get_code).performClick();
		// The reset flow's code request is confirmed by its toast, not by MyUtils.mCodeInfo as in
		// registration.
		assertTrue(AppTestSupport.waitFor(() -> "发送验证码成功".equals(AppTestSupport.lastToast()), 10000));
		type(reset, R.id.fragment_et_code, BackendServer.lastSmsCode(phone));
		type(reset, R.id.fragment_tv_set_password, "xyz789");
		view(reset, R.id.fragment_bt_regist).performClick();
		assertTrue(AppTestSupport.waitFor(reset::isFinishing, 10000));
		assertEquals("修改密码成功", AppTestSupport.lastToast());
		// The login screen is still open under the reset screen, so the new password is tried on
		// the same form.
		logIn(login, phone, "xyz789");
		assertTrue(AppTestSupport.waitFor(login::isFinishing, 10000));
		assertEquals(phone, UserManage.mobilePhone);
	}

	@Test
	public void logOutFromSettingsClearsTheMeTab() {
		String phone = AppTestSupport.newPhone();
		AppTestSupport.loginAs(phone, "abc123");
		Activity main = AppTestSupport.mainOnTab(R.id.rb_me_mainAty);
		assertTrue(meText(main).contains(UserManage.nickName));
		main.findViewById(R.id.rl_setting_meFrag).performClick();
		Activity settings = AppTestSupport.startNext(main);
		assertTrue(settings instanceof SettingActivity);
		// Only the start of the password screen is checked here, and it is not launched.
		settings.findViewById(R.id.rl_updataPassword_settingAty).performClick();
		assertEquals(UpdatePassWordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.rl_exit_settingAty).performClick();
		// The exit entry asks for confirmation first. Nothing is logged out until the positive
		// button is clicked.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		assertEquals("退出成功", AppTestSupport.lastToast());
		assertFalse(UserManage.getIsLogIn());
		// Logging out removes the cached PersonLoginInfo, so a later start does not restore the
		// login. The account area with the login and register entries becomes visible again.
		assertNull(ACache.get(MyApplication.acachefile).getAsString("PersonLoginInfo"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_account_meFrag).getVisibility());
		assertFalse(meText(main).contains("用户" + phone.substring(7)));
	}

	@Test
	public void reply1021LogsTheUserOut() throws Exception {
		String phone = AppTestSupport.newPhone();
		AppTestSupport.loginAs(phone, "abc123");
		// the same account logs in on another device: the server replaces the session
		HttpURLConnection c = (HttpURLConnection) new URL(MyConstances.LOGIN_SERVERURL).openConnection();
		// A second login with the same Authorization, sent outside the app, makes the server
		// replace the session the app holds.
		c.setRequestMethod("POST");
		c.setRequestProperty("Authorization", MyUtils.getAuthorization(phone, "abc123"));
		assertEquals(200, c.getResponseCode());
		// Starting the main screen sends a request carrying the old session, and its reply brings
		// up the dialog.
		Activity main = AppTestSupport.start(new Intent(RuntimeEnvironment.getApplication(), BsyMainActivity.class));
		assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("该账号已在其他设备上登录，请退出。", shadowOf(dialog).getTitle().toString());
		// Confirming logs the user out and starts BsyMainActivity again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.idle();
		assertFalse(UserManage.getIsLogIn());
		assertEquals(BsyMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void avatarFromGalleryIsCroppedAndUploaded() {
		String phone = AppTestSupport.newPhone();
		AppTestSupport.loginAs(phone, "abc123");
		Activity main = AppTestSupport.mainOnTab(R.id.rb_me_mainAty);
		main.findViewById(R.id.iv_icon_meFrag).performClick();
		// Tapping the avatar shows a popup window, whose photo button asks the gallery for a
		// picture.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.pw_btn_photo).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Each result is handed back as the chooser would: first a picked image Uri, which leads
		// to a crop request, then a 300×300 bitmap in the data extra, which is uploaded.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		assertTrue(AppTestSupport.waitFor(() -> "上传新头像成功".equals(AppTestSupport.lastToast()), 10000));
		// The backend must have stored avatar bytes for this phone, and the app must point at the
		// new avatar path.
		assertTrue(BackendServer.avatarBytes(phone) > 0);
		assertTrue(UserManage.avatarPath.contains("/avatar/"));
	}
}
