/*
 * Listener that receives the new scroll offsets (l, t) together with the previous ones (oldl,
 * oldt).
 */
package com.valnobex.Interface;

public interface OnTheScrollChanged {

	void onScrollChanged(int l, int t, int oldl, int oldt);
}
