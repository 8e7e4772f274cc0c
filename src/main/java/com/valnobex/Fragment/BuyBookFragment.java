/*
 * Shows the orders created for a list of catalog ids and lets the user pay for or delete them.
 * initView posts the user's id, globalId, nickname and the ids to the buy-books endpoint; on
 * success the parsed order goes through handler, which appends it to mBuyBookInfoList and attaches
 * the adapter. The host's edit button toggles an edit mode that shows the bottom bar and the
 * per-row choice marks. Row marks collect order codes in removeList, while the bottom mark sets
 * isChoiceAll. Delete posts the chosen codes, and on a reply handler removes the matching rows
 * locally. getView reads isClickEdit and isChoiceAll on every bind, so those flags are changed
 * before notifyDataSetChanged is called.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valnobex.Base.BaseFragment;
import com.valnobex.Bean.BaseBean;
import com.valnobex.Bean.BuyBookInfo;
import com.valnobex.Bean.NewOrderData;
import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.Bean.OrderCatalogInfo;
import com.valnobex.Bean.OrderCodeInfo;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.View.MyListView;
import com.valnobex.constances.MyConstances;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.util.VolleyUtil;

import java.util.ArrayList;

/**
 * The lint check is suppressed because this fragment takes constructor arguments.
 */
@SuppressLint("ValidFragment")
public class BuyBookFragment extends BaseFragment {
	
	/**
	 * Both codes are consumed by handler: SEND_BUY_BOOK_INFO carries a BuyBookInfo in msg.obj,
	 * SEND_DELETE_ORDER_INFO carries nothing.
	 */
	protected static final int SEND_BUY_BOOK_INFO = 0X008;//服务端发送的购买书籍的信息
	protected static final int SEND_DELETE_ORDER_INFO = 0X009;//服务端返回的删除订单的结果
	
	private HttpUtils http;
	private RequestParams params;
	private int userId;
	private String globalId;
	private String userName;
	private String privateKey;
	/**
	 * Scratch slot for the JSON of the row being bound; each getView call overwrites it.
	 */
	private String info;

	private BuyBookInfo mBuyBookInfo;
	private ArrayList<BuyBookInfo> mBuyBookInfoList;
	/**
	 * Shared by all rows and re-parsed on every bind, so it only ever holds the entries of the
	 * last row bound.
	 */
	private ArrayList<OrderCatalogInfo> mCatalogInfoList;
	private ArrayList<String> catalogIdList;
	/**
	 * Codes sent by the delete request; created once in initView and appended to on each delete
	 * click.
	 */
	private ArrayList<String> orderCodeList;
	private OrderCodeInfo mOrderCodeInfo;
	
	private BaseBean mBaseBean;
	private NewOrderData mNewOrderData;
	private NewOrderInfo mNewOrderInfo;
	
	private MyBuyBookAdapter mAdapter;
	
	private MyListView lv_new_order;
	private ImageView iv_new_order_choice;
	private Button bt_delete;
	private ProgressBar pb;

	private Button btnEdit;
	private boolean isClickEdit = false;//是否点击编辑按钮
	
	private RelativeLayout rl_new_order_bottom;

	private boolean isChoiceAll = false;

	/**
	 * Order codes of rows marked one by one; cleared when edit mode ends or select-all is turned
	 * off.
	 */
	private ArrayList<String> removeList;

	private StringBuffer name;

	/**
	 * Delegates with nulls, so btnEdit and catalogIdList are set only by the two-argument form.
	 */
	public BuyBookFragment() {
		this(null, null);
	}

	/**
	 * btnEdit belongs to the host screen; catalogIdList is passed unchanged into the buy request.
	 */
	public BuyBookFragment(Button btnEdit,ArrayList<String> catalogIdList) {
		super();
		this.btnEdit = btnEdit;
		this.catalogIdList = catalogIdList;
	}

	@Override
	protected int setResource() {
		return R.layout.fragment_neworder;
	}

