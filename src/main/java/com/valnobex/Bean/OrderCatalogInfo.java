/*
 * Holds a catalog id and name, with its price and image path as strings.
 */
package com.valnobex.Bean;

public class OrderCatalogInfo {

	public int catalogId;

	public String catalogName;

	public String price;//订单价格

	public String imagePath;
}
