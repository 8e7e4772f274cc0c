/*
 * Static helpers that build request headers and params and send HTTP calls through VolleyUtil.
 * Replies go either to a caller-supplied Volley listener or, through getData, to an Android
 * Handler as Message objects. getData turns each request into a cache key made of the URL plus the
 * text of its header and param maps. It serves a reply stored in ACache if there is one, and
 * otherwise brackets a network fetch with show/hide loading messages, caches the reply and posts
 * it with a what code. A mode argument picks this cache-first path, a forced refresh that only
 * reports success or failure, or removal of cached pages. The static result and mCache fields are
 * shared by every call, so the value a method returns reflects whichever call wrote result last on
 * that thread.
 */
package com.valnobex.NetWork;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.valnobex.Bean.AddCartCarBackBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.ACache;
import com.valnobex.Util.Base64;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MapUtil;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.constances.MyConstances;
import com.valnobex.replace.presenter.AddCartcarFliter;
import com.valnobex.replace.util.Md5Util;
import com.valnobex.replace.util.SessionUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class NetWorkHelper {
	/**
	 * 请求成功
	 */
	public static final int Code_Success = 1;
	/**
	 * Success what code with no reference in this class; handlers may compare against it.
	 */
	public static final int Code_Success2 = 2;
	public static final int Code_Default = 0;
	/**
	 * 请求失败
	 */
	public static final int Code_Defeat = 404;
	/**
	 * 自定义请求成功
	 */
	public static final int Code_custom_what300 = 300;
	/**
	 * 自定义请求成功
	 */
	public static final int Code_custom_what301 = 301;
	/**
	 * Third custom what code; unlike 300 and 301, no request here passes it to getData.
	 */
	public static final int Code_custom_what302 = 302;
	/**
	 * 开启ProgressBar的Code
	 */
	public static final int message_show_loading_progress_bar = 40;
	public static final int message_hide_loading_progress_bar = 41;

	/**
	 * Shared across all calls: each public method clears it, and getDataFromCache fills it with a
	 * cached reply, so after a default-mode call it holds the cached string or null.
	 */
	private static String result = null;
	/**
	 * Reassigned from ACache.get(context) on every getData call; the Volley callbacks read this
	 * field later rather than a captured copy.
	 */
	private static ACache mCache;
	public static final int Mode_Defaut = 0;
	/***
	 * 从网络获取数据并更新缓存
	 */
	public static final int Mode_UpCache = 1;
	/**
	 * In Mode_UpCache the handler gets 950 or 951 with no obj instead of the reply itself; 951
	 * also covers the no-network case.
	 */
	public static final int Code_UpCacheSuccess = 950;
	public static final int Code_UpCacheDefeat = 951;
	/**
	 * 清除相同请求的缓存
	 */
	public static final int Mode_ClearCache = 2;
	
	/**
	 * 无网络模式
	 */
	public static final int Mode_NoNet = 3;

	/**
	 * 生成Basic认证头
	 * 
	 * @param mobilePhone
	 * @param password
	 * @return
	 */
	public static String getAuthorization(String mobilePhone, String password) {
		// Joins phone and password as "phone:password", the HTTP Basic credential layout; getBytes
		// uses the platform default charset.
		String crdential = mobilePhone + ":" + password;
		String encoder = Base64.encode(crdential.getBytes());
		return "Basic " + encoder;
	}

	/**
	 * 获取验证码
	 * 
	 * @param context
	 * @param mobilePhone
	 * @param destination
	 * @param myHandler
	 * @param pb_update_password
	 * @return
	 */
	public static String getAuthCode(final Context context, String mobilePhone,
			String destination, final Handler myHandler,
			final ProgressBar pb_update_password) {
		// Cleared here and not set again by this method, so the return is null unless another call
		// on this thread writes result; the reply reaches the caller only through the handler.
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("mobilePhone", mobilePhone);
		ParamsHashMap.put("destination", destination);
		// The signature is the MD5 of a fixed prefix joined with the phone number, so the server
		// can check that the request came with that prefix.
		ParamsHashMap.put("signKey",
				Md5Util.getMD5("SIGN_KEY_PLACEHOLDER" + mobilePhone));

		Log.d("TGA", "Data.AuthCode--->" + Data.AuthCode);
		VolleyUtil.onekeySendStringRequest(context, Method.POST,
				Data.AuthCode, HeaderHashMap, ParamsHashMap,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Posts the raw reply with what 0, the same value as Code_Default, and
						// hides the progress bar in the same callback.
						sendMyMassage(myHandler, response, 0);
						pb_update_password.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any Volley failure gets the same timeout toast and no handler message,
						// so the handler learns nothing of the failure.
						Toast.makeText(context, "服务器连接超时！",
								Toast.LENGTH_SHORT).show();
						pb_update_password.setVisibility(View.GONE);
					}
				});
		return result;
	}

	/**
	 * 更改用户密码(登录密码)
	 * 
	 * @param context
	 * @param Authorization
	 * @param authId
	 * @param authCode
	 * @param myHandler
	 * @param mPop
	 * @return
	 */
	public static String updatePassWord(final Context context,
			String Authorization, String authId, String authCode,
			final Handler myHandler, final PopupWindow mPop) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HeaderHashMap.put("Authorization", Authorization);
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("authId", authId);
		ParamsHashMap.put("authCode", authCode);
		VolleyUtil.onekeySendStringRequest(context, Method.POST,
				Data.UpdatePassWord, HeaderHashMap, ParamsHashMap,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The popup is dismissed on both the success path and the error path,
						// before the reply is posted or the toast is shown.
						if (mPop != null) {
							mPop.dismiss();
						}
						System.out.println("成功了:" + response);
						// Success is posted with what 1 (Code_Success); failure posts nothing to
						// the handler.
						sendMyMassage(myHandler, response, 1);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (mPop != null) {
							mPop.dismiss();
						}
						Toast.makeText(context, "访问服务器超时！", Toast.LENGTH_SHORT)
								.show();
						System.out.println("失败了");
					}
				});
		return result;
	}

	/**
	 * 获取最新图书
	 * 
	 * @param context 
	 * @param pageIndex
	 *            起始页
	 * @param pageSize
	 *            每页几条
	 * @param searchWord
	 *            搜索词(null / "")
	 * @param catalogId
	 * @param listener
	 * @return
	 */
	public static String getVideoList(Context context, String pageIndex,
			String pageSize, String searchWord, String catalogId,
			Listener<String> listener) {
		result = null;
		// A "0" page only triggers a toast; the request is still sent. A null pageIndex throws
		// here.
		if (pageIndex.equals("0")) {
			LightUtil.toast(context, "起始页不能为0");
		}
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("pageIndex", pageIndex);
		ParamsHashMap.put("pageSize", pageSize);
		ParamsHashMap.put("searchWord", searchWord);
		ParamsHashMap.put("catalogId", catalogId);
		VolleyUtil.onekeySendStringRequest(context, Method.POST,
				Data.VideoList, HeaderHashMap, ParamsHashMap, listener, null);
		return result;
	}

	public static String getVideoList(Context context, String pageIndex,
			String pageSize, String searchWord, String catalogId,
			Handler myHandler) {
		// Delegates with the default video-list URL, then through the eight-argument overload in
		// Mode_Defaut.
		return getVideoList(context, pageIndex, pageSize, searchWord,
				catalogId, Data.VideoList, myHandler);
	}

	public static String getVideoList(Context context, String pageIndex,
			String pageSize, String searchWord, String catalogId, String url,
			Handler myHandler) {
		return getVideoList(context, pageIndex, pageSize, searchWord,
				catalogId, url, myHandler, Mode_Defaut);
	}

	public static String getVideoList(Context context, String pageIndex,
			String pageSize, String searchWord, String catalogId,
			Handler myHandler, int Mode) {
		return getVideoList(context, pageIndex, pageSize, searchWord,
				catalogId, Data.VideoList, myHandler, Mode);
	}

	public static String getVideoList(Context context, String pageIndex,
			String pageSize, String searchWord, String catalogId, String url,
			Handler myHandler, int Mode) {
		// Unlike the listener overload, this path goes through getData, so the reply may come from
		// cache and the return value is the cached string, if any.
		result = null;
		if (pageIndex.equals("0")) {
			LightUtil.toast(context, "起始页不能为0");
		}
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("pageIndex", pageIndex);
		ParamsHashMap.put("pageSize", pageSize);
		if(searchWord!=null)
		{
			try {
				if(!searchWord.equals(""))
				{
					// Re-reads the UTF-8 bytes as ISO-8859-1, so each byte becomes one char; for
					// example, a three-byte Chinese character becomes three chars. An empty or
					// null word is left as is.
					searchWord = new String(searchWord.getBytes("UTF-8"),"ISO-8859-1");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		ParamsHashMap.put("searchWord", searchWord);
		ParamsHashMap.put("catalogId", catalogId);
		// The logged-in user's id is added to the params, which also makes it part of the cache
		// key, so different users do not share cached lists.
		if (UserManage.getIsLogIn()) {
			ParamsHashMap.put("userId", UserManage.userId);
		}
		// Caching is on, so a cached reply for the same URL and params is posted without any
		// network call.
		getData(context, url, HeaderHashMap, ParamsHashMap, myHandler,
				Method.POST, Code_Default, true, Mode);
		return result;
	}

	
	/**
	 * 猜你喜欢
	 */
	public static String GuessLike(Context context, String userId,
			Listener<String> listener) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("userId", userId);
		VolleyUtil.onekeySendStringRequest(context, Method.POST, Data.GuessLike,
				HeaderHashMap, ParamsHashMap, listener, null);
		return result;
	}

	
	/**
	 * 猜你喜欢
	 */
	public static void GuessLike(Context context, String userId,
			Handler myHandler) {
		// Delegates in Mode_Defaut, with the cache enabled by the four-argument overload.
		GuessLike(context, userId, myHandler, Mode_Defaut);
	}
	
	/**
	 * 猜你喜欢
	 */
	public static void GuessLike(Context context, String userId,
			Handler myHandler, int Mode) {
		result = null;
		String url = Data.GuessLike;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("userId", userId);
		// The key includes userId, so each user's guesses are cached separately.
		getData(context, url, HeaderHashMap, ParamsHashMap, myHandler,
				Method.POST, Code_Default, true, Mode);
	}

	/**
	 * 检查更新
	 */
	public static String version(Context context, Listener<String> listener) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		VolleyUtil.onekeySendStringRequest(context, Method.POST, Data.Version,
				HeaderHashMap, ParamsHashMap, listener, null);
		return result;
	}
	/**
	 * Same request as the two-argument overload but with a caller-chosen error listener.
	 */
	public static String version(Context context, Listener<String> listener,
			ErrorListener errorListener) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		VolleyUtil.onekeySendStringRequest(context, Method.POST, Data.Version,
				HeaderHashMap, ParamsHashMap, listener, errorListener);
		return result;
	}

	/**
	 * 获取用户浏览过的图书列表
	 */
	public static String browseVideoList(Context context, String userId,
			String pageIndex, String pageSize, Listener<String> listener) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("userId", userId);
		ParamsHashMap.put("pageIndex", pageIndex);
		ParamsHashMap.put("pageSize", pageSize);
		VolleyUtil.onekeySendStringRequest(context, Method.POST,
				Data.BrowseVideoList, HeaderHashMap, ParamsHashMap, listener,
				null);
		return result;
	}

	/**
	 * 获取用户Collect浏览过的图书列表
	 */
	public static String collectOrHostroyVideoList(Context context, String url,
			String userId, String pageIndex, String pageSize,
			Listener<String> listener) {
		// Returns null here because result is cleared and nothing on this path assigns it.
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("userId", userId);
		ParamsHashMap.put("pageIndex", pageIndex);
		ParamsHashMap.put("pageSize", pageSize);
		// When logged in, the session's userId replaces the userId argument put above; otherwise
		// the argument is sent.
		if (UserManage.getIsLogIn()) {
			ParamsHashMap.put("userId", UserManage.userId);
		}
		VolleyUtil.onekeySendStringRequest(context, Method.POST,
				url, HeaderHashMap, ParamsHashMap, listener,
				null);
		return result;
	}
	
	/**
	 * 获取用户Collect浏览过的图书列表
	 */
	public static String collectOrHostroyVideoList(Context context, String url,
			String userId, String pageIndex, String pageSize, Handler myHandler) {
		// Delegates in Mode_Defaut so the cache-first path is used.
		return collectOrHostroyVideoList(context, url,
				 userId, pageIndex, pageSize, myHandler, Mode_Defaut);
	}
	/**
	 * 获取用户Collect浏览过的图书列表
	 */
	public static String collectOrHostroyVideoList(Context context, String url,
			String userId, String pageIndex, String pageSize, Handler myHandler, int Mode) {
		// Handler variant: same params and userId override as the listener overload, but through
		// getData with caching on.
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("userId", userId);
		ParamsHashMap.put("pageIndex", pageIndex);
		ParamsHashMap.put("pageSize", pageSize);
		if (UserManage.getIsLogIn()) {
			ParamsHashMap.put("userId", UserManage.userId);
		}
		getData(context, url, HeaderHashMap, ParamsHashMap, myHandler,
				Method.POST, Code_Default, true, Mode);
		return result;
	}
	
	/**
	 * 获取用户已购买图书列表
	 */
	public static String MyBook(Context context, String url, String userId,
			Handler myHandler) {
		// Delegates in Mode_Defaut.
		return MyBook(context, url, userId,
				myHandler, Mode_Defaut);
	}
	
	public static String MyBook(Context context, String url, String userId,
			Handler myHandler, int Mode) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		// The userId argument is not placed in the params; only the logged-in user's id is sent,
		// and a logged-out call sends an empty param map.
		if (UserManage.getIsLogIn()) {
			ParamsHashMap.put("userId", UserManage.userId);
		}
		
		getData(context, url, HeaderHashMap, ParamsHashMap, myHandler,
				Method.POST, Code_Default, true, Mode);
		return result;
	}

	/**
	 * 列表
	 */
	public static String ListBook(Context context, String url, Handler myHandler) {
		result = null;
		// With both maps null, getKey reduces to the session-tagged URL, so the URL alone
		// identifies the cached reply.
		getData(context, url, null, null, myHandler, Method.GET,
				Code_Default, true, Mode_Defaut);
		return result;
	}
	
	/**
	 * 列表
	 */
	public static String ListBook(Context context, String url, Handler myHandler, int Mode) {
		// Same GET as above but the caller chooses the mode, for example Mode_UpCache to refresh
		// or Mode_ClearCache to drop the cached list.
		result = null;
		getData(context, url, null, null, myHandler, Method.GET,
				Code_Default, true, Mode);
		return result;
	}

	/**
	 * 获取用户收藏的图书列表
	 */

	public static String collectVideoList(Context context, String userId,
			String pageIndex, String pageSize, Listener<String> listener) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("userId", userId);
		ParamsHashMap.put("pageIndex", pageIndex);
		ParamsHashMap.put("pageSize", pageSize);
		// The logged-in id overwrites the userId argument when a session is active.
		if (UserManage.getIsLogIn()) {
			ParamsHashMap.put("userId", UserManage.userId);
		}
		VolleyUtil.onekeySendStringRequest(context, Method.POST,
				Data.CollectVideoList, HeaderHashMap, ParamsHashMap, listener,
				null);
		return result;
	}

	/**
	 * 删除我的收藏
	 */
	public static String deleteCollect(final Context context, String userId,
			int[] videoIdList, Listener<String> listener) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("userId", userId);
		// The id array is sent as one JSON string; for example {3, 7} becomes "[3,7]".
		String arr = GsonUtil.getInstance().toJson(videoIdList);
		ParamsHashMap.put("videoIdList", arr);
		// The availability check comes after the params are built but before sending; when offline
		// the method toasts and returns null without calling the listener.
		if (!NetworkState.isNetworkAvailable(context)) {
			LightUtil.toastNomal(context, "取消收藏失败,请检查网络连接!");
			return result;
		}
		VolleyUtil.onekeySendStringRequest(context, Method.POST,
				Data.DeleteCollect, HeaderHashMap, ParamsHashMap, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LightUtil.toastNomal(context, "取消收藏失败!");
					}
				});
		return result;
	}

	/**
	 * 未购买图书
	 */
	public static String UnBuyBook(Context context, String userId,
			Listener<String> listener, ErrorListener errorListener) {
		// Listener variant: no cache, and the userId argument is ignored in favour of the
		// logged-in id.
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		if (UserManage.getIsLogIn()) {
			ParamsHashMap.put("userId", UserManage.userId);
		}
		VolleyUtil.onekeySendStringRequest(context, Method.POST,
				Data.UnBuyBook, HeaderHashMap, ParamsHashMap, listener,
				errorListener);
		return result;
	}

	/**
	 * 未购买图书
	 */
	public static String UnBuyBook(Context context, String userId,
			Handler myHandler) {
		// Delegates in Mode_Defaut.
		return UnBuyBook(context, userId, myHandler, Mode_Defaut);
	}
	
	/**
	 * 未购买图书
	 */
	public static String UnBuyBook(Context context, String userId,
			Handler myHandler, int Mode) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		if (UserManage.getIsLogIn()) {
			ParamsHashMap.put("userId", UserManage.userId);
		}
		// isOpenCache is false, so a network reply is not stored, but getData still reads the
		// cache first in default mode.
		getData(context, Data.UnBuyBook, HeaderHashMap, ParamsHashMap,
				myHandler, Method.POST, Code_Default, false, Mode);
		return result;
	}

	/**
	 * 动态检测激活码
	 */
	public static String CheckCode(Context context, String Pwd,
			Handler myHandler) {
		// Delegates in Mode_Defaut.
		return CheckCode(context, Pwd, myHandler, Mode_Defaut);
	}
	
	/**
	 * 动态检测激活码
	 */
	public static String CheckCode(Context context, String Pwd,
			Handler myHandler, int Mode) {
		result = null;
		// The code is appended to the URL raw, so it becomes part of the cache key.
		String url = Data.CheckCode + "?pwd=" + Pwd;
		// what 300 is posted unchanged on success, and -300 on failure or when offline.
		getData(context, url, null, null, myHandler, Method.GET,
				Code_custom_what300, false, Mode);
		return result;
	}

	/**
	 * 激活授权码
	 */
	public static String AuthorizationCode(Context context, String Pwd,
			String userId, Handler myHandler) {
		// Delegates in Mode_Defaut.
		return AuthorizationCode(context, Pwd, userId, myHandler, Mode_Defaut);
	}
	
	/**
	 * 激活授权码
	 */
	public static String AuthorizationCode(Context context, String Pwd,
			String userId, Handler myHandler, int Mode) {
		result = null;
		String url = Data.AuthorizationCode + "?pwd=" + Pwd + "&userId="
				+ userId;
		// what 301 on success, -301 on failure; cache writes are off.
		getData(context, url, null, null, myHandler, Method.GET,
				Code_custom_what301, false, Mode);
		return result;
	}

	/**
	 * 获取优惠图书
	 */
	public static String getProduct(Context context, String userId,
			Handler myHandler) {
		// Delegates in Mode_Defaut.
		return getProduct(context, userId, myHandler, Mode_Defaut);
	}
	
	public static String getProduct(Context context, String userId,
			Handler myHandler, int Mode) {
		result = null;
		// Query parameters are fixed apart from userId, which is appended as given, so a null id
		// is sent as the text "null".
		String url = Data.Product + "?&newsType=2&isAndroid=1&userId="+userId;
		LightUtil.log("Product:"+url );
		// Cached by full URL, so each userId gets its own cached list.
		getData(context, url, null, null, myHandler, Method.GET,
				Code_Default, true, Mode);
		return result;
	}

	/**
	 * 更多优惠专区
	 */
	public static String getFragmentImage(Context context, Handler myHandler, String type) {
		// The public entry passes Mode_Defaut and the type suffix on to the private overload.
		return getFragmentImage(context, myHandler, Mode_Defaut, type);
	}
	private static String getFragmentImage(Context context, Handler myHandler, int modeDefaut, String type) {
		// The type is concatenated directly onto the base URL with no separator.
		String url = Data.fragmentimage + type ;
		// Mode_Defaut is passed regardless of the modeDefaut argument, so this path is always
		// cache-first with caching on.
		getData(context, url, null, null, myHandler, Method.GET,
				Code_Default, true, Mode_Defaut);
		// result is not cleared first; it holds what getDataFromCache just read, or null on a
		// cache miss.
		return result;
	}

	/**
	 * 添加购物车
	 */
	public static String AddCartcar(final Context context, String userId,
			int[] videoIdList, Listener<String> listener) {
		result = null;
		// The error listener is null; the delegate always returns null, and result was just
		// cleared, so this returns null.
		AddCartcar(context, userId, videoIdList, listener, null);
		return result;
	}
	
	public static String AddCartcar(final Context context, String userId,
			int[] videoIdList, Listener<String> listener, ErrorListener errorListener) {
		
		// When the filter reports that the chosen books are already bought, only a toast is shown
		// and no request is sent.
		if(AddCartcarFliter.addCartcarFliter(videoIdList)){
			com.valnobex.replace.util.LightUtil.toastNomal(context, "您选择的图书已购买！");
		}else{
			HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
			HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
			if (UserManage.getIsLogIn()) {
				ParamsHashMap.put("userId", UserManage.userId);
			}
			String arr = GsonUtil.getInstance().toJson(videoIdList);
			// Unlike deleteCollect, the ids go under catalogIdList, serialised as a JSON array.
			ParamsHashMap.put("catalogIdList", arr);
			VolleyUtil.onekeySendStringRequest(context, Method.POST,
					Data.AddCartcar, HeaderHashMap, ParamsHashMap, listener, errorListener);
		}
		return null;
	}

	/**
	 * Self-contained variant that interprets the reply itself instead of taking a listener.
	 */
	public static String AddCartcar(final Context context, String userId,
			int[] videoIdList) {
		
		if(AddCartcarFliter.addCartcarFliter(videoIdList)){
			com.valnobex.replace.util.LightUtil.toastNomal(context, "您选择的图书已购买！");
		}else{
			HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
			HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
			if (UserManage.getIsLogIn()) {
				ParamsHashMap.put("userId", UserManage.userId);
			}
			String arr = GsonUtil.getInstance().toJson(videoIdList);
			ParamsHashMap.put("catalogIdList", arr);
			VolleyUtil.onekeySendStringRequest(context, Method.POST,
					Data.AddCartcar, HeaderHashMap, ParamsHashMap,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The reply is an envelope of code, message and date; if it cannot be
							// parsed the callback returns without a toast or broadcast.
							HomeBean homeBean = GsonUtil.parseJsonObject(
									response, HomeBean.class);
							if (homeBean == null) return;
							String message = homeBean.message;
							String date = homeBean.date;
							int code = homeBean.code;
							// The date field is itself a JSON string, parsed a second time into
							// the add-to-cart result.
							AddCartCarBackBean addCartCarBackBean = GsonUtil
									.parseJsonObject(date, AddCartCarBackBean.class);
							// On code 200 the local cart count is incremented once per request,
							// however many ids were sent; any other code shows the server message.
							if (code == 200) {		
								if(addCartCarBackBean!=null){
									// A non-empty unCarMsg is shown as a toast; unCarMsg must be
									// non-null when the bean exists, or equals throws.
									if(!addCartCarBackBean.unCarMsg.equals("")){
										LightUtil.toast(
												context, addCartCarBackBean.unCarMsg);
									}
								}
								UserManage.cartcarCount++;
							}else{
								LightUtil.toastNomal(
										context, message);
							}
							// Broadcast for both the 200 and non-200 outcomes so cart views can
							// refresh, but not on a Volley error or an unparseable reply.
							BroadcastUtil.sendMyMassage(context,
									"ACTION_SHOPPING_CART_CHANGED");
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LightUtil.toastNomal(context, "添加到购物车失败！");
						}
					});

		}
		return null;
	}

	/**
	 * 删除购物车
	 */
	public static String DeleteCartcar(final Context context, String userId,
			int[] videoIdList, Listener<String> listener) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("userId", userId);
		String arr = GsonUtil.getInstance().toJson(videoIdList);
		// The ids are sent as a JSON array string under catalogIdList, the same key used when
		// adding.
		ParamsHashMap.put("catalogIdList", arr);
		VolleyUtil.onekeySendStringRequest(context, Method.POST,
				Data.DeleteCartcar, HeaderHashMap, ParamsHashMap, listener,
				null);
		return result;
	}

	/**
	 * 获取我的购物车
	 */

	public static String getCartcarList(Context context, String userId,
			String pageIndex, String pageSize, Handler myHandler) {
		// Delegates in Mode_Defaut.
		return getCartcarList(context, userId,
				pageIndex, pageSize, myHandler, Mode_Defaut);
	}
	
	public static String getCartcarList(Context context, String userId,
			String pageIndex, String pageSize, Handler myHandler, int Mode) {
		result = null;
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		ParamsHashMap.put("pageIndex", pageIndex);
		ParamsHashMap.put("pageSize", pageSize);
		// Always the session's userId; the userId argument is not used.
		ParamsHashMap.put("userId", UserManage.userId);
		// Caching is off, so in default mode a cart list is served from cache only if another mode
		// or call stored one under this key.
		getData(context, Data.CartcarList, HeaderHashMap, ParamsHashMap,
				myHandler, Method.POST, Code_Default, false, Mode);
		return result;
	}

	/**
	 * 生成订单
	 */
	public static String getNEW_ORDER(Context context, String userId,
			Listener<String> listener, ErrorListener errorListener) {
		result = null;
		// The user id is placed in the query string and then the session id is appended, as
		// getData also does.
		String url = MyConstances.NEW_ORDER + "?userId=" + userId;
		url = SessionUtil.addSessionId(url);
		HashMap<String, String> HeaderHashMap = MapUtil.getHeaderHashMap();
		HashMap<String, String> ParamsHashMap = MapUtil.getParamsHashMap();
		// Sent as GET with empty header and param maps, straight to the caller's listeners with no
		// cache.
		VolleyUtil.onekeySendStringRequest(context, Method.GET,
				url, HeaderHashMap, ParamsHashMap,
				listener, errorListener);
		return result;
	}

	/**
	 * 采用volley 网络请求的 get or post
	 * 
	 * @param url
	 * @param HeaderHashMap
	 * @param ParamsHashMap
	 * @param myHandler
	 * @param method
	 * @param isOpenCache
	 *            是否缓存网络请求的结果
	 * @param Mode
	 *            请求模式(默认 / 更新缓存 / 清除缓存)
	 */
	private static void getData(final Context context, String url,
			final HashMap<String, String> HeaderHashMap,
			final HashMap<String, String> ParamsHashMap,
			final Handler myHandler, int method, final int what,
			final boolean isOpenCache, int Mode) {
		try {
			// The session id is added before the key is built, so cache keys include it and do not
			// carry over to a new session.
			url = SessionUtil.addSessionId(url);
			LightUtil.log("开始请求数据--->" + url);
			mCache = ACache.get(context);
			// The key is the URL followed by the text of both maps; for example, URL U with params
			// {pageIndex=1, pageSize=10} and a null header map gives "U{pageIndex=1,
			// pageSize=10}".
			final String key = getKey(url, HeaderHashMap, ParamsHashMap);
			// The page number is only logged here; a malformed value throws NumberFormatException,
			// which lands in the catch below and sends nothing to the handler.
			final int index = getIndex(key);
			LightUtil.log("开始请求数据--index->" + index);

			// Mode_UpCache skips the cache read and always fetches, reporting 950/951 instead of
			// the data.
			if (Mode == Mode_UpCache) {
				if (NetworkState.isNetworkAvailable(context)) {
					// 开启ProgressBar
					myHandler.sendEmptyMessage(message_show_loading_progress_bar);
					getDataFromNetUpCache(context, url, HeaderHashMap, ParamsHashMap, myHandler, method, what, isOpenCache, key);
				} else {
					// 发送无网络 信息
					sendMyMassage(myHandler, null, Code_UpCacheDefeat);
				}

			} else if(Mode == Mode_Defaut) {
				// A cache hit posts the stored reply at once and makes no network call, whatever
				// the age of the entry; the cache is read even when isOpenCache is false.
				if (getDataFromCache(myHandler, what, key) == -1) {
					if (NetworkState.isNetworkAvailable(context)) {
						// 开启ProgressBar
						myHandler.sendEmptyMessage(message_show_loading_progress_bar);
						getDataFromNet(context, url, HeaderHashMap, ParamsHashMap, myHandler, method, what, isOpenCache, key);

					} else {
						// 发送'网络错误'信息
						if (what == Code_Default)
							sendMyMassage(myHandler, result, Code_Defeat);
						else
							sendMyMassage(myHandler, result, -what);
					}
				}
			
			} else if(Mode == Mode_ClearCache) {
				// Clears this key and any following cached pages and posts no message. Mode_NoNet
				// and any other mode value match no branch, so nothing happens.
				removeAbout(mCache, key);
			}
    
		} catch (Exception e) {
			// Any exception during setup, such as a null Handler, is only logged; the handler gets
			// no message.
			LightUtil.log("网络请求异常--url-->" + url);
			e.printStackTrace();
		}
	}
	/**
	 * 获取key
	 * @param url
	 * @param HeaderHashMap
	 * @param ParamsHashMap
	 * @return
	 */
	private static String getKey(String url,
			final HashMap<String, String> HeaderHashMap,
			final HashMap<String, String> ParamsHashMap) {
		String hm = "";
		// A null map contributes an empty string, so a request with no maps is keyed by its URL
		// alone.
		if (HeaderHashMap == null) {
		} else {
			hm = HeaderHashMap.toString();
		}
		String pm = "";
		if (ParamsHashMap == null) {
		} else {
			pm = ParamsHashMap.toString();
		}
		// Relies on HashMap.toString, giving "{k=v, k2=v2}", which removeAbout and getIndex later
		// parse for "pageIndex=".
		final String key = url + hm + pm;
		return key;
	}
	
	/**
	 * 
	 * @param context
	 * @param url
	 * @param HeaderHashMap
	 * @param ParamsHashMap
	 * @param myHandler
	 * @param method
	 * @param what
	 * @param isOpenCache
	 * @param key
	 */
	private static void getDataFromNet(final Context context, String url,
			final HashMap<String, String> HeaderHashMap,
			final HashMap<String, String> ParamsHashMap,
			final Handler myHandler, int method, final int what,
			final boolean isOpenCache, final String key) {
		VolleyUtil.onekeySendStringRequest(context, method, url, HeaderHashMap,
				ParamsHashMap, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// When the session check flags the reply, only the spinner is hidden; no
						// data or failure code is posted and nothing is cached.
						if (SessionUtil.getInstance(context).checkSessionId(response)) {
							myHandler.sendEmptyMessage(message_hide_loading_progress_bar);
							LightUtil.log("用户被挤下线,getDataFromNet---失败--->");
							return;
						}
						if (isOpenCache) {
							// Old entries for this key and its following pages are removed before
							// storing, so page 1 being refreshed also drops cached pages 2, 3, and
							// so on.
							removeAbout(mCache, key);
							LightUtil.log("getDataFromNet---key--->" + key);
							mCache.put(key, response);
						}
						// Code_Default is turned into Code_Success (1); custom codes such as 300
						// are posted unchanged.
						if (what == Code_Default) {
							sendMyMassage(myHandler, response, Code_Success);
						} else {
							sendMyMassage(myHandler, response, what);
						}
						// Hide is posted after the data message, so the handler sees the data
						// first.
						myHandler.sendEmptyMessage(message_hide_loading_progress_bar);
						LightUtil.log("getDataFromNet---成功--->");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// result is the shared field, null after the cache miss that led here, so
						// failure messages normally carry no obj.
						if (what == Code_Default)
							sendMyMassage(myHandler, result, Code_Defeat);
						else
							sendMyMassage(myHandler, result, -what);
						myHandler.sendEmptyMessage(message_hide_loading_progress_bar);
						LightUtil.log("getDataFromNet---失败--->");
					}
				});
	}

	/**
	 * 
	 * @param context
	 * @param url
	 * @param HeaderHashMap
	 * @param ParamsHashMap
	 * @param myHandler
	 * @param method
	 * @param what
	 * @param isOpenCache
	 * @param key
	 */
	private static void getDataFromNetUpCache(final Context context, String url,
			final HashMap<String, String> HeaderHashMap,
			final HashMap<String, String> ParamsHashMap,
			final Handler myHandler, int method, final int what,
			final boolean isOpenCache, final String key) {
		
		VolleyUtil.onekeySendStringRequest(context, method, url, HeaderHashMap,
				ParamsHashMap, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (SessionUtil.getInstance(context).checkSessionId(response)) {
							myHandler.sendEmptyMessage(message_hide_loading_progress_bar);
							LightUtil.log("用户被挤下线,getDataFromNetUpCache---失败--->");
							return;
						}
						// Writes the cache even when isOpenCache is false, then posts only a
						// success code with no obj, so the caller must read the data again.
						removeAbout(mCache, key);
						LightUtil.log("getDataFromNetUpCache---key--->" + key);
						mCache.put(key, response);
						sendMyMassage(myHandler, null, Code_UpCacheSuccess);
						myHandler.sendEmptyMessage(message_hide_loading_progress_bar);
						LightUtil.log("getDataFromNetUpCache---成功--->");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failure posts 951 with no obj, the same code used when no network is
						// available.
						sendMyMassage(myHandler, null, Code_UpCacheDefeat);
						myHandler.sendEmptyMessage(message_hide_loading_progress_bar);
						LightUtil.log("getDataFromNetUpCache---失败--->");
					}
				});
		
		
	}
	
	/**
	 * @param myHandler
	 * @param what
	 * @param key
	 * @return
	 */
	private static int getDataFromCache(final Handler myHandler, int what,
			final String key) {
		// Fills the shared result field, which is why default-mode public methods can return the
		// cached string.
		result = mCache.getAsString(key);
		if (result != null) {
			LightUtil.log("getDataFromCache---成功--->");
			if (what == Code_Default)
				sendMyMassage(myHandler, result, Code_Success);
			else
				sendMyMassage(myHandler, result, what);
			// Returns 1 on a hit and -1 on a miss; getData compares only against -1.
			return 1;
		} else {
			LightUtil.log("getDataFromCache---失败--->");
		}
		return -1;
	}

	/**
	 * 移除相关
	 * @param mCache
	 * @param key
	 */
	private static void removeAbout(ACache mCache, final String key) {
		boolean isExit = true;
		// Keys with a page number are treated as one of a run of pages; other keys are removed
		// alone.
		if (key.contains("pageIndex=")) {
			String temp_key = key;
			int size = "pageIndex=".length();
			int index_tagStr = key.indexOf("pageIndex=");
			// The page value ends at the next comma, or at the closing brace when pageIndex is the
			// last map entry.
			int index_tagdouhao = key.indexOf(",", index_tagStr);
			if (index_tagdouhao == -1) {
				index_tagdouhao = key.indexOf("}", index_tagStr);
			}
			// Reads exactly one character after "pageIndex=", so pageIndex=3 gives 3.
			String value = key.substring(index_tagStr + size, index_tagStr+ size + 1);
			int index = Integer.parseInt(value);
			while (isExit) {
				String str = mCache.getAsString(temp_key);
				LightUtil.log("准备移除key:" + key);
				LightUtil.log("准备移除str:" + str);
				// Removes the current page and continues while removal succeeds; the first page
				// that is not cached ends the loop.
				if (mCache.remove(temp_key)) {
					LightUtil.log("移除成功");
					// The old "pageIndex=N" text is swapped for N+1 by replaceAll; for example,
					// "pageIndex=1" becomes "pageIndex=2", and the next pass removes page 2's key.
					String regex = temp_key.substring(index_tagStr, index_tagdouhao);
					index++;
					String replacement = ("pageIndex=") + index;
					temp_key = temp_key.replaceAll(regex, replacement);
					isExit = true;
					continue;
				} else {
					isExit = false;
					LightUtil.log("移除失败");
				}
			}
		} else {
			mCache.remove(key);
		}
	}
	

	/**
	 * 获取 key 中的分页码值
	 * @param key
	 * @return
	 */
	private static int getIndex(final String key) {
		int index = 0;
		// The "pageIndex=null" check lets a null page count as 0 instead of failing in parseInt.
		if (key.contains("pageIndex=") && !key.contains("pageIndex=null")) {
			int size = "pageIndex=".length();
			int index_tagStr = key.indexOf("pageIndex=");
			int index_tagdouhao = key.indexOf(",", index_tagStr);
			if (index_tagdouhao == -1) {
				index_tagdouhao = key.indexOf("}", index_tagStr);
			}
			// Reads only the first digit; a key with no page gives 0.
			String value = key.substring(index_tagStr + size, index_tagStr+ size + 1);
			index = Integer.parseInt(value);
		}
		return index;
	}
	
	/**
	 * Posts through Message.obtain so pooled messages are reused; obj stays unset when arg0 is
	 * null, and the handler must not be null.
	 */
	private static void sendMyMassage(Handler myHandler, String arg0, int what) {
		if (arg0 != null) {
			LightUtil.log(arg0);
			LightUtil.log("what...." + what);
		}
		Message msg = Message.obtain();
		if (arg0 != null)
			msg.obj = arg0;
		msg.what = what;
		myHandler.sendMessage(msg);
	}
	
}
