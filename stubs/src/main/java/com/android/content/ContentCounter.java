package com.android.content;

public class ContentCounter {
}
