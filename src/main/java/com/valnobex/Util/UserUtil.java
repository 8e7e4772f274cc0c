/*
 * Adds session parameters to a URL via SessionUtil, or returns null when nobody is logged in.
 */
package com.valnobex.Util;

import com.valnobex.Manage.UserManage;
import com.valnobex.replace.util.SessionUtil;

public class UserUtil {

	/** 给URL加上userId和s_id, 未登录时返回null **/
	public static String addSid(String url) {
		if (!UserManage.getIsLogIn()) {
			return null;
		}
		return SessionUtil.addSessionId(url);
	}
}
