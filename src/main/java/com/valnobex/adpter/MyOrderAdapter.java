package com.valnobex.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnobex.Bean.DeleteCallBack;
import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.Util.L;
import com.valnobex.Util.OrderUtil;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.requst.DeleteOrderRequst;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of orders in rows whose look depends on the order type fixed at construction and on
 * the edit state set through changeState. A tap on a row's delete icon puts that row's order code
 * into a list and sends a delete request through AppApi. On a response with code 200, the returned
 * data and the backing list are passed to OrderUtil.deleteStr and the list is redrawn. Any other
 * code shows the server message in a toast.
 */
public class MyOrderAdapter extends BaseAdapter {
	/**
	 * PURCHASE hides the delete icon and the date, and any other value, including UNPURCHASE,
	 * shows them.
	 */
	public static final int PURCHASE = 0;
	public static final int UNPURCHASE = 1;
	
	private Context mContext;
	private List<NewOrderInfo> mList;
	private int mOrderType;
	/**
	 * A single buffer of order codes reused for every delete request; it is cleared before each
	 * add, so each request carries exactly one code.
	 */
	private List<String> mListStr;
	
	public MyOrderAdapter(Context mContext, List<NewOrderInfo> mList,int orderType) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.mOrderType = orderType;
		mListStr = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return mList==null?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		NewOrderInfo ordrInfo = mList.get(position);
		return ordrInfo;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A value of -1 means not editing; any value of 0 or more passed to changeState shows the
	 * state icon when rows are next bound.
	 */
	private int edit = -1;
	public void changeState(int state){
		edit = state;
	}
	/**
	 * Captures the order code of the row it was bound to; only a click on the delete icon id
	 * triggers a request.
	 */
	private class Click implements View.OnClickListener {
		private String id;
		public Click(String id){
			this.id =id;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_delete_orderItem://删除
				mListStr.clear();//先清空
				mListStr.add(id);
				deleteOrder(mListStr);
				break;
			default:
				break;
			}

		}
	}
	private void deleteOrder(List<String> str){
		AppApi.getInstance().getData(new AppApi.CallBack<DeleteCallBack>() {
			@Override
			public void success(Response<DeleteCallBack> response) {
				L.i("删除了-->" + String.valueOf(response.date));
				// The result code is checked only when the response and its data are non-null, so
				// a response without data shows no toast.
				if(response!=null&&response.date!=null){
					DeleteCallBack deleteData = response.date;
					L.i(deleteData.getDate().get(0)+"*****");
					if (response.code != 200) {
                        Toast.makeText(mContext, ""
                                + response.message,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "删除成功！", Toast.LENGTH_SHORT)
                                .show();
                        // The list is redrawn after OrderUtil.deleteStr so the rows reflect mList
                        // as it stands after that call.
                        OrderUtil.deleteStr(deleteData, mList);
                        notifyDataSetChanged();
                    }
				}
			
			}
			// A failed request is ignored: no toast is shown and the list stays unchanged.
			@Override
			public void error(Response<DeleteCallBack> t) {
			}
		}, new DeleteOrderRequst(str));
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_order_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon_orderItem);
			viewHolder.ivDelete = (ImageView) convertView
					.findViewById(R.id.iv_delete_orderItem);
			
			viewHolder.ivState = (ImageView) convertView
					.findViewById(R.id.iv_state_orderItem);
			viewHolder.tvOrderid = (TextView) convertView
					.findViewById(R.id.tv_orderId_orderItem);
			//下面是跟根订单类型一起变化的
			viewHolder.tvOrderDate = (TextView) convertView
					.findViewById(R.id.tv_rightDate_orderItem);
			viewHolder.tvOrderDateOrState = (TextView) convertView
					.findViewById(R.id.tv_orderDate_orderItem);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_orderPrice_orderItem);
			viewHolder.tvOrderName = (TextView) convertView
					.findViewById(R.id.tv_orderName_orderItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The order type is fixed for the whole adapter, so every row gets the same visibility and
		// date colour.
		if (mOrderType == PURCHASE) {// 已购
			viewHolder.ivDelete.setVisibility(View.GONE);//隐藏删除图标
			viewHolder.tvOrderDate.setVisibility(View.GONE);//隐藏时间
			viewHolder.tvOrderDateOrState.setTextColor(Color.parseColor("#999999"));
		} else {// 未完成

			viewHolder.ivDelete.setVisibility(View.VISIBLE);//显示删除图标
			viewHolder.tvOrderDate.setVisibility(View.VISIBLE);//显示时间
			viewHolder.tvOrderDateOrState.setTextColor(Color.parseColor("#ff3100"));
		}
		
		if (edit < 0) {// 非编辑状态，隐藏选中状态
			viewHolder.ivState.setVisibility(View.GONE);
		} else {
			viewHolder.ivState.setVisibility(View.VISIBLE);
		}
		// A new listener is set on each bind, so a recycled row's delete icon targets the order
		// now at that position.
		viewHolder.ivDelete.setOnClickListener(new Click(mList.get(position).orderCode));
		return convertView;
	}

	private static class ViewHolder {
		/**
		 * 订单对应的图标
		 */
		ImageView ivIcon;
		/**
		 * 编辑时的选中状态
		 */
		ImageView ivState;
		/**
		 * 删除图标
		 */
		ImageView ivDelete;
		/**
		 * 订单编号
		 */
		TextView tvOrderid;
		/**
		 * 订单生成时间
		 */
		TextView tvOrderDate;
		/**
		 * 订单状态或者是订单生成时间
		 */
		TextView tvOrderDateOrState;
		/**
		 * 订单应付金额
		 */
		TextView tvPrice;
		/**
		 * 订单名称
		 */
		TextView tvOrderName;

	}
}
