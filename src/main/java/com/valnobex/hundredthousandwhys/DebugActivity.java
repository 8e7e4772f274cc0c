/*
 * Screen that shows the Debug fragment inside the shared CommonActivity layout, with a title and
 * back button and several inherited widgets hidden.
 */
package com.valnobex.hundredthousandwhys;

import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.Debug;

public class DebugActivity extends CommonActivity {

    @Override
    protected void initView() {
        super.initView();
        Debug mDebug = new Debug();
        setContent(mDebug, "DebugActivity");
        setTitleName("Debug");
        setButtonIconGoBack();

        // These widgets are inherited from CommonActivity. This screen shows the title bar and
        // status bar and hides the two checkboxes, the navigation bar and Button1.
        mtitleBar.setVisibility(View.VISIBLE);
        StatusBar.setVisibility(View.VISIBLE);
        CheckBox3.setVisibility(View.GONE);
        CheckBox4.setVisibility(View.GONE);
        mNavigation.setVisibility(View.GONE);
        Button1.setVisibility(View.GONE);
    }
}
