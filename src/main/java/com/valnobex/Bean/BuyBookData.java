/*
 * Holds an int code, message and date string returned for a purchase.
 */
package com.valnobex.Bean;

public class BuyBookData {

	public int code;
	public String message;
	public String date;
}
