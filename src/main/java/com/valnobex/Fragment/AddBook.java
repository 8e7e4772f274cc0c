/*
 * Lists books the user can still buy in a three-column grid with multi-select, for adding to a
 * cart. getDataFromNet sends the request with the shared handler. myHandleMessage parses the reply
 * and either fills mList and builds an edit-mode adapter in whenGetDataSucceed, or shows an
 * empty-state tip. The select-all box and taps on single items both change the adapter's selection
 * and keep each other in step.
 */
package com.valnobex.Fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.FillRefreshViewUtil;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;
import java.util.List;

public class AddBook extends BaseUMFragment {

	private List<ClassBean> mList;
	public MyCollectAdapter<ClassBean> mAdapter;
	private LinearLayout mLinearLayout;// 图书为空
	private TextView tip01, tip02;
	private PullToRefreshGridView mGridView;
	private CheckBox SelectAll;// 全选
	private Button delete;

	@Override
	protected int setResource() {
		return R.layout.fragment_recommend2;
	}

	@Override
	protected void getDataFromNet() {
		super.getDataFromNet();
		// The reply is expected on mHandler, and myHandleMessage acts only on what value 1.
		NetWorkHelper.UnBuyBook(activity, "2", mHandler);
	}

	@Override
	protected void initView() {
		super.initView();
		mLinearLayout = (LinearLayout) view.findViewById(R.id.merge_tip_LinearLayout);
		mLinearLayout.setVisibility(View.GONE);
		mGridView = (PullToRefreshGridView) view.findViewById(R.id.fragment_recommend_GridView);
		mGridView.getRefreshableView().setNumColumns(3);
		tip01 = (TextView) view.findViewById(R.id.merge_tip_text_01);
		tip02 = (TextView) view.findViewById(R.id.merge_tip_text_02);
		SelectAll = (CheckBox) view.findViewById(R.id.my_downloaded_selectAll);
		delete = (Button) view.findViewById(R.id.my_collect_delete);
		// The shared layout's delete button is relabelled as add-to-cart; its click only shows a
		// toast.
		delete.setText("加入购物车");
	}

	@Override
	protected void initData() {
		super.initData();
		SelectAll.setOnClickListener(this);
		delete.setOnClickListener(this);
		SelectAll.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box selects every item. Unchecking clears the selection only when
				// the adapter still reports everything selected, because item taps call
				// setChecked(false) on this box after one item is deselected, and that must not
				// wipe the other selections.
				if (isChecked) {
					if (mAdapter != null) {
						whenClickSelectAll();
					}
				} else if (mAdapter != null) {
					boolean isAll = mAdapter.upIsSelectAll();
					if (isAll) {
						whenClickSelectNoThing();
					}
				}
			}
		});
	}

	private void whenClickSelectAll() {
		mAdapter.setSelectAllState();
		mAdapter.notifyDataSetChanged();
	}

	private void whenClickSelectNoThing() {
		mAdapter.setSelectNoThingState();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.my_collect_delete:
			LightUtil.toast(activity, "加入到购物车");
			break;
		default:
			break;
		}
	}

	protected void whenGetDataSucceed() {// 当获取数据成功时
		super.initOther();
		// A new adapter is built over the same mList on each successful load, and isEdit is set so
		// the item-click handler below toggles selection.
		mAdapter = new MyCollectAdapter<ClassBean>(getActivity(), mList, MyCollectAdapter.Mode_AddBook);
		mAdapter.isEdit = true;
		// DISABLED turns off the pull-to-refresh gesture on the grid.
		new FillRefreshViewUtil(getActivity(), PullToRefreshBase.Mode.DISABLED, mGridView, mAdapter);
		if (mLinearLayout.getVisibility() == View.VISIBLE) {
			mLinearLayout.setVisibility(View.GONE);
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mAdapter.isEdit) {
					// Only a tag of type ViewHolderImageAndText2 supplies a checkbox; for any
					// other tag, null is passed to switchCurrentItem.
					Object holder = view.getTag();
					CheckBox mCheckBox = null;
					if (holder instanceof MyCollectAdapter.ViewHolderImageAndText2) {
						MyCollectAdapter.ViewHolderImageAndText2 itemHolder = (MyCollectAdapter.ViewHolderImageAndText2) holder;
						mCheckBox = itemHolder.mCheckBox;
					}
					mAdapter.switchCurrentItem(id, mCheckBox);
					mAdapter.notifyDataSetChanged();
					if (SelectAll != null) {
						// This mirrors upIsSelectAll, and the change fires the checked-change
						// listener above.
						SelectAll.setChecked(mAdapter.upIsSelectAll());
					}
				}
			}
		});
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);
		String body = (String) msg.obj;
		switch (msg.what) {
		case 1:
			HomeBean mBean = GsonUtil.parseJsonObject(body, HomeBean.class);
			// A reply that fails to parse ends handling with no tip or toast.
			if (mBean == null) break;
			LightUtil.log("图书目录-----》" + body);
			int code = mBean.code;
			String message = mBean.message;
			switch (code) {
			case 200:
				// The book list sits in the bean's date field and is parsed as a ClassBean array.
				ArrayList<ClassBean> myList = (ArrayList<ClassBean>) GsonUtil.parseJsonArray(mBean.date, new TypeToken<ArrayList<ClassBean>>() {
				}.getType());
				if (myList != null && myList.size() > 0) {
					mLinearLayout.setVisibility(View.GONE);
					// mList is cleared and refilled rather than replaced, so the same list object
					// survives reloads; the first load creates it.
					if (mList != null) {
						mList.clear();
					} else {
						mList = new ArrayList<ClassBean>();
					}
					mList.addAll(myList);
					whenGetDataSucceed();
				} else {
					// Empty or missing list: logged-in users get a no-books tip, and guests get a
					// login tip. The login prompt opens only while the page is visible to the
					// user.
					if (UserManage.getIsLogIn()) {
						mLinearLayout.setVisibility(View.VISIBLE);
						tip01.setText("你没有可购买的图书！");
						LightUtil.toast(activity, "你没有可购买的图书");
					} else {
						mLinearLayout.setVisibility(View.VISIBLE);
						tip01.setText("登录后才可以购买图书！");
						tip02.setText("");
						if (isVisibleToUser) {
							goToLoginAndRegistActivityByAlertDialog(activity);
						}
					}
				}
				break;
			default:
				// Any code other than 200 shows the server's message as a toast.
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		}
	}
}
