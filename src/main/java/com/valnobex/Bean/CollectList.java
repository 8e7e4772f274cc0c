package com.valnobex.Bean;

import java.util.List;

/**
 * One page of the user's collected videos; the paging fields and list come from GuessLikeBean.
 */
public class CollectList extends GuessLikeBean {

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Returns the inherited list itself, so changing it changes this page.
     */
    public List<VideoBean> getList() {
        return list;
    }
}
