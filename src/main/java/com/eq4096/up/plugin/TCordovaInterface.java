/*
 * Hosts a Cordova web view inside a transparent floating panel window over the given activity, and
 * acts as the plugin host for activity results, messages and a shared cached thread pool. The
 * constructor builds the root layout and window parameters, setWebView puts the web view into that
 * layout and makes dragging it move the window, and floatopen and floatclose add and remove the
 * layout through the window manager. setpos changes the live window layout, so floatopen must have
 * run first; isopen records which of the two ran last.
 */
package com.eq4096.up.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eq4096.up.cordova.CordovaInterface;
import com.eq4096.up.cordova.CordovaPlugin;
import com.eq4096.up.cordova.CordovaWebView;
import com.eq4096.up.debug.debug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class TCordovaInterface implements CordovaInterface  {
	public CordovaWebView webview;
	public Activity act;
	public View parentview;
	private ExecutorService threadPool;
	WindowManager mWindowManager;
	public WindowManager.LayoutParams mLayoutParams;
	
	/**
	 * Screen size in pixels, read once from the default display at construction; nothing in this
	 * class reads it afterwards.
	 */
	int screenWidth;
	int screenHeight;

	// Keep track of the activity result callback that was set.
	protected CordovaPlugin activityResultCallback = null;
	boolean fullscreen=false;
	// Used for opening and closing the modal dialog.
	protected boolean keepRunning;
	protected boolean activityResultKeepRunning;
	LinearLayout root;
    float mTouchDownX;  
    float mTouchDownY;  
    /**
     * Last size passed to setpos; the drag handler passes these back unchanged, and setpos stores
     * them without applying them to the layout.
     */
    int width;
    int height;
    int float_x=0;
    int float_y=0;
    boolean isopen=false;
	public TCordovaInterface(Activity act)
	{
		try {
			debug.out("aaaaaaaaaaaaaaaaaaaaaaaaaaa init");	
		    this.act=act;
			this.threadPool=Executors.newCachedThreadPool();
			root=new LinearLayout(act);
			root.setBackgroundColor(Color.TRANSPARENT);
			 //获取WindowManager    
			 mWindowManager =(WindowManager)act.getSystemService(Context.WINDOW_SERVICE);    
			 //获取屏幕的宽高
			 Display display = mWindowManager.getDefaultDisplay(); //为获取屏幕宽、高    
			 screenWidth  = display.getWidth();    
			 screenHeight = display.getHeight();    
			 // Wrap-content size and a transparent pixel format make the panel only as large as
			 // the web view, with the activity visible around it.
			 mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0,0, PixelFormat.TRANSPARENT);
			//FLAG_NOT_FOCUSABLE      不能获得按键输入焦点  
			//FLAG_LAYOUT_IN_SCREEN / FLAG_LAYOUT_NO_LIMITS  可以放在整个屏幕范围内
			mLayoutParams.flags= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;    
			mLayoutParams.gravity= Gravity.TOP | Gravity.LEFT;
			/* zuo shang jiao wei zhi */
			mLayoutParams.x= 0;
			mLayoutParams.y= 0;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	boolean fullscreen()
	{
		return this.fullscreen;
	}
	public void setWebView(CordovaWebView v)
	{
		this.webview=v;
		this.webview.setBackgroundColor(Color.TRANSPARENT);
		this.webview.getSettings().setAllowFileAccess(true);
		this.webview.getSettings().setAllowContentAccess(true);
		this.webview.getSettings().setAllowFileAccessFromFileURLs(false);
		this.webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		
		this.webview.requestFocusFromTouch();
		// Dragging the web view moves the floating window.
		this.webview.setOnTouchListener(new OnTouchListener() {
			   @Override
			   public boolean onTouch(View v, MotionEvent event) {
			   	boolean handled=false;
			     switch (event.getAction()) { 
					case MotionEvent.ACTION_MOVE:
						// Keeps the touched point under the finger: the raw screen position minus
						// the down offset inside the view. For example, down at (30,40) and finger
						// at (230,540) puts the window at (200,500).
						setpos(width, height, (int)(event.getRawX() - mTouchDownX), (int)(event.getRawY() - mTouchDownY));
						handled=true;
						break;
					case MotionEvent.ACTION_DOWN:
						// These are offsets within the view, not screen coordinates, so the move
						// step can subtract them.
						mTouchDownX = event.getX();  
						mTouchDownY = event.getY();  
						break;
					default:
					 	break;
				 }
				// Only moves are consumed, so down, up and other events still reach the web view
				// and taps keep working.
				return handled;
			  }
			});
		
		debug.out("root====addWebView");
		this.root.addView(this.webview);
	}
	public void setpos(int width,int height,int x,int y)
	{
		this.width=width;
		this.height=height;
		mLayoutParams.x= x;
		mLayoutParams.y= y;
		
		float_x=mLayoutParams.x;
		float_y=mLayoutParams.y;
		debug.out("setpos====addWebView");
		// The window manager throws if root is not attached, so this only works between floatopen
		// and floatclose.
		mWindowManager.updateViewLayout(root,mLayoutParams);
	}

	public void setView(View v)
	{
		this.parentview = v;
	}
	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent,
			int requestCode) {
		this.activityResultCallback = command;
		// Saves keepRunning before it is cleared below, so it can be restored once the result
		// arrives.
		this.activityResultKeepRunning = this.keepRunning;

		// If multitasking turned on, then disable it for activities that return results
		if (command != null) {
			this.keepRunning = false;
		}
		this.act.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.activityResultCallback = plugin;
	}

	@Override
	public Activity getActivity() {
		return this.act;
	}

	@Override
	public Object onMessage(String id, Object data) {
		// Only onReceivedError reads data, which must then be a JSONObject or the cast throws;
		// every id returns null.
		final JSONObject info;
		if ("onPageFinished".equals(id)) {
         } 
		else if ("onReceivedError".equals(id)) {
			info = (JSONObject)data;
		} 
		else if ("exit".equals(id)) {
	     }
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		return this.threadPool;
	}
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
	}
	public void floatopen()
	{
        this.isopen=true;
        mWindowManager =(WindowManager)this.act.getSystemService(Context.WINDOW_SERVICE);    
		// The window manager throws if root is already added, so callers can check isShow before
		// calling this.
		mWindowManager.addView(this.root, mLayoutParams); 
	}
	public boolean isShow()
	{
		return this.isopen;
	}
	public void floatclose()
	{
		this.isopen=false;
		mWindowManager = (WindowManager)this.act.getSystemService(Context.WINDOW_SERVICE);
		// Removing a root that is not attached throws, so this must follow a successful floatopen.
		mWindowManager.removeView(this.root);
	}
	public void close(int resultCode) {
	}
}
