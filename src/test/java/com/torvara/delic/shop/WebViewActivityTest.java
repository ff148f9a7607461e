/*
 * Opens WebViewActivity through ShopTabTest.page on pages of the server replacement, without
 * logging in. A page that exists shows the web view, loads the URL, puts the title the engine
 * reports into the action bar, and hands downloads to a view intent. An empty URL, or a page the
 * server does not have, shows noweb instead.
 */
package com.torvara.delic.shop;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.WebViewActivity;
import com.torvara.delic.ui.view.ProgressWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * WebViewActivity on the portal pages the server replacement serves.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // No login here; the portal pages are fetched without a token.
        server = TestSupport.server();
    }

    @Test
    public void opensThePageWithItsTitle() throws Exception {
        String url = server.url() + "portal/Power/privacy.html";
        WebViewActivity page = ShopTabTest.page(url);
        ProgressWebView web = page.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.noweb).getVisibility());
        // Robolectric's shadow only records the URL it was asked to load; nothing is rendered.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The engine reports the page's title; the action bar shows it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Privacy policy");
        // The title sits in the action bar's custom view, not in its standard title.
        TextView title = page.getSupportActionBar().getCustomView().findViewById(R.id.tv_action_bar_title);
        assertEquals("Privacy policy", title.getText().toString());
        // A download the page offers, over https too, opens in the browser.
        shadowOf(web).getDownloadListener().onDownloadStart("https://example.org/menu.pdf", "", "", "application/pdf", 1);
        // The download must become a view intent, so some other app opens the file.
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void anEmptyUrlOrAMissingPageShowsNoWeb() throws Exception {
        // Two cases: an empty string, and a page name the server does not serve.
        for (String url : new String[]{"", server.url() + "portal/Power/missing.html"}) {
            WebViewActivity page = ShopTabTest.page(url);
            // The URL is passed as the assertion message, so a failure shows which case broke.
            assertEquals(url, View.VISIBLE, page.findViewById(R.id.noweb).getVisibility());
            assertEquals(url, View.GONE, page.findViewById(R.id.webview).getVisibility());
        }
    }
}
