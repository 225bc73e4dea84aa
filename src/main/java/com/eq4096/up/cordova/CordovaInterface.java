/*
 * Declares the host services a plugin relies on: starting activities for results, reaching the
 * activity and a shared thread pool, passing messages and reporting WebView load errors.
 */
package com.eq4096.up.cordova;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);
	void setActivityResultCallback(CordovaPlugin plugin);
	Activity getActivity();
	Object onMessage(String id, Object data);
	ExecutorService getThreadPool();
	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
