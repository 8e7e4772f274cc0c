/*
 * Fetches banner data with one POST and keeps the parsed result in static fields.
 * getDataFromServer builds headers and a JSON body and sends them with xUtils HttpUtils. On
 * success it passes the raw reply to parseData, which overwrites the static fields; on failure it
 * only prints the exception and message.
 */
package com.valnobex.Util;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valnobex.Bean.BannerBean;
import com.valnobex.Bean.BannerData;
import com.valnobex.replace.bean.BannerMessage;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DataUtils {
	private static List<BannerMessage> mListBannerMessage;
	private static Gson gson;
	private static String data;
	private static BannerBean mListData;
	private static BannerData mBannerData;
	
	public static void getDataFromServer() {
		String url = "http://203.0.113.10:8080/zlsj/system/banner";
		RequestParams params = new RequestParams();
		params.addHeader("Version","1.0");//版本号
		// The Time header carries Date.toString() in the default text format, not a numeric epoch
		// value.
		params.addHeader("Time",new Date().toString());//时间戳
		params.addHeader("OS","1");//1：Android
		
		// The body is one form field, "json", whose value holds videoId 1, userId -1 and an empty
		// "request" object.
		JSONObject json = new JSONObject();
		JSONObject request = new JSONObject();
		// JSONObject.put declares the checked JSONException, hence the try; on failure the "json"
		// field is never added.
		try {
			json.put("videoId", 1);
			json.put("userId", -1);
			json.put("request", request);
			params.addBodyParameter("json", json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HttpUtils http = new HttpUtils();
		// The callback fires asynchronously after send returns, so the static fields are filled
		// only some time after this method completes.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("失败了");
				System.out.println("arg0:"+arg0);
				System.out.println("arg1:"+arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("responseInfo:"+responseInfo.result);
				System.out.println("成功了");
				parseData(responseInfo.result);
			}
		});
	}
	
	/**
	 * The reply carries a JSON string in the field "date" that is parsed a second time. A null
	 * field throws here; an empty or missing list is stored without the debug print.
	 */
	protected static void parseData(String result) {
		gson = new Gson();
		mBannerData = gson.fromJson(result, BannerData.class);
		data = mBannerData.date;
		mListData = gson.fromJson(data, BannerBean.class);
		mListBannerMessage = mListData.list;
		if (mListBannerMessage != null && !mListBannerMessage.isEmpty()) {
			System.out.println("mListBannerMessage.get(0).accessPath:"+mListBannerMessage.get(0).accessPath);
		}
	}
	
	
	
	
}
