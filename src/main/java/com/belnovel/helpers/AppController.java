/*
 * Application subclass that stores a static reference to itself when created and sets up Parse
 * from string resources. Other code can then reach the shared image loader and the analytics
 * trackers through getInstance. Both are created on first request and reused afterwards.
 */
package com.belnovel.helpers;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.belnovel.ldapp.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

import java.util.HashMap;

/**
 * The application: initialises Parse and holds the shared Volley image loader and the analytics
 * trackers.
 */
public class AppController extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else in onCreate. getInstance returns null if it is called before
		// the application has been created.
		mInstance = this;
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_application_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server)).build());
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	/**
	 * One request queue and one image loader for the whole app, over an in-memory bitmap cache.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// The request queue is created only together with the loader, on the first call.
			mRequestQueue = Volley.newRequestQueue(this);
			mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
				// sizeOf is not overridden, so this LruCache counts entries, not bytes: it keeps
				// at most 50 bitmaps, whatever their size.
				private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);

				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		// Keeps one tracker per TrackerName, created on first request with the tracking id from
		// resources. Later calls return the same instance.
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id)));
		}
		return mTrackers.get(trackerId);
	}
}
