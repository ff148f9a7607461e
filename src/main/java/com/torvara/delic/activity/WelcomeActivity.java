/*
 * Shows a splash screen for one second in debug builds and two in release. It then opens the main
 * screen when PreferencesUtil reports a login, or the login screen otherwise, and finishes. The
 * delay runs through StaticHandler. Each time the window gains focus, the display size and
 * status-bar height are saved for other screens.
 */
package com.torvara.delic.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.torvara.delic.BuildConfig;
import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.util.PreferencesUtil;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends BaseActivity {

    private StaticHandler staticHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity_welcome);
        hideActionBar();
        staticHandler = new StaticHandler<>(this);
        if (BuildConfig.DEBUG) {
            // Message what 0 has no role of its own; handleMessage only checks the activity.
            staticHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            staticHandler.sendEmptyMessageDelayed(0, 2000);
        }
        initView();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its delay opens neither the main nor the login screen.
        staticHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            int appWidth = dm.widthPixels;
            int appHeight = dm.heightPixels;
            // The top of the visible display frame is taken as the status-bar height: with a
            // 63-pixel bar, the frame starts at y 63 and 63 is saved.
            int statusBarHeight = frame.top;
            // Only positive values are stored, so a zero reading leaves any earlier stored value
            // in place.
            if (appWidth > 0) {
                PreferencesUtil.saveScreenWidth(appWidth);
            }
            if (appHeight > 0) {
                PreferencesUtil.saveScreenHeight(appHeight);
            }
            if (statusBarHeight > 0) {
                PreferencesUtil.saveStatusBarHeight(statusBarHeight);
            }
        }

    }

    /**
     * The handler is static and holds only a weak reference, so a pending delayed message does not
     * keep the activity reachable. T is always this activity here, which the cast in handleMessage
     * relies on.
     */
    private static class StaticHandler<T> extends Handler {

        WeakReference<T> weakReference;

        public StaticHandler(T t) {
            weakReference = new WeakReference<T>(t);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WelcomeActivity welcomeActivity = (WelcomeActivity) weakReference.get();
            // The activity may already have been collected
            if (welcomeActivity == null) {
                return;
            }
            if(PreferencesUtil.isLogin()) {
                MainActivity.startActivity(welcomeActivity.activity);
            }else {
                // A logged-out start wipes the merchant's stored preferences before showing login;
                // the screen metrics are kept in a file of their own.
                PreferencesUtil.clearPreferences();
                LoginActivity.startActivity("type_login", welcomeActivity.activity);
            }
            welcomeActivity.finish();
        }
    }
}
