/*
 * Keeps navigation inside the WebView: each requested link is loaded into the same view and
 * reported as handled.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LinkOpenClient extends WebViewClient {
    public LinkOpenClient(Context ct){}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {

        view.loadUrl(url);
        return true;

    }

}
