/*
 * Wraps one list of BannerMessage items, which is null until assigned.
 */
package com.valnobex.Bean;

import com.valnobex.replace.bean.BannerMessage;

import java.util.List;

//轮播图Bean

public class BannerBean {
	public List<BannerMessage> list;
}