	@Override
	protected void initView() {
		super.initView();
		orderCodeList = new ArrayList<String>();
		btnEdit.setVisibility(View.INVISIBLE);
		mBuyBookInfoList = new ArrayList<BuyBookInfo>();
		pb = (ProgressBar) view.findViewById(R.id.pb);
		lv_new_order = (MyListView) view.findViewById(R.id.lv_new_order);
		iv_new_order_choice = (ImageView) view.findViewById(R.id.iv_new_order_choice);
		bt_delete = (Button) view.findViewById(R.id.bt_delete);
		rl_new_order_bottom= (RelativeLayout) view.findViewById(R.id.rl_new_order_bottom);
		iv_new_order_choice.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		// UserManage.userId is held as a string; a non-numeric value makes parseInt throw here.
		userId = Integer.parseInt(UserManage.userId);
		globalId = UserManage.globalId;
		userName = UserManage.nickName;
		removeList = new ArrayList<String>();
		
		params = MyUtils.requestBuyBooksServer("userId", userId , "globalId",
				globalId, "userName", userName,
				"catalogIdList", catalogIdList);
		
		// The request is asynchronous, so mAdapter stays null until handler gets
		// SEND_BUY_BOOK_INFO; that is why every notify call checks mAdapter first.
		accessBuyBooksServer(MyConstances.BUY_BOOKS, params, activity, pb);
	}

