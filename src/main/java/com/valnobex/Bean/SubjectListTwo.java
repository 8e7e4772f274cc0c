/*
 * Holds keyList book entries, each with an open flag, display order and price, plus a list of its
 * videos.
 */
package com.valnobex.Bean;

import java.util.List;

public class SubjectListTwo {

	public List<SubjectMessageTwo> keyList;

	public class SubjectMessageTwo
	{
		public int  id;

		public String bookName;

		public int catalogId;

		public String isOpen;//是否已购

		public int displayOrder;

		public int price; //课程价钱

		public List<VideoListTwo> catalogList;


	}

	/**
	 * This nested VideoListTwo is separate from the top-level VideoListTwo class, and here
	 * catalogId is a String rather than an int.
	 */
	public class VideoListTwo{

		public int videoId;

		public String catalogId;

		public String catalogName;//课程包

		public int collectId;

		public String title; //标题

		public int price;

		public int collectNum;
		public int clicksNum; //点击数量
		public String praiseNum;//点赞的数量
		public String imgSrc; //图片来源
		public String permission; //是否收费
		public String programLength;//播放时长
		public String createdTime;
		public String isCollect;

	}
}
