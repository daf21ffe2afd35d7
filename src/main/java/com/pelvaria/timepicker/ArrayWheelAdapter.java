/*
 * Gives a wheel its item count and item text by index. The array is stored as given, not copied.
 */
package com.pelvaria.timepicker;

/**
 * Wheel adapter over an array of strings.
 */
public class ArrayWheelAdapter {
	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}
}
