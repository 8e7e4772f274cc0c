/*
 * A Fragment base that defers loading until its view exists and the page is visible to the user.
 * onCreateView marks the view ready, and setUserVisibleHint records visibility. Both
 * setUserVisibleHint and onActivityCreated route into lazyLoadData, which calls the LoadData hook
 * only when both conditions hold. The shared isFirstInitFragment flag makes the first of those two
 * callbacks only clear the flag, so no load is attempted from it.
 */
package com.valnobex.replace.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可以延迟加载数据的Fragment，可根据需要选择性的用这个父类还是用com.szzl.Base.BaseFragment.java
 */
public abstract class BaseLazyFragment extends Fragment {
    /**
     * Built only while null, so a reused instance hands back the same view on later onCreateView
     * calls.
     */
    private View v;
    protected boolean isPreparedView;
    protected boolean isVisibleForUser;
    protected boolean isFirstInitFragment = true;//当前Fragment是否是第1次被初始化

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 因Fragment是可重复使用的，故需进行以下对v的判断
        if (null == v) {
            v = super.onCreateView(inflater, container, savedInstanceState);
        }
        isPreparedView = true;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isFirstInitFragment) {
            isFirstInitFragment = false;
        } else {
            this.firstInitFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On the very first call the hint argument is ignored and visibility stays false, whatever
        // the pager reports.
        if (isFirstInitFragment) {
            isFirstInitFragment = false;
            this.setIsVisibleForUser(false);
        } else {
            this.setIsVisibleForUser(isVisibleToUser);
            this.lazyLoadData();
        }
    }

    protected void setIsVisibleForUser(boolean isVisibleForUser) {
        this.isVisibleForUser = isVisibleForUser;
    }

    protected boolean getIsVisibleForUser() {
        return this.isVisibleForUser;
    }

    private void firstInitFragment() {
        this.lazyLoadData();
    }

    /**
     * 如果需要延迟加载，请复写本方法
     */
    protected void lazyLoadData() {
        // Both flags must be true. Before onCreateView runs, or while the page is hidden, nothing
        // is loaded.
        if (isPreparedView && getIsVisibleForUser()) {
            LoadData();
        }
    }

    protected void LoadData() {

    }


}
