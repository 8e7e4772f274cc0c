package com.valnobex.replace.bean;

/**
 * One banner of /system/banner: its caption, picture and the page it opens.
 */
public class BannerMessage {
	public String title;
	public String imgSrc;
	/**
	 * accessPath has no setter; it is only written through the public field.
	 */
	public String accessPath;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImgSrc(String imgSrc) {
		this.imgSrc = imgSrc;
	}
}
