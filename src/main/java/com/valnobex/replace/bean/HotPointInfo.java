/*
 * Public fields for one catalog item: ids, name, counters, price, creation time, image source,
 * permission, title and video id; praiseNum is a String here.
 */
package com.valnobex.replace.bean;

public class HotPointInfo {
	public int isCollect;
	public int catalogId;
	public String catalogName;
	public int clicksNum;
	public int collectId;
	public int collectNum;
	public int price;
	public String createdTime;
	public String imgSrc;
	public String permission;
	public String praiseNum;
	public String programLength;
	public String title;
	public int videoId;
}
