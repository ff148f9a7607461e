/*
 * Tests the update check MainActivity runs when it opens against the stub server's "apk" record.
 * That record decides whether the dialog shows, whether it can be dismissed, and what is
 * downloaded. setUp logs in, mounts external storage and grants write, phone-state and location
 * permissions; each test grants or denies READ_EXTERNAL_STORAGE itself. checkUpdate opens the main
 * screen and waits for the dialog, which updateDialog recognises by its confirm button. The
 * download test then follows the file to external storage, the unknown-sources setting and the
 * install intent.
 */
package com.torvara.delic.push;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.TestSupport;
import com.torvara.delic.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: the update check, the update dialog, the download and the install of the APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * File name of both the APK the stub server serves and the copy the app downloads.
     */
    private static final String APK = "com.torvara.delic.business.apk";

    private StubServer server;
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login();
        app = RuntimeEnvironment.getApplication();
        // The download is written to external storage, which must count as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The main screen checks for an update once storage may be written.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void openMain() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The update dialog (CommonDialogView's) showing, or null. */
    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring a confirm button keeps the progress dialog and other dialogs from counting as
        // the update dialog.
        return dialog != null && dialog.isShowing() && dialog.getWindow().findViewById(R.id.btn_confirm) != null ? dialog : null;
    }

    /** The update dialog of the main screen's check, once it shows. */
    private Dialog checkUpdate() throws InterruptedException {
        openMain();
        TestSupport.waitFor(() -> updateDialog() != null);
        return updateDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
    }

    @Test
    public void newerVersionDownloadsAndInstallsOnceInstallsAreAllowed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallActivity");
        // Registers an activity that handles ACTION_VIEW for the APK MIME type, so the install
        // intent has somewhere to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer,
                new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive"));

        Dialog dialog = checkUpdate();
        // The title carries the new version name on its second line.
        assertEquals("A new version is available\n1.12", text(dialog, R.id.title));
        assertEquals("Faster order list; printer fixes.", text(dialog, R.id.content));
        // A visible cancel button means this update is not mandatory.
        assertEquals(View.VISIBLE, dialog.getWindow().findViewById(R.id.btn_cancel).getVisibility());
        dialog.getWindow().findViewById(R.id.btn_confirm).performClick();

        // Downloaded, installs are not allowed yet: the app says so and opens their setting.
        File apk = new File(Environment.getExternalStorageDirectory(), "khmiDownload/" + APK);
        // Read relative to the working directory, from the folder the stub server serves downloads
        // from.
        byte[] served = Files.readAllBytes(new File("stubs/server/data/download/" + APK).toPath());
        // Waits until the whole file has arrived and a new dialog has replaced the update dialog.
        TestSupport.waitFor(() -> apk.length() == served.length && ShadowDialog.getLatestDialog() != dialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.update_permission), text(ask, R.id.content));
        ask.getWindow().findViewById(R.id.btn_confirm).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // The settings screen is started for result with request code 1002; receiveResult below
        // answers that request.
        assertEquals(1002, settings.requestCode);

        // Back with installs allowed: the installer gets the file through DownFileProvider.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.torvara.delic.business.down.fileProvider", install.getData().getAuthority());
        // The provider uri maps the file under the path "/download/" followed by the APK name.
        assertEquals("/download/" + APK, install.getData().getPath());
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // Deleting also proves the file existed, and keeps it out of later tests' storage.
        assertTrue(apk.delete());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // With versionCode "30" served, the test expects no dialog, so 30 must not be newer than
        // the app's own version.
        server.state.object("apk").addProperty("versionCode", "30");
        // The check runs on this thread, so its reply has come once the main looper is idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            openMain();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset in finally, so the swapped scheduler never leaks into other tests.
            RxJavaPlugins.reset();
        }
        assertNull(updateDialog());
    }

    @Test
    public void mandatoryUpdateWithoutStoragePermissionAsksForItAndStaysOpen() throws Exception {
        // A mandatory update hides the cancel button, as the next assertion checks.
        server.state.object("apk").addProperty("mandatoryUpdate", "Y");
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog dialog = checkUpdate();
        assertEquals(View.GONE, dialog.getWindow().findViewById(R.id.btn_cancel).getVisibility());
        dialog.getWindow().findViewById(R.id.btn_confirm).performClick();

        // Without storage permission, confirming asks for READ_EXTERNAL_STORAGE instead of
        // downloading, and the dialog stays open.
        assertTrue(dialog.isShowing());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "khmiDownload/" + APK).exists());
    }
}
