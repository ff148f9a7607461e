package com.torvara.delic.push;

import com.torvara.delic.base.BaseActivity;

/**
 * A plain screen for the presenters that need one.
 */
public class HostActivity extends BaseActivity {

    /**
     * Both hooks are empty, so the screen starts with nothing of its own.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initPresenter() {
    }
}
