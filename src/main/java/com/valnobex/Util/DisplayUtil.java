/*
 * Adding 0.5 before the cast rounds to the nearest pixel: 3dp at scale 1.5 gives 4.5 + 0.5, which
 * becomes 5.
 */
package com.valnobex.Util;

public class DisplayUtil {

	/** dp转px, scale为屏幕密度 **/
	public static int dip2px(float dpValue, float scale) {
		return (int) (dpValue * scale + 0.5f);
	}
}
