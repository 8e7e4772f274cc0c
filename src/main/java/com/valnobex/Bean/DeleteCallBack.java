/*
 * Wraps a private list of order codes, which getDate and setDate read and assign as the same list
 * reference.
 */
package com.valnobex.Bean;

import java.util.List;

public class DeleteCallBack {
    private List<String> orderCodeList;

    public List<String> getDate() {
        return orderCodeList;
    }

    public void setDate(List<String> date) {
        this.orderCodeList = date;
    }
}
