/*
 * Holds an int code, a message and a date string for a registration reply.
 */
package com.valnobex.Bean;

public class RegistData {

	public int code;
	public String message;
	public String date;
}
