/*
 * Loads data for a Requst from a disk cache (ACache) and from the network (through VolleyUtil),
 * and hands each parsed Response to a CallBack. Every request is identified by a cache key built
 * from its URL and parameters; that key is used both to store responses and to tag
 * loading-indicator entries. getData picks an order for disk and network reads from the HTTP
 * method and the "pageIndex" parameter, so one request can reach the callback twice. Loading state
 * lives in the static LoadingStateList: each show adds a tag and broadcasts a show action, and
 * each hide removes its tag and broadcasts a hide action once no incomplete entries remain.
 */
package com.valnobex.replace.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.L;
import com.valnobex.hundredthousandwhys.MyApplication;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.presenter.LoadingState;
import com.valnobex.replace.presenter.Parser;
import com.valnobex.replace.requst.Requst;
import com.valnobex.Util.ACache;
import com.valnobex.replace.util.LightUtil;
import com.valnobex.replace.util.SessionUtil;
import com.valnobex.replace.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AppApi {
	/**
	 * Overwritten by every getInstance call, and set to null by the no-argument form;
	 * getDataFromNet later passes it to SessionUtil.
	 */
	private static Context mContext;
	/**
	 * One entry per pending disk or network load, tagged with the cache key plus a method-name
	 * suffix; created together with the singleton.
	 */
	public static ArrayList<LoadingState> LoadingStateList;
	private static AppApi instance;
	/**
	 * One request may report here from both disk and network, so success can arrive twice, cached
	 * first and then fresh; every error call in this class passes null.
	 */
	public interface CallBack<T> {
		void success(Response<T> response);

		void error(Response<T> response);
	}
	/**
	 * Receives the raw response text; error is given an empty string.
	 */
	public interface CallBackCheck {
		void success(String s);

		void error(String s);
	}
	/**
	 * Clears mContext, so session checks made after this call get a null context.
	 */
	public static AppApi getInstance() {
		mContext = null;
		if (instance == null) {
			instance = new AppApi();
			LoadingStateList = new ArrayList<>();
		}
		return instance;
	}

	public static AppApi getInstance(Context context) {
		mContext = context;
		if (instance == null) {
			instance = new AppApi();
			LoadingStateList = new ArrayList<>();
		}

		return instance;
	}

	/**
	 * 缓存所有的分页
	 *
	 */
	public <T> void getData(CallBack<T> callBack, Requst requst) {
		// Only GET and POST are dispatched; any other method gets no callback at all.
		if (requst.getMethod() == Request.Method.GET) {
			cacheAllPageGet(callBack, requst);
		} else if (requst.getMethod() == Request.Method.POST) {
			cacheAllPagePost(callBack, requst);

		}
	}

	/**
	 * Reads disk first when pageIndex is absent, or when it is "0" and the action is not
	 * ACTION_REFRESH; other pages and refreshes skip the disk. The network is always queried
	 * afterwards.
	 */
	private <T> void cacheFistPage(CallBack<T> callBack, Requst requst) {
		if (requst.getParamsHashMap().get("pageIndex") == null) {
			getDataFromDisk(callBack, requst);
		} else if (requst.getParamsHashMap().get("pageIndex") != null) {
			if (requst.getParamsHashMap().get("pageIndex").equals("0")) {
				String action = requst.getAction();
				if (action != null) {
					if (!action.equals("ACTION_REFRESH")) {
						getDataFromDisk(callBack, requst);
					}
				} else {
					getDataFromDisk(callBack, requst);
				}
			}
		}

		getDataFromNet(callBack, requst);
	}

	/**
	 * 缓存所有的分页
	 *
	 */
	private <T> void cacheAllPageGet(CallBack<T> callBack, Requst requst) {
		// The disk read goes first so cached data reaches the callback at once; the network is
		// queried whatever the disk result.
		boolean isSuccess =getDataFromDisk(callBack, requst);
		if (isSuccess) {
			getDataFromNet(callBack, requst);
		} else {
			getDataFromNet(callBack, requst);
		}
	}

	/**
	 * 缓存所有的分页 出错时返回硬盘的数
	 *
	 */
	private <T> void cacheAllPagePost(CallBack<T> callBack, Requst requst) {
		// No params or no pageIndex: disk, then network. pageIndex "0": disk unless
		// ACTION_REFRESH, then network. Any other page, e.g. "2": network only, with disk used as
		// a fallback.
		if (requst.getParamsHashMap() == null
				|| requst.getParamsHashMap().get("pageIndex") == null) {
			boolean isSuccess = getDataFromDisk(callBack, requst);
			if (isSuccess) {
				getDataFromNet(callBack, requst);
			} else {
				getDataFromNet(callBack, requst);
			}
		} else if (requst.getParamsHashMap().get("pageIndex") != null) {
			if (requst.getParamsHashMap().get("pageIndex").equals("0")) {
				String action = requst.getAction();
				if (action != null) {
					if (!action.equals("ACTION_REFRESH")) {
						getDataFromDisk(callBack, requst);
					}
				} else {
					getDataFromDisk(callBack, requst);
				}
				getDataFromNet(callBack, requst);
			} else if (requst.getParamsHashMap().get("pageIndex") != null) {
				if (!requst.getParamsHashMap().get("pageIndex").equals("0")) {
					// Later pages do not show cached data up front; the disk is read only if the
					// network fails or the callback throws.
					getDataFromNetl(callBack, requst);
				}
			}
		}
	}

	/**
	 * 从本地获得数据
	 *
	 */
	public <T> boolean getDataFromDisk(final CallBack<T> callBack,
										Requst requst) {
		boolean isSuccess = false;
		// For URL "u" with params {pageIndex=0, LAT=1}, the key is "URL=u,pageIndex=0,".
		String keyStore = getKeyStore(requst);
		// The suffix keeps a disk load and a network load for the same key as separate loading
		// entries.
		showLoading(keyStore+"getDataFromDisk");

		try {
			String cacheData = ACache.get(
					MyApplication.getAppContext()).getAsString(keyStore);
			if (cacheData != null) {
				LightUtil.logNomal("getDataFromACache", "获得本地数据:\n" + cacheData);
				Response<T> response = null;
				// A parse failure or an exception thrown from success is caught below and reported
				// as error.
				response = parseData(requst, cacheData, response);
				callBack.success(response);
				hideLoading(keyStore+"getDataFromDisk");
				isSuccess = true;
			} else {
				hideLoading(keyStore+"getDataFromDisk");
				callBack.error(null);
			}
		} catch (Exception e) {
			hideLoading(keyStore+"getDataFromDisk");
			callBack.error(null);
		}
		// True only when cached text existed and both parsing and the success callback completed.
		return isSuccess;
	}
	public void checkClearCache(Requst requst,CallBackCheck callBackCheck){
		VolleyUtil.onekeySendStringRequest(requst, new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
							callBackCheck.success(s);

					}
				},
				// Provide a Volley Error listener
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof TimeoutError) {
							LightUtil.log("请求超时::" + requst.getUrl());
						}
						callBackCheck.error("");
					}
				});
	}
	/**
	 * 从网络获得数据
	 *
	 */
	public <T> void getDataFromNet(final CallBack<T> callBack,
									final Requst requst) {
		final String keyStore = getKeyStore(requst);
		L.i("keyStore-->"+keyStore);
		showLoading(keyStore+"getDataFromNet");
		VolleyUtil.onekeySendStringRequest(requst, new com.android.volley.Response.Listener<String>() {
			private Response<T> response;

			@Override
					public void onResponse(String s) {
				L.i("service ont-->"+s);
				SessionUtil sessionUtil = SessionUtil.getInstance(mContext);
				// When checkSessionId returns true, the payload is neither cached nor parsed, and
				// only error is reported.
				boolean isSessionId = sessionUtil.checkSessionId(s);
				if (isSessionId) {
						callBack.error(null);
						hideLoading(keyStore+"getDataFromNet");
				} else {
							if (requst.isCache()) {
								if (keyStore != null) {
									LightUtil.logNomal("getDataFromACache", "获得网络数据:\n" + s);
									// Later-page entries are cleared before storing, so cached
									// pages after a refreshed one do not outlive it.
									romoveCatchAbout(keyStore);
									ACache.get(MyApplication.getAppContext())
											.put(keyStore, s);
								}
							}
						// The listener's response field is replaced on every reply; the value
						// passed in is ignored by parseData.
						response = parseData(requst, s, response);
								try {
									// If success throws, the catch below still hides the indicator
									// for this tag.
									callBack.success(response);
									hideLoading(keyStore+"getDataFromNet");
								} catch (Exception e) {
									e.printStackTrace();
									hideLoading(keyStore+"getDataFromNet");
									if (response != null
											&& response.message != null) {
										LightUtil.log(response.message);
									}
								}
						}
					}
				},
				// Provide a Volley Error listener
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof TimeoutError) {
							LightUtil.log("请求超时::" + requst.getUrl());
						}
						callBack.error(null);
						hideLoading(keyStore+"getDataFromNet");
					}
				});
	}

	/**
	 * 从网络获得数据 出错时获得本地数据
	 *
	 */
	private <T> void getDataFromNetl(final CallBack<T> callBack,
									 final Requst requst) {
		// This path shows no loading indicator.
		VolleyUtil.onekeySendStringRequest(requst, new com.android.volley.Response.Listener<String>() {
					private Response<T> response;
					@Override
					public void onResponse(String s) {
						if (requst.isCache()) {
							String keyStore = getKeyStore(requst);
							if (keyStore != null) {
								LightUtil.logNomal("getDataFromACache",
										"获得网络数据:\n" + s);
								romoveCatchAbout(keyStore);
								ACache.get(MyApplication.getAppContext())
										.put(keyStore, s);
							}
						}
						response = parseData(requst, s, response);
						try {
							callBack.success(response);
						} catch (Exception e) {
							e.printStackTrace();
							if (response != null && response.message != null) {
								LightUtil.log(response.message);
							}
							// If the success callback throws, the cached copy is delivered
							// instead.
							getDataFromDisk(callBack, requst);
						}
					}
				},
				// Provide a Volley Error listener
				new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof TimeoutError) {
							LightUtil.log("请求超时::" + requst.getUrl());
						}
						// getDataFromDisk already reports error when nothing is cached, so a cache
						// miss leads to error being called from both places.
						boolean issucess = getDataFromDisk(callBack, requst);
						if(!issucess){
							callBack.error(null);
						}
					}
				});
	}

	@SuppressWarnings("unchecked")
	private <T> Response<T> parseData(final Requst requst, String s,
									  Response<T> response) {
		String action = requst.getAction();
		// This single action uses Parser.parseSimple; every other action, including null, uses
		// Parser.parse.
		if (action != null && action.equals("ACTION_GET_authorizationCardImagePath")) {
			response = Parser.parseSimple(s, requst);

		}else{
			response = Parser.parse(s, requst);
		}

		return response;
	}
	/**
	 * For a key "URL=u,PAGENUM=2,", this removes the PAGENUM=2 entry, then PAGENUM=3, and so on
	 * until a removal reports failure. Keys without "PAGENUM=" are left untouched.
	 */
	protected void romoveCatchAbout(String keyStore) {
		String key = "PAGENUM=";
		int index_PAGENUM = keyStore.indexOf(key);
		// This is the comma that ends the page number; getKeyStore follows every value with a
		// comma.
		int index_D = keyStore.indexOf(",", index_PAGENUM);
		if (index_PAGENUM != -1) {
			boolean isEixt = true;
			String tempkeyStore = keyStore;
			while (isEixt) {
				LightUtil.logNomal("getDataFromACache", "开始remove本地数据:tempkeyStore=" + tempkeyStore);
				boolean remove = ACache.get(
						MyApplication.getAppContext()).remove(
						tempkeyStore);
				if(remove){
					// The page number is read from between "PAGENUM=" and that comma, then raised
					// by one in the key for the next pass.
					int pageNum = Integer.parseInt(tempkeyStore.substring(
							index_PAGENUM+key.length(), index_D));
					tempkeyStore = tempkeyStore.replaceAll(key + pageNum, key
							+ (pageNum + 1));
					pageNum++;
					LightUtil.logNomal("getDataFromACache", "remove本地数据:成功");
				}else{
					isEixt = false;
					LightUtil.logNomal("getDataFromACache", "remove本地数据:失败");

				}
			}
		}

	}
	private String getKeyStore(Requst requst) {
		HashMap<String, String> paramasHashMap = requst.getParamsHashMap();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("URL=" + requst.getUrl() + ",");

		if (paramasHashMap != null) {
			Set<String> headerSet = paramasHashMap.keySet();
			for (String key : headerSet) {
				// These parameters are left out of the key, so changing location, time or token
				// values do not create separate cache entries.
				if (!key.equals("LAT") && !key.equals("LNG")&&!key.equals("Time")&&!key.equals("USERTOKEN")) {
					stringBuffer.append(key + "=");
					stringBuffer.append(paramasHashMap.get(key) + ",");
				}
			}
		}
		LightUtil.log("getKeyStore::" + stringBuffer.toString());
		return stringBuffer.toString();
	}

	/**
	 * 显示进度条
	 *
	 * @param tag
	 *            唯一标识
	 */
	private void showLoading(String tag) {
		// Each call adds a new entry, even when an entry with the same tag is still pending.
		LoadingStateList.add(new LoadingState(tag));
		BroadcastUtil.sendMyMassage(MyApplication
				.getAppContext(), "ACTION_Show_Loading");
	}

	/**
	 * 隐藏进度条
	 *
	 * @param tag
	 *            唯一标识
	 */
	private void hideLoading(String tag) {
		// With pending tags A and B, hiding B marks B complete and removes it; A is still
		// incomplete, so no hide broadcast is sent.
		boolean isComplete = true;
		ArrayList<LoadingState> list = new ArrayList<>();
		for(LoadingState obj:LoadingStateList) {
			if (obj.getTag().equals(tag)) {
				obj.setComplete(true);
				list.add(obj);
			}
			if (!obj.isComplete()){
				isComplete = false;
			}
		}
		// Matches are removed after the loop because removing them while iterating would throw
		// ConcurrentModificationException.
		LoadingStateList.removeAll(list);
		if (isComplete){
			BroadcastUtil.sendMyMassage(MyApplication
					.getAppContext(), "ACTION_Hide_Loading");
		}
	}


}
