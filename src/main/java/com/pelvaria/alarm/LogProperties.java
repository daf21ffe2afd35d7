package com.pelvaria.alarm;

public class LogProperties extends java.util.Properties {
}
