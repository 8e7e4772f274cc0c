/*
 * Holds one page of VideoBean results together with start, end, page index, page size and total
 * counters.
 */
package com.valnobex.Bean;

import java.util.ArrayList;

//猜你喜欢的bean
public class GuessLikeBean {

    public int endPos;
    public int totalPages;
    public int pageIndex;
    public int pageSize;
    public int totalCount;
    public int startPos;


    public ArrayList<VideoBean> list;


    @Override
    public String toString() {
        // Includes all seven fields, in a different order from their declaration, and the list
        // prints each VideoBean through its own toString.
        return "GuessLikeBean{" +
                "endPos=" + endPos +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", startPos=" + startPos +
                ", totalCount=" + totalCount +
                ", totalPages=" + totalPages +
                ", list=" + list +
                '}';
    }
}
