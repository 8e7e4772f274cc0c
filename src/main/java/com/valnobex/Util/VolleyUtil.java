/*
 * Sends uncached Volley StringRequests on the queue inherited from the parent VolleyUtil, either a
 * plain request with headers and form params or a POST whose body is a JPEG of a bitmap. Both
 * public methods go through send, which copies the maps, builds an anonymous StringRequest and
 * adds it to mQueue, creating the queue on first use.
 */
package com.valnobex.Util;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * volley相关工具类(图片加载见 replace.util.VolleyUtil)
 */
public class VolleyUtil extends com.valnobex.replace.util.VolleyUtil {

	/**
	 * 一键式发送StringRequest，不缓存，返回值为String
	 */
	public static Request<String> onekeySendStringRequest(Context context, int method, String url,
			HashMap<String, String> headers, HashMap<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		return send(context, method, url, headers, params, null, listener, errorListener);
	}

	/**
	 * 上传图片(JPEG作为请求体)
	 */
	public static Request<String> upLoadingImageRequest(Context context, Bitmap bitmap, String url,
			HashMap<String, String> headers, HashMap<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 encodes the whole bitmap into memory before the request is queued.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return send(context, Request.Method.POST, url, headers, params, baos.toByteArray(),
				listener, errorListener);
	}

	private static Request<String> send(Context context, int method, String url,
			HashMap<String, String> headers, HashMap<String, String> params,
			final byte[] body, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// 发送时复制一份(MapUtil的Map会被下一次请求清空), 空值不发送
		final HashMap<String, String> headerMap = headers == null ? null
				: new HashMap<String, String>(headers);
		final HashMap<String, String> paramMap = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					paramMap.put(entry.getKey(), entry.getValue());
				}
			}
		}
		StringRequest request = new StringRequest(method, url, listener, errorListener) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				String parsed = null;
				try {
					// The body is always decoded as UTF-8, whatever charset the response headers
					// name.
					parsed = new String(response.data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// With no headers given, Volley's default headers are used.
				return headerMap != null ? headerMap : super.getHeaders();
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley encodes these into a form body only through its default getBody, so a
				// JPEG body replaces them.
				return paramMap;
			}

			@Override
			public String getBodyContentType() {
				return body != null ? "image/jpeg" : super.getBodyContentType();
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				return body != null ? body : super.getBody();
			}
		};
		// No response is stored in or served from Volley's cache.
		request.setShouldCache(false);
		if (mQueue == null) {
			// Application context so the shared queue does not hold the first caller's Activity.
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue.add(request);
		// Returned so the caller can cancel it.
		return request;
	}
}
