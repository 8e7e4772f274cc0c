/*
 * Shows the signed-in user's new orders in a list and lets the user pay for one order or delete
 * several. initView starts a Volley request, and the parsed order list goes to the handler with
 * SEND_NEW_ORDER_INFO; the handler either builds MyNewOrderAdapter or shows the empty-order tip.
 * The host's button1 toggles edit mode. In edit mode, removeList holds the selected order codes,
 * and it is kept in step with isChoiceAll by getView, the per-row check icons and the header icon.
 * The delete button posts the selected codes with xUtils. On success, SEND_DELETE_ORDER_INFO makes
 * deleteItem drop those rows locally. A row's pay button posts a check request first, and only a
 * code of 200 leads on to goToOrderActivity.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Bean.CheckOrderBean;
import com.valnobex.Bean.NewOrderData;
import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.Bean.OrderCatalogInfo;
import com.valnobex.Bean.OrderCodeInfo;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.View.MyListView;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.util.SessionUtil;
import com.valnobex.replace.util.VolleyUtil;

import java.util.ArrayList;

/**新订单的fragment
 * 
 */
@SuppressLint("ValidFragment")
public class NewOrderFragment extends BaseFragment {
	
	/**
	 * Filled only when delete is pressed with select-all on, with the orderCode of every entry in
	 * mNewOrderList.
	 */
	private ArrayList<String> orderCodeListAll;
	private ProgressBar pb;
	private RelativeLayout rl_new_order_bottom;
	private ImageView iv_new_order_choice;
	private Button bt_delete;
	/**
	 * Order codes copied from removeList each time delete is pressed, without duplicates; sent as
	 * the request's code list when select-all is off.
	 */
	private ArrayList<String> orderCodeList;
	/**
	 * Edit mode: shows the bottom delete bar, and every rebind shows or hides each row's check
	 * icon from this flag.
	 */
	private boolean isClickEdit = false;
	/**
	 * Select-all: while true, each bound row adds its code to removeList, and deleteItem clears
	 * the whole list instead of removing codes one by one.
	 */
	private boolean isChoiceAll = false;
	/**
	 * Message what-code that carries the parsed order list to the handler.
	 */
	protected static final int SEND_NEW_ORDER_INFO = 8;
	/**
	 * Supplied by the host; initData gives it the click listener that toggles edit mode, and its
	 * text shows the current mode.
	 */
	private final Button button1;
	private PopupWindow mPop;
	private View mView;
	private String info;
	private HttpUtils http;
	private NewOrderData mNewOrderData;
	private ArrayList<NewOrderInfo> mNewOrderList;
	private NewOrderInfo mNewOrderInfo;
	private MyNewOrderAdapter mAdapter;
	private RequestParams checkOrderParams;
	private String privateKey;
	private ArrayList<OrderCatalogInfo> mCatalogInfoList;
	private RequestParams params;
	private OrderCodeInfo mOrderCodeInfo;
	protected static final int SEND_DELETE_ORDER_INFO = 9;
	/**
	 * Running count of status-0 orders over one getView pass; published to UserManage.orderNum at
	 * the last position and then reset.
	 */
	private int orderCount = 0;
	private LinearLayout merge_tip_LinearLayout;
	private TextView merge_tip_text_01;
	private TextView merge_tip_text_02;
	/**
	 * Codes of the currently selected rows; deleteItem removes exactly these after a successful
	 * non-select-all delete.
	 */
	private ArrayList<String> removeList;
	
	private MyListView lv_new_order;
	/**
	 * Bound to the Looper of the thread that builds the fragment; both network results come
	 * through here, so list and adapter changes happen on that thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
				case SEND_NEW_ORDER_INFO:
					mNewOrderList = (ArrayList<NewOrderInfo>) msg.obj;
					// A null or empty result keeps any old adapter, shows the empty tip and sets
					// the global unpaid count to 0.
					if(mNewOrderList != null && mNewOrderList.size() > 0){
						merge_tip_LinearLayout.setVisibility(View.GONE);
						mAdapter = new MyNewOrderAdapter();
						lv_new_order.setAdapter(mAdapter);
					}else{
						UserManage.orderNum = 0;
						merge_tip_LinearLayout.setVisibility(View.VISIBLE);
					}
					break;
				case SEND_DELETE_ORDER_INFO:
					// The list is shortened before notifyDataSetChanged so the adapter's next
					// getCount sees the new size.
					deleteItem();
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
					break;
			}
		};
	};
	
	/**
	 * No host button is given here, so button1 is null.
	 */
	public NewOrderFragment() {
		this(null);
	}

