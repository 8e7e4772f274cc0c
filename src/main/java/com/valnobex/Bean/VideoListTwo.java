/*
 * Holds one video's list fields, and unlike VideoBean it defines no equals, hashCode or toString
 * of its own.
 */
package com.valnobex.Bean;

//课程包Bean

public class VideoListTwo {
	
	public int videoId;
	public String title;
	public String imgSrc;
    public String createdTime;
    public int catalogId;
	public String permission;
    public String programLength;
	public int collectNum;
	public String praiseNum;
	public int clicksNum;
	public String catalogName;//课程包名称
	public int isCollect;
	public int collectId;
	public int price;
	
}
