/*
 * Launches the app's launcher activity under Robolectric and checks what it wires up: layout, home
 * page, WebView settings and clients, the JavaScript bridge, link routing, progress bar, menu,
 * back key, long press, ad teardown and rotation. Each test starts from launch() and reads results
 * through shadows, such as the last loaded URL or the next started intent.
 */
package net.garrario.android.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
	/**
	 * Bundled start page; tests append a fragment to it to stand for a sub-page.
	 */
	private static final String HOME = "file:///android_asset/www/index.html";

	/** Launches the activity that the manifest names for MAIN/LAUNCHER, as Android does. */
	@SuppressWarnings("unchecked")
	static ActivityController<BrowserActivity> launch() throws Exception {
		// The remote config task runs at once, on the calling thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context context = RuntimeEnvironment.getApplication();
		// Returns null, and the next line throws, if the manifest names no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> clz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create through resume, so the config task and first page load are done on
		// return; the cast is unchecked because the class is found at run time.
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
		// Non-null means an object is registered under the name "__"; the bridge test casts it to
		// JsInterface.
		assertNotNull(shadowOf(webview).getJavascriptInterface("__"));
		// The 0 default makes this fail unless launch stored the current version.
		assertEquals(Prefs.CURRENT_APP_VERSION, PreferenceManager.getDefaultSharedPreferences(activity)
				.getInt(Prefs.Key._APP_VERSION, 0));
	}

	@Test
	public void bridgeGivesJapaneseDataUrlLabelsAndAppList() throws Exception {
		BrowserActivity activity = launch().get();
		JsInterface bridge = (JsInterface) shadowOf(webview(activity)).getJavascriptInterface("__");
		// The URL ends with an empty ts= value, so any timestamp must be appended after it.
		assertTrue(bridge.dataUrl().endsWith("/study/words/ja/data?ts="));
		assertEquals("Japanese Words", bridge.title());
		assertEquals("My word list", bridge.myWordList());
		assertEquals("Refresh", bridge.refresh());
		assertEquals("Menu", bridge.menu());
		assertEquals("No words yet.", bridge.msgNoWords());
		assertEquals("", bridge.appList());
		// The same bridge then returns the new value, so appList reads preferences on each call
		// instead of keeping a launch-time copy.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString(Prefs.Key._APP_LIST_HTML, "<a href=\"appc://details?id=a.b\">A</a>").commit();
		assertEquals("<a href=\"appc://details?id=a.b\">A</a>", bridge.appList());
	}

	@Test
	public void linksRouteToExternalAppsOrStayInWebView() throws Exception {
		BrowserActivity activity = launch().get();
		WebView webview = webview(activity);
		WebViewClient client = shadowOf(webview).getWebViewClient();
		// Each URL here starts ACTION_VIEW with the same data and returns true, so the WebView
		// does not load it.
		for (String url : new String[]{"market://details?id=x.y", "http://www.vocabsite.example/study/words/ja/123"}) {
			assertTrue(client.shouldOverrideUrlLoading(webview, url));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
		assertTrue(client.shouldOverrideUrlLoading(webview, "appc://details?id=com.example.kanji"));
		assertEquals("market://details?id=com.example.kanji", shadowOf(activity).getNextStartedActivity().getDataString());
		// Other site paths return false and start nothing, so the WebView loads them itself.
		assertFalse(client.shouldOverrideUrlLoading(webview, "http://www.vocabsite.example/study/remote/x"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void progressBarFollowsPageLoad() throws Exception {
		BrowserActivity activity = launch().get();
		WebView webview = webview(activity);
		// Start shows the bar, progress sets its value, finish hides it and resets it to 0.
		shadowOf(webview).getWebViewClient().onPageStarted(webview, HOME, null);
		assertEquals(View.VISIBLE, activity.getProgressBar().getVisibility());
		shadowOf(webview).getWebChromeClient().onProgressChanged(webview, 40);
		assertEquals(40, activity.getProgressBar().getProgress());
		shadowOf(webview).getWebViewClient().onPageFinished(webview, HOME);
		assertEquals(View.INVISIBLE, activity.getProgressBar().getVisibility());
		assertEquals(0, activity.getProgressBar().getProgress());

		// A load failing at 70 must end in that same hidden, zeroed state.
		shadowOf(webview).getWebViewClient().onPageStarted(webview, HOME, null);
		shadowOf(webview).getWebChromeClient().onProgressChanged(webview, 70);
		shadowOf(webview).getWebViewClient().onReceivedError(webview, -2, "failed", HOME);
		assertEquals(View.INVISIBLE, activity.getProgressBar().getVisibility());
		assertEquals(0, activity.getProgressBar().getProgress());
	}

	@Test
	public void optionsMenuGoesHomeOrToOtherApps() throws Exception {
		BrowserActivity activity = launch().get();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("Home", menu.getItem(0).getTitle().toString());
		assertNotNull(menu.getItem(0).getIcon());
		assertEquals("Other apps", menu.getItem(1).getTitle().toString());
		assertNotNull(menu.getItem(1).getIcon());

		// Loading a fragment first makes the Home item's effect visible as a change back to the
		// bare home URL.
		webview(activity).loadUrl(HOME + "#menu-page");
		activity.onOptionsItemSelected(menu.getItem(0));
		assertEquals(HOME, shadowOf(webview(activity)).getLastLoadedUrl());

		activity.onOptionsItemSelected(menu.getItem(1));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppCWebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("pr_list", intent.getStringExtra("type"));
	}

	/**
	 * Down then up through the decor view's dispatcher state gives the activity a complete tracked
	 * press, not a lone event.
	 */
	private static void pressBack(Activity activity) {
		KeyEvent.DispatcherState state = activity.getWindow().getDecorView().getKeyDispatcherState();
		new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
		new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
	}

	@Test
	public void backKeyReturnsHomeFromSubPageAndLeavesFromHome() throws Exception {
		BrowserActivity activity = launch().get();
		// Back from #my-words loads home and keeps the activity; a second back from home finishes
		// it.
		webview(activity).loadUrl(HOME + "#my-words");
		pressBack(activity);
		assertEquals(HOME, shadowOf(webview(activity)).getLastLoadedUrl());
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());

		// From #menu-page, back finishes at once instead of going home.
		activity = launch().get();
		webview(activity).loadUrl(HOME + "#menu-page");
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void longPressSendsShiftKeyToWebView() throws Exception {
		WebView webview = webview(launch().get());
		// performLongClick returning false means the listener does not consume the press; no
		// warning may be logged under the app tag.
		assertNotNull(shadowOf(webview).getOnLongClickListener());
		assertFalse(webview.performLongClick());
		assertTrue(ShadowLog.getLogsForTag(Prefs.LOG_TAG).stream().noneMatch(log -> log.type == Log.WARN));
	}

	@Test
	public void adBannerIsDestroyedWithActivity() throws Exception {
		// Destroying the activity must call the banner's destroy, seen as the first log under the
		// AdView tag.
		launch().destroy();
		assertEquals("destroy", ShadowLog.getLogsForTag("AdView").get(0).msg);
	}

	@Test
	public void rotationIsHandledInPlace() throws Exception {
		ActivityController<BrowserActivity> controller = launch();
		BrowserActivity activity = controller.get();
		// The same instance survives only if the activity handles the landscape change itself;
		// otherwise the controller would recreate it.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertSame(activity, controller.get());
		assertTrue(ShadowLog.getLogsForTag(Prefs.LOG_TAG).stream()
				.anyMatch(log -> log.msg.contains("onConfigurationChanged")));
	}
}
