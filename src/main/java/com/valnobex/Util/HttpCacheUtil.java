/*
 * Sends GET and POST requests through one shared Volley queue and keeps the latest response for
 * each key in a preference file named "cache". When a key and a cache callback are given, the
 * stored JSON is handed to that callback at once on the calling thread. A network request follows
 * only if a connection is active. Each successful response is saved under its key before the
 * result callback runs, so the next call with that key starts from it. Errors are only logged for
 * POST and ignored for GET, so no failure callback exists.
 */
package com.valnobex.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 针对缓存做一些简单的处理
 * 
 */
public class HttpCacheUtil {
    /**
     * Name of the preference file that every cached response is written to and read from.
     */
    public static final String FILENAMW_CACHE = "cache";

    private static RequestQueue sRequestQueue;

    /**
     * Synchronized so that only one queue is ever created; it is built from the application
     * context, so it does not hold the caller's Context.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * 以get形式得带参数的服务器连接方式
     * 
     * @param context
     * @param path
     *            集口
     * @param callback
     *            操作结果回调（因为缓存为主所以默认用作了缓存回调）
     * @param map
     * @param keyVolley
     *            储存在本地的键值，相同的，来一个接口，因为多个地方需要这些数据
     */
    public static void serviceGetCache(Context context, final String path,
            final ResultCallback callback, final Map<String, Object> map,
            String keyVolley) {
        // Passes the same callback as the cache callback, so it fires first with the stored value
        // and later with the network response.
        serviceGetCache(context, path, callback, map, keyVolley, callback);
    }

    /**
     * 以get形式得带参数的服务器连接方式
     * 
     * @param context
     * @param path
     *            集口
     * @param callback
     *            操作结果回调
     * @param map
     */
    public static void serviceGet(final Context context, final String path,
            final ResultCallback callback, final Map<String, Object> map) {
        // With no key and no cache callback, nothing is read from or written to the cache.
        serviceGetCache(context, path, callback, map, null, null);
    }

    /**
     * 以get形式得带参数的服务器连接方式（注意本方法并没有结合任何生命周期一些方法专制一，执行独立摸快，使用好后可以把RequestQueue和网络请求一点取消，避免造成内存泄露）
     * 
     * @param context
     * @param path
     *            集口
     * @param callback
     *            网络请求结果回调
     * @param map
     *            对象集合
     * @param keyVolley
     *            储存在本地的键值，相同的，来一个接口，因为多个地方需要这些数据
     * @param cacheCallBack
     *            缓存回调，用于做缓存加载的结果返回，用于显示优先
     */
    public static void serviceGetCache(final Context context,
            final String path, final ResultCallback callback,
            final Map<String, Object> map, final String keyVolley,
            final ResultCallback cacheCallBack) {

        // A null context makes the whole call a no-op with no callback.
        if (context != null) {

            if (!TextUtils.isEmpty(keyVolley)) {
                if (cacheCallBack != null) {
                    // When nothing is stored yet, the default empty string is still delivered, so
                    // cache callbacks must accept "".
                    final String json = PreferenceUtils.getPrefString(context,
                            keyVolley, "", FILENAMW_CACHE);
                    L.i("get返回" + json);
                    cacheCallBack.sucess(json);
                }
            }
            // When offline, only the cached value is delivered, if it was requested, and the
            // result callback never fires.
            if (isNetWorkvalue(context)) {
                StringBuilder pathStr = new StringBuilder(path);
                if (map != null) {
                    int i = 0;
                    // Values are URL-encoded when appended. Parameter order follows the map's
                    // iteration order.
                    for (String key : map.keySet()) {
                        // The first pair gets "?" and later ones "&"; a map of a=1 and b="x y"
                        // gives path?a=1&b=x%20y. Keys are appended unencoded, and path must not
                        // already carry a query string.
                        if (i == 0) {
                            pathStr.append("?");
                        } else if (i > 0 && i < map.size()) {
                            pathStr.append("&");
                        }
                        Object value = map.get(key);
                        pathStr.append(key);
                        pathStr.append("=");
                        pathStr.append(Uri.encode(String.valueOf(value)));
                        i++;
                    }
                }
                final String httpPath = pathStr.toString();
                L.i("httpPath", httpPath);
                // One shared queue is used for all calls.
                final RequestQueue requestQueue = getRequestQueue(context);
                final StringRequest stringRequest = new StringRequest(
                        httpPath, new Listener<String>() {
                            public void onResponse(String response) {
                                // The raw response is stored before the callback runs, overwriting
                                // any earlier value for the key.
                                if (!TextUtils.isEmpty(keyVolley)) {
                                    // 缓存
                                    caCheJSON(context, keyVolley, response);
                                }
                                // Not null-checked here, so callers of the GET path must pass a
                                // callback; Volley delivers this on the main thread by default.
                                callback.sucess(response);
                            }
                        }, new ErrorListener() {
                            // Failures are dropped, and neither callback hears about them.
                            public void onErrorResponse(VolleyError arg0) {

                            }
                        });

                requestQueue.add(stringRequest);
            }

        }
    }

    /**
     * Post方式网络请求
     * 
     * @param context
     * @param path
     *            集口
     * @param objMap
     *            对象集合
     * @param headers
     *            头部数据集合
     * @param callBack
     *            网络请求结果回调
     */
    public static void servicePostCache(Context context, String path,
            Map objMap, HashMap<String, String> headers, ResultCallback callBack) {
        // Passes no cache callback and no key, so the POST goes out without reading or writing the
        // cache.
        servicePostCache(context, path, objMap, headers, callBack, null, null);
    }

