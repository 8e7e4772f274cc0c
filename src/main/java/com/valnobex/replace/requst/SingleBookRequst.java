/*
 * Configures a cached GET for one catalog entry, parsed as BookBean.
 */
package com.valnobex.replace.requst;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.valnobex.Interface.Data;
import com.valnobex.replace.bean.BookBean;

import java.lang.reflect.Type;

public class SingleBookRequst extends ExtraRequst {

	public SingleBookRequst(String catalogId) {
		Type type = new TypeToken<BookBean>() {
		}.getType();
		// The id becomes the last path segment, and the URL gets no session parameters.
		this.setUrlNoSid(Data.CatalogDetail + "/" + catalogId);
		this.setMethod(Request.Method.GET);
		this.setType(type);
		this.setCache(true);
	}
}
