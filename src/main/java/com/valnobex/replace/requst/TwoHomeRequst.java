/*
 * Configures a cached GET for the subject list, parsed as TwoHomeBean.
 */
package com.valnobex.replace.requst;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valnobex.constances.MyConstances;
import com.valnobex.replace.bean.TwoHomeBean;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 专题列表
 * 
 *
 */
public class TwoHomeRequst extends ExtraRequst {

	public TwoHomeRequst() {
		HashMap<String, String> paramsHashMap = new HashMap<>();

		Type type = new TypeToken<TwoHomeBean>() {
		}.getType();

		// No body or headers are set; session parameters are appended to the URL only when the
		// user is logged in.
		this.setUrl(MyConstances.SUBJECT_URL);
		this.setMethod(Request.Method.GET);
		this.setType(type);
		this.setCache(true);
	}
}
