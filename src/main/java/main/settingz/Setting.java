/*
 * Each getter reads the store afresh, and each setter writes one key with commit. Values are
 * therefore on disk before a setter returns, and any reader of the same store sees them at once.
 * Setters store whatever they get, so the ranges in the getters' comments are for callers to keep.
 */
package main.settingz;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The dot's size and transparency and the menu's app slots, kept in the app's default
 * SharedPreferences, the same store that ServiceStarter reads.
 */
public class Setting {
	private static final String TOUCH_DOT_SIZE = "touch_dot_size";
	private static final String TOUCH_DOT_TRANSPARENCY = "touch_dot_transparency";
	private static final String PACKAGE_AT_POS = "package_at_pos_";

	private static Setting sInstance;

	private final Context mContext;
	private final SharedPreferences mPrefs;

	private Setting(Context context) {
		mContext = context;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** One instance for the application. */
	public static synchronized Setting getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Rebuilt when the application context differs, as with a new Application per test, so a
		// store of an earlier application is not reused.
		if (sInstance == null || sInstance.mContext != app)
			sInstance = new Setting(app);
		return sInstance;
	}

	/** Dot size in px, 64 to 256. */
	public int getTouchDotSize() {
		// 100 when never saved.
		return mPrefs.getInt(TOUCH_DOT_SIZE, 100);
	}

	public void setTouchDotSize(int size) {
		mPrefs.edit().putInt(TOUCH_DOT_SIZE, size).commit();
	}

	/** Dot alpha, 20 to 255. */
	public int getTouchDotTransparency() {
		// 120 when never saved.
		return mPrefs.getInt(TOUCH_DOT_TRANSPARENCY, 120);
	}

	public void setTouchDotTransparency(int alpha) {
		mPrefs.edit().putInt(TOUCH_DOT_TRANSPARENCY, alpha).commit();
	}

	/** Stores the app of a menu slot, positions 1 to 3. */
	public void savePackageAtPos(int position, String packageName) {
		// Position 2 is kept under "package_at_pos_2"; any int forms a key.
		mPrefs.edit().putString(PACKAGE_AT_POS + position, packageName).commit();
	}

	/** The app of a menu slot, or "no_package" where none is stored. */
	public String getPackageAtPosition(int position) {
		// The fallback is a real string, not null, so Util.isStringNull reports an empty slot as
		// set; emptiness shows as equality with "no_package".
		return mPrefs.getString(PACKAGE_AT_POS + position, "no_package");
	}
}
