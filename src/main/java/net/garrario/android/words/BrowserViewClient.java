/*
 * Routes link clicks from the activity's WebView: configured external links and the appc details
 * scheme are handed to other apps, and everything else loads in place. It also forwards page
 * start, finish and error events to the activity so its progress bar is shown and hidden.
 */
package net.garrario.android.words;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cayto.appc.sdk.android.AppC;

public class BrowserViewClient extends WebViewClient {
	private final BrowserActivity activity;

	public BrowserViewClient(BrowserActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Returns the query param value
	 *
	 * @param paramName name of the parameter
	 * @param urlStr    Url
	 * @return The value
	 */
	private String getUrlParam(String paramName, String urlStr) {
		// Finds the first name=value pair after a ? or &, stops at the next ? or &, and
		// URL-decodes the value; for "id" in "x?a=1&id=b%20c" it returns "b c". An absent
		// parameter or a failed decode gives an empty string.
		String val = "";
		Pattern regex = Pattern.compile(String.format("[?&]%s=([^?&]*)", paramName));
		Matcher matcher = regex.matcher(urlStr);
		if (matcher.find()) {
			val = matcher.group(1);
			try {
				val = URLDecoder.decode(val, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				val = "";
			}
		}

		return val;
	}

	private boolean strContainsOneOf(String[] subStrs, String str) {
		// Plain substring test that stops at the first hit; an empty array gives false.
		boolean contains = false;
		for (String subStr : subStrs) {
			if (str.contains(subStr)) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, final String urlStr) {
		// True tells the WebView not to load the URL itself; only the fall-through branch sets
		// false.
		boolean shouldOverride = true;

		Log.d(Prefs.LOG_TAG, "shouldOverrideUrlLoading: " + urlStr);

		// External links are checked first, so a URL that matches both a list entry and the appc
		// scheme opens externally.
		if (strContainsOneOf(Reflector.getAppConfig().getLinksShouldOpenInExtBrowser(), urlStr)) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)));
			} catch (Exception e) {
				Toast.makeText(activity, R.string.msg_operation_not_supported, Toast.LENGTH_SHORT).show();
			}
		} else if (urlStr.startsWith("appc://details?id=")) {
			try {
				String packageId = Utils.urlDecode(urlStr.substring("appc://details?id=".length()));
				new AppC(activity).registCPI(packageId, "onBrowser");
				Intent intent = new Intent(Intent.ACTION_VIEW, Utils.makeUriForPackage(packageId));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				activity.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(activity, R.string.msg_operation_not_supported, Toast.LENGTH_SHORT).show();
			}
		} else {
			shouldOverride = false;
		}

		return shouldOverride;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.onPageStarted();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.onPageFinished();

		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Hides the progress bar on a failed load as well.
		activity.onPageFinished();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
