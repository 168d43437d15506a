/*
 * Decides at each launch whether to show a rating prompt. Its state lives in DatabaseUtils: the
 * launch count, the time of the first launch and a stop flag. app_launched returns at once when
 * the flag is set. Otherwise it counts the launch, stores the first-launch time if none is stored
 * yet, and shows the dialog when both thresholds are met. The dialog's listener opens the store
 * page for Rate, and sets the flag for Rate and for No, thanks.
 */
package com.belnovel.helpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Counts launches and, once the app has been used for DAYS_UNTIL_PROMPT days and launched
 * LAUNCHES_UNTIL_PROMPT times, asks for a rating until the user rates or refuses.
 */
public class AppRater {

	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context context) {
		if (DatabaseUtils.getDontShow(context)) {
			return;
		}
		// The count is raised and stored before the thresholds are checked, so the seventh launch
		// is the first one that can show the prompt.
		int launchCount = DatabaseUtils.getLaunchCount(context) + 1;
		DatabaseUtils.setLaunchCount(context, launchCount);

		long dateFirstLaunch = DatabaseUtils.getDateFirstLaunch(context);
		// Zero means no first launch has been stored yet, so this launch's time becomes the start
		// of the waiting period.
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
			DatabaseUtils.setDateFirstLaunch(context, dateFirstLaunch);
		}

		// 24L makes the product a long. Three days is 259,200,000 ms after the first launch.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= dateFirstLaunch
				+ DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context);
		}
	}

	private static void showRateDialog(final Context context) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					String appPackageName = context.getPackageName();
					try {
						// The market link opens the store app. When no activity handles it, the
						// web page for the same package id is opened instead.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
					}
				}
				// Rating and "no thanks" both end the prompts; "later" asks again at a later launch.
				if (which != DialogInterface.BUTTON_NEUTRAL) {
					DatabaseUtils.setDontShow(context, true);
				}
			}
		};
		new AlertDialog.Builder(context).setTitle("Rate this app")
				.setMessage("If you enjoy using this app, please take a moment to rate it.")
				.setPositiveButton("Rate", listener).setNeutralButton("Later", listener)
				.setNegativeButton("No, thanks", listener).show();
	}
}
