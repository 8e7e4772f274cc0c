/*
 * Static helpers that give a RecyclerView a linear, grid or staggered layout manager and then
 * attach the adapter. Each helper builds its manager from the reverse and orientation flags and
 * installs it before setting the adapter, so the first binding already uses the chosen layout.
 */
package com.valnobex.View.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class AdapterUtils {
    /**
     * 适用于RecycleView的ListView展示方式,即线性布局
     * @param context
     * @param mRecyclerView RecyclerView
     * @param adapter 适配器
     * @param isReverse 是否翻转
     * @param isVertical 是否垂直放置
     */
    public static void loadListData(Context context, RecyclerView mRecyclerView, RecyclerView.Adapter adapter, boolean isReverse, boolean isVertical) {
        // isVertical picks VERTICAL and otherwise HORIZONTAL; isReverse lays items out starting
        // from the far end.
        FullyLinearLayoutManager mLinearLayoutManager = new FullyLinearLayoutManager(context);
        mLinearLayoutManager.setReverseLayout(isReverse);//是否翻转
        mLinearLayoutManager.setOrientation(isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * 适用于RecycleView的GridView展示方式,即网格布局
     * @param context
     * @param mRecyclerView RecyclerView
     * @param adapter 适配器
     * @param isReverse 是否翻转
     * @param isVertical 是否垂直放置
     * @param span_count 跨度（即列数）
     */
    public static void loadGridData(Context context, RecyclerView mRecyclerView, RecyclerView.Adapter adapter, boolean isReverse, boolean isVertical, int span_count) {
        // For a vertical grid the span count is the number of columns, for a horizontal one the
        // number of rows; for example, 3 with isVertical true gives three columns.
        FullyGridLayoutManager mGridLayoutManager = new FullyGridLayoutManager(context, span_count);
        mGridLayoutManager.setReverseLayout(isReverse);//是否翻转
        // Orientation uses the LinearLayoutManager constants, which the grid manager shares.
        mGridLayoutManager.setOrientation(isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    public static void loadStaggered(Context context, RecyclerView mRecyclerView, RecyclerView.Adapter adapter, boolean isReverse, boolean isVertical, int span_count) {
        // The span count passed here is fixed at 2, giving two columns when vertical or two rows
        // when horizontal.
        FullyStaggeredGridLayoutManager staggeredGridLayoutManager = new FullyStaggeredGridLayoutManager(2, isVertical ? StaggeredGridLayoutManager.VERTICAL : StaggeredGridLayoutManager.HORIZONTAL);//第一个参数是列数，第二个参数是方向
        staggeredGridLayoutManager.setReverseLayout(isReverse);//是否翻转
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }
}
