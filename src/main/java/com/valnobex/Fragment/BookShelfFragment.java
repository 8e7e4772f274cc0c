/*
 * Shows the user's bookshelf as a grid of ClassBean entries and opens a book's detail page when an
 * entry is tapped. updata first shows the list cached for the current type, then requests a fresh
 * one: type 0 asks for all books, and any other type asks for the user's own books. Both requests
 * share one callback, which caches the result under the key for mType and refreshes the grid.
 * mList is created once and given to BookSelfAdapter, and after that it is only changed in place.
 */
package com.valnobex.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valnobex.Bean.ClassBean;
import com.valnobex.Interface.UpdataSystem;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.Util.CacheUtil;
import com.valnobex.Util.L;
import com.valnobex.Util.PreferenceUtils;
import com.valnobex.adpter.BookSelfAdapter;
import com.valnobex.hundredthousandwhys.R;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.requst.AllGkRequst;
import com.valnobex.replace.requst.MyBookGKRequst;
import com.valnobex.viewPagerN.VpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BookShelfFragment extends VpBaseFragment implements UpdataSystem {
    private BookSelfAdapter mAdapter;
    private GridView gd;
    private List<ClassBean> mList;
    /**
     * Prefix of the cache key, with the type appended; for example, type 0 uses
     * "BookShelfFragment_type0".
     */
    private String cacheKey = "BookShelfFragment_type";
    private CacheUtil<ArrayList<ClassBean>> cache;

    @Override
    public void selectEd() {
        // -1 makes updata use the type saved under the book_type preference.
        updata(-1);
    }

    @Override
    public void setType(int type) {
        updata(type);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    public void initData() {
        gd.setAdapter(mAdapter);
        gd.setOnItemClickListener(itemListener);
    }

    @Override
    public void initView(View view) {
        gd = (GridView) view.findViewById(R.id.gv_content_bookshelfFrg);
        mList = new ArrayList<ClassBean>();
        mAdapter = new BookSelfAdapter(getActivity(), mList);
        cache = new CacheUtil<ArrayList<ClassBean>>();
    }

    /**
     * Type from the latest updata call; the callback reads it when the response arrives to choose
     * the cache key.
     */
    private int mType = -1;

    private void updata(int type) {
        // A negative type is replaced by the saved book_type preference, which itself defaults to
        // -1, and -1 then takes the own-books branch below.
        if (type < 0) {
            type = PreferenceUtils.getPrefInt(getActivity(), "book_type", -1);
        }
        mType = type;
        ArrayList<ClassBean> list;
        // The cached list is shown before the request so the grid has content while waiting; a
        // null result shows as an empty grid.
        list = cache.getCacheObject(getActivity(), cacheKey + type);
        initDataView(list);
        if (type == 0) {
            getAllBook();
        } else {
            upCachegGKFormNet();
        }
    }

    public void getAllBook() {
        AppApi.getInstance(getActivity()).getDataFromNet(callBack, new AllGkRequst());
    }

    public void upCachegGKFormNet() {
        AppApi.getInstance(getActivity()).getDataFromNet(callBack, new MyBookGKRequst());
    }


    private AppApi.CallBack<ArrayList<ClassBean>> callBack = new AppApi.CallBack<ArrayList<ClassBean>>() {
        @Override
        public void success(Response<ArrayList<ClassBean>> response) {
            // Exceptions are printed and swallowed, so the callback never throws.
            try {
                ArrayList<ClassBean> list = response.date;
                if (list != null)
                    cache.setCache(getActivity(), cacheKey + mType, list);
                L.i("书架--》" + list.size());
                initDataView(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error(Response<ArrayList<ClassBean>> response) {

        }
    };


    /**
     * Replaces mList's contents in place, because the adapter holds this same list; null leaves
     * the grid empty.
     */
    private void initDataView(ArrayList<ClassBean> list) {
        mList.clear();
        if (list != null)
            mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mList directly, since the grid's adapter is built on that same
            // list.
            ClassBean mBean = mList.get(position);
            if (mBean != null) {
                goToSearchActivity(mBean.catalogId, mBean.title);
            }
        }
    };


    protected void goToSearchActivity(String catalogId, String catalogName) {
        JumpActivityManager.toBookDetailAty(getActivity(), catalogId, catalogName);
    }

}
