/*
 * Gives each fragment its hosting activity, reads its arguments in onCreate before any view
 * exists, and keeps it registered with EventBus from onCreate to onDestroy when it declares
 * subscribers. Subclasses fill the four hooks and call initView, initEvent and initPresenter while
 * building their view.
 */
package com.torvara.delic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvara.common.ui.base.fragment.AbsBaseLanguageFragment;
import com.torvara.delic.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments: reads the arguments before the view is built, and registers the
 * fragments that subscribe to EventBus.
 */
public abstract class BaseFragment extends AbsBaseLanguageFragment {

    protected BaseActivity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity or this cast throws; showToast depends on this field and
        // fails if called before onCreate.
        mActivity = (BaseActivity) getActivity();
        getArgumentData(getArguments());
        // EventBus throws when asked to register an object with no @Subscribe methods, so only
        // fragments that declare subscribers are registered, and onDestroy unregisters only what
        // was registered.
        if (BaseActivity.hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract void getArgumentData(Bundle bundle);

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initPresenter();

    protected void showToast(int resId) {
        mActivity.showToast(resId);
    }
}
