/*
 * Request parameter key names kept as constants, so every caller builds and reads parameters under
 * the same spellings.
 */
package com.valnobex.replace.data;

public class ApiParameterKey {
	/**
	 * The constant name is not always the key string: PAGENUM yields "pageIndex" and TIMESTAMP
	 * yields "Time", while others such as CLIENTTYPE keep their own upper-case spelling.
	 */
	public static final String PAGENUM = "pageIndex";
	public static final String PAGESIZE = "pageSize";
	public static final String TIMESTAMP = "Time";
	public static final String CLIENTTYPE = "CLIENTTYPE"; //机型
	public static final String userId = "userId";
	public static final String sessionId = "sessionId";
	public static final String Version = "Version";
	public static final String USERTOKEN = "USERTOKEN";
	public static final String AUDIOID = "AUDIOID";
	public static final String VIDEOID = "VIDEOID";
	public static final String BOOKID = "BOOKID";
	public static final String LNG = "LNG";
	public static final String LAT = "LAT";
	public static final String RESID = "RESID";
	public static final String PICPATH = "PICPATH";
	public static final String bannerType = "bannerType";
}
