/*
 * Holds an int code, a message and a date string, all public.
 */
package com.valnobex.Bean;

public class IndentifyCode {

	public int code;
	public String message;
	public String date;
}
