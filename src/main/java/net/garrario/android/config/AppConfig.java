/*
 * Fixes the language tag to "ja" for the inherited configuration's keys and URLs.
 */
package net.garrario.android.config;

import net.garrario.android.words.AppConfigBase;

public class AppConfig extends AppConfigBase {
	public String getLangTag(){
		return "ja";
	}
}
