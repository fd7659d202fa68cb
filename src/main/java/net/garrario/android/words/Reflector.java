/*
 * Loads the configuration subclass by class name through reflection and caches the instance; after
 * a failure it logs the error, returns null and tries again on the next call.
 */
package net.garrario.android.words;

import android.util.Log;

public class Reflector {
	private static AppConfigBase config = null;

	private Reflector() {
	}

	public static AppConfigBase getAppConfig() {
		if (config == null) {
			try {
				Class<?> configClz = Class.forName("net.garrario.android.config.AppConfig");
				config = (AppConfigBase) configClz.newInstance();
			} catch (Throwable e) {
				Log.e(Prefs.LOG_TAG, e.toString(), e);
			}
		}

		return config;
	}
}
