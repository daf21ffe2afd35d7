package com.android.content;

public class a_2 {
}
