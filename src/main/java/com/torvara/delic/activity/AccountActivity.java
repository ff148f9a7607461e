/*
 * Shows the stored user name and handles logout: once a confirmation dialog is accepted, it runs
 * the push logout, wipes the preferences, opens the login screen and calls the application's
 * exitSystem, in that order.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.delic.R;
import com.torvara.delic.application.AppApplication;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.mvp.presenter.PushPresenter;
import com.torvara.delic.ui.view.CommonDialogView;
import com.torvara.delic.util.PreferencesUtil;

public class AccountActivity extends BaseActivity {

    @BindView(R.id.account_value)
    TextView name;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, AccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    @Override
    protected void initView() {
        showBackpressActionBar(R.string.personal_title, null);
        // If no name is stored, the view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(PreferencesUtil.getUserName())) {
            name.setText(PreferencesUtil.getUserName());
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @OnClick(R.id.home_logout)
    protected void logout(View view) {
        // Cancelling the dialog does nothing, so the stored preferences stay untouched.
        CommonDialogView.showMsgStyle2("是否确认退出?", new CommonDialogView.DialogClickListener() {

            @Override
            public void doConfirm() {
                PushPresenter pushPresenter = new PushPresenter();
                // The push logout runs before the preferences are cleared, so it runs while stored
                // user data is still present.
                pushPresenter.umenglogout(mActivity);
                PreferencesUtil.clearPreferences();
                // The login screen is started with the "type_login" type before exitSystem is
                // called, so it is requested while this activity is still running.
                LoginActivity.startActivity("type_login", activity);
                AppApplication.getInstance().exitSystem();
            }

            @Override
            public void doCancel() {

            }
        });
    }

}
