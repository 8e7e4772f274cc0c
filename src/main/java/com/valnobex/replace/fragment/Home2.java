/*
 * A home screen hosting two child fragments, HomeJzl and HomeZlzx, in a pager. The pager's
 * position is kept in step with the host activity's selector: selecting a page reports it to
 * CommonActivity, then triggers that page's lazy load. changePage lets code outside drive the
 * pager.
 */
package com.valnobex.replace.fragment;

import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.valnobex.Base.BaseFragment;
import com.valnobex.Base.CommonActivity;
import com.valnobex.View.NoScroolViewPager;
import com.valnobex.adpter.MyFragmentPagerAdapter;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;

public class Home2 extends BaseFragment {

    private ArrayList<BaseFragment> mList;
    private HomeJzl jzl;
    private HomeZlzx zlzx;
    private MyFragmentPagerAdapter mFragmentPagerAdapter;
    private NoScroolViewPager vp;

    @Override
    protected int setResource() {
        return R.layout.fragment_home2;
    }

    @Override
    protected void initView() {
        super.initView();
        vp = (NoScroolViewPager) view.findViewById(R.id.vp_home);
        vp.setSliding(true);
        // A limit of 4 is more than the two pages, so both child fragments stay alive instead of
        // being torn down when off screen.
        vp.setOffscreenPageLimit(4);
        mList = new ArrayList<>();
        jzl = new HomeJzl();
        zlzx = new HomeZlzx();
        mList.add(jzl);
        mList.add(zlzx);
        // Child manager because the pages are nested inside this fragment, not attached to the
        // activity directly.
        mFragmentManager = getChildFragmentManager();
        mFragmentPagerAdapter = new MyFragmentPagerAdapter(mFragmentManager, mList);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Assumes the host is a CommonActivity; any other host makes this cast throw.
                // Position 0 is jzl and position 1 is zlzx, matching mList's order.
                CommonActivity commonActivity = (CommonActivity) getActivity();
                commonActivity.checkById(position);

                // A Handler made here uses the current thread's looper, so the load runs after
                // this selection callback has returned, not inside it.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mList.get(position).lazyloadData();// 懒加载
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setAdapter(mFragmentPagerAdapter);
    }

    @Override
    public void lazyloadData() {

    }

     /**
      * Relies on initView having assigned vp. Passing true makes the switch animate.
      */
     public void changePage(int page) {
        vp.setCurrentItem(page,true);
    }

}
