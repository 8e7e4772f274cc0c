/*
 * Hosts a web page in a WebView with JavaScript turned on, hiding a progress bar once the page
 * finishes loading. The constructor adds the signed-in user's id to the URL. initView loads that
 * URL, installs a plain WebChromeClient and a WebViewClient, and exposes a Java object to page
 * scripts under the name "injs".
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.LightUtil;
import com.valnobex.hundredthousandwhys.R;

@SuppressLint("ValidFragment")
public class ProductWeb extends BaseUMFragment {
	private WebView webView;
	private ProgressBar scroll_pb;
	/**
	 * The URL is fixed at construction; the no-argument constructor leaves it null.
	 */
	private final String url;

	public ProductWeb() {
		url = null;
	}

	public ProductWeb(String url) {
		// The id is added only for a signed-in user and only if the URL does not already carry
		// one, so "...?id=3" becomes "...?id=3&userId=42" for user 42 but is not changed a second
		// time.
		if ((!url.contains("&userId=")) && UserManage.getIsLogIn())
			url += "&userId=" + UserManage.userId;
		this.url = url;
		LightUtil.log("进入ProductWeb-->url=" + url);
	}

	@Override
	protected int setResource() {
		return R.layout.fragment_product_web;
	}

	@Override
	protected void initView() {
		super.initView();
		webView = (WebView) view.findViewById(R.id.fragment_product_WebView);
		scroll_pb = (ProgressBar) view.findViewById(R.id.scroll_pb);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webView.requestFocus();
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		// Page scripts see this object as window.injs.
		webView.addJavascriptInterface(new JavaScriptInterface(), "injs");
	}

	public class JavaScriptInterface {

		public void runOnAndroidJavaScript(String str) {
			// Only prints what the page passes in; nothing is sent back to the page.
			System.out.println("str:" + str);
		}

	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bar stays visible for the whole load, failed loads included, until this callback
			// runs.
			scroll_pb.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
