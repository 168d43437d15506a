package com.belnovel.helpers;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The host's part of installing the app: a phone grants the manifest's normal permissions before the
 * Application starts, and Robolectric does not. Robolectric makes this class in place of the
 * manifest's AppController (its "Test" prefix rule); it adds nothing else.
 */
public class TestAppController extends AppController {

	@Override
	public void onCreate() {
		// Granted before super.onCreate(), so anything the app starts there already finds both
		// permissions.
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		super.onCreate();
	}
}
