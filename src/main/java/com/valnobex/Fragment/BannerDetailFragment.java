/*
 * Shows an activity page in a WebView after first fetching the activity list from the discovery
 * endpoint for the current user. initView configures the WebView, and initData starts a GET
 * request. Its callback parses the reply and, on the UI thread, hides the progress bar and loads
 * the URL given to the constructor. The page is loaded only when the list parses to non-null; the
 * list itself is not otherwise used here.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Bean.BaseBean;
import com.valnobex.Bean.ZhongLianActivityBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BannerDetailFragment extends BaseFragment {

	private WebView wv;
	/**
	 * URL loaded into the WebView; the no-argument constructor leaves it null.
	 */
	private final String accessPath;
	private WebSettings webSet;
	private HttpUtils httpUtils;
	private ArrayList<ZhongLianActivityBean> mList;
	private ProgressBar scroll_pb;

	public BannerDetailFragment() {
		this(null);
	}

	public BannerDetailFragment(String accessPath) {
		this.accessPath = accessPath;
	}

	@Override
	protected int setResource() {
		return R.layout.fragment_zhonglian_activity_detail;
	}

	@Override
	protected void initView() {
		super.initView();
		scroll_pb = (ProgressBar) view.findViewById(R.id.scroll_pb);
		wv = (WebView) view.findViewById(R.id.wv);
		webSet = wv.getSettings();
		webSet.setBuiltInZoomControls(false);
		webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSet.setLoadWithOverviewMode(true);
		// Pages loaded here may run JavaScript; overview mode with narrow columns fits wide pages
		// to the screen width.
		webSet.setJavaScriptEnabled(true);
	}

	@Override
	protected void initData() {
		super.initData();
		getZhongLianDataFromServer(MyConstances.DISCOVERY_URL, UserManage.userId, accessPath);
	}

	/**
	 * 访问活动的数据
	 */
	private void getZhongLianDataFromServer(String DISCOVERY_URL, String userId2, final String accessPath) {
		httpUtils = new HttpUtils();
		// The request URL is built as DISCOVERY_URL?newsType=1&isAndroid=1&userId=<id>; the
		// parameter named DISCOVERY_URL shadows the constant of the same name.
		httpUtils.send(HttpRequest.HttpMethod.GET, DISCOVERY_URL + "?newsType=1&isAndroid=1" + "&userId=" + userId2, new RequestCallBack<String>() {

			private BaseBean mBaseBean;

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) { // 请求成功的回调函数
				System.out.println("访问星河活动的数据成功了");
				// Parsing takes two steps: the envelope goes into BaseBean, then its date field
				// into a list of ZhongLianActivityBean.
				mBaseBean = MyUtils.parseData(responseInfo.result, BaseBean.class);
				mList = (ArrayList<ZhongLianActivityBean>) GsonUtil.parseJsonArray(mBaseBean.date, new TypeToken<ArrayList<ZhongLianActivityBean>>() {}.getType());
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						scroll_pb.setVisibility(View.GONE);
						// A null list means the payload did not parse, so the WebView stays blank
						// even though the progress bar is hidden.
						if (mList != null) {
							wv.loadUrl(accessPath);
						}
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) { // 请求失败的回调函数
				System.out.println("访问星河活动的数据失败了");
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(activity, "加载数据失败！", Toast.LENGTH_SHORT).show();
						// On failure only a toast is shown and the progress bar hidden; the page
						// at accessPath is never loaded.
						scroll_pb.setVisibility(View.GONE);
					}
				});
			}
		});
	}
}
