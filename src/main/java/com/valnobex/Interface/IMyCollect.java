/*
 * Collect-list view contract: edit-mode switching, new data through notifyData, and finishSwip to
 * end a swipe refresh.
 */
package com.valnobex.Interface;

import com.valnobex.Bean.VideoBean;

import java.util.List;

public interface IMyCollect {

	void edit();

	void cancle();

	void notifyData(List<VideoBean> list);

	void finishSwip();
}
