/*
 * Fragment that shows a web page in a WebView, loading the address given to its constructor with
 * JavaScript enabled and overview-mode layout. A progress bar stays visible until MyWebViewClient
 * reports a finished page load. On API 17 and later, a JavaScriptInterface object is exposed to
 * the page under the name injs, so page script can pass strings that are printed to standard
 * output.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valnobex.Base.BaseFragment;
import com.valnobex.hundredthousandwhys.R;

/**
 * 显示活动详情的页面
 */
@SuppressLint("ValidFragment")
public class ZhongLianActivityDetailFragment extends BaseFragment {

	private WebView wv;
	private WebSettings webSet;
	/**
	 * Final and set only by the constructors; the no-argument one passes null, so loadUrl receives
	 * null for that instance.
	 */
	private final String showAddress;
	private ProgressBar scroll_pb;

	public ZhongLianActivityDetailFragment() {
		this(null);
	}

	public ZhongLianActivityDetailFragment(String showAddress) {

		this.showAddress = showAddress;
	}

	@Override
	protected int setResource() {
		return R.layout.fragment_zhonglian_activity_detail;
	}

	@Override
	protected void initView() {
		super.initView();
		wv = (WebView) this.view.findViewById(R.id.wv);
		
		scroll_pb = (ProgressBar) this.view.findViewById(R.id.scroll_pb);
		System.out.println("scroll_pb:"+scroll_pb.getVisibility());
	}
	
	@Override
	protected void initData() {
		super.initData();
		webSet = wv.getSettings();
		// 设置要显示在屏幕中的网页内容大小
		webSet.setBuiltInZoomControls(false);
		webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSet.setLoadWithOverviewMode(true);
		webSet.setJavaScriptEnabled(true);
		wv.loadUrl(showAddress);
		wv.setWebChromeClient(new WebChromeClient());
		wv.setWebViewClient(new MyWebViewClient());
		// Registered only from API 17, where page script can call just the methods marked
		// @JavascriptInterface.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wv.addJavascriptInterface(new JavaScriptInterface(), "injs");
		}
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The default result, false, lets the WebView load clicked links itself instead of
			// handing them to another app.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the spinner on each finished load; nothing here makes it visible again for
			// later pages in this view.
			scroll_pb.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	public class JavaScriptInterface {
		@JavascriptInterface
		public void runOnAndroidJavaScript(final String str) {
			System.out.println("str:" + str);
		}
	}

}
