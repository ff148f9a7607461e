/*
 * Shows a URL passed in the intent inside an in-app ProgressWebView. While the page loads, a
 * background thread probes the same URL with an HTTP request. A 4xx or 5xx answer, or an I/O
 * error, switches to the no-web panel through mHandler on the main thread, and a missing URL or no
 * network shows that panel at once. Page titles reported through WebTitleSet become the action bar
 * title, and the back key walks the view's history before leaving the screen.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.ui.view.ProgressWebView;
import com.torvara.delic.util.AppUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class WebViewActivity extends BaseActivity implements ProgressWebView.MyWebViewListener {

    /**
     * This is the only message code mHandler acts on; the probe thread sends it, and handleMessage
     * shows the no-web panel.
     */
    private static final int WEB_FAILD = 0;
    private String openUrl = "";
    private String title = "";
    private Thread mThread;
    private ProgressWebView webview;
    private LinearLayout noweb;

    /**
     * Runs off the main thread because the HTTP request blocks. It only reports failure, so a good
     * answer leaves the loading page as it is.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!validWebSiteCode(openUrl)) {
                mHandler.obtainMessage(WEB_FAILD).sendToTarget();
            }
        }
    };

    public static void startActivity(Activity activity, String openUrl, String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", openUrl);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, String openUrl) {
        startActivity(activity, openUrl, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewui);
        initView();
    }

    @Override
    protected void initView() {
        noweb = (LinearLayout) findViewById(R.id.noweb);
        webview = (ProgressWebView) findViewById(R.id.webview);
        webview.setMyListener(this);
        showBackpressActionBar("", null);
        try {
            openUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        } catch (NullPointerException e) {
        }

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptEnabled(true);
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not fetched here. http and https links go to whatever app handles
                // ACTION_VIEW, and links with other schemes are dropped.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        if (TextUtils.isEmpty(openUrl)) {
            NoWebState(true);
        } else {
            if (!AppUtil.isNetworkAvailable()) {
                NoWebState(true);
            } else {
                // There is at most one probe thread per activity, started only with a non-empty
                // URL and a network. The page is still loaded below when the network check fails.
                if (mThread == null) {
                    mThread = new Thread(runnable);
                    mThread.start();
                }
            }
            webview.setWebViewClient(new MyWebViewClient());
            HashMap<String, String> header = new HashMap<>();
            // The header map is empty, so the load sends no extra headers.
            webview.loadUrl(openUrl, header);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private void NoWebState(Boolean state) {
        if (state) {
            webview.setVisibility(View.GONE);
            noweb.setVisibility(View.VISIBLE);
        } else {
            noweb.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void WebTitleSet(String msg) {
        showBackpressActionBar(msg, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops one history entry while the view can go back; once it cannot, the key falls
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            if (webview.canGoBack()) {
                webview.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the view from loading schemes other than http and https;
            // returning false lets it load those itself.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Created on the main thread together with the activity, so messages from the probe thread are
     * handled on the thread where views may be changed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WEB_FAILD:
                    NoWebState(true);
                    break;
                default:
                    break;
            }
        }
    };

    private boolean validWebSiteCode(String urlString) {
        boolean valid = true;
        // file: URLs pass without a request. Otherwise the status code is judged by its first
        // digit: 404 becomes "404" and fails, while 302 passes. Any IOException also fails. The
        // caller passes only a non-empty URL.
        if (urlString.startsWith("file:")) {
            return valid;
        } else {
            try {
                URL url = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                int statusCode = connection.getResponseCode();
                connection.disconnect();
                String statusString = String.valueOf(statusCode);
                if (statusString.startsWith("4") || statusString.startsWith("5")) {
                    valid = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                valid = false;
            }
        }
        return valid;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page is reloaded before the view is paused.
        webview.reload();
        webview.onPause();
    }

    @Override
    public void onDestroy() {
        // The view is destroyed before super.onDestroy runs.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
