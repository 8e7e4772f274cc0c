/*
 * Lists order entries in a ListView through MyOrderAdapter and switches the adapter between two
 * states. initView creates the list and the adapter bound to it, so it must run before initData,
 * which fills that list and attaches the adapter. edit and cancle set the adapter state and redraw
 * the rows.
 */
package com.valnobex.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnobex.Bean.NewOrderInfo;
import com.valnobex.Interface.IEditList;
import com.valnobex.adpter.MyOrderAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.viewPagerN.VpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class UnPurchaseFragment extends VpBaseFragment implements IEditList,View.OnClickListener{

    private ListView lv;
    private List<NewOrderInfo> mList;
    private MyOrderAdapter mAdapter;
    private TextView tvAmount;
    private TextView tvTopay;
    private ImageView ivState;


    @Override
    public int initLayout() {
        return R.layout.fragment_unpurchase;
    }

    @Override
    public void initData() {
        // Adds ten default-constructed NewOrderInfo objects to the list the adapter already holds,
        // before the adapter is attached to the ListView.
        for (int i=0;i<10;i++) {
            mList.add(new NewOrderInfo());
        }
        // Starts in state 1, the same state that edit sets.
        mAdapter.changeState(1);
        lv.setAdapter(mAdapter);
        tvTopay.setOnClickListener(this);
        ivState.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        lv = (ListView) view.findViewById(R.id.lv_content_unpurchaseFrag);
        mList = new ArrayList<>();
        mAdapter = new MyOrderAdapter(getActivity(),mList,1);
        tvAmount = (TextView) view.findViewById(R.id.tv_amount_unpurchaseFrag);
        tvTopay = (TextView) view.findViewById(R.id.tv_topay_unpurchaseFrag);
        ivState =(ImageView) view.findViewById(R.id.iv_state_unpurchaseFrag);
    }

    @Override
    public void selectEd() {
        //实现空方法
    }

    @Override
    public void edit() {
        mAdapter.changeState(1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancle() {
        // cancle uses -1 against edit's 1; notifyDataSetChanged redraws the rows in the new state.
        mAdapter.changeState(-1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