	@Override
	protected void initData() {
		super.initData();
		btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isClickEdit){
					isClickEdit = true;
					rl_new_order_bottom.setVisibility(View.VISIBLE);
					btnEdit.setText("完成");
					btnEdit.setTextColor(getResources().
							getColor(R.color.Indicator_orange));
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				} else if(isClickEdit){
					isClickEdit = false;
					rl_new_order_bottom.setVisibility(View.GONE);
					// Leaving edit mode drops the single-row marks but leaves isChoiceAll as it
					// was.
					removeList.clear();
					btnEdit.setText("编辑");
					btnEdit.setTextColor(getResources().
							getColor(R.color.textView_textcolor5));
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
					
				}
			}
		});
	}

	/**
	 * One row per BuyBookInfo; getItem and getItemId return placeholders, so rows are known only
	 * by position.
	 */
	class MyBuyBookAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mBuyBookInfoList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Recycled rows reuse the holder kept in the view's tag instead of looking the views
			// up again.
			if(convertView == null){
				convertView = View.inflate(activity,
						R.layout.item_new_order, null);
				holder = new ViewHolder();
				holder.tv_orderCode = (TextView) convertView.findViewById(R.id.tv_orderCode);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.bt_pay = (Button) convertView.findViewById(R.id.bt_pay);
				holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
				holder. ll_book= (LinearLayout) convertView.findViewById(R.id.ll_book);
				holder.iv_new_order_choice = (ImageView) convertView.findViewById
						(R.id.iv_new_order_choice);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Each order's info field is a JSON array of catalog entries, turned into the book
			// sub-rows below.
			info = mBuyBookInfoList.get(position).info;
			mCatalogInfoList = (ArrayList<OrderCatalogInfo>) GsonUtil.parseJsonArray(info,
					new TypeToken<ArrayList<OrderCatalogInfo>>(){}.getType());
			
			holder.tv_orderCode.setText("订单编号："+
					mBuyBookInfoList.get(position).orderCode);
			// Shows the device's time at bind, not a time taken from the order.
			holder.tv_time.setText(MyUtils.getCurrentDateAndTime());
			holder.tv_price.setText("￥"+mBuyBookInfoList.get(position)
					.amount);
			holder.bt_pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The key is this row's order's own; without one the pay button does nothing.
					String privateKey = mBuyBookInfoList.get(position).private_key;
					if(privateKey != null && privateKey.length() > 0){
						 goToOrderActivity(mBuyBookInfoList.get(position).orderCode,
								  mBuyBookInfoList.get(position).amount
								 +"", privateKey, activity);
					}
				}
			});
			holder.bt_pay.setVisibility(View.VISIBLE);
			holder.tv_pay.setVisibility(View.GONE);
			if(isClickEdit){
				holder.iv_new_order_choice.setVisibility(View.VISIBLE);
			} else if(!isClickEdit){
				holder.iv_new_order_choice.setVisibility(View.GONE);
			}
			// The mark is set from isChoiceAll alone on each bind; with isChoiceAll true every
			// bound row shows as selected.
			if(isChoiceAll){
				holder.iv_new_order_choice.setSelected(true);
			} else if(!isChoiceAll){
				holder.iv_new_order_choice.setSelected(false);
			}
			// A recycled row still holds the previous order's book views, so they are removed
			// before this order's books are added.
			holder.ll_book.removeAllViews();
			for (int i = 0; i < mCatalogInfoList.size(); i++) {
				View bookItemView = View.inflate(activity, R.layout.item_new_order_book_linearlayout, null);
				// These views live in fragment fields and are overwritten on every loop pass; they
				// are only used inside this loop.
				iv_order_book = (ImageView) bookItemView.findViewById(R.id.iv_order_book);
				tv_catalog = (TextView) bookItemView.findViewById(R.id.tv_catalog);
				tv_money = (TextView) bookItemView.findViewById(R.id.tv_money);
				tv_catalog.setText(mCatalogInfoList.get(i).catalogName);
				String baseurl=Data.TestResIp;
				// The image URL is Data.TestResIp followed by the entry's relative imagePath.
				VolleyUtil.setImageFromNetByLoader(iv_order_book, activity, baseurl+mCatalogInfoList.get(i).imagePath);
				tv_money.setText("￥"+mCatalogInfoList.get(i).price);
				holder. ll_book.addView(bookItemView);
			}
			
			final ViewHolder holderRef = holder;
			holder.iv_new_order_choice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The first tap marks the row and adds its code to removeList; a second tap
					// unmarks it and removes the code.
					if(holderRef.iv_new_order_choice.isSelected()){
						holderRef.iv_new_order_choice.setSelected(false);
						removeList.remove(mBuyBookInfoList.get(position).orderCode);
					} else if(!holderRef.iv_new_order_choice.isSelected()){
						holderRef.iv_new_order_choice.setSelected(true);
						removeList.add(mBuyBookInfoList.get(position).orderCode);
					}
				}
			});
			return convertView;
		}
		
	}
	/**
	 * Caches one row's child views so recycled rows skip findViewById.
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
	
	/**
	 * Posts the buy request; the callback hands the order to handler and hides pb through
	 * runOnUiThread.
	 */
	private void accessBuyBooksServer(String url, RequestParams params,
			final Activity activity, final ProgressBar pb) {
		http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("访问购买的数据成功了");
						// The response is an envelope whose date field holds the order JSON; a
						// null date means the server refused, and its message is shown instead.
						mBaseBean = MyUtils.parseData(responseInfo.result, BaseBean.class);
						if(mBaseBean.date != null){
							mBuyBookInfo = MyUtils.parseData(mBaseBean.date, BuyBookInfo.class);
							Message msg = Message.obtain();
							msg.what = SEND_BUY_BOOK_INFO;
							msg.obj = mBuyBookInfo;
							handler.sendMessage(msg);
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									pb.setVisibility(View.GONE);
								}
							});
							// Only logged-in users trigger the broadcast, but orderNum is
							// incremented either way.
							if(UserManage.getIsLogIn()){
								Intent intent = new Intent();
								intent.setAction("ACTION_CREATE_ORDER_SUCCEED");
								activity.sendBroadcast(intent);
							}
							
							UserManage.orderNum++;
						} else{
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									pb.setVisibility(View.GONE);
								}
							});
							// Duration 0 is Toast.LENGTH_SHORT.
							Toast.makeText(activity, mBaseBean.message, 0).show();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("访问购买的数据失败了");
						System.out.println("error:"+error);
						System.out.println("msg:"+msg);
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								pb.setVisibility(View.GONE);
								Toast.makeText(activity, "数据访问失败！", 0).show();
							}
						});
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_new_order_choice:
			// Select-all only flips the flag and the bottom mark; rows pick up the change when the
			// adapter rebinds them.
			if(!isChoiceAll){//并不是全选的状态
				isChoiceAll = true;
				iv_new_order_choice.setSelected(true);//设置为被选择的状态
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			} else if(isChoiceAll){//全选状态的时候
				isChoiceAll = false;//改变全选的状态为没有被选择的分
				removeList.clear();//清空要删除集合中的选项
				iv_new_order_choice.setSelected(false);//设置为没有被选择的状态
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
			break;

		case R.id.bt_delete:
			// With select-all on, every listed order's code is queued; otherwise only the codes in
			// removeList.
			if(isChoiceAll){
				for (int i = 0; i < mBuyBookInfoList.size(); i++) {
					orderCodeList.add(mBuyBookInfoList.get(i).orderCode);
				}
			} else if(removeList != null && removeList.size() > 0){
				
				for (int i = 0; i < removeList.size(); i++) {
					orderCodeList.add(removeList.get(i));
				}
			}
			// For example, with two rows marked, orderCodeList gets their two codes, which are
			// wrapped with the user id in an OrderCodeInfo and posted.
			if(orderCodeList != null && orderCodeList.size() > 0){
				mOrderCodeInfo = new OrderCodeInfo();
				mOrderCodeInfo.setOrderCodeList(orderCodeList);
				mOrderCodeInfo.setUserId(Integer.parseInt(UserManage.userId));
				System.out.println("UserManage.userId:"+UserManage.userId);
				System.out.println("orderCodeList:"+orderCodeList.get(0));
				params = MyUtils.requestDeleteOrderServer("orderCodeInfo", 
						mOrderCodeInfo);
				accessDeleteOrderServer(MyConstances.DELETE_ORDER,
						params,activity);
			}
			break;
		default:
			break;
		}
		// The base class also handles the click after this fragment's own cases.
		super.onClick(v);
	}
	
	/**
	 * Both server callbacks post here, so list and adapter changes happen on the thread that built
	 * this handler.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what)
			{
			case SEND_BUY_BOOK_INFO:
				mBuyBookInfo = (BuyBookInfo) msg.obj;
				if(mBuyBookInfo != null){
					privateKey = mBuyBookInfo.private_key;
					// Each successful response appends one order and a fresh adapter is attached
					// to the list.
					mBuyBookInfoList.add(mBuyBookInfo);
					if(mBuyBookInfoList!= null 
						&& mBuyBookInfoList.size() > 0){
						mAdapter = new MyBuyBookAdapter();
						lv_new_order.setAdapter(mAdapter);
					}
				}
				break;
			case SEND_DELETE_ORDER_INFO:
				deleteItem();
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	
	/**
	 * Mirrors a server-side delete in the local list, using the same choice that built the
	 * request.
	 */
	private void deleteItem() {
		// In select-all mode every local row is dropped, as the request carried every order's code.
		if(isChoiceAll){
			mBuyBookInfoList.clear();
		}else{
			// Each code is looked up with getIndex and codes not found (-1) are skipped; for
			// example, list [A, B, C] with removeList [B] removes index 1, leaving [A, C].
			if(removeList != null && removeList.size() > 0){
				for (int i = 0; i < removeList.size(); i++) {
					if(getIndex(removeList.get(i)) != -1){
						if(getIndex(removeList.get(i)) < mBuyBookInfoList.size()){
							mBuyBookInfoList.remove(getIndex(removeList.get(i)));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Linear search returning the first index whose orderCode equals str, or -1 when none does;
	 * str must not be null.
	 */
	private int getIndex(String str){
		int m = -1;
		for (int i = 0; i < mBuyBookInfoList.size(); i++) {
			if(str.equals(mBuyBookInfoList.get(i).orderCode)){
				m = i;
				break;
			}
		}
		return m;
	}
	
	/*订单的删除的服务器端访问*/
	private void accessDeleteOrderServer(String url, RequestParams params,
			final Activity activity) {
		// Any HTTP success posts SEND_DELETE_ORDER_INFO whatever the body says; failure only logs,
		// so the local list stays as it was.
		http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("访问删除订单的数据成功了");
						System.out.println("buyBooks:"+responseInfo.result);
						Message msg = Message.obtain();
						msg.what = SEND_DELETE_ORDER_INFO;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("访问删除订单的数据失败了");
						System.out.println("error:"+error);
						System.out.println("msg:"+msg);
					}
				});
	}

	/**
	 * Scratch views filled in for each book sub-row inside getView's loop.
	 */
	private TextView tv_catalog;
	private TextView tv_money;
	private ImageView iv_order_book;
}
