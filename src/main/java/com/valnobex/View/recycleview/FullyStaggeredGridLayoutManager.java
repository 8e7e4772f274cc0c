package com.valnobex.View.recycleview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager that measures every item, for use inside a ScrollView (its size is
 * taken line by line, as in a grid).
 */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    /**
     * The default measuring is replaced by FullyLinearLayoutManager.measureAll. It is given the
     * span count and whether the grid's orientation is VERTICAL.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        FullyLinearLayoutManager.measureAll(this, recycler, state, widthSpec, heightSpec, getSpanCount(),
                getOrientation() == VERTICAL);
    }
}
