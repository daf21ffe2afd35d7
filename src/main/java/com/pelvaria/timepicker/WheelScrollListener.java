/*
 * WheelView calls onScrollStarted at the first move of a drag and onScrollFinished once the wheel
 * has settled on an item.
 */
package com.pelvaria.timepicker;

/**
 * Hears when a wheel starts scrolling and when it has settled on an item.
 */
public interface WheelScrollListener {

	void onScrollStarted(WheelView wheel);

	void onScrollFinished(WheelView wheel);
}
