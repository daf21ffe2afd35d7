package com.pelvaria.timepicker;

public class NumericWheelAdapter {
}
