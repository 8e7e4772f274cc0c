/*
 * Shows the user's collected videos by reusing ClassCatalog's pager, handler and tip logic. The
 * request is replaced with NetWorkHelper.collectOrHostroyVideoList for UserManage.userId and
 * Data.CollectVideoList, the header is always hidden, and both children are built with
 * Data.CollectVideoList.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;

import com.valnobex.Base.BaseFragment;
import com.valnobex.Interface.Data;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.MyUtils;
import com.valnobex.adpter.MyCollectAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ClassCatalogMyCollect extends ClassCatalog {

    /**
     * The implicit parent call leaves searchWord and catalogId null, which selects the
     * login-dependent tips on an empty result.
     */
    public ClassCatalogMyCollect() {
    }

    public ClassCatalogMyCollect(String searchWord,String catalogId) {
        super(searchWord,catalogId);
    }

    @Override
    protected void initView() {
        super.initView();
        TopView.setVisibility(View.GONE);
    }

    @Override
    protected void setContent(List<BaseFragment> mList) {
        // Unlike the parent, these children get Data.CollectVideoList instead of searchWord,
        // catalogId and url.
        if (mGriding == null) {
            mGriding = new Griding(MyCollectAdapter.Mode4, 1, Data.CollectVideoList);
            mGriding.setmList(myList);
            mGriding.setVerticalSpacing(MyUtils.dip2px(activity, 10));
            mList.add(mGriding);

        }
        if (mListing == null) {
            mListing = new Listing(MyCollectAdapter.Mode0, 1, Data.CollectVideoList);
            mListing.setmList(myList);
            mList.add(mListing);
        }

    }

    @Override
    protected void getDataFromNet() {
        super.getDataFromNet();
        if (mList == null) {
            mList = new ArrayList();
        }
    }

    /**
     * Called from the parent's getDataFromNet after mList and myList have been created.
     */
    @Override
    protected void setGetData() {
        NetWorkHelper.collectOrHostroyVideoList(activity, Data.CollectVideoList, UserManage.userId, currentPage + "", ItemNum + "", mHandler);
    }

    /**
     * Resets both children to page 1; if they have not been created yet, the exception is printed
     * and ignored.
     */
    public void initCurrentPage() {
        try {
            mGriding.currentPage = 1;
            mListing.currentPage = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void whenFirstWindowFocusChanged() {
        upCache();
    }

    @Override
    public void upCache() {
        // Message 40 makes the parent's handler show the loading overlay before the page-1 request
        // goes out.
        mHandler.sendEmptyMessage(40);
        NetWorkHelper.collectOrHostroyVideoList(activity, Data.CollectVideoList, UserManage.userId, 1 + "",
                ItemNum + "", mHandler, 1);
    }

    @Override
    public void clearCache() {
        NetWorkHelper.collectOrHostroyVideoList(activity, Data.CollectVideoList, UserManage.userId, 1 + "",
                ItemNum + "", mHandler, 2);
    }
}
