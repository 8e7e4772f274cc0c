/*
 * Detects a server reply with code 1021 and shows a dialog saying the account is signed in
 * elsewhere; on confirm it broadcasts a logout and returns home. It also appends user and session
 * ids to request URLs. getInstance must be called first, since it stores the Context that
 * checkSessionId uses, and all state is static and shared.
 */
package com.valnobex.replace.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valnobex.Bean.HomeBean;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.BroadcastUtil;

public class SessionUtil {

	private static Context context;
	private static SessionUtil instance;
	private static AlertDialog mAlertDialog;
	private static boolean isNewContext;

	public static synchronized SessionUtil getInstance(Context context) {
		// Compares by reference; a different Context makes the next dialog be rebuilt against it.
		if (SessionUtil.context != context) {
			isNewContext = true;
		} else {
			isNewContext = false;
		}
		SessionUtil.context = context;
		if (instance == null) {
			instance = new SessionUtil();
		}
		return instance;
	}

	private static AlertDialog.Builder mBuilder;

	public boolean checkSessionId(String result) {
		if (result != null && !result.isEmpty()) {
			HomeBean mBean = com.valnobex.Util.GsonUtil.parseJsonObject(result, HomeBean.class);
			// Returns true whenever code 1021 is seen, even if the dialog itself was not shown.
			if (mBean != null && mBean.code == 1021) {
				getDoubleButtonAlertDialog(context);
				return true;
			}

		}
		return false;
	}

	/**
	 * One-shot gate: set to 1 when the dialog is shown and reset to 0 only by its positive button,
	 * so repeated 1021 replies show it once.
	 */
	private static int num = 0;

	private boolean getDoubleButtonAlertDialog(Context context) {
		if (context != null) {
			try {
				if (isNewContext) {
					mAlertDialog = null;
					mBuilder = null;
				}

				if (mAlertDialog == null) {
					if (mBuilder == null) {
						mBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					}
					mBuilder.setTitle("该账号已在其他设备上登录，请退出。");
					mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case AlertDialog.BUTTON_POSITIVE:
								BroadcastUtil.sendMyMassage(context, "ACTION_USER_LOGOUT_SUCCED");
								JumpActivityManager.goToHome(context);
								num = 0;
								break;
							case AlertDialog.BUTTON_NEGATIVE:
								break;
							}
						}
					});

					mAlertDialog = mBuilder.create();

					mBuilder.setCancelable(false);
				}

				if (!mAlertDialog.isShowing() && num == 0) {
					if (UserManage.getIsLogIn()) {
						mBuilder.show();
						num = 1;
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	// 给URL加上userID和sid
	public static String addSessionId(String url) {
		if (UserManage.getIsLogIn()) {
			// Example, logged in as user 5 with session abc: "base/list" becomes
			// "base/list?&userId=5&s_id=abc", and "base/list?x=1" becomes
			// "base/list?x=1&userId=5&s_id=abc". A URL already containing either name anywhere
			// keeps it as is.
			if (!url.contains("?")) {
				url += "?";
			}

			if (!url.contains("userId")) {
				url += "&userId=" + UserManage.userId;
			}

			if (!url.contains("s_id")) {
				url += "&s_id=" + UserManage.sessionId;
			}

			LightUtil.log("SessionUtil--url-->" + url);
		}

		return url;
	}
}
