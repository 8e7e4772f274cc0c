package com.valnobex.Bean;

import java.util.ArrayList;

/**
 * Holds one page of ClassBean cart entries together with the page counters and totals.
 */
public class ShoppingCartBean {

	public int startPos;
	public int endPos;
	public int totalPages;
	public int pageIndex;
	public int pageSize;
	public int totalCount;

	public ArrayList<ClassBean> list;

}
