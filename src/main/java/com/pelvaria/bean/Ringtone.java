package com.pelvaria.bean;

public class Ringtone {
}
