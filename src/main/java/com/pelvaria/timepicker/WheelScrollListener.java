package com.pelvaria.timepicker;

public interface WheelScrollListener {
}
