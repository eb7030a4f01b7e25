/*
 * Composite view that inflates a layout holding a progress bar, a state panel with a tip text, and
 * a WebView, then drives them from WebView callbacks. The chrome client maps load progress onto
 * the bar. The view client swaps between web content and the state panel: a page start hides the
 * panel, and a load error shows it with a message. loadUrl checks network availability first and
 * shows the panel instead of loading when offline. The host must forward its onPause, onResume and
 * onDestroy calls; after onDestroy the inner WebView is destroyed and must not be used.
 */
package com.lb.library.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.widget.library.LibraryIds;
import com.widget.library.LibraryLayoutIds;
import com.widget.library.LibraryStringIds;
import com.widget.library.NetworkUtils;

import app.concurrent.TaskHandler;

public class SimpleWebView extends FrameLayout {
    /**
     * Custom error text for load failures; null falls back to the library's default string.
     */
    private String mLoadFailedMessage;
    private OnStackChangedListener mOnStackChangedListener;
    private OnWebLongClickListener mOnWebLongClickListener;
    /**
     * When false, load errors leave the web content visible. It does not affect the offline
     * message shown by loadUrl.
     */
    private boolean mShowErrorView = true;
    private int mBackState;
    private int mForwardState;
    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    };
    private ProgressBar mProgressBar;
    private View mStateLayout;
    private TextView mStateTip;
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackState = -1;
        mForwardState = -1;
        // Attaches the inflated layout directly to this FrameLayout, so the findViewById lookups
        // below search it.
        View.inflate(context, LibraryLayoutIds.layoutIdAlt, this);
        // These ids must exist in the inflated layout; otherwise the fields are null and later
        // calls throw NullPointerException.
        this.mProgressBar = ((ProgressBar) findViewById(LibraryIds.titleRes));
        this.mStateLayout = findViewById(LibraryIds.resB);
        this.mStateTip = ((TextView) findViewById(LibraryIds.resC));
        this.mWebView = ((WebView) findViewById(LibraryIds.resD));

        WebSettings settings = this.mWebView.getSettings();
        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache policy.
        settings.setCacheMode(-1);
        // Together with the wide viewport, pages are laid out at their declared width and
        // initially zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The bar is hidden at both ends of a load: 0 and 100 hide it, while a value such
                // as 45 shows it.
                SimpleWebView.this.mProgressBar.setProgress(progress);
                if ((progress == 0) || (progress == 100)) {
                    SimpleWebView.this.mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    SimpleWebView.this.mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar even if progress never reported 100.
                SimpleWebView.this.mProgressBar.setVisibility(View.INVISIBLE);
                SimpleWebView.this.notifyStackChanged();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clears any earlier error panel so a new load shows the web content again.
                SimpleWebView.this.showErrorView(false);
                SimpleWebView.this.notifyStackChanged();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                SimpleWebView.this.mProgressBar.setVisibility(View.INVISIBLE);
                if (SimpleWebView.this.mShowErrorView) {
                    SimpleWebView.this.showErrorView(true);
                    if (SimpleWebView.this.mLoadFailedMessage != null) {
                        SimpleWebView.this.mStateTip.setText(SimpleWebView.this.mLoadFailedMessage);
                    } else {
                        SimpleWebView.this.mStateTip.setText(LibraryStringIds.stringIdC);
                    }
                }
                SimpleWebView.this.notifyStackChanged();
            }
        });
    }

    private void notifyStackChanged() {
    }

    /**
     * After each call exactly one of the state panel and the WebView is visible; GONE also removes
     * the hidden one from layout.
     */
    private void showErrorView(boolean show) {
        if (show) {
            mStateLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);

        } else {
            mStateLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    public boolean canGoBack() {
        return this.mWebView.canGoBack();
    }

    public boolean canGoForward() {
        return this.mWebView.canGoForward();
    }

    public ProgressBar getProgressBar() {
        return this.mProgressBar;
    }

    public WebView getWebView() {
        return this.mWebView;
    }

    public void goBack() {
        this.mWebView.goBack();
        notifyStackChanged();
    }

    public void goForward() {
        this.mWebView.goForward();
        notifyStackChanged();
    }

    public void loadUrl(String url) {
        // When offline no request is made. The panel shows the no-network text even after
        // setShowErrorView(false), and the progress bar is left as it is.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            this.mStateTip.setText(LibraryStringIds.stringIdD);
            showErrorView(true);
            return;
        }
        if (this.mProgressBar != null) {
            // Shown before the load starts; the chrome client hides it again at 100.
            this.mProgressBar.setVisibility(View.VISIBLE);
        }
        this.mWebView.loadUrl(url);
        notifyStackChanged();
    }

    public void onDestroy() {
        TaskHandler.cancel("SimpleWebView-Stack");
        // WebView.destroy expects the view to be detached from the hierarchy already, so it is
        // removed from its parent first.
        if (this.mWebView.getParent() != null) {
            ((ViewGroup) this.mWebView.getParent()).removeView(this.mWebView);
        }
        this.mWebView.removeAllViews();
        this.mWebView.destroy();
    }

    /**
     * Lets the WebView pause what it can while the host is in the background; pair it with
     * onResume.
     */
    public void onPause() {
        this.mWebView.onPause();
    }

    public void onResume() {
        this.mWebView.onResume();
    }

    public void setLoadFailedMessage(String message) {
        this.mLoadFailedMessage = message;
    }

    public void setOnStackChangedListener(OnStackChangedListener onStackChangedListener) {
    }

    public void setOnWebLongClickListener(OnWebLongClickListener onWebLongClickListener) {
    }

    public void setShowErrorView(boolean show) {
        this.mShowErrorView = show;
    }
}
