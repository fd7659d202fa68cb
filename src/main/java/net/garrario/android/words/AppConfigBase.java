/*
 * Holds per-build settings built from a language tag that each subclass supplies, and reads the
 * stored preference flag and cached app-list HTML that the remote config task writes. The key
 * name, remote config URL and data URL all derive from getLangTag, so that one subclass method
 * changes all three.
 */
package net.garrario.android.words;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Locale;

public abstract class AppConfigBase {
	public String getKeyName(){
		// With a tag of "ja" this gives "android_appc_words_ja", which getRemoteConfigUrl sends as
		// its target parameter.
		return "android_appc_words_" + getLangTag();
	}

	public String getRemoteConfigUrl(){
		return "http://www.vocabsite.example/study/remote/config?&target=" + getKeyName();
	}

	abstract public String getLangTag();

	public boolean shouldPromoteSimeji(Context context) {
		// Ends true only when the device language is not Japanese, the input-method package is
		// absent and the stored flag written by the remote config task is set; if any condition
		// fails it stays false.
		boolean simejiAvailableFlg = false;
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		if (!"ja".equalsIgnoreCase(lang)) {
			PackageManager pm = context.getPackageManager();
			if (!AddonManager.hasJapaneseImeInstalled(pm)) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				simejiAvailableFlg = prefs.getBoolean(Prefs.Key._SHOULD_PROMOTE_SIMEJI, false);
			}
		}

		return simejiAvailableFlg;
	}

	public void setShouldPromoteSimeji(Context context, boolean simejiAvailableFlg){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(Prefs.Key._SHOULD_PROMOTE_SIMEJI, simejiAvailableFlg);
		editor.commit();
	}

	public String getAppList(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String appList = prefs.getString(Prefs.Key._APP_LIST_HTML, null);
		// Null or empty stored HTML becomes an empty string, so callers never receive null.
		if (TextUtils.isEmpty(appList)) {
			appList = "";
		}
		return appList;
	}

	public String getInitialUrlStr(){
		return "file:///android_asset/www/index.html";
	}

	public String getDataUriStr(){
		return "http://www.vocabsite.example/study/words/" + getLangTag() + "/data?ts=";
	}

	public String[] getLinksShouldOpenInExtBrowser(){
		// Entries are matched as substrings anywhere in a requested URL, not as prefixes, and a
		// new array is built on each call.
		return new String[]{
				"market://",
				"vocabsite.example/blog",
				"vocabsite.example/study/categories",
				"vocabsite.example/study/jlpt/n5",
				"vocabsite.example/study/jlpt/n4",
				"vocabsite.example/study/jlpt/n3",
				"vocabsite.example/study/jlpt/n2",
				"vocabsite.example/study/jlpt/n1",
				"vocabsite.example/study/words"
		};
	}

	public boolean shouldLoadAd(){
		return true;
	}
}
