/*
 * Persists a handful of app-wide values in private SharedPreferences: a registration flag, a
 * ME_YOU flag, a notification toggle, a stored version, a don't-show flag, a launch counter and a
 * first-launch timestamp. Each value gets its own preferences file, and inside it a key with that
 * same name. Getters return a fixed default until the matching setter has run. Setters write with
 * commit(), so the value is on disk when the call returns.
 */
package com.belnovel.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class DatabaseUtils {

	public static final String MEID = "ca-app-pub-0000000000000000/0000000000";
	public static final String YOUID = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Every key is built from the fully qualified class name, so moving or renaming this class
	 * changes both the file and the key names, and values saved earlier stop being found. The
	 * suffix here is exactly ".REGISTERD", and changing it would have the same effect.
	 */
	private static final String REGISTERED = (DatabaseUtils.class.getName())
			+ ".REGISTERD";
	private static final String NOTIFICATION = (DatabaseUtils.class.getName())
			+ ".NOTIFICATION";
	private static final String VERSION = (DatabaseUtils.class.getName())
			+ ".VERSION";
	private static final String DONT_SHOW_AGAIN = (DatabaseUtils.class
			.getName()) + ".DONT_SHOW_AGAIN";
	private static final String LAUNCH_COUNT = (DatabaseUtils.class.getName())
			+ ".LAUNCH_COUNT";
	private static final String DATE_FIRST_LAUNCH = (DatabaseUtils.class
			.getName()) + ".DATE_FIRST_LAUNCH";
	private static final String ME_YOU = (DatabaseUtils.class.getName())
			+ ".ME_YOU";

	/**
	 * Returns false until setReg has stored a value. The boxed Boolean is never null, because
	 * getBoolean returns a primitive.
	 */
	public static Boolean getReg(Context context) {

		SharedPreferences sharedPref = context.getSharedPreferences(
				REGISTERED, Context.MODE_PRIVATE);
		return sharedPref.getBoolean(REGISTERED, false);

	}

	public static void setReg(Context context, boolean reg) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				REGISTERED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(REGISTERED, reg);
		// commit() writes synchronously on the calling thread, unlike apply(), so a read made
		// right after this sees the new value.
		editor.commit();

	}

	public static Boolean getMEYOU(Context context) {

		SharedPreferences sharedPref = context.getSharedPreferences(ME_YOU,
				Context.MODE_PRIVATE);
		return sharedPref.getBoolean(ME_YOU, false);

	}

	public static void setMEYOU(Context context, boolean meYou) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				ME_YOU, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(ME_YOU, meYou);
		editor.commit();

	}

	/**
	 * Defaults to true, so notifications count as enabled until setNotifications(context, false)
	 * is stored.
	 */
	public static Boolean getNotifications(Context context) {

		SharedPreferences sharedPref = context.getSharedPreferences(
				NOTIFICATION, Context.MODE_PRIVATE);
		return sharedPref.getBoolean(NOTIFICATION, true);

	}

	public static void setNotifications(Context context,
			boolean notifications) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				NOTIFICATION, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(NOTIFICATION, notifications);
		editor.commit();

	}

	/**
	 * Returns -1 when no version has been stored, which lets a caller tell a first run apart from
	 * any stored version that is not -1.
	 */
	public static int getVersion(Context context) {

		SharedPreferences sharedPref = context.getSharedPreferences(VERSION,
				Context.MODE_PRIVATE);
		return sharedPref.getInt(VERSION, -1);

	}

	public static void setVersion(Context context, int version) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				VERSION, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(VERSION, version);
		editor.commit();

	}

	public static void setDontShow(Context context, boolean dontShow) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				DONT_SHOW_AGAIN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(DONT_SHOW_AGAIN, dontShow);
		editor.commit();

	}

	public static boolean getDontShow(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				DONT_SHOW_AGAIN, Context.MODE_PRIVATE);

		return sharedPref.getBoolean(DONT_SHOW_AGAIN, false);

	}

	/**
	 * Overwrites the stored count rather than adding to it. To increment, a caller reads
	 * getLaunchCount, adds one and passes the sum back.
	 */
	public static void setLaunchCount(Context context, int launch_count) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				LAUNCH_COUNT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(LAUNCH_COUNT, launch_count);
		editor.commit();
	}

	public static int getLaunchCount(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				LAUNCH_COUNT, Context.MODE_PRIVATE);
		// Starts at 0 when nothing has been stored.
		return sharedPref.getInt(LAUNCH_COUNT, 0);
	}

	public static void setDateFirstLaunch(Context context, long nextDate) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				DATE_FIRST_LAUNCH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong(DATE_FIRST_LAUNCH, nextDate);
		editor.commit();
	}

	public static long getDateFirstLaunch(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				DATE_FIRST_LAUNCH, Context.MODE_PRIVATE);
		// A result of 0 means no first-launch time has been saved yet.
		return sharedPref.getLong(DATE_FIRST_LAUNCH, 0);
	}
}
