package com.norbelia.ttclock;

public class RingtoneListAdapter {
}
