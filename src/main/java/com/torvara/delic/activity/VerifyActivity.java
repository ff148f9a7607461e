/*
 * Runs the verification-code screen for signing a merchant in or registering one by phone. The
 * intent carries country, phone and a type, and the type picks both the button label and whether
 * the typed code goes to loginByPhone or registerByPhone. A 60-second countdown locks the resend
 * link, and a successful resend starts it again. Presenter results come back through
 * merchantAccountCallback, which stores tokens through PreferencesUtil and moves on to
 * registration details or the main screen. A full login ends with an EVENT_LOGIN post, which
 * onUserEvent answers by finishing.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.MerchantEntity;
import com.torvara.delic.model.enums.RegisterStatus;
import com.torvara.delic.model.wrapper.LoginResultWrapper;
import com.torvara.delic.mvp.callback.MerchantAccountCallback;
import com.torvara.delic.mvp.presenter.MerchantAccountPresenter;
import com.torvara.delic.mvp.presenter.PushPresenter;
import com.torvara.delic.ui.view.CommonDialogView;
import com.torvara.delic.ui.view.IdentifyingCodeView;
import com.torvara.delic.util.GlobalUtil;
import com.torvara.delic.util.PreferencesUtil;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyActivity extends BaseActivity {

    @BindView(R.id.verify_code)
    IdentifyingCodeView mCodeView;
    @BindView(R.id.verify_send)
    TextView randomcode;
    @BindView(R.id.verify_login)
    Button mLogin;

    private TimeCount time;
    private MerchantAccountPresenter merchantAccountPresenter;
    private PushPresenter pushPresenter;

    /**
     * type is "type_login" for sign-in; any other value, null included, is treated as registration
     * everywhere except onUserEvent, which finishes on EVENT_REGISTER only for "type_register".
     */
    private String type, country, phone;

    /**
     * The extra keys "country", "phone" and "type" must match the reads in getIntentData and
     * initView.
     */
    public static void startActivity(Activity activity, String country, String phone, String type) {
        Intent intent = new Intent(activity, VerifyActivity.class);
        intent.putExtra("country", country);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        type = intent.getStringExtra("type");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        hideActionBar();
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    @Override
    public void initView() {
        country = getStringExtra("country");
        phone = getStringExtra("phone");
        // 60000 ms in 1000 ms steps gives about one tick per second for a minute. The timer starts
        // here, before any send click, so the resend link is locked as soon as the screen opens.
        time = new TimeCount(60000, 1000);
        time.start();

        if ("type_login".equals(type)) {
            mLogin.setText(R.string.verify_confirm);
        } else {
            mLogin.setText(R.string.verify_register);
        }
    }

    @Override
    protected void initPresenter() {
        merchantAccountPresenter = new MerchantAccountPresenter(merchantAccountCallback);
        pushPresenter = new PushPresenter();
    }

    @OnClick(R.id.verify_send)
    protected void send(View view) {
        // The countdown is started again only from onGetVerifyCodeSuccess, so a failed request
        // leaves the link in whatever state the timer last set.
        merchantAccountPresenter.getVerifyCode(mActivity, country, phone);
    }

    @OnClick(R.id.verify_login)
    protected void login(View view) {
        String code = mCodeView.getTextContent();
        // An empty code is rejected here with a toast and never reaches the presenter.
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.verify_code_empty);
        } else {
            if ("type_login".equals(type)) {
                merchantAccountPresenter.loginByPhone(mActivity, country, phone, code);
            } else {
                merchantAccountPresenter.registerByPhone(mActivity, country, phone, code);
            }
        }
    }

    @OnClick(R.id.verify_close)
    protected void close(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching randomcode after the screen is gone.
        time.cancel();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            randomcode.setText(R.string.verify_send);
            randomcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the link unclickable and shows whole seconds left: 59400 ms left
            // formats as 59 into verify_code_time. onFinish restores the send label and makes the
            // link clickable again.
            randomcode.setClickable(false);
            randomcode.setText(MessageFormat.format(getString(R.string.verify_code_time), millisUntilFinished / 1000));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnyEventType event) {
        // EVENT_LOGIN closes this screen in either mode, while EVENT_REGISTER closes it only
        // during registration, so a login-mode screen stays open. Other event types are ignored.
        switch (event.getEventType()) {
            case AnyEventType.EVENT_LOGIN:
                finish();
                break;
            case AnyEventType.EVENT_REGISTER:
                if ("type_register".equals(type)) {
                    finish();
                }
                break;
        }
    }

    private MerchantAccountCallback merchantAccountCallback = new MerchantAccountCallback() {
        @Override
        public void onGetVerifyCodeSuccess() {
            super.onGetVerifyCodeSuccess();
            time.start();
        }

        @Override
        public void onRegisterLoginSuccess(LoginResultWrapper loginResultWrapper) {
            super.onRegisterLoginSuccess(loginResultWrapper);
            if (loginResultWrapper != null) {
                String token = loginResultWrapper.getToken();
                PreferencesUtil.saveRegisterToken(token);
                RegisterInfoActivity.startActivity(mActivity);
            }
        }

        @Override
        public void onLoginSuccess(LoginResultWrapper loginResultWrapper) {
            super.onLoginSuccess(loginResultWrapper);
            if (loginResultWrapper != null) {
                String token = loginResultWrapper.getToken();
                if (TextUtils.isEmpty(token)) {
                    showToast(R.string.login_fail);
                } else {
                    // The user status decides the route. AUDIT_DONE or AVALIABLE completes the
                    // login. UNFILLED stores a register token and sends the user to fill in
                    // registration details. UNAVAILABLE and any other value only show a toast and
                    // store nothing.
                    String status = loginResultWrapper.getUser().getStatus();
                    if (RegisterStatus.AUDIT_DONE.getValue().equals(status) || RegisterStatus.AVALIABLE.getValue().equals(status)) {
                        PreferencesUtil.saveLoginToken(token);
                        PreferencesUtil.saveUserName(phone);
                        // The login finishes in onQueryLoginMerchantInfoSuccess, after the token
                        // above is saved. Push registration runs only when a push id is already
                        // known.
                        merchantAccountPresenter.queryLoginMerchantInfo(mActivity);
                        if (!TextUtils.isEmpty(GlobalUtil.UMENG_PUSH_ID)) {
                            pushPresenter.umeng(GlobalUtil.UMENG_PUSH_ID);
                        }
                    } else {
                        if (RegisterStatus.UNFILLED.getValue().equals(status)) {
                            PreferencesUtil.saveRegisterToken(token);
                            RegisterInfoActivity.startActivity(mActivity);
                            showToast(R.string.login_register_info);
                        } else if (RegisterStatus.UNAVAILABLE.getValue().equals(status)) {
                            showToast(R.string.login_withdraw);
                        } else {
                            showToast(R.string.login_fail);
                        }
                    }
                }
            }
        }

        @Override
        public void onLoginFail(int failCode, String msg) {
            super.onLoginFail(failCode, msg);
            // Code -103 shows a dialog whose confirm button registers the same phone instead,
            // passing an empty code. Any other failure shows the message from the server.
            if (failCode == -103) {
                CommonDialogView.showMsgStyle2(getString(R.string.login_empty), new CommonDialogView.DialogClickListener() {
                    @Override
                    public void doConfirm() {
                        merchantAccountPresenter.registerByPhone(mActivity, country, phone, "");
                    }

                    @Override
                    public void doCancel() {

                    }
                }, getString(R.string.common_cancel), getString(R.string.login_to_register));
            } else {
                showToast(msg);
            }
        }

        @Override
        public void onRegisterFail(int failCode, String msg) {
            super.onRegisterFail(failCode, msg);
            // Code -109 mirrors the login case: confirming the dialog logs in the same phone with
            // an empty code.
            if (failCode == -109) {
                CommonDialogView.showMsg(getString(R.string.login_register_exist), new CommonDialogView.DialogClickListener() {
                    @Override
                    public void doConfirm() {
                        merchantAccountPresenter.loginByPhone(mActivity, country, phone, "");
                    }

                    @Override
                    public void doCancel() {

                    }
                });
            } else {
                showToast(msg);
            }
        }

        @Override
        public void onQueryLoginMerchantInfoSuccess(MerchantEntity merchantEntity) {
            // A null merchant shows a login failure. A non-null one is saved, the main screen is
            // opened, and EVENT_LOGIN is posted, the same event that onUserEvent finishes on.
            if (merchantEntity != null) {
                PreferencesUtil.saveLoginAccount(merchantEntity);
                MainActivity.startActivity(activity);
                EventBus.getDefault().post(new AnyEventType(AnyEventType.EVENT_LOGIN));
            } else {
                showToast(R.string.login_fail);
            }
        }
    };

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
