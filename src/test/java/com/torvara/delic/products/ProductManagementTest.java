/*
 * Checks the product management screen. It covers the list of the merchant's categories, the
 * products fragment for the chosen category, and each product row's shelf, stock, delete and open
 * actions. setUp logs in against the stub server and sets up the activity, and tearDown takes it
 * through pause, stop and destroy. Helpers wait for the content fragment and for a row by name
 * before returning it. The last test edits server state and posts event_cate to check that both
 * lists reload while the chosen category stays.
 */
package com.torvara.delic.products;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.CateManagerActivity;
import com.torvara.delic.activity.ProductManagementActivity;
import com.torvara.delic.activity.ReleaseActivity;
import com.torvara.delic.model.ProductEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.torvara.delic.products.Screens.waitFor;
import static com.torvara.delic.products.Screens.row;
import static com.torvara.delic.products.Screens.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: the shop's categories and, for the chosen one, its products, with their row actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductManagementTest {

    private StubServer server;
    /**
     * Kept so tearDown can drive the rest of the lifecycle.
     */
    private ActivityController<ProductManagementActivity> controller;
    private ProductManagementActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
        controller = Robolectric.buildActivity(ProductManagementActivity.class).setup();
        activity = controller.get();
    }

    /** Its window goes, so that no later test lays its list (and Glide) out again. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private RecyclerView categories() {
        return activity.findViewById(R.id.product_management_cate);
    }

    /**
     * The products list lives in the fragment in the content container; with no fragment attached
     * yet this throws, which is why product waits for it first.
     */
    private RecyclerView products() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.product_management_content)
                .getView().findViewById(R.id.product_manager_display);
    }

    /**
     * Waits for the fragment and then for the row whose name matches, returning that row.
     */
    private View product(String name) throws InterruptedException {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.product_management_content) != null);
        return waitForRow(products(), R.id.product_manager_name, name);
    }

    /**
     * The shelf toggle reads Put on shelf while publish is N and Take off shelf while it is Y.
     */
    private String button(View row) {
        return ((TextView) row.findViewById(R.id.product_manager_obtained)).getText().toString();
    }

    @Test
    public void showsTheProductsOfTheChosenCategory() throws Exception {
        waitForRow(categories(), R.id.tv_categroy_name, "Desserts");
        // Only the merchant's own categories, in their order.
        assertEquals(3, categories().getChildCount());
        // Noodles comes first and starts chosen.
        assertEquals("Noodles", ((TextView) categories().getChildAt(0)).getText().toString());
        View soup = product("Beef noodle soup");
        // The price is shown with a dollar sign and two decimals.
        assertEquals("$8.50", ((TextView) soup.findViewById(R.id.product_manager_price)).getText().toString());
        assertEquals(2, products().getChildCount());

        // Tapping Drinks replaces the product list with its single product.
        row(categories(), R.id.tv_categroy_name, "Drinks").performClick();
        product("Iced lemon tea");
        assertEquals(1, products().getChildCount());
    }

    @Test
    public void shelveThenUnshelveShowsInTheList() throws Exception {
        assertEquals("Put on shelf", button(product("Dan dan noodles")));
        // Each tap flips p2's publish flag on the server and the button text, and each step waits
        // for the reloaded row.
        product("Dan dan noodles").findViewById(R.id.product_manager_obtained).performClick();
        waitFor(() -> "Take off shelf".equals(button(row(products(), R.id.product_manager_name, "Dan dan noodles"))));
        assertEquals("Y", server.state.find("products", "p2").get("publish").getAsString());

        product("Dan dan noodles").findViewById(R.id.product_manager_obtained).performClick();
        waitFor(() -> "Put on shelf".equals(button(row(products(), R.id.product_manager_name, "Dan dan noodles"))));
        assertEquals("N", server.state.find("products", "p2").get("publish").getAsString());
    }

    @Test
    public void deleteRemovesTheProductAndStockOnlyTells() throws Exception {
        // Stock only shows a toast.
        product("Beef noodle soup").findViewById(R.id.product_manager_stock).performClick();
        assertEquals("Stock cannot be changed here yet", ShadowToast.getTextOfLatestToast());

        // Delete removes p1 on the server and its row, leaving one product in Noodles.
        product("Beef noodle soup").findViewById(R.id.product_manager_delete).performClick();
        waitFor(() -> products().getChildCount() == 1);
        assertNull(row(products(), R.id.product_manager_name, "Beef noodle soup"));
        assertNull(server.state.find("products", "p1"));
    }

    @Test
    public void leadsToEditingAddingAndCategories() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Tapping a row opens the release screen with the product under "product_entity".
        product("Beef noodle soup").performClick();
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("p1", edit.<ProductEntity>getParcelableExtra("product_entity").getId());

        // Add opens the same screen without that extra.
        activity.findViewById(R.id.product_management_add).performClick();
        Intent add = shadow.getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.hasExtra("product_entity"));

        // The action bar's right text opens the category manager for a result, in a mode other
        // than select.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_action_bar_right_text).performClick();
        ShadowActivity.IntentForResult cate = shadow.getNextStartedActivityForResult();
        assertEquals(CateManagerActivity.class.getName(), cate.intent.getComponent().getClassName());
        assertFalse("cate_type_select".equals(cate.intent.getStringExtra("cate_type")));
    }

    @Test
    public void reloadsWhenCategoriesChange() throws Exception {
        waitForRow(categories(), R.id.tv_categroy_name, "Drinks").performClick();
        product("Iced lemon tea");
        // A new category c4 for m1 and a renamed p3 go straight into server state, which the
        // screen sees only once it reloads.
        JsonObject category = new JsonObject();
        category.addProperty("id", "c4");
        category.addProperty("merchantId", "m1");
        category.addProperty("name", "Soups");
        category.addProperty("sort", 4);
        server.state.array("categories").add(category);
        server.state.find("products", "p3").addProperty("name", "Hot lemon tea");

        // Posting event_cate, as the category manager does on changes, triggers the reload.
        EventBus.getDefault().post(new AnyEventType("event_cate"));
        waitForRow(categories(), R.id.tv_categroy_name, "Soups");
        // The chosen category stays, with its products loaded again.
        product("Hot lemon tea");
    }
}
