/*
 * Shows the URL passed in the intent extras inside a ProductWeb fragment, under the CommonActivity
 * title bar. The title text is hidden, the navigation bar and third checkbox are removed, and the
 * fourth checkbox becomes a share button for that URL. The first checkbox and the Back key both
 * leave by the same rule on Welcome.startMode: 0 closes this screen, while 1 or 2 exits the app.
 */
package com.valnobex.Activiy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valnobex.Base.CommonActivity;
import com.valnobex.Fragment.ProductWeb;
import com.valnobex.Fragment.Welcome;
import com.valnobex.Util.MyUtils;
import com.valnobex.hundredthousandwhys.R;

public class WebActivity extends CommonActivity {
    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The launching intent must carry an extras bundle holding title, url and imgSrc; the url
        // and title feed both the page and the share action.
        Bundle mBundle = intent.getExtras();
        // These are declared final so the share click listener below can capture them.
        final String mTitle = mBundle.getString("title");
        final String url = mBundle.getString("url");
        final String imgSrc = mBundle.getString("imgSrc");
        setContent(new ProductWeb(url),"ProductWebActivity");
        setButtonIconGoBack();
        setTitleName(mTitle);
        title.setTextSize(16);
        title.setVisibility(View.INVISIBLE);
        mtitleBar.setVisibility(View.VISIBLE);
        mNavigation.setVisibility(View.GONE);
        CheckBox3.setVisibility(View.GONE);
        CheckBox4.setBackgroundResource(R.drawable.share);
        CheckBox4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyUtils.showShare(url,activity,mTitle,imgSrc,0);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.base_CheckBox_1:
                // Both checks run in turn; a startMode other than 0, 1 or 2 leaves this button
                // with only the handling done by super.onClick.
                if(Welcome.startMode == 0){
                    exitActivity();
                }
                if(Welcome.startMode == 1 || Welcome.startMode == 2){
                    exitApp();
                }
            break;

        }
    }


    /**
     * Back triggers the exit path, and returning false leaves the event unconsumed; other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode != KeyEvent.KEYCODE_BACK){
            return super.onKeyDown(keyCode, event);
        }
        if(Welcome.startMode == 0){
            exitActivity();
        }
        if(Welcome.startMode == 1 || Welcome.startMode == 2){
            exitApp();
        }
        return false;
    }
}
