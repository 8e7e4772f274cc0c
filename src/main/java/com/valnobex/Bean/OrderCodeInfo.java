/*
 * Carries a list of order codes and a user id, with getters and setters that read and assign the
 * public fields directly.
 */
package com.valnobex.Bean;

import java.util.ArrayList;

public class OrderCodeInfo {

	public ArrayList<String> orderCodeList;//订单号集合

	public int userId;

	public ArrayList<String> getOrderCodeList() {
		return orderCodeList;
	}

	/**
	 * Stores the caller's list reference, so the caller's later changes show through here.
	 */
	public void setOrderCodeList(ArrayList<String> orderCodeList) {
		this.orderCodeList = orderCodeList;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
