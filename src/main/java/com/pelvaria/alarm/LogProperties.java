/*
 * Adds get, set and getOrDefault that take String keys over java.util.Properties. With String
 * arguments these overloads are picked over Hashtable's Object versions, so lookups go through
 * getProperty.
 */
package com.pelvaria.alarm;

/**
 * The key=value store of the usage log files (clocks.log, times.log, count.log).
 */
public class LogProperties extends java.util.Properties {

	public String get(String key) {
		return getProperty(key);
	}

	public void set(String key, String value) {
		setProperty(key, value);
	}

	public String getOrDefault(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}
}
