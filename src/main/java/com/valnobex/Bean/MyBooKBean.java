/*
 * Holds a code and message, with a list of ClassBean entries under date.
 */
package com.valnobex.Bean;

import java.util.List;

public class MyBooKBean {

	public int code;
	public String message;
	public List<ClassBean> date;
}
