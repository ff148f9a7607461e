/*
 * Fills three protected shortcuts for subclasses when the activity is created: the activity
 * itself, the application instance held by AbstractBaseApplication, and the support fragment
 * manager. All three stay null until this onCreate has run, so subclasses must call super.onCreate
 * before using them.
 */
package com.torvara.common.ui.base.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.torvara.common.application.AbstractBaseApplication;
import com.torvara.common.util.LogUtil;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * desc:基本配置父类
 */
public abstract class AbsBaseConfigActivity extends RxAppCompatActivity {

    /**
     * the activity itself
     */
    protected Activity activity;
    /**
     * context by application
     */
    protected Application context;
    /**
     * current fragment manager
     */
    protected FragmentManager fragmentManager;

    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own tag without
     * declaring one.
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "#onCreate");
        activity = this;
        // Holds whatever AbstractBaseApplication.onCreate stored; it is null if the running
        // Application is not a subclass of it.
        context = AbstractBaseApplication.getInstance();
        fragmentManager = getSupportFragmentManager();
    }
}
