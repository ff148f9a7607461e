/*
 * Phone-number entry screen that runs as either login or registration, depending on a "type"
 * string passed in the intent. In register mode it hides the right-hand link, changes the title
 * and shows the avatar. Send checks the phone field and asks MerchantAccountPresenter for a verify
 * code. When that succeeds, it opens VerifyActivity with the zone code, phone and type as they are
 * at that moment. A bottom dialog sets the country label and zone code. An event-bus handler
 * closes the screen on a login event, and closes it on a register event only in register mode.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.common.util.DialogMaker;
import com.torvara.delic.BuildConfig;
import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.mvp.callback.MerchantAccountCallback;
import com.torvara.delic.mvp.presenter.MerchantAccountPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_area)
    TextView mArea;

    @BindView(R.id.login_country)
    TextView mCountry;

    @BindView(R.id.login_phone)
    EditText mPhone;

    @BindView(R.id.login_title)
    TextView mTitle;

    @BindView(R.id.login_register_avator)
    ImageView mAvator;

    @BindView(R.id.login_right)
    TextView mRight;

    private MerchantAccountPresenter merchantAccountPresenter;

    /**
     * "type_register" selects register mode; any other value, null included, leaves the login
     * layout, and the value is passed on to VerifyActivity unchanged.
     */
    private String type;

    public static void startActivity(String type, Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        hideActionBar();
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    @Override
    protected void getIntentData(Intent intent) {
        type = intent.getStringExtra("type");
    }

    @Override
    protected void initView() {
        // Prefill a test number in debug builds
        if (BuildConfig.DEBUG) {
            mArea.setText("+86");
            mPhone.setText("13900000000");
        }
        // The literal comes first so a null type gives false instead of throwing.
        if ("type_register".equals(type)) {
            mRight.setVisibility(View.INVISIBLE);
            mTitle.setText(R.string.login_register);
            mAvator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initPresenter() {
        merchantAccountPresenter = new MerchantAccountPresenter(merchantAccountCallback);
    }

    @OnClick(R.id.login_right)
    protected void register(View v) {
        // Opens a second LoginActivity in register mode on top of this one; this screen stays open
        // underneath.
        startActivity("type_register", mActivity);
    }

    /**
     * Assigned at construction, before initPresenter runs, so the presenter never receives a null
     * callback.
     */
    private MerchantAccountCallback merchantAccountCallback = new MerchantAccountCallback() {
        @Override
        public void onGetVerifyCodeSuccess() {
            super.onGetVerifyCodeSuccess();
            // Zone and phone are read again here rather than taken from send, so an edit made
            // while the request was in flight is what gets forwarded.
            VerifyActivity.startActivity(
                    mActivity,
                    mArea.getText().toString(),
                    mPhone.getText().toString(),
                    type
            );
        }
    };

    private void showContrySelectDialog() {
        final View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.login_dialog_zone_code, null, false);
        final View layoutZoneCb = dialogView.findViewById(R.id.layout_zone_cb);
        final View layoutZoneCn = dialogView.findViewById(R.id.layout_zone_cn);
        final View ivClose = dialogView.findViewById(R.id.iv_close);
        final DialogMaker dialogMaker = DialogMaker
                .showCustomDialog(activity, dialogView, Gravity.BOTTOM, null, ivClose, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true, null);
        dialogMaker.show();
        // Row cb uses index 0 and row cn uses index 1, so region_country must hold at least two
        // entries in that order.
        final String[] countrys = getResources().getStringArray(
                R.array.region_country);
        layoutZoneCb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogMaker != null) {
                    dialogMaker.dismiss();
                }
                mCountry.setText(countrys[0]);
                Drawable dra = getResources().getDrawable(R.mipmap.login_country_km);
                // setCompoundDrawables draws a drawable using the bounds it already has, so
                // without setBounds the flag would not show.
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                Drawable draR = getResources().getDrawable(R.mipmap.login_down);
                draR.setBounds(0, 0, draR.getMinimumWidth(), draR.getMinimumHeight());
                mCountry.setCompoundDrawables(dra, null, draR, null);
                mArea.setText(R.string.common_zone_code_cb);
            }
        });
        layoutZoneCn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogMaker != null) {
                    dialogMaker.dismiss();
                }
                mCountry.setText(countrys[1]);
                Drawable dra = getResources().getDrawable(R.mipmap.login_country_ch);
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                Drawable draR = getResources().getDrawable(R.mipmap.login_down);
                draR.setBounds(0, 0, draR.getMinimumWidth(), draR.getMinimumHeight());
                mCountry.setCompoundDrawables(dra, null, draR, null);
                mArea.setText(R.string.common_zone_code_cn);
            }
        });
    }

    @OnClick(R.id.login_send)
    protected void send(View v) {
        // Two checks handle different input: "   " passes the first, because it is not empty, then
        // trims to "" and gets the second message.
        if (TextUtils.isEmpty(mPhone.getText().toString())) {
            showToast(R.string.login_phone_empty);
        } else {
            String mobileStr = mPhone.getText().toString().trim();
            String zoneCodeStr = mArea.getText().toString().trim();
            if (TextUtils.isEmpty(mobileStr)) {
                showToast(R.string.login_please_insert_mobile);
            } else {
                merchantAccountPresenter.getVerifyCode(mActivity, zoneCodeStr, mobileStr);
            }
        }
    }

    @OnClick({R.id.login_country, R.id.login_area})
    protected void switchCountry(View v) {
        showContrySelectDialog();
    }

    @OnClick(R.id.login_close)
    protected void close(View v) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AnyEventType event) {
        switch (event.getEventType()) {
            case AnyEventType.EVENT_LOGIN:
                finish();
                break;
            case AnyEventType.EVENT_REGISTER:
                // In login mode a register event is ignored, so only the register-mode screen
                // opened by register closes.
                if ("type_register".equals(type)) {
                    finish();
                }
                break;
        }
    }

}
