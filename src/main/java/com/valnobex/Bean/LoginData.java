/*
 * Holds an int code, a message and a date string for a login reply.
 */
package com.valnobex.Bean;

public class LoginData {
	public int code;
	public String message;
	public String date;
}
