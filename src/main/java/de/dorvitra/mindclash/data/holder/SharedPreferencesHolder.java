/*
 * Reads and writes string values in the preferences file named settings. It looks up that file
 * through the activity stored in ApplicationDataHolder on each call, so the activity must be set
 * before any call.
 */
package de.dorvitra.mindclash.data.holder;

import android.content.Context;
import android.content.SharedPreferences;

import de.dorvitra.mindclash.data.HolderFactory;

public abstract class SharedPreferencesHolder {

	private static final String PREFERENCES_NAME = "settings";

	protected void writeValue(String key, String value) {
		SharedPreferences sharedPref = HolderFactory
				.getApplicationDataHolder().getActivity()
				.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, value);
		// commit writes synchronously, and its boolean result is not checked.
		editor.commit();
	}

	protected String getValue(String key, String defaultValue) {
		SharedPreferences sharedPref = HolderFactory
				.getApplicationDataHolder().getActivity()
				.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Returns defaultValue when the key is missing.
		return sharedPref.getString(key, defaultValue);
	}
}