	/**构造函数*/
	public NewOrderFragment(Button button1){
		this.button1 = button1;
	}
	
	@Override
	protected int setResource() {
		return R.layout.fragment_neworder;
	}
	
	@Override
	protected void initView() {
		super.initView();
		System.out.println("neworderfragment");
		orderCodeList = new ArrayList<String>();
		pb = (ProgressBar)view.findViewById(R.id.pb);
		lv_new_order = (MyListView)view.findViewById(R.id.lv_new_order);
		iv_new_order_choice = (ImageView)view.findViewById(R.id.iv_new_order_choice);
		bt_delete = (Button)view.findViewById(R.id.bt_delete);
		rl_new_order_bottom = (RelativeLayout)view.findViewById(R.id.rl_new_order_bottom);
		merge_tip_LinearLayout = (LinearLayout)view.findViewById(R.id.merge_tip_LinearLayout);
		merge_tip_text_01 = (TextView)view.findViewById(R.id.merge_tip_text_01);
		merge_tip_text_02 = (TextView)view.findViewById(R.id.merge_tip_text_02);
		
		
		iv_new_order_choice.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		removeList = new ArrayList<String>();
		// Starts the load at once; each callback of accessNewOrderServer hides pb again.
		accessNewOrderServer(UserManage.userId,activity,pb);
	}
	
	@Override
	public void initMyBaseData() {
		// initView must run first, because initData uses the tip views it finds.
		initView();
		initData();
	}
	
