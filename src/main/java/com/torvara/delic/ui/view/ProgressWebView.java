/*
 * Shows a horizontal progress bar across the top of the page while it loads and forwards each
 * received page title to an optional listener. Both come from the one WebChromeClient set in the
 * constructor, so setting another client from outside would stop them.
 */
package com.torvara.delic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top while a page loads; it hands the page's title
 * to its listener.
 */
public class ProgressWebView extends WebView {

    public interface MyWebViewListener {
        void WebTitleSet(String msg);
    }

    private final ProgressBar progressBar;
    private MyWebViewListener myListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 8 pixels high, placed at x 0, y 0 over the page content.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown for any lower value, so the next load brings the bar
                // back.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (myListener != null) {
                    myListener.WebTitleSet(title);
                }
            }
        });
    }

    public void setMyListener(MyWebViewListener myListener) {
        this.myListener = myListener;
    }
}
