package com.pelvaria.timepicker;

public class ArrayWheelAdapter {
}
