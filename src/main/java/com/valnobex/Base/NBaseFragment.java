/*
 * Base fragment that inflates the subclass layout without attaching it to the container, then
 * calls initView with it before initData. When initLayout returns 0, the Fragment's default view
 * is used and neither hook runs. showToast does nothing when the fragment is detached.
 */
package com.valnobex.Base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class NBaseFragment extends Fragment {

	public abstract int initLayout();

	public abstract void initData();

	public abstract void initView(View view);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view;
		// initLayout is called twice on this path, so it should return the same id each time.
		if (initLayout() == 0) {
			view = super.onCreateView(inflater, container, savedInstanceState);
		} else {
			view = inflater.inflate(initLayout(), container, false);
			initView(view);
			initData();
		}
		return view;
	}
	
	public void showToast(String str) {
		FragmentActivity activity = getActivity();
		// getActivity is null before attach and after detach, so the toast is skipped then.
		if(activity != null) {
			Toast.makeText(activity, str, 0).show();
		}
	}
}
