package com.android.content;

public class ContentHelper {
}