    /**
     * Post方式网络请求
     * 
     * @param context
     * @param path
     *            集口
     * @param objMap
     *            对象集合
     * @param headers
     *            头部数据集合
     * @param callBack
     *            网络请求结果回调
     * @param key
     *            储存在本地的键值，相同的，来一个接口，因为多个地方需要这些数据
     */
    public static void servicePost(Context context, String path, Map objMap,
            HashMap<String, String> headers, ResultCallback callBack, String key) {
        // The callee takes the cache callback before the key; here the same callback receives both
        // the cached and the network result.
        servicePostCache(context, path, objMap, headers, callBack, callBack,
                key);
    }

    /**
     * Post方式网络请求(注意本方法并没有结合任何生命周期一些方法专制一，执行独立摸快，使用好后可以把RequestQueue和网络请求一点取消，避免造成内存泄露)
     * 
     * @param context
     * @param path
     *            集口
     * @param objMap
     *            对象集合
     * @param headers
     *            头部数据集合
     * @param callBack
     *            网络请求结果回调
     * @param cacheCallBack
     *            缓存请求结果回调
     * @param key
     *            储存在本地的键值，相同的，来一个接口，因为多个地方需要这些数据
     */
    public static void servicePostCache(Context context, String path,
            Map objMap, HashMap<String, String> headers, ResultCallback callBack,
            ResultCallback cacheCallBack, String key) {
        if (context != null) {

            if (!TextUtils.isEmpty(key)) {
                if (cacheCallBack != null) {
                    final String json = PreferenceUtils.getPrefString(context,
                            key, "", FILENAMW_CACHE);
                    L.i("返回的缓存" + json);
                    cacheCallBack.sucess(json);
                }
            }
            if (isNetWorkvalue(context)) {
                // The listener carries the key so that the response is cached before callBack
                // runs.
                ResponseListener responseListener = new ResponseListener(
                        context, key, callBack);
                ResponseErrorListener responseErrorListener = new ResponseErrorListener();
                RequestQueue requestQueue = getRequestQueue(context);
                StringRequest stringRequest = new StringRequest(Method.POST,
                        path, responseListener, responseErrorListener) {

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // The map becomes a JSON object body, encoded by getBytes() in the
                        // platform default charset.
                        final JSONObject jsonObject = new JSONObject(objMap);
                        L.i("DataRequest", jsonObject.toString());
                        return jsonObject.toString().getBytes();
                    }

                    @Override
                    public Map<String, String> getHeaders()
                            throws AuthFailureError {
                        // Headers go out exactly as passed in.
                        return headers;
                    }

                    // DefaultRetryPolicy arguments are a 30000 ms initial timeout, at most one
                    // retry, and a backoff multiplier of 1.0, so the timeout does not grow.
                    private final RetryPolicy retryPolicy = new DefaultRetryPolicy(
                            30 * 1000, 1, 1.0f);

                    @Override
                    public RetryPolicy getRetryPolicy() {
                        // This policy, 30 s with one retry, is kept for the whole request.
                        return retryPolicy;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(
                            NetworkResponse response) {
                        return super.parseNetworkResponse(response);
                    }
                };
                // This replacement policy reports a 30 s timeout and zero retries, and its retry
                // method returns without throwing.
                stringRequest.setRetryPolicy(new RetryPolicy() {

                    @Override
                    public void retry(VolleyError arg0) throws VolleyError {

                    }

                    @Override
                    public int getCurrentTimeout() {
                        return 30 * 1000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 0;
                    }
                });
                // Turns on Volley's own HTTP cache, which is separate from the preference cache
                // above.
                stringRequest.setShouldCache(true);
                requestQueue.add(stringRequest);
            }
        }
    }

    /**
     * 缓存Json
     * 
     * @param activity
     * @param key
     * @param json
     */
    public static void caCheJSON(Context activity, String key, String json) {
        // Stores json under key in the "cache" preference file, replacing any previous value.
        PreferenceUtils.setPrefString(activity, key, json, FILENAMW_CACHE);

    }

    /**
     * 判断网络连接
     * 
     * @param context
     * @return
     */
    private static boolean isNetWorkvalue(Context context) {

        boolean f = false;

        if (context == null) {
            f = false;
        } else {
            try {

                // Any exception while asking for connectivity counts as offline.
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // No active network also counts as offline.
                if (info != null) {
                    f = info.isConnected();
                } else {
                }

            } catch (Exception e) {
                f = false;
            }
        }
        return f;

    }

    /**
     * 成功的回调的接口
     * 
     * 
     */
    public interface ResultCallback {
        /**
         * Receives raw response text or the cached string, which may be empty.
         */
        void sucess(String json);
    }

    /**
     * Used for POST; unlike the GET listener, it tolerates a null callback.
     */
    private static class ResponseListener implements Listener<String> {

        private ResultCallback callback;

        private Context context;

        private String key;

        public ResponseListener(Context context, String key,
                ResultCallback callback) {
            this.callback = callback;
            this.context = context;
            this.key = key;
        }

        public void onResponse(String response) {
            L.i(response);
            if (!TextUtils.isEmpty(key)) {
                // 缓存
                caCheJSON(context, key, response);
            }
            if (callback != null) {
                callback.sucess(response);
            }
        }

    }

    private static class ResponseErrorListener implements ErrorListener {

        @Override
        public void onErrorResponse(VolleyError arg0) {
            // Only errors that carry an HTTP response are logged, with the body decoded in the
            // default charset; errors without a response pass silently.
            if (arg0.networkResponse != null) {
                Log.e("LOGIN-ERROR", arg0.getMessage(), arg0);
                byte[] htmlBodyBytes = arg0.networkResponse.data;
                Log.e("LOGIN-ERROR", new String(htmlBodyBytes), arg0);
            }
        }

    }
}
