/*
 * Holds an int code, a message and a date string for a feedback reply.
 */
package com.valnobex.Bean;

public class FeedBackInfo {

	public int code;
	public String message;
	public String date;
}
