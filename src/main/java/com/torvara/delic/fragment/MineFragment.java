/*
 * Builds the settings tab and sends each row's tap to its screen or action. initView finds the
 * status row and the auto-print switch, initEvent wires the clicks and the switch, and
 * initPresenter asks the server for the shop. The reply goes through showStatus, which sets the
 * closed flag and the status text. Tapping the status row reads that flag to offer closing or
 * reopening, and a successful update queries the shop again so the flag and the text follow the
 * server.
 */
package com.torvara.delic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvara.common.ui.base.activity.AbsBaseLanguageActivity;
import com.torvara.common.util.LanguageUtil;
import com.torvara.delic.R;
import com.torvara.delic.activity.AccountActivity;
import com.torvara.delic.activity.StoreSettingActivity;
import com.torvara.delic.activity.TimeSettingActivity;
import com.torvara.delic.activity.TransActivity;
import com.torvara.delic.helper.PreferencesHelper;
import com.torvara.delic.model.Merchant;
import com.torvara.delic.model.MerchantDetail;
import com.torvara.delic.mvp.callback.StoreCallback;
import com.torvara.delic.mvp.presenter.StoreSettingPresenter;
import com.torvara.delic.printer.MyTestActivity;
import com.torvara.delic.ui.view.CommonDialogView;
import com.torvara.delic.ui.view.LineRowview;

import java.text.MessageFormat;

/**
 * The "mine" tab: the account, the shop's settings, closing and reopening the shop, auto-print,
 * the printer test and the app's language.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each id here gets this fragment as its click listener in initEvent, so a row handled in
     * onClick also needs its id in this array; the auto-print switch is not among them.
     */
    private static final int[] ROWS = {R.id.mine_account, R.id.mine_store, R.id.mine_trans,
            R.id.mine_time, R.id.mine_status, R.id.mine_printer, R.id.mine_language};

    private LineRowview mStatus;
    private SwitchCompat mAutoPrint;
    private StoreSettingPresenter presenter;
    /** Whether the shop is closed, as the server last said. */
    private boolean closed;

    @Override
    protected View rootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        initView();
        initEvent();
        initPresenter();
        return rootView;
    }

    @Override
    protected void getArgumentData(Bundle bundle) {
    }

    @Override
    protected void initView() {
        mStatus = rootView.findViewById(R.id.mine_status);
        mAutoPrint = rootView.findViewById(R.id.mine_auto_print);
        // Only the stored string "true" checks the switch, and a missing key leaves it off. The
        // switch is set before initEvent adds its listener, so loading the value does not write it
        // back; later changes save "true" or "false".
        mAutoPrint.setChecked("true".equals(PreferencesHelper.find("auto_print", "")));
    }

    @Override
    protected void initEvent() {
        for (int id : ROWS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Read by MainActivity (reconnects the printer) and OrderAdapter (prints self-delivered
        // orders).
        mAutoPrint.setOnCheckedChangeListener((button, checked) ->
                PreferencesHelper.save("auto_print", String.valueOf(checked)));
    }

    @Override
    protected void initPresenter() {
        presenter = new StoreSettingPresenter(activity, new StoreCallback() {
            @Override
            public void querySuccess(Merchant merchant) {
                showStatus(merchant.getMerchant());
            }

            @Override
            public void updateSuccess() {
                // After a status change the shop is fetched again instead of trusting the sent
                // values, so closed and the row's text both come from the server's reply.
                presenter.queryStore(mActivity);
            }
        });
        presenter.queryStore(mActivity);
    }

    private void showStatus(MerchantDetail merchant) {
        // Only "Y" counts as closed, and any other value, null included, shows the shop as open. A
        // closed shop shows the plain closed text when it has no end date, and otherwise passes
        // the end date as the argument of the closed-until pattern.
        closed = "Y".equals(merchant.getClosingStatus());
        if (!closed) {
            mStatus.setValue(getString(R.string.mine_status_open));
        } else if (TextUtils.isEmpty(merchant.getCloseEndDate())) {
            mStatus.setValue(getString(R.string.mine_status_closed));
        } else {
            mStatus.setValue(MessageFormat.format(getString(R.string.mine_status_closed_until), merchant.getCloseEndDate()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_account:
                AccountActivity.startActivity(activity);
                break;
            case R.id.mine_store:
                StoreSettingActivity.startActivity(activity);
                break;
            case R.id.mine_trans:
                TransActivity.startActivity(activity);
                break;
            case R.id.mine_time:
                TimeSettingActivity.startActivity(activity);
                break;
            case R.id.mine_status:
                switchStatus();
                break;
            case R.id.mine_printer:
                startActivity(new Intent(activity, MyTestActivity.class));
                break;
            case R.id.mine_language:
                // The tapped item's index picks the language from LanguageParam.values() by
                // position, so the entries of mine_languages must follow the enum's declaration
                // order.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.mine_language)
                        .setItems(R.array.mine_languages, (dialog, which) ->
                                AbsBaseLanguageActivity.sendSwitchLanguageBroadcast(activity,
                                        LanguageUtil.LanguageParam.values()[which]))
                        .show();
                break;
        }
    }

    /**
     * Closes an open shop, now or until a day, or opens a closed one again.
     */
    private void switchStatus() {
        // closed stays false until the first query answers, so a tap before then offers closing
        // the shop.
        if (closed) {
            CommonDialogView.show(getString(R.string.mine_reopen), "", new CommonDialogView.DialogClickListener() {
                @Override
                public void doConfirm() {
                    // Reopening sends "N" with an empty end date, while closing below sends "Y"
                    // with the date chosen in the close dialog.
                    presenter.updateStoreStatus(mActivity, "N", "");
                }

                @Override
                public void doCancel() {
                }
            });
        } else {
            CommonDialogView.showClose(activity, endDate -> presenter.updateStoreStatus(mActivity, "Y", endDate));
        }
    }
}
