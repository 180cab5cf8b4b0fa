/*
 * Stand-in for the maker's utility library (com.xxlib), which is not served: the web views' chrome client.
 */
package com.xxlib.widget.web;

import android.webkit.WebChromeClient;

public class ExWebChromeClient extends WebChromeClient {
}
