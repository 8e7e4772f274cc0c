/*
 * Returns the current wall-clock time in milliseconds since the epoch.
 */
package com.valnobex.replace.util;

/**
 * 获取和时间相关的操作
 * 
 *
 */
public class TimeUtil {

	// 获取时间戳
	public static long getTIMESTAMP() {

		return System.currentTimeMillis();
	}

}
