/*
 * Holds one page of HotPointInfo entries with start, end, page index, page size and total
 * counters.
 */
package com.valnobex.Bean;

import com.valnobex.replace.bean.HotPointInfo;

import java.util.List;

public class HotPointList {

	public int startPos;

	public int endPos;

	public int totalPages;

	public int pageIndex;

	public int pageSize;

	public int totalCount;

	public List<HotPointInfo> list;
}
