package com.norbelia.ttclock;

public class ItemClickListener {
}
