package com.valnobex.replace.presenter;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

@SuppressLint("NewApi")
public class CubeTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();

        // Position is relative to the current page: 0 is centred, -1 is one page to the left, 1 is
        // one page to the right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 0) { // [-1,0]
            if (position < -0.5) {
                float temp0 = position / 2;
            }
            view.setAlpha(1 + position);
            // Moving by pageWidth times -position cancels the pager's own slide, so the page stays
            // in place and only fades; at -0.5 on a 1000px page it shifts by 500.
            view.setTranslationX(pageWidth * -position);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            if (position < 0.5) {
                float temp1 = position * 2;
            }
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Gives 1.0 at position 0 and 0.75 at position 1, but setScaleX and setScaleY below
            // are given 1, so the scale never changes.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));

            view.setScaleX(1);
            view.setScaleY(1);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
