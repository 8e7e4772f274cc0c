/*
 * Turns JSON text into Java objects with one lazily created Gson instance. checkJsonString
 * classifies a string by its first and last characters. parseJson uses that to choose between
 * parseJsonArray, which needs a Type for generic lists, and parseJsonObject, which needs a Class.
 * None of the parse methods throws: empty or "[]" input, unbracketed array input and parse errors
 * all yield null.
 */
package com.valnobex.Util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson工具类(GSON主要功能：json字符串-》javabean)
 * 
 * 
 */
public class GsonUtil {
	public final static int Type_Error = 0;
	public final static int Type_JsonArray = 1;
	public final static int Type_JsonObject = 2;

	private static Gson mGson;

	/**
	 * 获取gson对象实例
	 */
	public static Gson getInstance() {
		// Created on first use and reused by every parse.
		if (mGson == null) {
			mGson = new Gson();
		}
		return mGson;
	}

	/**
	 * 用json格式的单个数据字符串生成一个JavaBean对象。
	 */
	public static <T> T parseJsonObject(String strResult, Class<T> clazz) {
		T mT = null;
		try {

			// Null, the empty string and "[]" are all rejected, so an empty array never reaches
			// Gson here.
			if (strResult != null && !strResult.equals("")
					&& !strResult.isEmpty() && !strResult.equals("[]")) {
				Gson mGson = getInstance();
				mT = mGson.fromJson(strResult, clazz);
			} else {
				LightUtil.log("GsonUtil---传入json字符串异常");
			}
		} catch (Exception e) {
			LightUtil.log("GsonUtil---解析json异常--parseJsonObject");
		}
		return mT;
	}

	/**
	 * 用json格式的数据字符串生成一个List数组对象。
	 */
	public static <T> T parseJsonArray(String strResult, Type type) {
		T msg = null;

		try {
			if (strResult != null && !strResult.equals("")
					&& !strResult.isEmpty() && !strResult.equals("[]")) {
				// Input not wrapped in brackets is skipped without a log line and yields null;
				// "[]" also yields null, not an empty list.
				if (strResult.charAt(0) == '['
						&& strResult.charAt(strResult.length() - 1) == ']') {
					JsonParser mJsonParser = new JsonParser();
					JsonElement mJsonElement = mJsonParser.parse(strResult);
					// The cast holds because the brackets were checked; fromJson then converts the
					// tree into the given type, such as a List of beans.
					JsonArray mJsonArray = (JsonArray) mJsonElement;
					Gson mGson = getInstance();
					msg = mGson.fromJson(mJsonArray, type);
				}
			} else {
				LightUtil.log("GsonUtil---传入json字符串异常");
			}
		} catch (Exception e) {
			LightUtil.log("GsonUtil---解析json异常--parseJsonArray");
		}
		return msg;
	}

	/**
	 * 判断Json字符串的类型
	 * 
	 * @param strResult
	 * @return 类型值
	 */
	public static int checkJsonString(String strResult) {
		if (strResult != null && !strResult.equals("") && !strResult.isEmpty()
				&& !strResult.equals("[]")) {
			// Only the first and last characters are checked, so any other non-empty text, even
			// text that is not JSON, is reported as an object.
			if (strResult.charAt(0) == '['
					&& strResult.charAt(strResult.length() - 1) == ']') {
				return Type_JsonArray;
			} else {
				return Type_JsonObject;
			}
		}
		LightUtil.log("GsonUtil---传入json字符串异常");
		return Type_Error;
	}

	/**
	 * 用json格式的数据字符串生成一个JavaBean对象。
	 */
	public static <T> Object parseJson(String strResult, Class<T> clazz,
			Type type) {
		Object mObj = null;

		int type_Json = checkJsonString(strResult);

		// Type_Error matches no case, so the result stays null.
		switch (type_Json) {
		case Type_JsonArray:
			// The casts are unchecked; the value is returned as Object and the caller must cast it
			// again.
			mObj = (List) parseJsonArray(strResult, type);
			break;
		case Type_JsonObject:
			mObj = (T) parseJsonObject(strResult, clazz);
			break;
		}

		return mObj;
	}

}
