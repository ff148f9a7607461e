/*
 * Drives the shop profile screen against the server replacement after logging in, and checks both
 * what the screen shows and the merchant record the server keeps. Each section has its own edit
 * and confirm controls. After a confirm, each test waits until the screen or the server shows the
 * result. The logo test feeds the image picker a picture placed in MediaStore by
 * Screens.devicePicture and then reads the uploaded bytes back from the server. The last test
 * covers inputs that are never sent, a refusal after logout, and an upload that fails once the
 * server is stopped.
 */
package com.torvara.delic.store;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.StoreSettingActivity;
import com.torvara.delic.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.store.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop profile (StoreSettingActivity with StoreSettingPresenter): name, customer phone and notice,
 * and the delivery range, each section edited and sent on its own.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingActivityTest {

    /**
     * Comes from TestSupport; its state holds the merchant records the assertions read.
     */
    private StubServer server;
    private StoreSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
        // Grants camera and storage permissions up front, so the logo picker opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
        // An empty name means the merchant has not loaded yet; every test starts only after it
        // has.
        waitFor(() -> !text(activity.getWindow().getDecorView(), R.id.store_name_conent_tv).isEmpty());
    }

    /**
     * Reads merchant m1 from the server's state on each call, so assertions see what was actually
     * sent, not what the screen shows.
     */
    private JsonObject merchant() {
        return server.state.find("merchants", "m1");
    }

    private String shown(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private void click(int id) {
        Screens.click(activity.findViewById(id));
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts only VISIBLE; both GONE and INVISIBLE read as hidden.
     */
    private boolean visible(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void editsNameAndContact() throws Exception {
        assertEquals("Golden Noodle House", shown(R.id.store_name_conent_tv));
        assertEquals("023 456 789", shown(R.id.store_phone_tv));
        assertEquals("Hand-pulled noodles", shown(R.id.store_notice_tv));

        click(R.id.store_name_edit);
        // Edit mode shows the name field and the add-logo control together.
        assertTrue(visible(R.id.store_name_content) && visible(R.id.store_add));
        type(R.id.store_name_content, "Silver Noodle House");
        click(R.id.store_name_edit_confirm);
        waitFor(() -> shown(R.id.store_name_conent_tv).equals("Silver Noodle House"));
        // The toast shows only after the server has answered, which is why it is read after the
        // wait.
        assertEquals(activity.getString(R.string.udate_success), Screens.toast());
        assertEquals("Silver Noodle House", merchant().get("name").getAsString());
        // A successful send puts the section back into view mode.
        assertTrue(visible(R.id.store_name_edit) && !visible(R.id.store_name_content));

        click(R.id.store_name_basic_edit);
        type(R.id.store_phone_content, "099 111 222");
        type(R.id.store_notice_content, "Closed on holidays");
        click(R.id.store_name_basic_confirm);
        waitFor(() -> shown(R.id.store_phone_tv).equals("099 111 222"));
        assertEquals("Closed on holidays", shown(R.id.store_notice_tv));
        assertEquals("Closed on holidays", merchant().get("intro").getAsString());
        // Sending the contact section leaves the name saved earlier as it is.
        assertEquals("Silver Noodle House", merchant().get("name").getAsString());
    }

    @Test
    public void picksTheLogo() throws Exception {
        // Four known bytes, so the upload can be compared byte for byte afterwards.
        byte[] content = {1, 2, 3, 4};
        File picture = Screens.devicePicture(content);

        click(R.id.store_name_edit);
        click(R.id.store_add);
        // The add control, opened in edit mode, starts the picker; its intent is reused to deliver
        // the result below.
        Intent pickIntent = shadowOf(activity).getNextStartedActivity();
        ActivityController<MultiImageSelectorActivity> pick =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, pickIntent).setup();
        // The picker's layout is read by position: its first child is the picture list, its second
        // the confirm control.
        ViewGroup root = (ViewGroup) ((ViewGroup) pick.get().findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) root.getChildAt(0);
        // The picture placed in MediaStore is the first entry, listed by its file path.
        assertEquals(picture.getAbsolutePath(), pictures.getItemAtPosition(0));
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        root.getChildAt(1).performClick();
        // Hands the picker's result code and intent back to the settings screen, the same way a
        // real return would.
        shadowOf(activity).receiveResult(pickIntent, shadowOf(pick.get()).getResultCode(),
                shadowOf(pick.get()).getResultIntent());
        // Closes the picker so it does not outlive the test.
        pick.pause().stop().destroy();

        click(R.id.store_name_edit_confirm);
        // The merchant gets an image field only once the upload and the save have both reached the
        // server.
        waitFor(() -> merchant().has("image"));
        // The name stays, and the merchant's logo is the uploaded picture.
        assertEquals("Golden Noodle House", merchant().get("name").getAsString());
        // The stored image is a path relative to the server's URL; it is fetched back and compared
        // with the picked bytes.
        try (InputStream in = new URL(server.url() + merchant().get("image").getAsString()).openStream()) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }

    @Test
    public void picksTheDeliveryRange() throws Exception {
        // The seeded merchant has a 3 km range, so the 3 km choice starts out checked.
        assertEquals("Delivery range 3 km", shown(R.id.store_range_limit));
        assertTrue(((RadioButton) activity.findViewById(R.id.store_range_three)).isChecked());

        click(R.id.store_range_edit);
        assertTrue(visible(R.id.store_range_parent));
        click(R.id.store_range_five);
        // Choosing 5 km clears the 3 km choice.
        assertTrue(!((RadioButton) activity.findViewById(R.id.store_range_three)).isChecked());
        click(R.id.store_range_confirm);
        waitFor(() -> shown(R.id.store_range_limit).equals("Delivery range 5 km"));
        // The server stores the range as the number of km.
        assertEquals("5", merchant().get("deliveryScope").getAsString());
        assertTrue(!visible(R.id.store_range_parent));
    }

    @Test
    public void emptyOrRefusedEditsChangeNothing() throws Exception {
        // An empty name or phone is not sent.
        click(R.id.store_name_edit);
        // An empty name, then an empty phone; neither confirm is allowed to send anything.
        type(R.id.store_name_content, "");
        click(R.id.store_name_edit_confirm);
        click(R.id.store_name_basic_edit);
        type(R.id.store_phone_content, "");
        click(R.id.store_name_basic_confirm);
        // Gives any request that was sent wrongly time to arrive, so the unchanged record below
        // means something.
        Screens.settle();
        assertEquals("Golden Noodle House", merchant().get("name").getAsString());
        assertEquals("023 456 789", merchant().get("orderTel").getAsString());
        // Both sections stay in edit mode after a refused confirm.
        assertTrue(visible(R.id.store_name_content) && visible(R.id.store_phone_content));

        // The server's refusal shows its message and leaves the section in edit mode.
        server.logout(PreferencesUtil.getLoginToken());
        click(R.id.store_range_edit);
        // Picks a range other than the saved one, so the confirm has a change to send.
        click(R.id.store_range_fir);
        click(R.id.store_range_confirm);
        waitFor(() -> "Please log in again".equals(Screens.toast()));
        // The refused request left the range at 3.
        assertEquals("3", merchant().get("deliveryScope").getAsString());
        // The confirm control is still showing, so the section stayed in edit mode.
        assertTrue(visible(R.id.store_range_confirm));

        // A logo whose upload fails says so.
        click(R.id.store_add);
        // Skips the picker screen: the result carries the path under "select_result" directly.
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(Screens.devicePicture(new byte[]{1}).getPath()));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        type(R.id.store_name_content, "Silver Noodle House");
        // A non-empty name gets past the empty check; stopping the server then makes the logo
        // upload fail.
        TestSupport.stopServer();
        click(R.id.store_name_edit_confirm);
        waitFor(() -> activity.getString(R.string.upload_fail).equals(Screens.toast()));
    }
}
