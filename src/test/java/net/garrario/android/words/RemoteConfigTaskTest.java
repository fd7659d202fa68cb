/*
 * Checks the config task that launch() runs, with a local HTTP server from VocabSite answering the
 * site's requests. Since launch() runs background tasks synchronously, preference writes and any
 * dialog are visible as soon as it returns.
 */
package net.garrario.android.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import vocabsite.VocabSite;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTaskTest {
	private HttpServer site;

	@After
	public void stopSite() {
		if (site != null) {
			// Stopping with no delay frees port 80 for the next test.
			site.stop(0);
		}
	}

	private SharedPreferences startWithSite() throws Exception {
		site = VocabSite.start(80);
		return PreferenceManager.getDefaultSharedPreferences(BrowserActivityTest.launch().get());
	}

	@Test
	public void storesAppListAndPromoteFlagFromSite() throws Exception {
		SharedPreferences prefs = startWithSite();
		assertTrue(prefs.getString(Prefs.Key._APP_LIST_HTML, "").contains("appc://details?id=com.example.kanji"));
		assertTrue(prefs.getBoolean(Prefs.Key._SHOULD_PROMOTE_SIMEJI, false));
	}

	@Test
	public void promptsOnceForJapaneseKeyboardAndInstallOpensMarket() throws Exception {
		startWithSite();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Japanese keyboard", shadowOf(dialog).getTitle().toString());

		// Idling the main looper runs any work queued by the click before the started activity is
		// read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + Prefs.JAPANESE_IME_PACKAGE_ID, intent.getDataString());
		// The same click registers the keyboard package, seen in the first log under the AppC tag.
		assertTrue(ShadowLog.getLogsForTag("AppC").get(0).msg.contains(Prefs.JAPANESE_IME_PACKAGE_ID));

		// A second launch after clearing recorded dialogs shows none, so the prompt appears once
		// across launches.
		ShadowAlertDialog.reset();
		BrowserActivityTest.launch().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	@Config(qualifiers = "ja")
	public void noPromptOnJapaneseDevice() throws Exception {
		startWithSite();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void siteNotReachableStoresFlagFalseWithoutPrompt() throws Exception {
		// With no server the request fails; presetting true proves the task writes false on
		// failure.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putBoolean(Prefs.Key._SHOULD_PROMOTE_SIMEJI, true).commit();
		BrowserActivityTest.launch().get();
		assertFalse(prefs.getBoolean(Prefs.Key._SHOULD_PROMOTE_SIMEJI, true));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
