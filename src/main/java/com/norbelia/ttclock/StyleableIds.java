/*
 * A single constant array of three resource ids named after the wheel view.
 */
package com.norbelia.ttclock;

public final class StyleableIds {

	public static final int[] WheelView = new int[] { 0x7f010000, 
			0x7f010001, 0x7f010002 };
}
