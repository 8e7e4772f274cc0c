/*
 * Holds code, message and date, with code kept as a String here.
 */
package com.valnobex.Bean;

public class CollectInfo {

	public String code;
	public String message;
	public String date;
}
