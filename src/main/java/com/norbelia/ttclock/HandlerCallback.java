package com.norbelia.ttclock;

public class HandlerCallback {
}
