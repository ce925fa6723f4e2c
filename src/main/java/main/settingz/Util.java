/*
 * Two stateless static helpers: a null-or-empty string test and an icon lookup through the
 * PackageManager.
 */
package main.settingz;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class Util {

	/** True for null or empty. */
	public static boolean isStringNull(String s) {
		return s == null || s.length() == 0;
	}

	/** The icon of an installed app, or null when the app is gone. */
	public static Drawable getImageDrawable(Context context, String packageName) {
		try {
			// A package that is not installed, including the "no_package" slot fallback, ends in
			// the catch, so callers must handle null.
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
