package com.torvara.delic;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvara.delic.http.client.HttpClient;
import com.torvara.delic.util.PreferencesUtil;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: one server replacement the app is pointed at, reset to its seed for each
 * test, a logged-in merchant, and waiting for replies to reach the main thread.
 */
public final class TestSupport {

    /**
     * Shared by every test in the run; null while stopped.
     */
    private static StubServer server;
    /**
     * Starts at 0; after the first start it keeps the real port, so a restart reuses it.
     */
    private static int port;

    /** The server at its seed state, started on first use. */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(port);
            port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/$", "$1"));
            // Set only when the server starts. A restart on the same port gives the same URL, so
            // the property stays right.
            System.setProperty(HttpClient.SERVER_URL_PROPERTY, server.url());
        }
        // Every call resets the server, so each test starts from the seed whether or not the
        // server was new.
        server.reset();
        return server;
    }

    /** Stops the server, so requests fail; the next server() starts it again on the same port. */
    public static void stopServer() {
        // Calling this while stopped throws, since server is null.
        server.stop();
        server = null;
    }

    /** Logs the seed merchant m1 in on the running server, as a login would leave it. */
    public static void login() {
        // Only the token is saved, not the merchant's details.
        PreferencesUtil.saveLoginToken(server.login("m1"));
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall time, not looper time; replies come from real threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Posted work runs before each check, so replies that reach the main thread count.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked first, so one that holds at the deadline still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Gives the threads doing the work time to post their results.
            Thread.sleep(10);
        }
    }

    /** The row the list's own adapter makes for the position. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The holder is made and bound but never attached to the list, so its layout is not
        // measured.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
