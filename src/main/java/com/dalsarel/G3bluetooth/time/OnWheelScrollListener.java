package com.dalsarel.G3bluetooth.time;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     * Listeners get both ends of a scroll, so work held back while scrolling can run in
     * onScrollingFinished.
     */
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
