/*
 * Shows the screen reached after registration, with a way on to log in. The success, wait and fail
 * groups and the login text are bound but never changed here, so what they show is decided by the
 * layout. Tapping login opens MainActivity, posts EVENT_LOGIN and finishes this screen.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class RegisterResultActivity extends BaseActivity {

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, RegisterResultActivity.class);
		activity.startActivity(intent);
	}

	@BindView(R.id.register_result_succcess)
	ViewGroup mSuccess;
	@BindView(R.id.register_result_wait)
	ViewGroup mWait;
	@BindView(R.id.register_result_fail)
	ViewGroup mFail;
	@BindView(R.id.register_result_login)
	TextView mLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_result);

		// Binding has to come before any use of the view fields or of the login click handler.
		ButterKnife.bind(this);

		initView();
		initPresenter();
	}

	@Override
	protected void initView() {
		showBackpressActionBar(R.string.register_result_title, null);
	}

	/**
	 * Empty; this screen talks to no presenter.
	 */
	@Override
	protected void initPresenter() {
	}

	@OnClick
		(R.id.register_result_login)
	protected void login(View v) {
		// MainActivity is started first, then EVENT_LOGIN is posted, then finish removes this
		// screen from the back stack.
		MainActivity.startActivity(mActivity);
		EventBus.getDefault().post(new AnyEventType(AnyEventType.EVENT_LOGIN));

		finish();
	}

}
