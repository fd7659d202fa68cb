/*
 * Static helpers for URL encoding and decoding, market URIs and JSON lookups with defaults; each
 * falls back instead of throwing on the failures it catches.
 */
package net.garrario.android.words;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Utils {
	private Utils() {
	}

	public static String urlEncode(final String text, final String enc) {
		String result;
		try {
			result = URLEncoder.encode(text, enc);
		} catch (UnsupportedEncodingException uee) {
			// An unsupported charset falls back to the deprecated single-argument encode, which
			// uses the platform default encoding.
			result = URLEncoder.encode(text);
		}

		return result;
	}

	public static String urlEncode(final String text) {
		return urlEncode(text, "UTF-8");
	}

	public static String urlEncode(final String text, boolean encodeSpace) {
		String str = urlEncode(text, "UTF-8");
		if (encodeSpace) {
			// URLEncoder writes a space as "+" and a literal plus as "%2B", so this changes only
			// spaces: "a b+c" becomes "a%20b%2Bc".
			str = str.replace("+", "%20");
		}

		return str;
	}

	public static String urlDecode(final String text) {
		return urlDecode(text, "UTF-8");
	}

	public static String urlDecode(final String text, final String encoding) {
		String result;
		try {
			result = URLDecoder.decode(text, encoding);
		} catch (UnsupportedEncodingException e) {
			result = URLDecoder.decode(text);
		}

		return result;
	}

	public static String makeMarketUriStr(String packageName) {
		return String.format("market://details?id=%s", packageName);
	}

	public static Uri makeUriForPackage(String packageName) {
		return Uri.parse(makeMarketUriStr(packageName));
	}

	public static String getString(String key, JSONObject jsonObj, String defaultVal) {
		String val;
		try {
			val = jsonObj.getString(key);
		} catch (Exception e) {
			// Any exception, such as a missing key or a value of the wrong type, returns the
			// default.
			val = defaultVal;
		}

		return val;
	}

	public static boolean getBoolean(String key, JSONObject jsonObj, boolean defaultVal) {
		boolean val;
		try {
			val = jsonObj.getBoolean(key);
		} catch (Exception e) {
			val = defaultVal;
		}

		return val;
	}
}
