/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: ScreenUtils under its other name.
 */
package com.xxlib.utils;

public class ScreenUtil extends ScreenUtils {
}
