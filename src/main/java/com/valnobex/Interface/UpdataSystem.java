package com.valnobex.Interface;

/**
 * 切换书本类型 0:互动百科 1:高考领航 -1:读取"book_type"
 */
public interface UpdataSystem {

	/**
	 * Only 0, 1 and -1 are defined. -1 reads the saved "book_type".
	 */
	void setType(int type);
}
