/*
 * Turns JSON text into a Response typed by the request's Gson type. parse unwraps an outer code,
 * message and date object and then parses date again as JSON. parseSimple parses the text
 * directly. Both return null on any exception, so callers must check for null.
 */
package com.valnobex.replace.presenter;

import com.google.gson.Gson;
import com.valnobex.replace.bean.BaseBean;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.requst.Requst;
import com.valnobex.Util.GsonUtil;

import java.lang.reflect.Type;

/**
 * 数据解析类
 */
public class Parser {

	/**
	 * 获取网络数据时解析用，用于解析包含错误码和消息的数据
	 * @param json
	 * @param mRequst
	 * @param <T>
	 * @return
	 */
	public static <T> Response<T> parse(String json, Requst mRequst) {
		Response<T> response = null;
		try {

			Gson mGson = GsonUtil.getInstance();
			// 外层解析,解析三个字段，code，message， date
			BaseBean<T> mBaseBean = mGson.fromJson(json, BaseBean.class);
			Type type = mRequst.getType();
			// date must itself hold a string of JSON; if it is some other value the cast throws
			// and the whole result becomes null.
			T t = mGson.fromJson((String) mBaseBean.date, type);

			response = new Response<T>();
			// A missing code leaves response.code at its default, while a non-numeric code makes
			// parseInt throw and nulls the whole result.
			if (mBaseBean.code != null){
				response.code = Integer.parseInt(mBaseBean.code);
			}
			response.message = mBaseBean.message;
			response.date = t;
			//针对分页获取数据进行
			if (mRequst.getParamsHashMap() != null &&mRequst.getParamsHashMap().get("pageIndex") != null){
				response.PAGENUM = (String) mRequst.getParamsHashMap().get("pageIndex");
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}

	/**
	 * 直接解析数据，无需解析Error和message
	 * @param json
	 * @param mRequst
	 * @param <T>
	 * @return
	 */
	public static <T> Response<T> parseSimple(String json, Requst mRequst) {
		Response<T> response = null;
		try {
			Gson mGson = GsonUtil.getInstance();
			Type type = mRequst.getType();
			T t = mGson.fromJson(json, type);
			response = new Response<T>();
			response.date = t;
		} catch (Exception e) {
			e.printStackTrace();
			response = null;
		}
		return response;
	}
}
