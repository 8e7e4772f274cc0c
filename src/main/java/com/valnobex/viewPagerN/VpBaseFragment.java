package com.valnobex.viewPagerN;

import com.valnobex.Base.NBaseFragment;

/**
 * Pager page: selectEd runs on selection, and stateChange, which does nothing by default, runs
 * when scrolling stops.
 */
public abstract class VpBaseFragment extends NBaseFragment {

    public abstract void selectEd();

    public void stateChange() {
    }
}
