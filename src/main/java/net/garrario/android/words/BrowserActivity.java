/*
 * Hosts a WebView that shows the bundled home page and the study site, and onCreate wires in the
 * page client, the chrome client and a JavaScript bridge. Each onStart launches the remote config
 * task, returns the view to the home page when it sits outside the allowed pages, and records the
 * app version in shared preferences. The view client calls onPageStarted and onPageFinished to
 * show and hide the progress bar. The Back key and the home menu item both navigate to the home
 * page instead of leaving, except when the home or menu page is already showing.
 */
package net.garrario.android.words;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.ads.AdView;

import jp.co.cayto.appc.sdk.android.AppCWebActivity;

public class BrowserActivity extends Activity {
    private WebView webview;
    private ProgressBar pgbLoad;
    private AdView adView;

    /**
     * Item ids for the options menu; onOptionsItemSelected switches on these values.
     */
    private static final int MENU_BROWSER_HOME = Menu.FIRST + 1;
    private static final int MENU_OTHER_APPS = Menu.FIRST + 4;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        webview = findViewById(R.id.webview);
        pgbLoad = findViewById(R.id.webview_pgbLoad);
        adView = findViewById(R.id.adView);

        initWebView();
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed and dropped before the superclass teardown, and the null check
        // makes a second call do nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Here, we do some initialization tasks
        RemoteConfigTask configTask = new RemoteConfigTask();
        // The task runs on every start, not only the first, so the cached app list and promotion
        // flag are refreshed each time the activity becomes visible.
        configTask.execute(BrowserActivity.this);

        String currentUrl = webview.getUrl();
        // Reloads the home page when the view has no URL yet, as on first start, or shows a page
        // that is not on the site's study path, not a 192.168 private-network address and not a
        // local file; otherwise the current page is kept.
        if (TextUtils.isEmpty(currentUrl) || !(currentUrl.contains("vocabsite.example/study")
                || currentUrl.startsWith("http://192.168.")
                || currentUrl.startsWith("file://"))) {
            webview.loadUrl(Prefs.getNihongonokiUrl());
        }

        handleAppInstalledOrUpdated(PreferenceManager.getDefaultSharedPreferences(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(Prefs.LOG_TAG, "BrowserActivity$onConfigurationChanged is called");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, MENU_BROWSER_HOME, Menu.NONE, R.string.menuBrowserHome);
        item.setIcon(R.drawable.ic_menu_home);
        item = menu.add(Menu.NONE, MENU_OTHER_APPS, Menu.NONE, R.string.menuOtherApps);
        item.setIcon(R.drawable.ic_menu_other_apps);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_BROWSER_HOME:
                webview.loadUrl(Prefs.getNihongonokiUrl());
                break;
            case MENU_OTHER_APPS:
                try {
                    Intent intent = new Intent(this, AppCWebActivity.class);
                    intent.putExtra("type", "pr_list");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Sorry, this operation is not supported", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }


        // Returns false even after handling an item, which lets the framework carry on with its
        // normal processing.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyHandled = false;

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            String currentUrl = webview.getUrl();
            // Because && binds tighter than ||, Back gets the default handling when the URL is
            // null, is the home asset without a fragment, or ends in the menu-page fragment; any
            // other page is replaced by the home page.
            if (currentUrl == null
                    || currentUrl.startsWith("file:///android_asset/www/index") && !currentUrl.contains("#")
                    || currentUrl.endsWith("#menu-page")) {
                isKeyHandled = super.onKeyDown(keyCode, event);
            } else {
                webview.loadUrl(Prefs.getNihongonokiUrl());
                isKeyHandled = true;
            }
        } else {
            isKeyHandled = super.onKeyDown(keyCode, event);
        }

        return isKeyHandled;
    }

    //
    // Private methods
    //
    private void initWebView() {

        webview.setWebChromeClient(new BrowserChromeClient(this));

        BrowserViewClient webviewClient = new BrowserViewClient(this);
        webview.setWebViewClient(webviewClient);

        // Webview setup
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.requestFocus();

        WebSettings settings = webview.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setUseWideViewPort(true);

        JsInterface jsInterface = new JsInterface(this);

        // Page scripts reach the JsInterface methods through the global name "__".
        webview.addJavascriptInterface(jsInterface, "__");

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectAndCopyText();
                // Returning false leaves the long click unconsumed, so the WebView's own
                // long-press handling still runs.
                return false;
            }
        });
    }

    public ProgressBar getProgressBar() {
        return pgbLoad;
    }

    public void onPageStarted() {
        pgbLoad.setVisibility(View.VISIBLE);
    }

    public void onPageFinished() {
        pgbLoad.setVisibility(View.INVISIBLE);
        // Progress is reset to zero so the next load starts the bar from empty.
        pgbLoad.setProgress(0);
    }

    private void selectAndCopyText() {
        try {
            // Dispatch a left shift key press to the WebView
            KeyEvent shiftPressEvent = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
            // Only the key-down event is sent; any failure is logged and otherwise ignored.
            shiftPressEvent.dispatch(webview);
        } catch (Throwable th) {
            Log.w(Prefs.LOG_TAG, th.toString(), th);
        }
    }

    private void handleAppInstalledOrUpdated(SharedPreferences prefs) {
        // A missing entry reads as 0, so a first install (0 < 1) stores the current version, and
        // later starts with the same stored version skip the write.
        int version = prefs.getInt(Prefs.Key._APP_VERSION, 0);
        if (version < Prefs.APP_VERSION) {
            SharedPreferences.Editor editor = prefs.edit();

            try {
                editor.putInt(Prefs.Key._APP_VERSION, Prefs.CURRENT_APP_VERSION);
            } catch (Exception ex) {
                Log.e(Prefs.LOG_TAG, ex.toString(), ex);
            } finally {
                // commit runs in finally, so the editor is written even if putInt throws.
                editor.commit();
            }
        }
    }
}
