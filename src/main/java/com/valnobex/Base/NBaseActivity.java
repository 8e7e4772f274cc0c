/*
 * Base activity that on Android 4.4 and later makes the status bar translucent, then loads the
 * subclass layout and calls initView before initData. showToast shows a short toast.
 */
package com.valnobex.Base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public abstract class NBaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		    Window window = getWindow();
		    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
		          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		// initView runs after setContentView, so findViewById works there; initData comes last.
		setContentView(getLayoutId());
		initView();
		initData();
		
	}

	public abstract int getLayoutId();

	public abstract void initView();

	public abstract void initData();
	
	public void showToast(String str) {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, str, 0).show();
	}
	
}
