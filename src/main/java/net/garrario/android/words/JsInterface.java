/*
 * Exposes methods that the page's JavaScript calls through the bridge registered by
 * BrowserActivity, returning the data URL, localized UI labels from string resources and the
 * cached app-list HTML.
 */
package net.garrario.android.words;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsInterface {
	private final Context context;
	private final AppConfigBase config;

	public JsInterface(Context context) {
		this.context = context;
		// The configuration is looked up once, at construction, and reused by dataUrl and appList.
		this.config = Reflector.getAppConfig();
	}

	@JavascriptInterface
	public String dataUrl() {
		return config.getDataUriStr();
	}

	@JavascriptInterface
	public String title() {
		return context.getString(R.string.app_name);
	}

	@JavascriptInterface
	public String myWordList() {
		return context.getString(R.string.myWordList);
	}

	@JavascriptInterface
	public String refresh() {
		return context.getString(R.string.refresh);
	}

	@JavascriptInterface
	public String menu() {
		return context.getString(R.string.menu);
	}

	@JavascriptInterface
	public String msgNoWords() {
		return context.getString(R.string.msgNoWords);
	}

	@JavascriptInterface
	public String appList() {
		return config.getAppList(context);
	}
}
