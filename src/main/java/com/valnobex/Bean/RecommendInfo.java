package com.valnobex.Bean;

import java.util.List;

/**
 * Holds one page of VideoBean recommendations with position and total counters.
 */
public class RecommendInfo {

	public int startPos;

	public int pageIndex;

	public int pageSize;

	public int endPos;

	public int totalPages;

	public int totalCount;

	public List<VideoBean> list;


}
