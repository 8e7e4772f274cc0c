/*
 * Swipe directions, each paired with an integer code so that a stored number can be mapped back to
 * a direction.
 */
package com.valnobex.View.SwipeRefreshLayout;

/**
 * Available directions to which the SwipyRefreshLayout can be swiped
 */
public enum SwipyRefreshLayoutDirection {

    TOP(0),
    BOTTOM(1),
    BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    /**
     * Linear search by code; an unknown code such as 7 falls back to BOTH.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction: SwipyRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
