/*
 * Drives the product release screen under Robolectric against a stub server. Each test starts
 * ReleaseActivity, fills its fields and SKU rows through the views, and clicks a submit button. It
 * then checks either the toast the submit is refused with or the product the stub server has
 * stored. setUp logs in and grants permissions, so start must come after it, and every helper
 * reads views from the activity that start sets. Child screens (category manager, image picker)
 * are built as separate activities from the intents the release screen started, and their results
 * come back through returnResult.
 */
package com.torvara.delic.products;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.CateManagerActivity;
import com.torvara.delic.activity.ReleaseActivity;
import com.torvara.delic.model.CategoryEntity;
import com.torvara.delic.model.ProductEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;

import static com.torvara.delic.products.Screens.waitFor;
import static com.torvara.delic.products.Screens.waitForDialog;
import static com.torvara.delic.products.Screens.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J13: releasing a new product and editing one, with the checks that guard the submit.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    /**
     * Stub server shared with TestSupport; its state is read after a submit to see what the app
     * sent.
     */
    private StubServer server;
    /**
     * Set only by start; each helper looks views up in it, so calling one before start throws a
     * NullPointerException.
     */
    private ReleaseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
        // Granted before start builds the activity, so the screen finds camera and storage access
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void start(Intent intent) {
        // setup() runs create, start and resume and makes the window visible, so every view the
        // helpers look up exists and is laid out.
        activity = Robolectric.buildActivity(ReleaseActivity.class, intent).setup().get();
    }

    /** Clicks, then lets the click debouncing of the screen's bindings pass. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted to the main looper, so the screen's reaction (a toast, a
        // started activity) is in place before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private RecyclerView skus() {
        // Row n of the SKU list is its child n, which holds only while every row is laid out.
        return activity.findViewById(R.id.release_sku_display);
    }

    /**
     * The row must already be laid out, or getChildAt returns null and the findViewById call
     * throws.
     */
    private void typeInSku(int row, int id, String text) {
        ((TextView) skus().getChildAt(row).findViewById(id)).setText(text);
    }

    /** A picture on the device, added to MediaStore; gives its file's path. */
    private static String devicePicture() throws Exception {
        // Inserting a MediaStore row and then reading its DATA column gives the path that row
        // points at, so the picker, which lists MediaStore, shows the same path the test expects
        // later.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "dish.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // The query is by the inserted uri, so the first row is the one just added.
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The directory may not exist yet; without mkdirs, FileOutputStream throws
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes the Base64-decoded bytes to that path, so a real file with content stands
            // behind the MediaStore row.
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        return file.getAbsolutePath();
    }

    /** Hands the result of a finished screen back to the release screen. */
    private void returnResult(ActivityController<? extends Activity> child, Intent started) {
        Activity finished = child.get();
        // Runs the child's lifecycle to its end, as the system does when a screen finishes.
        child.pause().stop().destroy();
        // receiveResult matches the intent against the one started for result and calls the
        // release screen's onActivityResult with the child's code and data.
        shadowOf(activity).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private void confirmSuccess(String message) throws InterruptedException {
        // waitForDialog returns only a showing dialog that has a confirm button.
        View dialog = waitForDialog().getWindow().getDecorView();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming the success dialog must close the release screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void releasesANewProduct() throws Exception {
        // Made before start, so the picker finds it in MediaStore when it loads.
        String picture = devicePicture();
        start(new Intent());
        // The category, picked in the category manager.
        click(R.id.release_cate);
        Intent cateIntent = shadowOf(activity).getNextStartedActivity();
        // Built from the intent the release screen started, so the category manager gets any
        // extras the release screen put in it.
        ActivityController<CateManagerActivity> cate = Robolectric.buildActivity(CateManagerActivity.class, cateIntent).setup();
        // The list loads from the server, so the test waits for the "Desserts" row before clicking
        // its title.
        waitForRow(cate.get().findViewById(R.id.cate_manager_display), R.id.cate_title, "Desserts")
                .findViewById(R.id.cate_title).performClick();
        returnResult(cate, cateIntent);
        assertEquals("Desserts", text(R.id.release_cate).getText().toString());

        // A picture, picked from the device's.
        click(R.id.release_avator_add);
        Intent pickIntent = shadowOf(activity).getNextStartedActivity();
        ActivityController<MultiImageSelectorActivity> pick = Robolectric.buildActivity(MultiImageSelectorActivity.class, pickIntent).setup();
        // The test relies on the picker's layout: a ListView of picture paths as the first child
        // and, as the second, the view that ends the pick.
        ViewGroup root = (ViewGroup) ((ViewGroup) pick.get().findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) root.getChildAt(0);
        // The first listed item must be the path devicePicture wrote.
        assertEquals(picture, pictures.getItemAtPosition(0));
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        root.getChildAt(1).performClick();
        returnResult(pick, pickIntent);
        ViewGroup strip = activity.findViewById(R.id.release_avator_display);
        // After the pick, the first child of the picture strip holds exactly one child.
        assertEquals(1, ((ViewGroup) strip.getChildAt(0)).getChildCount());

        text(R.id.release_product_name).setText("Mango pudding");
        text(R.id.release_product_desc).setText("Fresh mango");
        // Row 0 is the single SKU row a new product starts with.
        typeInSku(0, R.id.release_sku_price, "5.50");
        typeInSku(0, R.id.release_sku_total, "30");
        click(R.id.release_submit_back);
        confirmSuccess("The product is released");

        JsonObject product = null;
        // Keeps the last product named "Mango pudding"; if none matches, product stays null and
        // the next assertion throws.
        for (JsonElement p : server.state.array("products")) {
            product = "Mango pudding".equals(p.getAsJsonObject().get("name").getAsString()) ? p.getAsJsonObject() : product;
        }
        assertEquals("c3", product.get("categoryID").getAsString());
        assertEquals("Fresh mango", product.get("hint").getAsString());
        JsonObject sku = product.getAsJsonArray("items").get(0).getAsJsonObject();
        // The box fee goes through stripTrailingZeros, so "0", "0.0" and "0.00" all compare as
        // "0"; no fee was typed, so zero is expected.
        assertEquals("5.50 30 0", sku.get("price").getAsString() + " " + sku.get("total").getAsString()
                + " " + sku.get("boxFee").getAsBigDecimal().stripTrailingZeros().toPlainString());
        // The picture went up, and the product names it.
        JsonArray ids = product.getAsJsonArray("pictureIDs");
        assertEquals(1, ids.size());
        // Fetching the picture by the stored id shows that the upload actually reached the server.
        URL url = new URL(server.url() + "picture/" + ids.get(0).getAsString());
        assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
    }

    @Test
    public void editsAProduct() throws Exception {
        ProductEntity entity = new ProductEntity();
        entity.setId("p1");
        // The entity carries only the id "p1"; the screen loads the rest from the server, hence
        // the wait for the name.
        start(new Intent().putExtra("product_entity", entity));
        waitFor(() -> "Beef noodle soup".equals(text(R.id.release_product_name).getText().toString()));
        // Edit mode shows the update button and hides the bottom bar that holds the release
        // submit.
        assertEquals(View.VISIBLE, text(R.id.release_submit_update).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.release_bottom).getVisibility());
        assertEquals("Noodles", text(R.id.release_cate).getText().toString());
        waitFor(() -> skus().getChildCount() == 2);
        // The second SKU of p1 arrives with its box fee ticked.
        assertTrue(((CheckBox) skus().getChildAt(1).findViewById(R.id.release_sku_box)).isChecked());

        text(R.id.release_product_name).setText("Beef soup");
        typeInSku(1, R.id.release_sku_price, "12.00");
        click(R.id.release_submit_update);
        confirmSuccess("The product is updated");

        JsonObject product = server.state.find("products", "p1");
        assertEquals("Beef soup", product.get("name").getAsString());
        // No picture was touched, so the update sends the stored ids unchanged.
        assertEquals("[\"pic1\"]", product.get("pictureIDs").toString());
        // The SKUs keep their ids.
        JsonArray items = product.getAsJsonArray("items");
        assertEquals("i1", items.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("i2", items.get(1).getAsJsonObject().get("id").getAsString());
        // Only row 1's price was retyped, and it reaches the second item.
        assertEquals("12.00", items.get(1).getAsJsonObject().get("price").getAsString());
    }

    private void submitRefused(String toast) {
        // Clears earlier toasts, so the latest one comes from this click; if the submit shows
        // none, getTextOfLatestToast returns null and the assertion fails.
        ShadowToast.reset();
        click(R.id.release_submit_back);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitChecksEachPartInOrder() throws Exception {
        start(new Intent());
        // The checks run in a fixed order: category, name, description, pictures, SKUs. Each
        // message appears only once the parts before it are filled.
        submitRefused("Please choose a category");
        click(R.id.release_cate);
        // Answers the category request directly with a CategoryEntity, without building the
        // category manager.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("cate", new CategoryEntity("Drinks", "c2")));
        // Cleared explicitly, so the check sees an empty name whatever the screen holds.
        text(R.id.release_product_name).setText("");
        submitRefused("Please enter the product name");
        text(R.id.release_product_name).setText("Lemonade");
        text(R.id.release_product_desc).setText("");
        submitRefused("Please enter a description");
        text(R.id.release_product_desc).setText("Fresh");
        submitRefused("Please add at least one picture");

        // A mutable ArrayList because putStringArrayListExtra takes one.
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(devicePicture()));
        click(R.id.release_avator_add);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        // A SKU without a price, then a box fee ticked but left at zero, then a second SKU without
        // a name: each is incomplete.
        submitRefused("Please complete every specification");
        typeInSku(0, R.id.release_sku_price, "2");
        typeInSku(0, R.id.release_sku_total, "10");
        ((CheckBox) skus().getChildAt(0).findViewById(R.id.release_sku_box)).setChecked(true);
        submitRefused("Please complete every specification");
        // A non-zero box fee completes row 0; row 1 still lacks a name.
        typeInSku(0, R.id.release_sku_box_fee, "0.5");
        click(R.id.release_sku_add);
        waitFor(() -> skus().getChildCount() == 2);
        typeInSku(1, R.id.release_sku_price, "3");
        typeInSku(1, R.id.release_sku_total, "10");
        submitRefused("Please complete every specification");
        // None of the refused submits reached the server: the product list still has three
        // entries.
        assertEquals(3, server.state.array("products").size());

        // A complete form whose pictures fail to upload: the progress closes and says so.
        typeInSku(0, R.id.release_sku_name, "Small");
        typeInSku(1, R.id.release_sku_name, "Large");
        // With the server stopped, the picture upload fails and the submit goes no further.
        TestSupport.stopServer();
        click(R.id.release_submit_back);
        waitFor(() -> "Upload failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theLastSkuStays() throws Exception {
        start(new Intent());
        // Removing the only row is refused with a toast and leaves the row in place.
        skus().getChildAt(0).findViewById(R.id.release_sku_remove).performClick();
        assertEquals("At least one specification is needed", ShadowToast.getTextOfLatestToast());
        click(R.id.release_sku_add);
        waitFor(() -> skus().getChildCount() == 2);
        // With two rows, removing one works and one row is left.
        skus().getChildAt(1).findViewById(R.id.release_sku_remove).performClick();
        waitFor(() -> skus().getChildCount() == 1);
    }
}
