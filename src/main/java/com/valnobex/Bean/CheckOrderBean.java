/*
 * Holds a code and message, plus a nested CheckOrderDate with alikey and message strings.
 */
package com.valnobex.Bean;

public class CheckOrderBean {

	public int code;
	public CheckOrderDate date;
	public String message;



	public class CheckOrderDate{

		public String alikey;
		public String message;

	}
}
