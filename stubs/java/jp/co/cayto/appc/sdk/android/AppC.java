// Stand-in for the app promotion SDK: the real promotion service is not rebuilt here.
// registCPI only logs the registration that the SDK would send.
package jp.co.cayto.appc.sdk.android;

import android.app.Activity;
import android.util.Log;

public class AppC {
	public AppC(Activity activity) {
	}

	public void registCPI(String packageId, String tag) {
		Log.i("AppC", "registCPI " + packageId + " " + tag);
	}
}
