/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: ToastUtils under its other name.
 */
package com.xxlib.utils;

public class ToastUtil extends ToastUtils {
}
