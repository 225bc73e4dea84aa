/*
 * Empty plugin type, used here only as an activity-result callback target.
 */
package com.eq4096.up.cordova;

public class CordovaPlugin {
}
