/*
 * Shows the same activities page as a view-pager fragment. The layout comes from initLayout,
 * initView receives the root view and stores the rows and badges, and initData uses those fields,
 * so initView has to run first. Tapping a row opens the event screen or the goods screen, or shows
 * an invite popup. Two red dots follow the product and activity news flags in AppData; a broadcast
 * carrying the refresh action runs the update again, and onDestroy unregisters that receiver from
 * the host activity.
 */
package com.valnobex.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnobex.Activiy.ProductActivity;
import com.valnobex.Activiy.ZhongLianActivity;
import com.valnobex.Interface.AppData;
import com.valnobex.PopupWindow.InvisitFriendPopupWindow;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.BroadcastUtil.onReceiveListener;
import com.valnobex.Util.L;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.viewPagerN.VpBaseFragment;

/**
 * 活动界面
 */
public class ActivitiesFragment extends VpBaseFragment implements OnClickListener {

    private BroadcastReceiver mBroadcastReceiver;
    private RelativeLayout activity, invisitFriend, goods;
    private ImageView goods_redtip, activity_redtip;
    private LinearLayout ll;
    private InvisitFriendPopupWindow invisitFriendPopupWindow;

    @Override
    public void selectEd() {
        L.i("活动");
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_activities;
    }

    @Override
    public void initData() {
        activity.setOnClickListener(this);
        invisitFriend.setOnClickListener(this);
        goods.setOnClickListener(this);
        // The receiver is tied to the host activity passed here, so onDestroy has to unregister it
        // there or it would outlive the fragment.
        mBroadcastReceiver = BroadcastUtil.registerBroadCastReciver(getActivity(), new onReceiveListener() {

            @Override
            public void doSomeThing(Context context, Intent intent) {
                if (intent.getAction().equals("ACTION_REFRESH_RED_TIP")) {
                    upRedTip();
                }
            }
        });
        // An initial sync makes the dots match the flags before any broadcast arrives.
        upRedTip();
    }

    @Override
    public void initView(View view) {
        ll = (LinearLayout) view.findViewById(R.id.ll_main);
        activity = (RelativeLayout) view.findViewById(R.id.rl_activity);
        invisitFriend = (RelativeLayout) view.findViewById(R.id.rl_invisit_friend);
        goods = (RelativeLayout) view.findViewById(R.id.rl_goods);
        goods_redtip = (ImageView) view.findViewById(R.id.iv_red_point_goods);
        activity_redtip = (ImageView) view.findViewById(R.id.iv_red_point_activity);
    }

    /**
     * 更新红点
     */
    private void upRedTip() {
        // Flag set: make the dot VISIBLE if it is not already shown. Flag clear: hide it with
        // GONE, which also frees its space, but only when it is currently shown.
        if (goods_redtip != null && AppData.isHaveProductNews) {
            if (!goods_redtip.isShown()) {
                goods_redtip.setVisibility(View.VISIBLE);
            }
        } else if (goods_redtip.isShown()) {
            goods_redtip.setVisibility(View.GONE);
        }
        // The same rule applies to the activity dot, driven by its own flag.
        if (activity_redtip != null && AppData.isHaveActivityNews) {
            if (!activity_redtip.isShown()) {
                activity_redtip.setVisibility(View.VISIBLE);
            }
        } else if (activity_redtip.isShown()) {
            activity_redtip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three row ids are handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.rl_activity:
                goToZhongLianActivity();
                break;
            case R.id.rl_invisit_friend:
                invisitFriendPopupWindow = new InvisitFriendPopupWindow(getActivity());
                invisitFriendPopupWindow.showAtLocation(ll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rl_goods:
                goToProductActivity();
                break;
        }
    }

    /**
     * Explicit intents are started from the host activity; both methods are protected so a
     * subclass can redirect either row.
     */
    protected void goToZhongLianActivity() {

        Intent intent = new Intent(getActivity(), ZhongLianActivity.class);
        getActivity().startActivity(intent);

    }

    protected void goToProductActivity() {

        Intent intent = new Intent(getActivity(), ProductActivity.class);
        getActivity().startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
