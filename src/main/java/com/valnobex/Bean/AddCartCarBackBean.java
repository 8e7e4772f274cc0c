/*
 * Plain holder of three public String message fields, each null until assigned.
 */
package com.valnobex.Bean;

//添加购物车返回Bean

public class AddCartCarBackBean {

	public String isCarMsg;
	public String unCarMsg;
	public String isBuyMsg;
}
