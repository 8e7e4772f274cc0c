/*
 * Shows a list of activity items, drawing first from a cached JSON response and then from a fresh
 * network response. initData reads the cached string from SpUtils, parses it into
 * ZhongLianActivityBean objects and posts the list to the handler. It then calls
 * getZhongLianFromNet, whose success path caches the new response, parses it the same way and
 * posts again. The handler builds a new MyAdapter over mList, wires item clicks and clears the
 * red-tip flag. initView must run before any message is handled, because the handler and the
 * callbacks use lv and pb.
 */
package com.valnobex.Fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Bean.BaseBean;
import com.valnobex.Bean.ZhongLianActivityBean;
import com.valnobex.Interface.AppData;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.SpUtils;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.requst.ActiviesRequst;
import com.valnobex.replace.util.SessionUtil;
import com.valnobex.replace.util.VolleyUtil;

import java.util.ArrayList;

/** 中联活动界面*/
public class ZhongLianFragment extends BaseFragment {
	private ProgressBar pb;
	private ListView lv;
	private String userId;
	private HttpUtils httpUtils;
	private String discoveryResult;
	private ArrayList<ZhongLianActivityBean> mList;
	private MyAdapter mAdapter;
	private BaseBean mBaseBean;
	private Intent intent;
	private Message msg;
	/**
	 * The what code the handler checks for; it is the only case handled.
	 */
	protected static final int SEND_ZHONGLIAN_ACTIVITY = 0;
	@Override
	protected int setResource() {
		return R.layout.fragment_zhonglian_activity;
	}
	/**
	 * A Handler with no arguments binds to the looper of the thread that constructs the fragment,
	 * so handleMessage runs on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SEND_ZHONGLIAN_ACTIVITY:
				// Each message replaces mList and creates a new adapter, so the cached list is
				// shown first and the network list then replaces it.
				mList = (ArrayList) msg.obj;
				mAdapter = new MyAdapter();
				lv.setAdapter(mAdapter);
				// The listener reads mList when the click happens, so a click always uses the list
				// from the latest message.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						goToWebActivity(mList.get(position).showAddress, mList
								.get(position).title, mList.get(position).imgsrc);

					}

				});
				// The tip is cleared whenever any list is shown, including a list rebuilt from the
				// cache.
				upRedTip();
				break;

			}
		};
	};
	/**
	 * Clears the global flag before broadcasting, so receivers of the refresh action read the
	 * cleared value.
	 */
	protected void upRedTip() {
		//去除小红点
		AppData.isHaveActivityNews=false;
		//发送广播刷新红点
		BroadcastUtil.sendMyMassage(activity, "ACTION_REFRESH_RED_TIP");
	}

	@Override
	protected void initView() {
		super.initView();
		pb = (ProgressBar) this.view.findViewById(R.id.pb);
		lv = (ListView) this.view.findViewById(R.id.lv);
	}

	@Override
	protected void initData() {
		super.initData();
		// Only the string "1" counts as logged in; any other value, including null, gives the
		// userId "-1".
		if (UserManage.isOnline != null
				&& "1".equals(UserManage.isOnline)) {
			// 已登录
			userId = UserManage.userId;
		} else {
			// 未登陆
			userId = "-1";
		}
		// Holds the last successful response cached by getZhongLianFromNet; on a first run it is
		// null and the cached render is skipped.
		discoveryResult = SpUtils.getString(activity,MyConstances.DISCOVERY_URL, null);
		if(discoveryResult!=null){
			
		mBaseBean = MyUtils.parseData(discoveryResult,
				BaseBean.class);
		mList = (ArrayList<ZhongLianActivityBean>) GsonUtil.parseJsonArray(
				mBaseBean.date, new TypeToken<ArrayList<ZhongLianActivityBean>>() {
				}.getType());
		// ---------------------------通过handler发送消息到主线程，然后更新UI
		msg = Message.obtain();
		msg.what = SEND_ZHONGLIAN_ACTIVITY;
		msg.obj = mList;
		// sendMessage queues the message instead of handling it now, so the list is bound after
		// initData returns.
		handler.sendMessage(msg);
		// -------------------------------------------------------
		}
		// The fetch runs whether or not a cached list was shown.
		getZhongLianFromNet();
	}

	private void getZhongLianFromNet() {
		ActiviesRequst mActiviesRequst = new ActiviesRequst();
		VolleyUtil.onekeySendStringRequest(mActiviesRequst,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String mResult) {
						// When checkSessionId returns true, only the progress bar is hidden:
						// nothing is cached, parsed or shown.
						if(SessionUtil.getInstance(activity).checkSessionId(mResult)){
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pb.setVisibility(View.GONE);
								}
							});
						}else {
							System.out.println("访问中联活动的数据成功了");
							System.out.println("responseInfo:" + mResult);
							// 缓存数据
							SpUtils.putString(activity, MyConstances.DISCOVERY_URL,mResult);
							mBaseBean = MyUtils.parseData(mResult,
									BaseBean.class);
							System.out.println("mBaseBean.date:" + mBaseBean.date);
							mList = (ArrayList<ZhongLianActivityBean>) GsonUtil.parseJsonArray(
									mBaseBean.date, new TypeToken<ArrayList<ZhongLianActivityBean>>() {
									}.getType());
							// ---------------------------通过handler发送消息到主线程，然后更新UI
							msg = Message.obtain();
							msg.what = SEND_ZHONGLIAN_ACTIVITY;
							msg.obj = mList;
							handler.sendMessage(msg);
							// -------------------------------------------------------
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pb.setVisibility(View.GONE);
								}
							});
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						System.out.println("访问中联活动的数据失败了");
						// On failure the list that was already shown stays in place; only the bar
						// and a toast change.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pb.setVisibility(View.GONE);
								Toast.makeText(activity, "加载数据失败！",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 when mList is null, so an adapter that has no data draws an empty list.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Each row is inflated once, and its views are looked up once and kept in the tag;
			// recycled rows reuse that Holder.
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.item_zhonglian_activity, null);

				holder = new Holder();
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.iv_tishi = (ImageView) convertView
						.findViewById(R.id.iv_tishi);
				holder.tv_createtime = (TextView) convertView
						.findViewById(R.id.tv_createtime);
				holder.iv_main = (ImageView) convertView
						.findViewById(R.id.iv_main);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();

			}
			holder.tv_title.setText(mList.get(position).title);
			holder.tv_createtime.setText(mList.get(position).createTimeString);
			holder.tv_content.setText(mList.get(position).remark);

			// The image is loaded every time a row is bound, so a recycled row gets the image for
			// its new position.
			MyUtils.loadImageBySrc(holder.iv_main, mList.get(position).imgsrc,
					activity);

			return convertView;
		}
	}

	/**
	 * Static, so it holds no reference to the fragment; it caches one row's views.
	 */
	static class Holder {
		TextView tv_title;
		ImageView iv_tishi;
		TextView tv_createtime;
		ImageView iv_main;
		TextView tv_content;
	}

}
