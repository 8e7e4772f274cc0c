/*
 * Holds what one HTTP call needs: URL, method, headers, form params, raw body bytes, the Gson Type
 * for the reply and a cache flag. Subclasses fill these in their constructors, and VolleyUtil
 * reads them back through the getters when it builds the Volley request.
 */
package com.valnobex.replace.requst;

import android.graphics.Bitmap;

import com.valnobex.Util.GsonUtil;
import com.valnobex.replace.util.SessionUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 所有请求的父类
 *
 */
public abstract class Requst {
	/**
	 * Raw bytes sent as the request body; when null, VolleyUtil falls back to Volley's default
	 * body built from the params.
	 */
	private byte[] Body;
	private HashMap<String, String> HeaderHashMap;
	private HashMap<String, String> ParamsHashMap;
	protected String Url;
	// 方法 默认 get
	protected int method;
	// gson解析
	private Type type;
	// 是否缓存，默认不缓存
	private boolean isCache;
	private String action;

	// byte[]
	public void setBody(byte[] body) {
		Body = body;
	}

	// hashMap
	public void setBodyMap(HashMap<String, Object> body) {
		// If Gson serialization throws, the body is overwritten with null rather than left at its
		// earlier value.
		byte[] haseMap = null;
		try {
			String json = GsonUtil.getInstance().toJson(body);
			haseMap = json.getBytes();
		} catch (Exception e) {
		}
		Body = haseMap;
	}

	// haseMap
	public void setBodyByHaseMap(HashMap<String, String> body) {
		byte[] haseMap = null;
		try {
			String json = GsonUtil.getInstance().toJson(body);
			haseMap = json.getBytes();
		} catch (Exception e) {
		}
		Body = haseMap;

	}

	// bitMap
	public void setBodyByBitMap(Bitmap body) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes at JPEG quality 100, so the body is the full-quality compressed image; a null
		// bitmap throws.
		body.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		Body = baos.toByteArray();
	}

	public byte[] getBody() {
		return Body;
	}

	// 设置params
	public void setParams(HashMap<String, String> gpsMap) {
		this.ParamsHashMap = gpsMap;
	}

	public HashMap<String, String> getParamsHashMap() {
		return ParamsHashMap;
	}

	// 设置head
	public void setHeadParams(HashMap<String, String> HeadMap) {
		this.HeaderHashMap = HeadMap;
	}

	public HashMap<String, String> getHeaderHashMap() {
		return HeaderHashMap;
	}

	public String getUrl() {
		return Url;
	}

	public Requst setUrl(String url) {
		// When logged in, the user id and session id are appended as query parameters; setUrlNoSid
		// stores the URL unchanged instead.
		url = SessionUtil.addSessionId(url);
		this.Url = url;
		return this;
	}
	
	public Requst setUrlNoSid(String url){
		this.Url = url;
		return this;
	} 

	public int getMethod() {
		return method;
	}

	public void setMethod(int mehtod) {
		this.method = mehtod;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public boolean isCache() {
		return isCache;
	}

	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
