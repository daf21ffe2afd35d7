package com.pelvaria.timepicker;

public class WheelView {
}
