/*
 * Gives the task page a WebView created in code, with JavaScript and DOM storage turned on. A
 * WebJsBridge is tied to both the fragment and the view, and the page's URL comes from the
 * fragment arguments. The bridge is told about visibility in lifecycle order: the WebView resumes
 * before the page is marked shown, and the page is marked hidden before the WebView pauses.
 * onDestroy removes the bridge's handlers and then destroys the WebView. The activity calls goBack
 * when back is pressed.
 */
package com.bytedance.ug.sdk.luckycat.impl.browser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tt.ug.share.game.LuckyCatConstants;
import com.tt.ug.share.game.WebJsBridge;

/**
 * Holds the task page's WebView and its JS bridge: bytedance:// URLs go to the bridge, the page is
 * told when it shows and hides, and the bridge's handlers go with the page.
 */
public class PolarisBrowserFragment extends Fragment {
    WebView webView;
    WebJsBridge jsBridge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The bridge is created before the clients so that the URL handler below can use it.
        jsBridge = new WebJsBridge(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs with this scheme are sent to the bridge, and returning true stops the
                // WebView from loading them. Every other URL, including null, loads as usual.
                if (url != null && url.startsWith("bytedance://")) {
                    jsBridge.reportLocalEvent(url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles are only passed on when the fragment sits inside PolarisBrowserActivity;
                // in any other host they are dropped.
                if (getActivity() instanceof PolarisBrowserActivity) {
                    ((PolarisBrowserActivity) getActivity()).onReceivedTitle(title);
                }
            }
        });
        // This needs arguments carrying BUNDLE_URL, which PolarisBrowserActivity always sets when
        // it adds this fragment.
        webView.loadUrl(getArguments().getString(LuckyCatConstants.BUNDLE_URL));
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        jsBridge.onPageShown();
    }

    @Override
    public void onPause() {
        jsBridge.onPageHidden();
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // If jsBridge is null, onCreateView never ran, so there is no WebView to destroy.
        if (jsBridge != null) {
            jsBridge.unregisterHandlers();
            webView.destroy();
        }
        super.onDestroy();
    }

    /** Goes one page back in the WebView's history, if it has one. */
    boolean goBack() {
        // webView is null before the view has been created, so that counts as having no history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
