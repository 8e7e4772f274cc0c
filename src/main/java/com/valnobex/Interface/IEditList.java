/*
 * Implemented by list screens that switch modes; edit and cancle are meant to be called in pairs.
 */
package com.valnobex.Interface;

/**
 * 进入/退出编辑状态
 */
public interface IEditList {

	void edit();

	void cancle();
}
