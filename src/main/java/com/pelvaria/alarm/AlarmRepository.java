package com.pelvaria.alarm;

public class AlarmRepository {
}
