/*
 * Wraps a list of ClassBean entries, which is null until assigned.
 */
package com.valnobex.Bean;

import java.util.ArrayList;

public class HomeDataBean {
	public ArrayList<ClassBean> list;
}
