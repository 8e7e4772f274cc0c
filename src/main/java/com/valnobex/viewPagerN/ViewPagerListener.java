package com.valnobex.viewPagerN;

import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Listener that forwards page selection to the subclass and notifies the matching fragment in the
 * list. On selection it records the index, calls onPage, then calls selectEd on that fragment.
 * When scrolling returns to idle, stateChange runs on the fragment at the last recorded index.
 */
public abstract class ViewPagerListener implements ViewPager.OnPageChangeListener {

    private List<? extends VpBaseFragment> mFgList;

    /**
     * Starts at 0, so an idle event before any selection targets the first fragment.
     */
    private int position;

    public ViewPagerListener( List<? extends VpBaseFragment> mFgList ) {
        this.mFgList = mFgList;
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {

    }

    @Override
    public void onPageSelected( int position ) {
        this.position = position;
        onPage(position);

        // A null list, an index past the end or a null entry skips the fragment callback, but
        // onPage has already run.
        if(mFgList != null && mFgList.size() > position) {
            VpBaseFragment fg = mFgList.get(position);
            if(fg != null) {
                fg.selectEd();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged( int state ) {
        if (mFgList != null && state == ViewPager.SCROLL_STATE_IDLE && mFgList.size() > position) {
            VpBaseFragment fg = mFgList.get(position);
            if(fg != null) {
                fg.stateChange();;
            }
        }
    }

    protected abstract void onPage( int position );
}
