package com.torvara.delic.orders;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torvara.common.util.FragmentHelper;
import com.torvara.delic.R;
import com.torvara.delic.adapter.OrderAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.OrderEntity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.torvara.delic.TestSupport.waitFor;

/**
 * Hosts an order screen (PendingOrderFragment or OrderManagementFragment) as the main screen does,
 * and reads its tabs' lists.
 */
final class OrderScreens {

    /** A bare screen that shows the fragment it is given, as MainActivity switches its tabs. */
    public static class HostActivity extends BaseActivity {
        /**
         * Static because Robolectric constructs the activity itself. It must be set before each
         * build, and only one screen can be hosted at a time.
         */
        static Fragment next;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The screen is the only fragment switched, so it is shown on android.R.id.content.
            List<Fragment> fragments = Collections.singletonList(next);
            FragmentHelper.switchFragmentWithShowAndHide(android.R.id.content, getSupportFragmentManager(), next, fragments);
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initPresenter() {
        }
    }

    final HostActivity activity;
    final Fragment screen;

    OrderScreens(Fragment screen) {
        // Set before buildActivity, since onCreate reads it during setup().
        HostActivity.next = screen;
        this.screen = screen;
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    ViewPager pager() {
        return screen.getView().findViewById(R.id.viewpager_order_in_suspense);
    }

    /** The order list of the tab. */
    RecyclerView list(int tab) throws Exception {
        // The pager creates its tab fragments and their views later, so wait for both.
        waitFor(() -> tab(tab) != null && tab(tab).getView() != null);
        return tab(tab).getView().findViewById(R.id.rv_order_list);
    }

    Fragment tab(int tab) {
        // The tag FragmentPagerAdapter gives each page: "android:switcher:" followed by the pager
        // id and the tab position.
        return screen.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_order_in_suspense + ":" + tab);
    }

    /** The ids of the orders the tab lists, once it lists count orders. */
    List<String> ids(int tab, int count) throws Exception {
        RecyclerView list = list(tab);
        // Waits for exactly count orders; a list that settles on any other count keeps the wait
        // going.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> ids = new ArrayList<>();
        for (OrderEntity order : ((OrderAdapter) list.getAdapter()).getData()) {
            ids.add(order.getId());
        }
        return ids;
    }

    /** A finger moving from fromY to toY on the list's refresh layout. */
    static void drag(RecyclerView list, float fromY, float toY) {
        // The refresh layout is the list's direct parent.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // All three events share down time t. The move comes 50 ms later and the lift 100 ms
        // later, at a fixed x of 100.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
