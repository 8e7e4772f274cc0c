/*
 * Fragment that only supplies the fragment_listing layout to BaseFragment.
 */
package com.valnobex.Fragment;

import com.valnobex.Base.BaseFragment;
import com.valnobex.hundredthousandwhys.R;

public class TextList extends BaseFragment {
    @Override
    protected int setResource() {
        return R.layout.fragment_listing;
    }
}
