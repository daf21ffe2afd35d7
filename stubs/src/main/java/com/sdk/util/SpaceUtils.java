package com.sdk.util;

public class SpaceUtils {
}
