/*
 * Layout managers that size the RecyclerView to its full content: measureAll binds and measures
 * every adapter item, adds up the lines along the scrolling axis and sets the result with
 * setMeasuredDimension. The grid manager reuses it with its span count.
 */
package com.valnobex.View.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * LinearLayoutManager that measures every item, so the RecyclerView is as tall (or wide) as all
 * of its items, for use inside a ScrollView.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        measureAll(this, recycler, state, widthSpec, heightSpec, 1, getOrientation() == VERTICAL);
    }

    /**
     * Measures all items in lines of spans items each (a cell gets 1/spans of the cross size) and
     * sets the sum of the lines' tallest items as the manager's size along its orientation.
     */
    static void measureAll(RecyclerView.LayoutManager lm, RecyclerView.Recycler recycler, RecyclerView.State state,
                           int widthSpec, int heightSpec, int spans, boolean vertical) {
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? lm.getPaddingLeft() + lm.getPaddingRight() : lm.getPaddingTop() + lm.getPaddingBottom();
        // Each cell gets an equal share of the padded cross size with the parent's mode: 1080px
        // exact across three spans gives 360px cells.
        int cellSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding) / spans, View.MeasureSpec.getMode(crossSpec));
        // Items are unbounded along the main axis so each reports its full length.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int main = vertical ? lm.getPaddingTop() + lm.getPaddingBottom() : lm.getPaddingLeft() + lm.getPaddingRight();
        int cross = 0;
        int lineMax = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            // Every item is created and bound on each measure pass, so cost grows with the item
            // count.
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int marginsH = p.leftMargin + p.rightMargin;
            int marginsV = p.topMargin + p.bottomMargin;
            if (vertical) {
                view.measure(ViewGroup.getChildMeasureSpec(cellSpec, marginsH, p.width),
                        ViewGroup.getChildMeasureSpec(unspecified, 0, p.height));
                lineMax = Math.max(lineMax, view.getMeasuredHeight() + marginsV);
                cross = Math.max(cross, view.getMeasuredWidth() + marginsH);
            } else {
                view.measure(ViewGroup.getChildMeasureSpec(unspecified, 0, p.width),
                        ViewGroup.getChildMeasureSpec(cellSpec, marginsV, p.height));
                lineMax = Math.max(lineMax, view.getMeasuredWidth() + marginsH);
                cross = Math.max(cross, view.getMeasuredHeight() + marginsV);
            }
            // Handed back to the recycler so layout can reuse it.
            recycler.recycleView(view);
            // A line ends after every spans-th item or at the last one: with spans 3 and 7 items
            // it closes at 2, 5 and 6, giving three lines.
            if (i % spans == spans - 1 || i == count - 1) {
                main += lineMax;
                lineMax = 0;
            }
        }
        // Widest item times spans plus padding, used unless the parent fixes the size; with no
        // items only padding remains.
        cross = cross * spans + crossPadding;
        if (View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.EXACTLY) {
            cross = View.MeasureSpec.getSize(crossSpec);
        }
        // An exact parent size wins; otherwise the summed size is used as is.
        if (View.MeasureSpec.getMode(mainSpec) == View.MeasureSpec.EXACTLY) {
            main = View.MeasureSpec.getSize(mainSpec);
        }
        lm.setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }
}
