package com.torvara.delic.push;

import android.content.Intent;
import android.text.TextUtils;

import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.mvp.presenter.UpdatePresenter;
import com.torvara.delic.util.update.UpdateManager;

/**
 * A plain screen in place of MainActivity, which is not in the build yet: its update check
 * (MainActivity.initUpdate) and its return from the install permission screen, as written there.
 */
public class HostActivity extends BaseActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initPresenter() {
    }

    void initUpdate() {
        new UpdatePresenter(result -> {
            if (result != null && !TextUtils.isEmpty(result.getVersionCode())) {
                if (UpdateManager.isNeddUpdate(mActivity, result.getVersionCode())) {
                    String tipsInfo = getResources().getString(R.string.update_tips) + "\n" + result.getVersionName();
                    UpdateManager mUpdateManager = new UpdateManager(mActivity);
                    mUpdateManager.showUpdateContentDialog(mActivity, "Y".equals(result.getMandatoryUpdate()), tipsInfo, result.getRemark(), result.getSize(), result.getUrl());
                }
            }
        }).checkUpdate(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            UpdateManager.getInstance().openAPKFile(mActivity);
        }
    }
}
