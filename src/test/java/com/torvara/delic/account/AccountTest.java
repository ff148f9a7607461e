/*
 * Robolectric tests that drive the account screens as a user would, through Flow. Each test starts
 * at the launcher or a login screen, fills fields, taps, and opens each started intent as the next
 * activity. setUp resets the shared stub server to its seed. In that seed, phone 12345678 on +855
 * belongs to an existing merchant, and it is the only merchant. Verification codes are read back
 * from the server through AccountRoutes. Assertions cover screen texts, toasts, which screens
 * finish, and the server's stored state and request counts.
 */
package com.torvara.delic.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.LoginActivity;
import com.torvara.delic.activity.MainActivity;
import com.torvara.delic.activity.RegisterInfoActivity;
import com.torvara.delic.activity.RegisterResultActivity;
import com.torvara.delic.activity.VerifyActivity;
import com.torvara.delic.activity.WelcomeActivity;
import com.torvara.delic.model.MyLocation;
import com.torvara.delic.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.AccountRoutes;
import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.account.Flow.tap;
import static com.torvara.delic.account.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J5: opening the app, logging in and registering with a phone and the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Reset to the seed before each test by setUp.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // On first use this also points the app at the stub through a system property, so it must
        // run before any screen sends a request.
        server = TestSupport.server();
    }

    /** The launcher's screen, then the one it opens after its pause. */
    private <T extends Activity> T launch(Class<T> next) throws Exception {
        // Flow.launch resolves the launcher activity from the manifest, so this checks that the
        // manifest names the splash.
        Activity welcome = Flow.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        // Moves the main looper's clock a second forward so the splash's delayed start comes due.
        Flow.wait(Duration.ofSeconds(1));
        T screen = Flow.next(next);
        // The splash closes itself once it has started the next screen.
        assertTrue(welcome.isFinishing());
        return screen;
    }

    /** Asks for a code on the login screen; the verify screen it opens. */
    private VerifyActivity send(LoginActivity login, boolean cambodia, String phone) throws Exception {
        // Only the +855 path picks a zone through the country dialog; otherwise the default zone
        // stays, and its codes are keyed under +86.
        if (cambodia) {
            tap(login, R.id.login_country);
            // This row sets the screen to +855, which the login test checks afterwards.
            ShadowDialog.getLatestDialog().findViewById(R.id.layout_zone_cb).performClick();
        }
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        tap(login, R.id.login_send);
        // No wait is needed here: Flow.next idles the looper until the verify screen is started.
        return Flow.next(VerifyActivity.class);
    }

    /** Types the code the server sent to the phone and confirms. */
    private void enterCode(VerifyActivity verify, String country, String phone) {
        ((EditText) verify.findViewById(R.id.verify_code)).setText(AccountRoutes.code(server, country, phone));
        // Codes are keyed by country and phone, so a wrong country would fetch another code or
        // none.
        tap(verify, R.id.verify_login);
    }

    /**
     * Opens a login screen directly with a type extra, "type_login" or "type_register", skipping
     * the splash.
     */
    private LoginActivity login(String type) throws Exception {
        return (LoginActivity) Flow.open(new Intent(Flow.app(), LoginActivity.class).putExtra("type", type));
    }

    @Test
    public void launcherOpensLoginWithNoOneLoggedInAndMainOtherwise() throws Exception {
        // A stale register token, left so the test can check that the launcher clears it.
        PreferencesUtil.saveRegisterToken("left over");
        LoginActivity login = launch(LoginActivity.class);
        assertEquals("type_login", login.getIntent().getStringExtra("type"));
        assertNull(PreferencesUtil.getRegisterToken());

        // With a login token saved, a second launch goes to the main screen instead.
        TestSupport.login();
        launch(MainActivity.class);
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        // setup runs the splash through resume, so its delayed start is already scheduled.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        // Two seconds is twice the pause that launch waits for, so a start left scheduled would
        // show up here.
        Flow.wait(Duration.ofSeconds(2));
        assertNull(shadowOf(Flow.app()).getNextStartedActivity());
    }

    @Test
    public void loginWithPhoneAndCodeReachesMain() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        EditText phone = login.findViewById(R.id.login_phone);
        // An empty field and a blank one give different toasts, so the blank text gets past the
        // empty check and fails a second one.
        phone.setText("");
        tap(login, R.id.login_send);
        assertEquals(login.getString(R.string.login_phone_empty), ShadowToast.getTextOfLatestToast());
        phone.setText("  ");
        tap(login, R.id.login_send);
        assertEquals(login.getString(R.string.login_please_insert_mobile), ShadowToast.getTextOfLatestToast());

        // The first code request happens here, which starts the one-minute resend countdown
        // checked below.
        VerifyActivity verify = send(login, true, "12345678");
        assertEquals("+855", text(login, R.id.login_area));
        assertEquals("Cambodia", text(login, R.id.login_country));
        assertEquals(login.getString(R.string.verify_confirm), text(verify, R.id.verify_login));
        // The code can be sent again once a minute.
        assertFalse(verify.findViewById(R.id.verify_send).isClickable());
        // After sixty seconds of looper time the countdown ends and the button reads Resend again.
        Flow.wait(Duration.ofSeconds(60));
        assertEquals("Resend", text(verify, R.id.verify_send));
        // The code stored before resending, so the wait below can see the server replace it.
        String first = AccountRoutes.code(server, "+855", "12345678");
        tap(verify, R.id.verify_send);
        waitFor(() -> !first.equals(AccountRoutes.code(server, "+855", "12345678")));
        // The countdown restarts once the new code has been sent.
        waitFor(() -> text(verify, R.id.verify_send).startsWith("Resend in "));

        tap(verify, R.id.verify_login);
        // An empty code is refused with a toast before any request is made.
        assertEquals(login.getString(R.string.verify_code_empty), ShadowToast.getTextOfLatestToast());
        enterCode(verify, "+855", "12345678");
        Flow.next(MainActivity.class);
        // Both the login and verify screens close, so back from main leaves the app.
        waitFor(() -> login.isFinishing() && verify.isFinishing());
        // the main screen's first loads come after the merchant's info, which is asked for once
        waitFor(() -> server.served("/v2/merchant/info/query") > 0 && server.served("/v2/order/merchant/query/list") > 0);
        // Exactly one info request, even though the main screen's other loads follow it.
        assertEquals(1, server.served("/v2/merchant/info/query"));
        assertEquals("12345678", PreferencesUtil.getUserName());
        assertEquals("Golden Noodle House", PreferencesUtil.getLoginAccount().getName());
    }

    @Test
    public void registerThroughTheShopsDetailsToMain() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // The right-hand button on a login-mode screen opens a second LoginActivity in register
        // mode, whose own right button is hidden.
        tap(login, R.id.login_right);
        LoginActivity register = Flow.next(LoginActivity.class);
        assertEquals(login.getString(R.string.login_register), text(register, R.id.login_title));
        assertEquals(View.INVISIBLE, register.findViewById(R.id.login_right).getVisibility());
        VerifyActivity verify = send(register, false, "99887766");
        assertEquals(login.getString(R.string.verify_register), text(verify, R.id.verify_login));
        // Default zone, so the code is keyed under +86.
        enterCode(verify, "+86", "99887766");

        RegisterInfoActivity info = Flow.next(RegisterInfoActivity.class);
        ((EditText) info.findViewById(R.id.register_info_name)).setText("Riverside Grill");
        ((EditText) info.findViewById(R.id.register_info_detail)).setText("No. 8, ground floor");
        View confirm = info.findViewById(R.id.register_info_confirm);
        // Name and detail alone leave confirm disabled; it waits for an address.
        assertFalse(confirm.isEnabled());
        tap(info, R.id.register_info_addr_re);
        Intent map = Flow.nextIntent();
        // Either map screen may be started, depending on which one the app picks at run time.
        assertTrue(map.getComponent().getClassName().matches(".*Map(Google|Baidu)Activity"));
        MyLocation place = new MyLocation("Riverside", "Sisowath Quay 8", 104.93, 11.56);
        // Feeds back the result a map screen would return, with a MyLocation whose last two
        // arguments are 104.93 and 11.56.
        shadowOf(info).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("location", place));
        assertEquals("Sisowath Quay 8", text(info, R.id.register_info_addr));
        assertTrue(confirm.isEnabled());
        tap(info, R.id.register_info_confirm);

        RegisterResultActivity result = Flow.next(RegisterResultActivity.class);
        // Every screen of the register path closes, but the first login screen stays open.
        waitFor(() -> info.isFinishing() && register.isFinishing() && verify.isFinishing());
        assertFalse(login.isFinishing());
        // Index 1 is the merchant just registered, after the seed's single merchant at index 0.
        JsonObject merchant = server.state.array("merchants").get(1).getAsJsonObject();
        assertEquals("Riverside Grill", merchant.get("name").getAsString());
        assertEquals("No. 8, ground floor", merchant.get("address").getAsString());
        // The stored latitude is 11.56, the last argument given to MyLocation.
        assertEquals(11.56, merchant.get("latitude").getAsDouble(), 0);
        assertEquals("99887766", PreferencesUtil.getUserName());

        tap(result, R.id.register_result_login);
        Flow.next(MainActivity.class);
        // The result screen's login leads to main and also closes the first login screen.
        waitFor(() -> login.isFinishing() && result.isFinishing());
    }

    /**
     * Sends the phone's code from the login screen of that type; confirms the offer the answer
     * brings, which must have that text.
     */
    private void confirmOffer(String type, String country, String phone, int offer) throws Exception {
        // "+855" takes the zone-picking path; any other country keeps the default.
        VerifyActivity verify = send(login(type), country.equals("+855"), phone);
        // Remembered so that dialogAfter skips this dialog and any shown earlier, such as a
        // progress dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        enterCode(verify, country, phone);
        Dialog dialog = Flow.dialogAfter(before);
        assertEquals(verify.getString(offer), Flow.content(dialog));
        Flow.confirm(dialog);
    }

    @Test
    public void unknownPhoneIsOfferedRegistration() throws Exception {
        // An unknown phone on the login screen gets the registration offer.
        confirmOffer("type_login", "+86", "99887766", R.string.login_empty);
        Flow.next(RegisterInfoActivity.class);
        // Confirming the offer has already created the merchant on the server, in status UNFILLED.
        assertEquals("UNFILLED", server.state.array("merchants").get(1).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void knownPhoneIsOfferedLogin() throws Exception {
        // A known phone on the register screen gets the login offer instead.
        confirmOffer("type_register", "+855", "12345678", R.string.login_register_exist);
        Flow.next(MainActivity.class);
        // Confirming logs in without adding a merchant, so the seed's single merchant remains.
        assertEquals(1, server.state.array("merchants").size());
    }
}