	@Override
	protected void initData() {
		super.initData();
		merge_tip_text_01.setText("您的订单是空的！");
		merge_tip_text_02.setVisibility(View.INVISIBLE);
		// Each press flips edit mode. Leaving it also empties removeList, and notifyDataSetChanged
		// rebinds rows so their check icons follow isClickEdit.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isClickEdit){
					isClickEdit = true;
					rl_new_order_bottom.setVisibility(View.VISIBLE);
					button1.setText("完成");
					button1.setTextColor(getResources().getColor(R.color.white));
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}else if(isClickEdit){
					isClickEdit = false;
					rl_new_order_bottom.setVisibility(View.GONE);
					removeList.clear();
					button1.setText("编辑");
					button1.setTextColor(getResources().getColor(R.color.white));
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	public void accessNewOrderServer(String userId,final Activity activity, final ProgressBar pb) {
		NetWorkHelper.getNEW_ORDER(activity,userId,new Response.Listener<String>() {
			@Override
			public void onResponse(final String newOrders) {
				// The body is parsed only when checkSessionId returns false; otherwise only the
				// progress bar is hidden.
				if(!SessionUtil.getInstance(activity).checkSessionId(newOrders)){
					System.out.println("访问新订单的数据成功了");
					System.out.println("newOrders:"+newOrders);
					/**解析数据*/
					mNewOrderData = MyUtils.parseData(newOrders, NewOrderData.class);
					// The payload's date field is itself a JSON array string, so it is parsed a
					// second time into NewOrderInfo items.
					mNewOrderList = (ArrayList<NewOrderInfo>) GsonUtil.parseJsonArray(mNewOrderData.date, new TypeToken<ArrayList<NewOrderInfo>>() {}.getType());
					// The list is handed to the handler rather than set on the ListView from this
					// callback.
					Message msg = Message.obtain();
					msg.what = SEND_NEW_ORDER_INFO;
					msg.obj = mNewOrderList;
					handler.sendMessage(msg);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pb.setVisibility(View.GONE);
						}
					});
				}else {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pb.setVisibility(View.GONE);
						};
					});
				}
				
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("访问新订单的数据失败了");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "网速有点不给力！", 0).show();
						pb.setVisibility(View.GONE);
					}
				});
			}
		});
	}
	
	private boolean isHaveId(String id){
		// Used to keep removeList free of duplicate codes.
		return removeList.contains(id);
	} 
	
	/**判断是否选中全部Item*/
	private boolean isSelectedAll(){
		// Compares sizes only: with 3 orders and 3 selected codes it returns true, and it returns
		// false when either list is empty.
		if(mNewOrderList!=null && !mNewOrderList.isEmpty() && removeList!=null && !removeList.isEmpty() && mNewOrderList.size()==removeList.size()){
			return true;
		}
		return false;
	}
	
	/**
	 * Packs the user, amount and catalog ids into check-order params. privateKey and orderCode are
	 * passed through unused so the success callback can open the order screen.
	 */
	protected void getCheckOrderDataFromServer(String userId, String globalId,String nickName, String amount, ArrayList<String> mList,final String privateKey, final String orderCode, final Activity activity, final PopupWindow mPop) {
		checkOrderParams = MyUtils.requestCheckOrderServer("userId",userId,"globalId",globalId,"userName",nickName,"amount",amount,"catalogIdList",mList);
		// The same activity goes in twice, as the toast/UI activity and as the one that dismisses
		// the popup.
		accessCheckOrderServer(MyConstances.CHECK_ORDER,activity,checkOrderParams,amount,privateKey,orderCode,activity,mPop);
	}
	

	public void accessCheckOrderServer(String url, final Activity activity, RequestParams checkOrderParams, final String amount, final String privateKey,final String orderCode, final Activity mActivity, final PopupWindow mPop) {
		http = new HttpUtils();
		// xUtils POST; its callbacks move to the UI thread through runOnUiThread before touching
		// views.
		http.send(HttpRequest.HttpMethod.POST, url, checkOrderParams, new RequestCallBack<String>() {
			private CheckOrderBean mCheckOrderBean;
			private int code;
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The progress popup is dismissed before the result is parsed, whatever code comes
				// back.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPop.dismiss();
					}
				});
				
				System.out.println("访问检查订单的数据成功了");
				System.out.println("checkOrders:"+responseInfo.result);
				mCheckOrderBean = MyUtils.parseData(responseInfo.result, CheckOrderBean.class);
				code = mCheckOrderBean.code;
				// 200 opens the order screen, but only when privateKey is non-empty. 560 means the
				// book was already bought. Any other code just leaves the popup closed.
				if(code == 200){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(privateKey!=null && privateKey.length()>0){
								goToOrderActivity(orderCode,amount,privateKey,mActivity);
							}
						}
					});
				}else if(code == 560){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "您已购买过此书，请不要重复购买!", 0).show();
						}
					});
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure also closes the popup, then shows a network toast.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPop.dismiss();
						Toast.makeText(mActivity, "网速有点不给力!", 0).show();
					}
				});
				System.out.println("访问检查订单的数据失败了");
				System.out.println("error:"+error);
				System.out.println("msg:"+msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Only flips the flag and header icon; the rows apply it on rebind, when getView adds
			// or removes each row's code in removeList.
			case R.id.iv_new_order_choice:
				if(!isChoiceAll){
					isChoiceAll = true;
					iv_new_order_choice.setSelected(true);
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}else if(isChoiceAll){
					isChoiceAll = false;
					iv_new_order_choice.setSelected(false);
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case R.id.bt_delete:
				// pb is shown only when something is selected; the request callbacks hide it.
				if(removeList != null && removeList.size() > 0){
					pb.setVisibility(View.VISIBLE);
					
					for(int i=0; i<removeList.size(); i++){
						if(!orderCodeList.contains(removeList.get(i))){
							orderCodeList.add(removeList.get(i));
						}
					}
					
				}
				//If 全选
				System.out.println("111111111");
				// With select-all, every code currently in mNewOrderList is sent, not removeList.
				if(isChoiceAll && mNewOrderList!=null && mNewOrderList.size()>0){
					System.out.println("mNewOrderList.size():"+mNewOrderList.size());
					orderCodeListAll = new ArrayList<String>();
					for(int i=0; i<mNewOrderList.size(); i++){
						orderCodeListAll.add(mNewOrderList.get(i).orderCode);
					}
					mOrderCodeInfo = new OrderCodeInfo();
					mOrderCodeInfo.setOrderCodeList(orderCodeListAll);
					// Integer.parseInt throws NumberFormatException if userId is not numeric.
					mOrderCodeInfo.setUserId(Integer.parseInt(UserManage.userId));
					params = MyUtils.requestDeleteOrderServer("orderCodeInfo",mOrderCodeInfo);
					accessDeleteOrderServer(MyConstances.DELETE_ORDER,params,activity);
				}else{
					// Without select-all, a request goes out only if orderCodeList has codes;
					// otherwise nothing is sent.
					if(orderCodeList != null && orderCodeList.size() > 0){
						System.out.println("2222222222");
						mOrderCodeInfo = new OrderCodeInfo();
						mOrderCodeInfo.setOrderCodeList(orderCodeList);
						mOrderCodeInfo.setUserId(Integer.parseInt(UserManage.userId));
						System.out.println("UserManage.userId:"+UserManage.userId);
						System.out.println("orderCodeList:"+orderCodeList.get(0));
						params = MyUtils.requestDeleteOrderServer("orderCodeInfo",mOrderCodeInfo);
						accessDeleteOrderServer(MyConstances.DELETE_ORDER,params,activity);
					}
				}
				break;
		}
		super.onClick(v);
	}
	
	/**
	 * Runs on the handler after the server accepts a delete, so rows are removed only once the
	 * request succeeds.
	 */
	private void deleteItem() {
		if(isChoiceAll){
			mNewOrderList.clear();
		}else{	
			if(removeList != null && removeList.size() > 0){
				for(int i=0; i<removeList.size(); i++){
					// Each code is looked up again because a removal shifts later indices. For
					// example, with [A,B,C] and removeList [A,C], A goes from index 0, leaving
					// [B,C], and C is then found at index 1, leaving [B].
					if(getIndex(removeList.get(i)) != -1 && getIndex(removeList.get(i)) < mNewOrderList.size()){
						mNewOrderList.remove(getIndex(removeList.get(i)));
					}
				}
				// The selection is emptied so the next delete starts fresh.
				removeList.clear();
			}
		}
	}
	
	/**
	 * Linear scan that returns the first row whose orderCode matches, or -1 when there is none.
	 */
	private int getIndex(String str) {
		for(int i=0; i<mNewOrderList.size(); i++){
			if(str.equals(mNewOrderList.get(i).orderCode)){
				return i;
			}
		}
		return -1;
	}

	private void accessDeleteOrderServer(final String url,RequestParams params,final Activity activity) {
		http = new HttpUtils();
		// Success posts SEND_DELETE_ORDER_INFO without reading the response body.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("访问删除订单的数据成功了");
				System.out.println("删除订单:"+responseInfo.result);
				Message msg = Message.obtain();
				msg.what = SEND_DELETE_ORDER_INFO;
				handler.sendMessage(msg);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pb.setVisibility(View.GONE);
					}
				});
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(activity, "网速有点不给力，删除订单数据失败！", 0).show();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pb.setVisibility(View.GONE);
					}
				});
				System.out.println("访问删除订单的数据失败了");
				System.out.println("error:"+error);
				System.out.println("msg:"+msg);
			}
		});
	}

	/**
	 * Reads the fragment's mNewOrderList directly, so the list must be non-null whenever this
	 * adapter is attached.
	 */
	class MyNewOrderAdapter extends BaseAdapter{

		private ImageView iv_order_book;
		private TextView tv_catalog;
		private TextView tv_money;
		
		@Override
		public int getCount() {
			return mNewOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			return mNewOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// New rows inflate and cache their views in a ViewHolder; recycled rows reuse the
			// cached holder.
			if(convertView == null){
				convertView = View.inflate(activity, R.layout.item_new_order, null);
				holder = new ViewHolder();
				holder.tv_orderCode = (TextView) convertView.findViewById(R.id.tv_orderCode);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.bt_pay = (Button) convertView.findViewById(R.id.bt_pay);
				holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
				holder.ll_book = (LinearLayout) convertView.findViewById(R.id.ll_book);
				holder.iv_new_order_choice = (ImageView) convertView.findViewById(R.id.iv_new_order_choice);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// info holds a JSON array of the books in this order. mCatalogInfoList and privateKey
			// are fields, so each bind overwrites them with this row's values.
			info = mNewOrderList.get(position).info;
			System.out.println("mCatalogInfoList:"+String.valueOf(mCatalogInfoList));
			System.out.println("info:"+info);
			mCatalogInfoList = (ArrayList<OrderCatalogInfo>) GsonUtil.parseJsonArray(info, new TypeToken<ArrayList<OrderCatalogInfo>>() {}.getType());
			privateKey = mNewOrderList.get(position).private_key;
			holder.tv_orderCode.setText("订单编号："+mNewOrderList.get(position).orderCode);
			holder.tv_time.setText(mNewOrderList.get(position).createdTime);
			holder.tv_price.setText("￥"+mNewOrderList.get(position).amount);
			// For example, statuses [0,1,0] bound in order 0,1,2 set orderNum to 2 when position 2
			// is bound.
			if(mNewOrderList.get(position).status == 0){
				orderCount++;
			}
			if(position == mNewOrderList.size()-1){
				System.out.println("orderCount:"+orderCount);
				UserManage.orderNum = orderCount;
				orderCount = 0;
			}
			// Status 0 shows the pay button and status 1 shows the paid label; any other value
			// leaves the recycled row's visibility as it was.
			if(mNewOrderList.get(position)!=null && mNewOrderList.get(position).status == 0){
				holder.bt_pay.setVisibility(View.VISIBLE);
				holder.tv_pay.setVisibility(View.INVISIBLE);
			}else if(mNewOrderList.get(position)!=null && mNewOrderList.get(position).status == 1){
				holder.bt_pay.setVisibility(View.INVISIBLE);
				holder.tv_pay.setVisibility(View.VISIBLE);
			}
			// A recycled row may still hold the previous order's book views, so they are cleared
			// before adding this order's books.
			holder.ll_book.removeAllViews();
			// mList holds the catalog ids of this row's order; it is the catalogIdList that this
			// row's pay button sends.
			final ArrayList<String> mList = new ArrayList<String>();
			for(int i=0; mCatalogInfoList!=null && i<mCatalogInfoList.size(); i++){
				View bookItemView = View.inflate(activity,
						R.layout.item_new_order_book_linearlayout, null);
				iv_order_book = (ImageView) bookItemView
						.findViewById(R.id.iv_order_book);
				tv_catalog = (TextView) bookItemView
						.findViewById(R.id.tv_catalog);
				tv_money = (TextView) bookItemView
						.findViewById(R.id.tv_money);
				tv_catalog.setText(mCatalogInfoList.get(i).catalogName);
				String baseurl = Data.TestResIp;
				// Image URL is Data.TestResIp followed by the book's imagePath.
				VolleyUtil.setImageFromNetByLoader(iv_order_book,activity, baseurl+mCatalogInfoList.get(i).imagePath);
				tv_money.setText("￥" + mCatalogInfoList.get(i).price);
				holder.ll_book.addView(bookItemView);
				mList.add(""+mCatalogInfoList.get(i).catalogId);
			}
			holder.bt_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Payment goes ahead only when UserManage.isOnline is "1"; otherwise a login
					// dialog is shown.
					if(UserManage.isOnline != null && "1".equals(UserManage.isOnline)){
						mView = activity.getLayoutInflater().inflate(R.layout.popupwindow_progressbar, null);
						((TextView)mView.findViewById(R.id.tv_popupwindow)).setText("支付...");
						mPop = MyUtils.showPopWindow(activity,v,mView);
						// amount, private_key and orderCode are read from the list by position
						// when the button is clicked, not when the row was bound.
						getCheckOrderDataFromServer(UserManage.userId, UserManage.globalId, UserManage.nickName, mNewOrderList.get(position).amount,mList,mNewOrderList.get(position).private_key,mNewOrderList.get(position).orderCode,activity,mPop);
					
					}else{
						MyUtils.showUpdateDialog("您还没有登录，请先登录！", activity);
					}
				}
			});
			
			// The check icon is visible only in edit mode.
			if(isClickEdit){
				holder.iv_new_order_choice.setVisibility(View.VISIBLE);
			}else if(!isClickEdit){
				holder.iv_new_order_choice.setVisibility(View.GONE);
			}
			
			String id = mNewOrderList.get(position).orderCode;
			// Rebinding applies select-all to the row: it is marked selected and its code is added
			// once.
			if(isChoiceAll){
				holder.iv_new_order_choice.setSelected(true);
				if(!isHaveId(id)){
					removeList.add(id);
				}
			}else{
				holder.iv_new_order_choice.setSelected(false);
				// With select-all off, each rebind unmarks the row and drops its code, so
				// notifyDataSetChanged after turning select-all off empties the selection for the
				// rows it rebinds.
				removeList.remove(mNewOrderList.get(position).orderCode);
			}
			
			final ViewHolder selectHolder = holder;
			holder.iv_new_order_choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles this row and keeps removeList in step with the icon's selected
					// state.
					if( selectHolder.iv_new_order_choice.isSelected()){
						selectHolder.iv_new_order_choice.setSelected(false);
						removeList.remove(mNewOrderList.get(position).orderCode);
					}else if( !selectHolder.iv_new_order_choice.isSelected()){
						selectHolder.iv_new_order_choice.setSelected(true);
						String id = mNewOrderList.get(position).orderCode;
						if(!isHaveId(id)){
							removeList.add(id);
						}
					}
					
					// After each toggle the header icon and isChoiceAll follow isSelectedAll, so
					// picking every row one by one turns select-all on.
					if(isSelectedAll()){
						iv_new_order_choice.setSelected(true);
						isChoiceAll = true;
					}else{
						iv_new_order_choice.setSelected(false);
						isChoiceAll = false;
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Caches one row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder{
		TextView tv_orderCode;
		TextView tv_time;
		TextView tv_price;
		Button bt_pay;
		TextView tv_pay;
		LinearLayout ll_book;
		ImageView iv_new_order_choice;
	}
	
}
