/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: ContextHolder under its other name.
 */
package com.xxlib.utils;

public class AppContextHolder extends ContextHolder {
}
