package com.pelvaria.alarm;

public class Logger {
}
