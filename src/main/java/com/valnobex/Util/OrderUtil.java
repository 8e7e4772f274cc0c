/*
 * Removes from an order list every entry whose orderCode appears in the callback's code list,
 * matching one entry for each listed code.
 */
package com.valnobex.Util;

import android.text.TextUtils;

import com.valnobex.Bean.DeleteCallBack;
import com.valnobex.Bean.NewOrderInfo;

import java.util.List;

public class OrderUtil {
	public static void deleteStr(DeleteCallBack deleteData, List<NewOrderInfo> catalogOrderList) {
		if (deleteData != null) {
			List<String> orderCodeList = deleteData.getDate();
			for ( int i = 0; orderCodeList != null && i < orderCodeList.size(); i++) {
				String  deleteOrderCode = orderCodeList.get(i);
				if (!TextUtils.isEmpty(deleteOrderCode)) {
					for (int j = 0; j < catalogOrderList.size(); j++) {
						NewOrderInfo catalogOrder = catalogOrderList.get(j);
						if ( catalogOrder != null ) {
							String theOrderCode =  catalogOrder.orderCode;
							if ( deleteOrderCode.equals(theOrderCode) ) {
								// Removing at j and breaking at once avoids the index shift. A
								// code listed twice removes two entries.
								catalogOrderList.remove(j);
								break;
							}
						}
					}
				}
			}
		}
	}
}
