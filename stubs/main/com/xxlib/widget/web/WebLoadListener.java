/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: told when a page has loaded.
 */
package com.xxlib.widget.web;

public interface WebLoadListener {
    void onLoadFinished(String url);
}
