// Stands in for xUtils 2's HttpUtils (not served): sends the request on a worker thread over
// HttpURLConnection and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Each request gets a new daemon thread, while xUtils runs requests on a shared pool and
		// returns a cancellable HttpHandler. This stub returns nothing and calls only onSuccess or
		// onFailure, never onStart, onLoading or onCancelled.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(method, url, params);
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}, "HttpUtils");
		worker.setDaemon(true);
		worker.start();
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			HttpEntity entity = params == null || method != HttpRequest.HttpMethod.POST ? null : params.getEntity();
			if (entity != null && entity.getContentType() != null) {
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
			}
			if (params != null) {
				for (String[] h : params.getHeaders()) {
					conn.setRequestProperty(h[0], h[1]);
				}
			}
			if (entity != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
