package com.torvara.delic.base;

import android.app.Activity;

import com.torvara.delic.application.AppApplication;

/**
 * Base of the static helpers that work on the current screen.
 */
public class Basic {

    /**
     * The activity in front, or null when there is none.
     */
    protected static Activity getActivity() {
        // The application instance is checked as well, so a null instance returns null instead of
        // throwing.
        AppApplication application = AppApplication.getInstance();
        return application == null ? null : application.getCurrentActivity();
    }
}
