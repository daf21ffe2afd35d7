/*
 * Builds one formatted string per number up front. When max is below min the array is empty.
 */
package com.pelvaria.timepicker;

/**
 * Wheel adapter over the numbers from min to max, shown in a format such as "%02d".
 */
public class NumericWheelAdapter extends ArrayWheelAdapter {

	public NumericWheelAdapter(int min, int max, String format) {
		super(numbers(min, max, format));
	}

	private static String[] numbers(int min, int max, String format) {
		// Example: (0, 59, "%02d") gives 60 items, "00" to "59", and item i shows min + i.
		String[] items = new String[Math.max(0, max - min + 1)];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.format(format, min + i);
		}
		return items;
	}
}
