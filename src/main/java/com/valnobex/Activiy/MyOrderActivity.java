/*
 * Shows the user's orders in a two-page pager: purchased orders at index 0 and unpurchased orders
 * at index 1. The tab labels follow both taps and swipes. initView builds the lists, adapter and
 * page listener; initData then creates the fragments, fills mList and attaches the adapter. Edit
 * mode is driven by the title bar's right button and reaches only the fragments in iList. The
 * unpurchased tab hides that button and leaves edit mode.
 */
package com.valnobex.Activiy;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnobex.Base.NBaseActivity;
import com.valnobex.Bean.DeleteCallBack;
import com.valnobex.Fragment.PurchaseFragment;
import com.valnobex.Fragment.UnPurchaseFragment;
import com.valnobex.Interface.IEditList;
import com.valnobex.Util.L;
import com.valnobex.viewPagerN.FragmentTitleVpAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.requst.AllOrderRequst;
import com.valnobex.viewPagerN.ViewPagerListener;
import com.valnobex.viewPagerN.VpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends NBaseActivity implements View.OnClickListener {
	private ViewPager vp ;
	private ImageView ivBack ;
	private TextView tvTitle , tvRight , tvPurchase , tvUnPurchase , tvLeft;
	private List<VpBaseFragment> mList ;
	private FragmentTitleVpAdapter vpAdapter ;
	private UnPurchaseFragment unPurchase ;
	private PurchaseFragment purchase ;
	private OrderVpListener vpListener ;
	/**
	 * Fragments that respond to edit and cancle; only the purchased fragment is added.
	 */
	private List<IEditList> iList ;
	private boolean isEdit = false ;
	@Override
	public int getLayoutId() {
		return R.layout.activity_myorder;
	}

	@Override
	public void initData() {
		tvTitle.setText("我的订单");
		ivBack.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		tvPurchase.setOnClickListener(this);
		tvUnPurchase.setOnClickListener(this);
		tvLeft.setOnClickListener(this);
		purchase = new PurchaseFragment();
		unPurchase = new UnPurchaseFragment();
		mList.add(purchase);
		mList.add(unPurchase);
		// The unpurchased fragment is not added here, so edit mode never reaches it.
		iList.add(purchase);
		vp.setAdapter(vpAdapter);
		vp.addOnPageChangeListener(vpListener);
	}

	@Override
	public void initView() {
		vp = (ViewPager) findViewById(R.id.vp_content_myorderAty);
		ivBack = (ImageView) findViewById(R.id.iv_back_titleLayout);
		tvTitle = (TextView) findViewById(R.id.tv_title_titleLayout);
		tvRight = (TextView) findViewById(R.id.tv_right_titleLayout);
		tvPurchase = (TextView) findViewById(R.id.tv_purchase_myorderAty);
		tvUnPurchase = (TextView) findViewById(R.id.tv_unpurchase_myorderAty);
		tvLeft = (TextView) findViewById(R.id.tv_left_titleLayout);
		
		mList = new ArrayList<>();
		iList = new ArrayList<>();
		// The adapter and listener hold mList while it is still empty; initData fills it before
		// setAdapter.
		vpAdapter = new FragmentTitleVpAdapter(this.getSupportFragmentManager(), mList);
		vpListener = new OrderVpListener(mList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_purchase_myorderAty:
			purchase();
			break;
		case R.id.tv_unpurchase_myorderAty:
			unPurchase();
			break;
		case R.id.iv_back_titleLayout:
			finish();
			break ;
		case R.id.tv_right_titleLayout:
			// One button toggles edit mode based on isEdit, and its label switches between "完成"
			// and "编辑".
			if(isEdit){
				cancle();
			}else{
				edit();
			}
			break ;
		default:
			break;
		}
	}
	
	/**
	 * Switches every editable fragment into edit mode and swaps the back arrow for the left text
	 * button.
	 */
	private void edit(){
		this.isEdit = true ;
		tvRight.setText("完成");
		for(int i = 0 ; i < iList.size(); i++){
			IEditList edit = iList.get(i);
			edit.edit();
		}
		ivBack.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		
	}
	
	private void cancle(){
		this.isEdit = false ;
		tvRight.setText("编辑");
		for(int i = 0 ; i < iList.size(); i++){
			IEditList edit = iList.get(i);
			edit.cancle();
		}
		ivBack.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.GONE);
	}
	/**已购*/
	private void purchase(){
		tvPurchase.setBackgroundResource(R.drawable.bu_bg);
		tvUnPurchase.setBackgroundColor(Color.parseColor("#ffffff"));
		tvPurchase.setTextColor(Color.parseColor("#ffb400"));
		tvUnPurchase.setTextColor(Color.parseColor("#333333"));
		tvRight.setVisibility(View.VISIBLE);
		vp.setCurrentItem(0);
	}
	/**未购*/
	private void unPurchase(){
		tvUnPurchase.setBackgroundResource(R.drawable.bu_bg);
		tvPurchase.setBackgroundColor(Color.parseColor("#ffffff"));
		tvUnPurchase.setTextColor(Color.parseColor("#ffb400"));
		tvPurchase.setTextColor(Color.parseColor("#333333"));
		tvRight.setVisibility(View.GONE);
		if(isEdit){
			cancle();
		}
		vp.setCurrentItem(1);
	}
	/**
	 * Routes swipes to purchase or unpurchase so the tab styling and the edit button match the
	 * visible page.
	 */
	private class OrderVpListener extends ViewPagerListener{

		public OrderVpListener(List<? extends VpBaseFragment> mFgList) {
			super(mFgList);
		}

		@Override
		protected void onPage(int position) {
			L.i("position-onPage->"+ position);
			if(position == 0){
				purchase();
			}else {
				unPurchase();
			}
		}
		
	}
	/**获取订单数据*/
	private void getOrder(String userId){
		if(!TextUtils.isEmpty(userId)){
			AppApi.getInstance(this).getData(new AppApi.CallBack<DeleteCallBack>() {

				@Override
				public void success(Response<DeleteCallBack> response) {
					
				}

				@Override
				public void error(Response<DeleteCallBack> response) {
					
				}
			}, new AllOrderRequst(userId));
		}
	}

}
