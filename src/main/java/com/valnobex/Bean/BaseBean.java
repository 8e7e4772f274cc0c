/*
 * Holds an int code, a message string and a date string, all public.
 */
package com.valnobex.Bean;

public class BaseBean {

	public int code;
	public String message;
	public String date;
}
