/*
 * Nests catalog entries, each with its own list of videos, under one top-level list.
 */
package com.valnobex.Bean;

import java.util.List;

public class SubjectList {
	public List<SubjectMessage> list;

	/**
	 * SubjectMessage and VideoList are inner, non-static classes, so each instance needs an
	 * enclosing outer instance.
	 */
	public class SubjectMessage
	{
		public String catalogId;

		public String catalogName;
		
		public List<VideoList> videoList;
		
		public class VideoList{
			public String isCollect;
			public int catalogId;
			public int videoId;
			public String catalogName;
			public String imgSrc;
			public String programLength;
			public String title;
			public String permission;
			public String price;
			public int collectNum;
			public String praiseNum;
			public int clicksNum;
			public int collectId;
			
		}


	}

}
