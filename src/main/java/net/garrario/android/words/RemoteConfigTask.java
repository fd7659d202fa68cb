/*
 * Fetches the remote JSON configuration on a background thread, then on the UI thread offers to
 * install the Japanese input method. doInBackground stores the app-list HTML and the promotion
 * flag in default shared preferences. onPostExecute reads that flag back through the configuration
 * and shows the install dialog at most once, recording that it was shown. The activity comes in as
 * the only argument and is passed through to onPostExecute.
 */
package net.garrario.android.words;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import jp.co.cayto.appc.sdk.android.AppC;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class RemoteConfigTask extends AsyncTask<Activity, Void, Activity> {
	@Override
	protected Activity doInBackground(Activity... activities) {
		// Only the first argument is used; BrowserActivity passes itself.
		Activity activity = activities[0];
		// Stays false unless a 200 response is parsed as JSON, so a timeout, an error status or a
		// bad body turns promotion off.
		boolean simejiAvailableFlg = false;

		try {
			// Config the request
			HttpParams params = new BasicHttpParams();
			// The socket read and the connection setup each time out after 4000 ms, that is four
			// seconds.
			HttpConnectionParams.setSoTimeout(params, 4000);
			HttpConnectionParams.setConnectionTimeout(params, 4000);
			DefaultHttpClient client = new DefaultHttpClient(params);

			String url = Reflector.getAppConfig().getRemoteConfigUrl();
			HttpUriRequest method = new HttpGet(url);

			Locale locale = Locale.getDefault();
			String prefLang = locale.getLanguage();

			// Sends only the device language code, such as "en", not the full locale.
			method.setHeader("Accept-Language", prefLang);

			// Fetch the response
			HttpResponse resp = client.execute(method);
			final int statusCode = resp.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				try {
					// A response with no body gives null content; the JSON constructor then
					// throws, the error is logged and neither value is stored.
					String content = getContentString(resp);
					JSONObject jsonObj = new JSONObject(content);

					// A missing or unreadable simejiAvailable key defaults to true, unlike the
					// false used when the request fails.
					simejiAvailableFlg = Utils.getBoolean("simejiAvailable", jsonObj, true);
					String appListHtml = Utils.getString("appList", jsonObj, "");

					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(activity);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(Prefs.Key._APP_LIST_HTML, appListHtml);
					editor.commit();
				} catch (Throwable ex) {
					Log.e(Prefs.LOG_TAG, ex.toString(), ex);
				}
			}
			client.getConnectionManager().shutdown();
		} catch (Throwable tr) {
			Log.e(Prefs.LOG_TAG, tr.toString(), tr);
		}

		// Written on every run whatever the outcome, so a failed fetch overwrites an earlier true
		// with false.
		Reflector.getAppConfig().setShouldPromoteSimeji(activity, simejiAvailableFlg);

		return activity;
	}

	@Override
	protected void onPostExecute(final Activity activity) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		// The dialog shows at most once, and the flag is set only when the dialog is actually
		// shown, so a run with promotion off leaves it unset for later starts.
		boolean hasShownSimejiDlg = prefs.getBoolean(Prefs.Key._HAS_SHOWN_SHIMEJI_PROMOTE_DLG, false);
		if (!hasShownSimejiDlg) {
			// Prompt user to install Japanese IME
			SharedPreferences.Editor editor = prefs.edit();

			try {
				if (Reflector.getAppConfig().shouldPromoteSimeji(activity)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(R.drawable.ic_simeji);
					builder.setTitle(R.string.dlg_install_japanese_ime_tile);
					builder.setMessage(R.string.dlg_install_japanese_ime_msg);
					builder.setPositiveButton(R.string.btn_install, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Show a market app to install IME
							try {
								// Registers the IME package with the SDK under the tag
								// "JapaneseIME", then opens its market details page; any failure
								// shows a not-supported toast.
								new AppC(activity).registCPI(Prefs.JAPANESE_IME_PACKAGE_ID, "JapaneseIME");
								Intent intent = new Intent(Intent.ACTION_VIEW,
										Utils.makeUriForPackage(Prefs.JAPANESE_IME_PACKAGE_ID));
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
								activity.startActivity(intent);
							} catch (Throwable e) {
								Toast.makeText(activity, R.string.msg_operation_not_supported,
										Toast.LENGTH_SHORT).show();
							}
						}
					});

					builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					builder.create().show();
					editor.putBoolean(Prefs.Key._HAS_SHOWN_SHIMEJI_PROMOTE_DLG, true);
				}
			} catch (Throwable tt) {
				Log.e(Prefs.LOG_TAG, tt.toString(), tt);
			} finally {
				// commit runs in finally, so any flag already set is saved even when a later step
				// throws.
				editor.commit();
			}
		}
	}

	private InputStream getContent(HttpResponse resp) throws IllegalStateException, IOException {
		HttpEntity entity = resp.getEntity();
		return (entity != null ? entity.getContent() : null);
	}

	private String getContentString(HttpResponse resp) throws IllegalStateException, IOException {
		InputStream istream = getContent(resp);
		String content = null;
		if (istream != null) {
			try {
				String charset = "UTF-8";
				BufferedReader reader = new BufferedReader(new InputStreamReader(istream, charset));
				StringBuilder strBuf = new StringBuilder();
				String line = reader.readLine();
				while (line != null) {
					// Lines are rejoined with the platform separator, so non-empty content always
					// ends with one separator.
					strBuf.append(line).append(Prefs.NEW_LINE);
					line = reader.readLine();
				}
				content = strBuf.toString();
			} finally {
				istream.close();
			}
		}

		return content;
	}
}
