/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: FormatUtils under its other name.
 */
package com.xxlib.utils;

public class FormatUtil extends FormatUtils {
}
