/*
 * Tests the mine tab for a logged-in seed merchant. setUp resets the stub server, logs in, clears
 * the LocalBroadcastManager singleton, builds MainActivity and taps the fourth tab. The tests read
 * row values, check the intents the rows start, and answer dialogs through Flow. They also check
 * the merchant's fields on the server and the preferences the app saves.
 */
package com.torvara.delic.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvara.common.util.LanguageUtil;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.AccountActivity;
import com.torvara.delic.activity.LoginActivity;
import com.torvara.delic.activity.MainActivity;
import com.torvara.delic.activity.StoreSettingActivity;
import com.torvara.delic.activity.TimeSettingActivity;
import com.torvara.delic.activity.TransActivity;
import com.torvara.delic.helper.PreferencesHelper;
import com.torvara.delic.printer.MyTestActivity;
import com.torvara.delic.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.account.Flow.tap;
import static com.torvara.delic.account.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The "mine" tab (J24, J25, J28b): its entries, closing and reopening the shop, the language
 * switch and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
        // a fresh process: no receivers of earlier tests' screens, and this test's application
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The fourth tab is the mine tab, whose rows every test uses.
        tap(main, R.id.rb_main_navi_four);
    }

    /** The value the row shows. */
    private String value(int row) {
        // Each row holds a child with id value that shows its current setting.
        return ((TextView) main.findViewById(row).findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void entriesOpenTheirScreensAndAutoPrintIsKept() throws Exception {
        Object[][] entries = {{R.id.mine_account, AccountActivity.class}, {R.id.mine_store, StoreSettingActivity.class},
                {R.id.mine_trans, TransActivity.class}, {R.id.mine_time, TimeSettingActivity.class},
                {R.id.mine_printer, MyTestActivity.class}};
        // Each tap's intent is taken off the started list before the next tap, so each check sees
        // only that row's screen.
        for (Object[] entry : entries) {
            tap(main, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), Flow.nextIntent().getComponent().getClassName());
        }
        tap(main, R.id.mine_auto_print);
        // Each tap flips the auto-print setting, stored as the string "true" or "false".
        assertEquals("true", PreferencesHelper.find("auto_print", ""));
        tap(main, R.id.mine_auto_print);
        assertEquals("false", PreferencesHelper.find("auto_print", ""));
    }

    @Test
    public void shopClosesUntilADayAndOpensAgain() throws Exception {
        JsonObject merchant = server.state.find("merchants", "m1");
        // Waits for the merchant's info to load, so the row shows Open.
        waitFor(() -> value(R.id.mine_status).equals("Open"));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(main, R.id.mine_status);
        Dialog close = Flow.dialogAfter(before);
        // Chooses to close the shop until a date.
        close.getWindow().findViewById(R.id.close_selector_date).performClick();
        EditText until = close.getWindow().findViewById(R.id.close_time_content);
        // Opens the date picker for the closing date.
        until.performClick();
        // The picker opens on today.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.idle();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), until.getText().toString());
        // A fixed date replaces today's, so the expected texts do not depend on the day the test
        // runs.
        until.setText("2030-01-15");
        Flow.confirm(close);
        waitFor(() -> value(R.id.mine_status).equals("Closed until 2030-01-15"));
        // Closing sets the merchant's closingStatus to "Y" on the server.
        assertEquals("Y", merchant.get("closingStatus").getAsString());

        tap(main, R.id.mine_status);
        // Passing the close dialog makes sure the reopen dialog is a new one.
        Dialog reopen = Flow.dialogAfter(close);
        assertEquals(main.getString(R.string.mine_reopen), Flow.content(reopen));
        Flow.confirm(reopen);
        waitFor(() -> value(R.id.mine_status).equals("Open"));
        assertEquals("N", merchant.get("closingStatus").getAsString());
        // Reopening sets the status back to "N" and removes the end date.
        assertFalse(merchant.has("closeEndDate"));
    }

    @Test
    public void languageChoiceIsKeptAndTheScreensComeBackInIt() throws Exception {
        // The screen starts in English.
        assertEquals("Mine", text(main, R.id.rb_main_navi_four));
        tap(main, R.id.mine_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the language list selects simplified Chinese, as the next line checks.
        dialog.getListView().performItemClick(null, 1, 1);
        Flow.idle();
        assertEquals(LanguageUtil.LanguageParam.CHS, LanguageUtil.getLanguageEnum(main));
        // Changing the language recreates the activity, so the controller now holds a new
        // instance.
        assertNotSame(main, controller.get());
        main = controller.get();
        assertEquals("我的", text(main, R.id.rb_main_navi_four));
        assertEquals("订单", text(main, R.id.rb_main_navi_one));
        // back on the orders tab, it alone shows
        tap(main, R.id.rb_main_navi_one);
        int shown = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Counts the fragments that are not hidden; after the recreate, exactly one should
            // show.
            shown += fragment.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        // Saved so the account screen has a user name to show.
        PreferencesUtil.saveUserName("12345678");
        // Gives the merchant a clientId so the test can see logout remove it.
        server.state.find("merchants", "m1").addProperty("clientId", "client-1");
        tap(main, R.id.mine_account);
        AccountActivity account = Flow.next(AccountActivity.class);
        assertEquals("12345678", text(account, R.id.account_value));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(account, R.id.home_logout);
        Flow.confirm(Flow.dialogAfter(before));

        assertEquals("type_login", Flow.next(LoginActivity.class).getIntent().getStringExtra("type"));
        // Logging out clears the login token and closes both the account screen and main.
        assertNull(PreferencesUtil.getLoginToken());
        assertTrue(account.isFinishing() && main.isFinishing());
        // The server drops the clientId after the screens have changed, so the test waits for it.
        waitFor(() -> !server.state.find("merchants", "m1").has("clientId"));
    }
}
