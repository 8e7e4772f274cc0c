/*
 * Pager adapter that serves pages, page count and tab titles straight from a caller-owned list of
 * pager fragments. Because every page reports POSITION_NONE, notifyDataSetChanged discards and
 * rebuilds every page. The list can therefore be edited or reordered in place and the pager will
 * follow. Only list entries that are title fragments supply a tab title.
 */
package com.valnobex.viewPagerN;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTitleVpAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fm;
    private List<? extends VpBaseFragment> list;

    private boolean isClear = false;

    public FragmentTitleVpAdapter( FragmentManager fm, List<? extends VpBaseFragment> list ) {
        super(fm);
        this.fm = fm;
        // The list is kept by reference, so edits the caller makes appear after the next
        // notifyDataSetChanged.
        this.list = list;
    }


    @Override
    public Fragment getItem( int i ) {
        // There is no bounds check here, so i must be below the list size that getCount reports.
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    // 返回POSITION_NONE，使notifyDataSetChanged时所有页面重新创建
     @Override
     public int getItemPosition(Object object) {
         return POSITION_NONE;
     }

    @Override
    public CharSequence getPageTitle( int position ) {
        // A null list, or an entry that is not a VpTitleFragment, gives a null tab title instead of failing.
        if (list != null) {
            VpBaseFragment title = list.get(position);
            if (title instanceof VpTitleFragment) {
                return ((VpTitleFragment) title).getTitle();
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position ) {
        Object obj = super.instantiateItem(container, position);
        return obj;
    }



    public void setClear( boolean clear ) {
        isClear = clear;
    }

}
