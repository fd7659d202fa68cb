/*
 * Collects constants used across the app: the log tag, the input-method package id, the app
 * version pair and, in Key, the names of the shared-preference entries that the activity, the
 * remote config task and the configuration read and write.
 */
package net.garrario.android.words;

public class Prefs {
	public static final String LOG_TAG = "words";
	/**
	 * Read from the system property; the remote config task appends it after each response line.
	 */
	public static final String NEW_LINE = System.getProperty("line.separator");
	public static final String JAPANESE_IME_PACKAGE_ID = "com.adamrocker.android.input.simeji";
	public static final String[] OPEN_IN_EXT_BROWSER_LINKS = {
			"market://",
			"vocabsite.example/blog",
			"vocabsite.example/study/categories",
			"vocabsite.example/study/jlpt/n5",
			"vocabsite.example/study/jlpt/n4",
			"vocabsite.example/study/jlpt/n3",
			"vocabsite.example/study/jlpt/n2",
			"vocabsite.example/study/jlpt/n1"};
	public static final int APP_VERSION = 1;
	public static final int CURRENT_APP_VERSION = APP_VERSION;

	public static final String getNihongonokiUrl() {
		return "file:///android_asset/www/index.html";
	}

	public static class Key {
		public static final String _APP_LIST_HTML = "_APP_LIST_HTML";
		public static final String _APP_VERSION = "_PREF_APP_VERSION";
		public static final String _SHOULD_PROMOTE_SIMEJI = "_SHOULD_PROMOTE_SIMEJI";
		public static final String _HAS_SHOWN_SHIMEJI_PROMOTE_DLG = "_HAS_SHOWN_SHIMEJI_PROMOTE_DLG";
	}
}
