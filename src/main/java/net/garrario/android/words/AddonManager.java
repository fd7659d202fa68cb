/*
 * Reports whether the Japanese input-method package is installed, caching the answer in a static
 * field for the life of the process.
 */
package net.garrario.android.words;

import android.content.pm.PackageManager;

public class AddonManager {
	private static Boolean _hasJapaneseImeInstalled = null;

	/**
	 * Check whether the Japanese IME is installed
	 */
	public static boolean hasJapaneseImeInstalled(PackageManager pm) {
		if (_hasJapaneseImeInstalled == null) {
			// Set to false before the lookup so any failure, including the package-not-found
			// exception, is cached as not installed.
			_hasJapaneseImeInstalled = false;
			try {
				pm.getPackageInfo(Prefs.JAPANESE_IME_PACKAGE_ID, 0);
				_hasJapaneseImeInstalled = true;
			} catch (Throwable e) {
			}
		}

		return _hasJapaneseImeInstalled;
	}

}
