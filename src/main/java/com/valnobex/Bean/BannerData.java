/*
 * Holds a numeric code, a message and a date string, all public.
 */
package com.valnobex.Bean;

public class BannerData {

	public int code;
	public String message;
	public String date;
}
