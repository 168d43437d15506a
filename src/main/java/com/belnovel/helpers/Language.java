/*
 * Stores the chosen language code as a string in its own private preferences file, falling back to
 * "EN-US" when none is saved. The file name and the key are the same string.
 */
package com.belnovel.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class Language {

	public static final String SHARED_PREFERENCES = (Language.class.getName())
			+ ".LANGUAGE";
	public static final String KEY = (Language.class.getName()) + ".LANGUAGE";

	public static final String DEFAULT = "EN-US";

	public static String getLanguage(Context context) {

		SharedPreferences language = context.getSharedPreferences(
				SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return language.getString(KEY, DEFAULT);

	}

	/**
	 * A null or empty argument is ignored and the previous value stays. Going back to the default
	 * therefore takes an explicit call with DEFAULT.
	 */
	public static void setLanguage(Context context,
			String language) {
		if (!TextUtils.isEmpty(language)) {
			SharedPreferences sharedPref = context.getSharedPreferences(
					SHARED_PREFERENCES, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(KEY, language);
			editor.commit();
		}
	}

	public static boolean isDefault(Context context) {
		SharedPreferences language = context.getSharedPreferences(
				SHARED_PREFERENCES, Context.MODE_PRIVATE);
	boolean result = false;
		try {
			// If the stored value is not a string, or comparing it fails, the exception is
			// swallowed and the result stays false.
			result = (DEFAULT).contentEquals(language.getString(KEY, DEFAULT));
		} catch (Exception e) {
		}
		return result;
	}

}
