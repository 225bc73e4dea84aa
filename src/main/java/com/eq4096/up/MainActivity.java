/*
 * Creates a TCordovaInterface bound to this activity with a new CordovaWebView, opens it as a
 * floating window once the activity is attached, and closes it on destroy if it is still shown.
 */
package com.eq4096.up;

import android.app.Activity;
import android.os.Bundle;

import com.eq4096.up.cordova.CordovaWebView;
import com.eq4096.up.plugin.TCordovaInterface;

public class MainActivity extends Activity {
	public TCordovaInterface cordova;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The web view must be set here, before onAttachedToWindow calls floatopen to show it.
		cordova = new TCordovaInterface(this);
		cordova.setWebView(new CordovaWebView(this));
	}

	// A panel window needs this activity's window token, which onCreate doesn't have yet.
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		cordova.floatopen();
	}

	@Override
	protected void onDestroy() {
		if (cordova.isShow()) {
			cordova.floatclose();
		}
		super.onDestroy();
	}
}
