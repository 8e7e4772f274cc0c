/*
 * Decides if a selection qualifies: one ID qualifies at 40 or more, and an array only when it
 * holds exactly one such ID, so {45} is true but {45, 50} false.
 */
package com.valnobex.replace.presenter;

public class AddCartcarFliter {

    public static boolean addCartcarFliter(int[] videoIdList) {
        boolean isCanBy = false;
        //只有一个课程时进行判断
        if (videoIdList != null && videoIdList.length == 1) {
            int col = videoIdList[0];
            isCanBy = addCartcarFliter(col);
        }
        return isCanBy;
    }


    public static boolean addCartcarFliter(int catalogId) {
        boolean isCanBy = false;
        if (catalogId >= 40) {
            isCanBy = true;
        }
        return isCanBy;
    }

}
