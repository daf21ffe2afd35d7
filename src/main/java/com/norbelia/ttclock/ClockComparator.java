package com.norbelia.ttclock;

public class ClockComparator {
}
