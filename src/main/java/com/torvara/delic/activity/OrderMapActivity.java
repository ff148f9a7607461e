package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;

import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.OrderEntity;

/**
 * The order's delivery address on the map (written on the map stand-ins once they land).
 */
public class OrderMapActivity extends BaseActivity {

    public static void startActivity(Activity activity, OrderEntity order) {
        Intent intent = new Intent(activity, OrderMapActivity.class);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initPresenter() {
    }
}
