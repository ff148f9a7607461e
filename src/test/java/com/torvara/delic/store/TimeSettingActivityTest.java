/*
 * Loads the merchant's business hours from the server replacement into a list of rows; each row
 * has a start time, an end time and a type. Rows are removed, added, given times through time
 * pickers, and given a type from a popup; a type with week days also asks for the days in a
 * dialog. Saving from the action bar's right text sends every complete row and finishes the
 * activity with RESULT_OK. If any row is incomplete, saving is refused with a toast. Leaving with
 * unsaved changes first closes an open popup and then asks. The seed has two rows: a weekday row
 * and a Sat,Sun row kept as bh2.
 */
package com.torvara.delic.store;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.TimeSettingActivity;
import com.torvara.delic.adapter.TimeSettingAdapter;
import com.torvara.delic.model.StoreTime;
import com.torvara.delic.ui.view.ExpandTabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static com.torvara.delic.TestSupport.waitFor;
import static com.torvara.delic.store.Screens.row;
import static com.torvara.delic.store.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Business hours (TimeSettingActivity): the merchant's hours from the server, rows added, edited
 * and removed, and saved as the merchant's new hours.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSettingActivityTest {

    private StubServer server;
    private TimeSettingActivity activity;
    /**
     * The list of hour rows; set up again whenever a test builds a fresh activity.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
        activity = Robolectric.buildActivity(TimeSettingActivity.class).setup().get();
        list = activity.findViewById(R.id.time_setting_display);
        // The adapter is only set once the hours have loaded, so tests start from the two seeded
        // rows.
        waitFor(() -> list.getAdapter() != null);
    }

    /**
     * The save control is the right text in the action bar's custom view, from the common module's
     * ids.
     */
    private void save() {
        activity.getSupportActionBar().getCustomView()
                .findViewById(com.torvara.common.R.id.tv_action_bar_right_text).performClick();
    }

    /**
     * The hours the server currently holds, read fresh on each call.
     */
    private JsonArray savedHours() {
        return server.state.array("business_hours");
    }

    @Test
    public void editsAndSavesTheHours() throws Exception {
        // First seeded row: 09:00 to 21:00, Monday to Friday.
        assertEquals("09:00", text(row(list, 0), R.id.time_setting_start));
        assertEquals("21:00", text(row(list, 0), R.id.time_setting_end));
        assertEquals("Monday to Friday", text(row(list, 0), R.id.time_setting_select));
        assertEquals("Sat,Sun", text(row(list, 1), R.id.time_setting_select));

        // The first row goes (the button under its swipe menu), a new one comes.
        row(list, 0).findViewById(R.id.time_setting_delete).performClick();
        // One seeded row is left; adding makes two, with the new row at position 1.
        activity.findViewById(R.id.time_setting_add).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View added = row(list, 1);
        added.findViewById(R.id.time_setting_start).performClick();
        // Picking 8 and 5 shows "08:05", with both parts padded to two digits.
        Screens.pickTime(8, 5);
        added.findViewById(R.id.time_setting_end).performClick();
        Screens.pickTime(22, 30);
        assertEquals("08:05", text(added, R.id.time_setting_start));

        // The type with week days asks for the days.
        added.findViewById(R.id.time_setting_select).performClick();
        // The type list opens in a popup window above the activity, not in the activity's own view
        // tree.
        RecyclerView types = (RecyclerView) Screens.inPopup(activity, R.id.expand_display);
        // The third type asks for week days; the save below sends it as type ht3.
        row(types, 2).performClick();
        Dialog days = Screens.dialog();
        RecyclerView dayList = days.findViewById(R.id.recyle_display);
        // Picks the first and third day; the row then shows "Mon,Wed".
        row(dayList, 0).performClick();
        row(dayList, 2).performClick();
        days.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> text(row(list, 1), R.id.time_setting_select).equals("Mon,Wed"));

        save();
        // A successful save finishes the activity; the toast and result are checked only after
        // that.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.udate_success), Screens.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Two rows saved: the kept Sat,Sun row as bh2, then the new row.
        assertEquals(2, savedHours().size());
        JsonObject kept = savedHours().get(0).getAsJsonObject();
        assertEquals("bh2", kept.get("id").getAsString());
        JsonObject saved = savedHours().get(1).getAsJsonObject();
        assertEquals("ht3", saved.get("typeId").getAsString());
        assertEquals("08:05", saved.get("beginTime").getAsString());
        assertEquals("22:30", saved.get("endTime").getAsString());
        // The days are sent as a JSON array of day names.
        assertEquals("[\"Mon\",\"Wed\"]", saved.get("weekDay").toString());
    }

    @Test
    public void aRowWithoutTimesOrTypeIsNotSaved() throws Exception {
        // Nothing is removed first, so the new row is the third, at position 2.
        activity.findViewById(R.id.time_setting_add).performClick();
        View added = row(list, 2);
        added.findViewById(R.id.time_setting_start).performClick();
        Screens.pickTime(8, 0);
        added.findViewById(R.id.time_setting_end).performClick();
        Screens.pickTime(12, 0);
        save();
        // The row has times but no type, so saving only shows the empty-row message.
        assertEquals(activity.getString(R.string.time_setting_empty), Screens.toast());

        // A type without week days applies at once; then the row is complete.
        added.findViewById(R.id.time_setting_select).performClick();
        // The first type, "Every day", has no day dialog; it is applied as soon as it is picked.
        row((RecyclerView) Screens.inPopup(activity, R.id.expand_display), 0).performClick();
        waitFor(() -> text(row(list, 2), R.id.time_setting_select).equals("Every day"));
        save();
        waitFor(activity::isFinishing);
        // Both seeded rows are kept, and the new row is added last with type ht1.
        assertEquals(3, savedHours().size());
        assertEquals("ht1", savedHours().get(2).getAsJsonObject().get("typeId").getAsString());
    }

    @Test
    public void aRowWithATypeButNoTimesShowsNoneAndDeletesItself() throws Exception {
        // This new row gets a type but never any times.
        activity.findViewById(R.id.time_setting_add).performClick();
        row(list, 2).findViewById(R.id.time_setting_select).performClick();
        row((RecyclerView) Screens.inPopup(activity, R.id.expand_display), 0).performClick();
        waitFor(() -> text(row(list, 2), R.id.time_setting_select).equals("Every day"));

        // The first row goes; the typed row moves up into another row's views.
        row(list, 0).findViewById(R.id.time_setting_delete).performClick();
        // One seeded row and the typed row are left.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Every day", text(row(list, 1), R.id.time_setting_select));
        // The row now in that position shows no start time, even though other rows had times there
        // before.
        assertEquals("", text(row(list, 1), R.id.time_setting_start));
        row(list, 1).findViewById(R.id.time_setting_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Only the seeded Sat,Sun row remains.
        assertEquals("Sat,Sun", text(row(list, 0), R.id.time_setting_select));
    }

    @Test
    public void theTypeTabOpensOnTheTypesLastSet() throws Exception {
        // Builds the type list from the server's hour_types, in the same order the screen gets it.
        List<StoreTime> types = new Gson().fromJson(server.state.array("hour_types"), new TypeToken<List<StoreTime>>() {}.getType());
        // Attached to the content view so it can open its popup over the activity.
        ExpandTabView tab = new ExpandTabView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tab);
        tab.setValue(activity, "Days", types);
        // Open, then close, so the last click reopens the popup after the values have changed.
        Screens.click(tab.getChildAt(0));
        Screens.click(tab.getChildAt(0));
        // Replaces the list with the second and third types only.
        tab.setValue(activity, "Days", types.subList(1, 3));
        Screens.click(tab.getChildAt(0));
        RecyclerView shown = (RecyclerView) Screens.inPopup(activity, R.id.expand_display);
        // The first row shows the first type of the new list, not "Every day" from the earlier
        // list.
        assertEquals("Monday to Friday", text(row(shown, 0), R.id.store_day));
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        // No change: back leaves at once.
        activity.onBackPressed();
        // Nothing has changed, so back finishes at once without asking.
        assertTrue(activity.isFinishing());

        // A fresh activity, because the previous one is finishing.
        activity = Robolectric.buildActivity(TimeSettingActivity.class).setup().get();
        list = activity.findViewById(R.id.time_setting_display);
        waitFor(() -> list.getAdapter() != null);
        // Removes a row and adds an empty one, so the screen now has unsaved changes.
        row(list, 0).findViewById(R.id.time_setting_delete).performClick();
        activity.findViewById(R.id.time_setting_add).performClick();

        // An open popup closes first.
        row(list, 1).findViewById(R.id.time_setting_select).performClick();
        TimeSettingAdapter adapter = (TimeSettingAdapter) list.getAdapter();
        // Opening the row's type choice sets the adapter's popup flag.
        assertTrue(adapter.isShow());
        activity.onBackPressed();
        // The first back only closes the popup; it does not try to leave.
        assertFalse(adapter.isShow());

        // The second back asks before leaving and keeps the activity open.
        activity.onBackPressed();
        Dialog ask = Screens.dialog();
        assertEquals(activity.getString(R.string.time_dialog_content), text(ask.getWindow().getDecorView(), R.id.content));
        assertFalse(activity.isFinishing());
        // Saving refuses the incomplete row and stays.
        ask.findViewById(R.id.btn_confirm).performClick();
        assertEquals(activity.getString(R.string.time_setting_empty), Screens.toast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // Cancel leaves without saving.
        Screens.dialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // The server still holds the two seeded rows.
        assertEquals(2, savedHours().size());
    }
}
