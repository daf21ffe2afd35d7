/*
 * Comparator that sorts the clock list.
 */
package com.norbelia.ttclock;

import com.pelvaria.model.Alarm;

import java.util.Comparator;

/**
 * Order of the clock list: alarms that are on come first, each group by time, earliest first.
 */
class ClockComparator implements Comparator<Alarm> {
	final WoWoDeskClockActivity activity;

	ClockComparator(WoWoDeskClockActivity activity) {
		this.activity = activity;
	}

	public int compare(Alarm first, Alarm second) {
		// Boolean.TRUE.equals counts a null isOn as off, for both alarms.
		boolean firstOn = Boolean.TRUE.equals(first.getIsOn());
		if (firstOn != Boolean.TRUE.equals(second.getIsOn())) {
			return firstOn ? -1 : 1;
		}
		// Calendar.compareTo orders by instant, so within a group the alarms run from earliest to
		// latest.
		return first.getCalendar().compareTo(second.getCalendar());
	}
}
