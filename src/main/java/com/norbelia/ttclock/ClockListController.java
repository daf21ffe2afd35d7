package com.norbelia.ttclock;

public class ClockListController {
}
