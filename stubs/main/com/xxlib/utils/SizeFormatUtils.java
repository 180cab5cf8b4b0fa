/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: FormatUtils under its other name.
 */
package com.xxlib.utils;

public class SizeFormatUtils extends FormatUtils {
}
