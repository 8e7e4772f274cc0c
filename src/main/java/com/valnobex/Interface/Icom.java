/*
 * Lets CommonActivity hand its window setup, navigation and search off to a separate object;
 * FirstCom is one implementation.
 */
package com.valnobex.Interface;

/**
 * CommonActivity通过该接口加载界面、跳转和显示搜索框
 */
public interface Icom {

	void warm(int layout);

	void goToActivity(Class<?> aimActivity);

	void showSearchWindow();
}
