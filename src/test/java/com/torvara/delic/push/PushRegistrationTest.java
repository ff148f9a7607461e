package com.torvara.delic.push;

import com.google.gson.JsonObject;
import com.torvara.delic.TestSupport;
import com.torvara.delic.mvp.presenter.PushPresenter;
import com.torvara.delic.util.GlobalUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J26: the push client id and device token are bound to the merchant until logout. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void clientIdAndDeviceTokenAreBoundUntilLogout() throws Exception {
        // The stub's live merchant record; the waits below read it as the server changes it.
        JsonObject m1 = TestSupport.server().state.find("merchants", "m1");
        TestSupport.login();
        // The Umeng client handed its token out at the app's start; login sends it.
        assertFalse(GlobalUtil.UMENG_PUSH_ID.isEmpty());
        PushPresenter presenter = new PushPresenter();
        presenter.push("getui-client-1");
        presenter.umeng(GlobalUtil.UMENG_PUSH_ID);
        // The presenter's requests are asynchronous, so the record is polled until both fields are
        // set.
        TestSupport.waitFor(() -> m1.has("clientId") && m1.has("deviceToken"));
        assertEquals("getui-client-1", m1.get("clientId").getAsString());
        assertEquals(GlobalUtil.UMENG_PUSH_ID, m1.get("deviceToken").getAsString());

        // Logout needs an activity; HostActivity gives one without any views.
        presenter.umenglogout(Robolectric.buildActivity(HostActivity.class).setup().get());
        // Logout removes both fields, not just clears their values.
        TestSupport.waitFor(() -> !m1.has("clientId") && !m1.has("deviceToken"));
    }
}
