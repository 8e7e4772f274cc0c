/*
 * Holds an int code, a message and a date string, all public.
 */
package com.valnobex.Bean;

public class VideoDetailData {

	public int code;
	public String message;
	public String date;

}
