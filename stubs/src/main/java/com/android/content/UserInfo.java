package com.android.content;

public class UserInfo {
}
