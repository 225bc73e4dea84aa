/*
 * Robolectric tests for TCordovaInterface on a plain activity: showing and removing the floating
 * WebView, positioning and dragging its window, running thread-pool tasks and starting plugin
 * activities for results. The last test drives MainActivity through its lifecycle, checking that
 * the window appears after setup, that file-URL access is off and that destroy removes the window.
 */
package com.eq4096.up.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.eq4096.up.MainActivity;
import com.eq4096.up.cordova.CordovaInterface;
import com.eq4096.up.cordova.CordovaPlugin;
import com.eq4096.up.cordova.CordovaWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class TCordovaInterfaceTest {
	Activity act;
	TCordovaInterface t;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		t = new TCordovaInterface(act);
		t.setWebView(new CordovaWebView(act));
	}

	static void assertShown(TCordovaInterface cordova, boolean shown) {
		// Idling the main looper first runs any pending posted work, so the isShow flag and the
		// view's real attachment are compared only after they settle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, cordova.isShow());
		assertEquals(shown, cordova.webview.isAttachedToWindow());
	}

	@Test
	public void floatopenShowsAndFloatcloseRemovesTheWebView() {
		t.floatopen();
		assertShown(t, true);
		t.floatclose();
		assertShown(t, false);
	}

	@Test
	public void setposAndDragMoveTheWindow() {
		t.floatopen();
		t.setpos(0, 0, 30, 40);
		assertEquals(30, t.mLayoutParams.x);
		assertEquals(40, t.mLayoutParams.y);
		// The expected 100,200 is exactly the touch delta from (10,20) to (110,220), not the
		// earlier setpos position of 30,40 plus that delta.
		t.webview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		t.webview.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 110, 220, 0));
		assertEquals(100, t.mLayoutParams.x);
		assertEquals(200, t.mLayoutParams.y);
	}

	@Test
	public void threadPoolRunsTasksForTheActivity() throws Exception {
		// get blocks until the pool has run the lambda, so this shows the executor accepts and
		// completes work.
		assertEquals("done", t.getThreadPool().submit(() -> "done").get());
		assertSame(act, t.getActivity());
	}

	@Test
	public void startActivityForResultStartsThePluginsIntent() {
		CordovaInterface cordova = t;
		CordovaPlugin plugin = new CordovaPlugin();
		Intent intent = new Intent("pick");
		// Calling through the interface type checks that the intent and request code 7 reach the
		// activity and that the plugin is kept as the result callback.
		cordova.startActivityForResult(plugin, intent, 7);
		IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		assertSame(intent, started.intent);
		assertEquals(7, started.requestCode);
		assertSame(plugin, t.activityResultCallback);
	}

	@Test
	public void mainActivityShowsTheFloatingWebViewUntilDestroyed() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TCordovaInterface cordova = main.get().cordova;
		assertShown(cordova, true);
		assertFalse(cordova.webview.getSettings().getAllowFileAccessFromFileURLs());
		assertFalse(cordova.webview.getSettings().getAllowUniversalAccessFromFileURLs());
		// destroy runs onDestroy, whose isShow check leads to floatclose.
		main.destroy();
		assertShown(cordova, false);
	}
}
