/*
 * Shows a privacy page. `open` stores the page in a static field and then starts the activity, and
 * `onCreate` reads it from there. `onCreate` styles the background and toolbar, then loads either
 * the bundled copy or the page address. Back steps through the web history before it leaves, and
 * pause, resume and destroy are passed on to the web view.
 */
package com.prisario.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lb.library.web.SimpleWebView;
import com.widget.library.NetworkUtils;

import java.util.Locale;

/**
 * Shows the privacy policy page in the app's own web view, or its bundled copy when there is no
 * network.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    /**
     * The page of the last open call; a PrivacyPolicyUrl holds drawables, so it is handed over
     * here rather than in the intent.
     */
    private static PrivacyPolicyUrl sPrivacyPolicyUrl;

    private SimpleWebView mWebView;

    public static void open(Context context, PrivacyPolicyUrl privacyPolicyUrl) {
        // `onCreate` reads the page from this static field, so a later `open` call replaces what
        // the next start of this activity shows.
        sPrivacyPolicyUrl = privacyPolicyUrl;
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        // Needed so a context that is not an activity, such as the application, can start the
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyPolicyUrl page = sPrivacyPolicyUrl;
        // Reached when the activity starts without `open`. Nothing is set up, so `mWebView` stays
        // null, which is why the lifecycle methods check it.
        if (page == null) {
            finish();
            return;
        }
        setContentView(R.layout.privacy_policy_activity);
        if (page.getBackgroundDrawable() != null) {
            findViewById(R.id.privacy_policy_root).setBackground(page.getBackgroundDrawable());
        }
        Toolbar toolbar = findViewById(R.id.privacy_policy_toolbar);
        // A toolbar drawable wins over the toolbar colour.
        if (page.getToolbarDrawable() != null) {
            toolbar.setBackground(page.getToolbarDrawable());
        } else {
            toolbar.setBackgroundColor(page.getToolbarColor());
        }
        toolbar.setTitle(page.getTitle());
        toolbar.setTitleTextColor(page.getTextColor());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mWebView = findViewById(R.id.privacy_policy_web_view);
        // Only the language is compared, so any Chinese region picks the Chinese address or asset.
        boolean chinese = Locale.CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage());
        String assetUrl = page.getAssetUrl(chinese);
        if (assetUrl != null && !NetworkUtils.isNetworkAvailable(this)) {
            mWebView.getWebView().loadUrl(assetUrl);
        } else {
            mWebView.loadUrl(page.getPageUrl(chinese));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and only leaves the screen from its first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        super.onDestroy();
    }
}
