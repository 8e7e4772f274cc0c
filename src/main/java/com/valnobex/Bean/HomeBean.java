/*
 * Holds an int code, a message and a date string, all public.
 */
package com.valnobex.Bean;

//轮播图图片地址bean

public class HomeBean {
	public int code;
	public String message;
	public String date;
}
