/*
 * Holds one picture's name and URL, both as strings.
 */
package com.valnobex.Bean;

//轮播图的Bean

public class FragmentImageBean {

	public String picName;
	public String picUrl;
}
