/*
 * Plain WebView subclass that adds nothing beyond the context constructor.
 */
package com.eq4096.up.cordova;

import android.content.Context;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
	public CordovaWebView(Context context) {
		super(context);
	}
}
