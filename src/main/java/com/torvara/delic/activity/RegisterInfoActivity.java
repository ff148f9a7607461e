/*
 * Collects a name, a detail text and a location picked on a map screen, then submits them through
 * RegisterInfoPresenter. The confirm button is enabled only when both text fields are non-empty
 * and a location has come back from the map screen; each text watcher and onActivityResult
 * re-check this through updateConfirmEnable. On success the callback saves the token and the
 * user's mobile, opens the result screen and posts EVENT_REGISTER, and onUserEvent finishes this
 * activity when that event is delivered.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.MyLocation;
import com.torvara.delic.model.wrapper.LoginResultWrapper;
import com.torvara.delic.mvp.callback.RegisterCallback;
import com.torvara.delic.mvp.presenter.RegisterInfoPresenter;
import com.torvara.delic.util.GoogleUtils;
import com.torvara.delic.util.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterInfoActivity extends BaseActivity {

	@BindView(R.id.register_info_name)
	TextView mName;
	@BindView(R.id.register_info_addr)
	TextView mAddr;
	@BindView(R.id.register_info_detail)
	TextView mDetail;
	@BindView(R.id.register_info_confirm)
	Button mConfirm;

	private MyLocation location;

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, RegisterInfoActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_info);

		// Binding must come before initView, which attaches watchers to mName and mDetail; those
		// fields are null until bound.
		ButterKnife.bind(this);

		initView();
		initPresenter();
	}

	@Override
	protected void initView() {
		showBackpressActionBar(R.string.register_info_title, null);

		// Only afterTextChanged does work, so every edit to the name re-evaluates whether confirm
		// is allowed.
		mName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmEnable();
			}
		});
		mDetail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmEnable();
			}
		});
	}

	/**
	 * Example: name "A" and detail "B" with no location yet leaves confirm disabled; once
	 * onActivityResult stores a location, the same texts enable it.
	 */
	private void updateConfirmEnable() {
		if (TextUtils.isEmpty(mName.getText().toString())
				|| TextUtils.isEmpty(mDetail.getText().toString())
				|| location == null) {
			mConfirm.setEnabled(false);
		} else {
			mConfirm.setEnabled(true);
		}
	}

	/**
	 * Set in initPresenter during onCreate, before register can be clicked.
	 */
	private RegisterInfoPresenter presenter;

	@Override
	protected void initPresenter() {
		presenter = new RegisterInfoPresenter(new RegisterCallback() {
			@Override
			public void onSuccess(LoginResultWrapper registerResult) {
				super.onSuccess(registerResult);

				// The credentials are stored before the result screen opens and before the event
				// is posted.
				PreferencesUtil.saveLoginToken(registerResult.getToken());
				PreferencesUtil.saveUserName(registerResult.getUser().getMobile());

				RegisterResultActivity.startActivity(mActivity);
				// This activity's own onUserEvent handles EVENT_REGISTER by finishing, which takes
				// the form off the back stack.
				EventBus.getDefault().post(new AnyEventType(AnyEventType.EVENT_REGISTER));
			}
		});
	}

	/**
	 * Both the address field and the second address view open the same map picker;
	 * GoogleUtils.isGoogleSupport decides between the Google and Baidu map screens.
	 */
	@OnClick
		({R.id.register_info_addr, R.id.register_info_addr_re})
	protected void location(View v) {
		if (GoogleUtils.isGoogleSupport()) {
			MapGoogleActivity.startActivity(null, mActivity);
		} else {
			MapBaiduActivity.startActivity(null, mActivity);
		}
	}

	@OnClick(R.id.register_info_confirm)
	protected void register(View v) {
		// Repeats the location check behind the button state; latitude and longitude are turned
		// into strings by concatenating them with "".
		if (location != null) {
			String name = mName.getText().toString();
			String detail = mDetail.getText().toString();
			presenter.register(mActivity, name, detail, "" + location.getLatitude(), "" + location.getLongitude());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; the returned "location" extra replaces the current location
		// and its detail address is shown in mAddr.
		if (resultCode == Activity.RESULT_OK) {
			location = data.getParcelableExtra("location");
			mAddr.setText(location.getDetailAddr());

			updateConfirmEnable();
		}
	}

	/**
	 * Delivered on the main thread; event types other than EVENT_REGISTER fall through the switch
	 * and are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(AnyEventType event) {
		switch (event.getEventType()) {
			case AnyEventType.EVENT_REGISTER:
				finish();
				break;
		}
	}
}
