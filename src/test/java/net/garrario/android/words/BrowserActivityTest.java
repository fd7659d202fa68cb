package net.garrario.android.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.AdView;

import jp.co.cayto.appc.sdk.android.AppCWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
	private static final String HOME = "file:///android_asset/www/index.html";

	/** Launches the activity that the manifest names for MAIN/LAUNCHER, as Android does. */
	@SuppressWarnings("unchecked")
	static ActivityController<BrowserActivity> launch() throws Exception {
		// The remote config task runs at once, on the calling thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> clz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return (ActivityController<BrowserActivity>) Robolectric.buildActivity(clz, intent).setup();
	}

	private static WebView webview(Activity activity) {
		return activity.findViewById(R.id.webview);
	}

	@Test
	public void startsWithLayoutHomePageAndBridge() throws Exception {
		BrowserActivity activity = launch().get();
		WebView webview = webview(activity);
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertEquals(View.INVISIBLE, activity.getProgressBar().getVisibility());
		assertEquals(HOME, shadowOf(webview).getLastLoadedUrl());
		assertTrue(webview.getSettings().getJavaScriptEnabled() && webview.getSettings().getDomStorageEnabled());
		assertTrue(shadowOf(webview).getWebChromeClient() instanceof BrowserChromeClient);
		assertTrue(shadowOf(webview).getWebViewClient() instanceof BrowserViewClient);
		assertNotNull(shadowOf(webview).getJavascriptInterface("__"));
		assertEquals(Prefs.CURRENT_APP_VERSION, PreferenceManager.getDefaultSharedPreferences(activity)
				.getInt(Prefs.Key._APP_VERSION, 0));
	}

	@Test
	public void bridgeGivesJapaneseDataUrlLabelsAndAppList() throws Exception {
		BrowserActivity activity = launch().get();
		JsInterface bridge = (JsInterface) shadowOf(webview(activity)).getJavascriptInterface("__");
		assertTrue(bridge.dataUrl().endsWith("/study/words/ja/data?ts="));
		assertEquals("Japanese Words", bridge.title());
		assertEquals("My word list", bridge.myWordList());
		assertEquals("Refresh", bridge.refresh());
		assertEquals("Menu", bridge.menu());
		assertEquals("No words yet.", bridge.msgNoWords());
		assertEquals("", bridge.appList());
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(Prefs.Key._APP_LIST_HTML, "<a href=\"appc://details?id=a.b\">A</a>").commit();
		assertEquals("<a href=\"appc://details?id=a.b\">A</a>", bridge.appList());
	}
}
