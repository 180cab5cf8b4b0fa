/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: StringUtils under its other name.
 */
package com.xxlib.utils;

public class StringUtil extends StringUtils {
}
