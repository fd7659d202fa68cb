// Stand-in for the app promotion SDK's list screen: a plain, empty Activity.
package jp.co.cayto.appc.sdk.android;

import android.app.Activity;

public class AppCWebActivity extends Activity {
}
