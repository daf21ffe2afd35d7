package com.norbelia.ttclock;

public class RingtoneLoaderThread {
}
