/*
 * Configures a cached POST that fetches the signed-in user's book list, parsed as a list of
 * ClassBean. When logged in, the user and session ids go into the JSON body and, through setUrl,
 * into the query string.
 */
package com.valnobex.replace.requst;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MyBookRequst extends ExtraRequst {

	public MyBookRequst() {
		HashMap<String, String> paramsHashMap = new HashMap<>();

		// Logged out, the map stays empty and the body is serialized as "{}".
		if (UserManage.getIsLogIn()) {
			paramsHashMap.put("userId", UserManage.userId);
			if (!TextUtils.isEmpty(UserManage.sessionId))
				paramsHashMap.put("sessionId", UserManage.sessionId);
		}

		Type type = new TypeToken<ArrayList<ClassBean>>() {
		}.getType();
		this.setUrl(Data.MyBook);
		this.setMethod(Request.Method.POST);
		this.setType(type);
		this.setCache(true);
		this.setHeadParams(new HashMap<String, String>());
		this.setBodyByHaseMap(paramsHashMap);
	}
}
