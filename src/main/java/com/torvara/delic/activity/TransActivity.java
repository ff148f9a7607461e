/*
 * Shows and edits a store's delivery settings in three independent sections: cook and delivery
 * times, starting price and shipping fee, and address with delivery range. Each section switches
 * between read-only text views and edit inputs through a pair of visibility methods, and its
 * confirm handler validates the inputs before passing strings to the presenter. The presenter's
 * query callback fills the views and resets all three sections to read-only; its update callback
 * runs the query again so the screen shows the saved values. The location field is shared by the
 * query callback, the map picker result, the picker launch and the address confirm handler.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.Merchant;
import com.torvara.delic.model.MerchantDetail;
import com.torvara.delic.model.MyAddress;
import com.torvara.delic.model.MyLocation;
import com.torvara.delic.mvp.callback.StoreCallback;
import com.torvara.delic.mvp.presenter.StoreSettingPresenter;
import com.torvara.delic.util.GoogleUtils;

import java.text.MessageFormat;

public class TransActivity extends BaseActivity {

    /**
     * Starts this screen with no extras; its data comes from the store query started in
     * initPresenter.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TransActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Created in initPresenter; all three confirm handlers and the update callback call through
     * it.
     */
    private StoreSettingPresenter presenter;

    @BindView(R.id.trans_time_edit_cancel)
    Button mTimeCancel;
    @BindView(R.id.trans_time_edit_confirm)
    Button mTimeConfirm;
    @BindView(R.id.trans_time_edit)
    ImageView mTimeEdit;
    @BindView(R.id.trans_deliver_conent_tv)
    TextView mDeliverContentTv;
    @BindView(R.id.trans_deliver_content)
    EditText mDeliverContent;
    @BindView(R.id.trans_make_content_tv)
    TextView mMakeContentTv;
    @BindView(R.id.trans_make_content)
    EditText mMakeContent;

    @BindView(R.id.trans_traffic_edit)
    ImageView mTarffiEdit;
    @BindView(R.id.trans_traffic_edit_confirm)
    Button mTarffiConfirm;
    @BindView(R.id.trans_traffic_edit_cancel)
    Button mTarffiCancel;
    @BindView(R.id.trans_start_conent_tv)
    TextView mStartContentTv;
    @BindView(R.id.trans_start_content)
    EditText mStartContent;
    @BindView(R.id.trans_traffic_content_tv)
    TextView mTraffiContentTv;
    @BindView(R.id.trans_traffic_content)
    EditText mTraffiContent;
    @BindView(R.id.trans_addr_edit)
    ImageView mAddrEdit;
    @BindView(R.id.trans_addr_edit_confirm)
    Button mAddrConfirm;
    @BindView(R.id.trans_addr_edit_cancel)
    Button mAddrCancel;
    @BindView(R.id.trans_addr_content_tv)
    TextView mAddrContent;
    @BindView(R.id.trans_detail_content_tv)
    TextView mAddrDetailTv;
    @BindView(R.id.trans_detail_content)
    TextView mAddrDetail;
    @BindView(R.id.trans_addr_content_modify)
    TextView mAddrSelect;
    @BindView(R.id.trans_range_limit_tv)
    TextView mAddrLimitTv;
    @BindView(R.id.trans_range_limit)
    EditText mAddrLimitContent;

    /**
     * Current store position: set by querySuccess, replaced by the map picker's result, and passed
     * to the picker. It stays null until one of those setters runs, and while it is null
     * addrConfirm shows its location-empty message.
     */
    private MyLocation location;

    /**
     * Left empty: ButterKnife binds the views in onCreate, and their contents come from the query
     * callback.
     */
    @Override
    protected void initView() {

    }

    @OnClick(R.id.trans_time_edit_confirm)
    protected void timeConfirm(View view) {
        String deliver = mDeliverContent.getText().toString();
        String make = mMakeContent.getText().toString();
        // Delivery is checked before cook time, so with both empty only the delivery message
        // shows; nothing is sent until both are non-empty.
        if (TextUtils.isEmpty(deliver)){
            showToast(R.string.trans_time_deliver_empty);
        }else if (TextUtils.isEmpty(make)){
            showToast(R.string.trans_time_make_empty);
        }else {
            // Cook time goes before delivery time, the reverse of the order they are read above;
            // the two empty strings fill the fee and starting-price slots that traffiConfirm
            // supplies.
            presenter.setupStore(mActivity, make, deliver, "", "");
        }
    }

    @OnClick(R.id.trans_time_edit)
    protected void timeEdit(View view) {
        setTimeEdit();
    }

    @OnClick(R.id.trans_time_edit_cancel)
    protected void timeCancel(View view) {
        // Cancel only changes visibility; text typed into the inputs stays there until the next
        // successful query overwrites it.
        setTimeNoEdit();
    }

    @OnClick(R.id.trans_deliver_conent_tv)
    protected void deliverCancel(View view) {
        // Runs the same reset as timeCancel; the delivery text view that triggers it is itself
        // hidden while the section is in edit mode.
        setTimeNoEdit();
    }

    /**
     * Puts the time section into edit mode: the edit icon gives way to confirm and cancel, and
     * each read-only text is swapped for its input. setTimeNoEdit is the exact inverse over the
     * same seven views.
     */
    private void setTimeEdit() {
        mTimeEdit.setVisibility(View.GONE);
        mTimeConfirm.setVisibility(View.VISIBLE);
        mTimeCancel.setVisibility(View.VISIBLE);

        mDeliverContentTv.setVisibility(View.GONE);
        mDeliverContent.setVisibility(View.VISIBLE);
        mMakeContentTv.setVisibility(View.GONE);
        mMakeContent.setVisibility(View.VISIBLE);
    }

    private void setTimeNoEdit() {
        mTimeEdit.setVisibility(View.VISIBLE);
        mTimeConfirm.setVisibility(View.GONE);
        mTimeCancel.setVisibility(View.GONE);

        mDeliverContentTv.setVisibility(View.VISIBLE);
        mDeliverContent.setVisibility(View.GONE);
        mMakeContentTv.setVisibility(View.VISIBLE);
        mMakeContent.setVisibility(View.GONE);
    }


    @OnClick(R.id.trans_traffic_edit)
    protected void traffiEdit(View view) {
        setTarffiEdit();
    }

    /**
     * Submits starting price and shipping fee. A parse failure leaves the starting price at 0.0 and
     * the fee at null instead of aborting, so an unparsable or empty value fails its check below and
     * shows its empty message.
     */
    @OnClick(R.id.trans_traffic_edit_confirm)
    protected void traffiConfirm(View view) {
        Double start = 0.0;
        Double tarffi = null;
        try {
            start = Double.parseDouble(mStartContent.getText().toString());
            tarffi = Double.parseDouble(mTraffiContent.getText().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The 0.0001 threshold rejects zero and negative prices as well as parse failures; for
        // example "0" and "-5" both show the start-empty message, while "0.5" passes.
        if (start<0.0001){
            showToast(R.string.trans_time_start_empty);
        }else if (tarffi == null){
            showToast(R.string.trans_fee_traffic_empty);
        }else {
            // Fee goes before starting price; concatenating a Double adds a fraction, so an input
            // of "12" is sent as "12.0".
            presenter.setupStore(mActivity, "", "", tarffi+"", start+"");
        }
    }

    @OnClick(R.id.trans_traffic_edit_cancel)
    protected void traffiCancel(View view) {
        setTarffiNoEdit();
    }

    /**
     * Same edit-mode swap as setTimeEdit, for the price and fee section; setTarffiNoEdit undoes it
     * view for view.
     */
    private void setTarffiEdit() {
        mTarffiEdit.setVisibility(View.GONE);
        mTarffiConfirm.setVisibility(View.VISIBLE);
        mTarffiCancel.setVisibility(View.VISIBLE);

        mStartContentTv.setVisibility(View.GONE);
        mStartContent.setVisibility(View.VISIBLE);
        mTraffiContentTv.setVisibility(View.GONE);
        mTraffiContent.setVisibility(View.VISIBLE);
    }

    private void setTarffiNoEdit() {
        mTarffiEdit.setVisibility(View.VISIBLE);
        mTarffiConfirm.setVisibility(View.GONE);
        mTarffiCancel.setVisibility(View.GONE);

        mStartContentTv.setVisibility(View.VISIBLE);
        mStartContent.setVisibility(View.GONE);
        mTraffiContentTv.setVisibility(View.VISIBLE);
        mTraffiContent.setVisibility(View.GONE);
    }


    @OnClick(R.id.trans_addr_edit)
    protected void addrEdit(View view) {
        setAddrEdit();
    }

    @OnClick(R.id.trans_addr_edit_confirm)
    protected void addrConfirm(View view) {

        // Checks run in the order location, detail text, range; the first one that fails shows its
        // message and nothing is sent.
        if (location == null){
            showToast(R.string.trans_addr_location_empty);
        }else {
            String detail = mAddrDetail.getText().toString();
            if (TextUtils.isEmpty(detail)){
                showToast(R.string.trans_addr_detail_empty);
            }else {
                String range = null;
                try {
                    // Empty or non-numeric range input throws here and is reported with the
                    // range-empty message; a value such as "5" becomes "5.0".
                    range = Double.parseDouble(mAddrLimitContent.getText().toString()) + "";
                    if (TextUtils.isEmpty(detail)){
                        showToast(R.string.trans_addr_range_empty);
                        return;
                    }
                } catch (Exception ex) {
                    showToast(R.string.trans_addr_range_empty);
                    ex.printStackTrace();
                    return;
                }
                // Latitude is passed before longitude, both as strings, followed by the location's
                // detailed address and the typed detail.
                presenter.updateTrans(mActivity, range, location.getLatitude() + "", location.getLongitude() + "", location.getDetailAddr(), detail);
            }
        }
    }

    @OnClick(R.id.trans_addr_edit_cancel)
    protected void addrCancel(View view) {
        setAddrNoEdit();
    }

    @OnClick(R.id.trans_addr_content_modify)
    protected void addrSelect(View view) {
        // Opens the Google or Baidu map screen depending on GoogleUtils; either one gets the
        // current location, which is still null if no query has returned, and the picked place
        // comes back through onActivityResult.
        if (GoogleUtils.isGoogleSupport()) {
            MapGoogleActivity.startActivity(location, mActivity);
        } else {
            MapBaiduActivity.startActivity(location, mActivity);
        }
    }

    /**
     * Unlike the other sections, edit mode here also shows the address picker link; the address
     * text itself stays visible in both modes.
     */
    private void setAddrEdit() {
        mAddrEdit.setVisibility(View.GONE);
        mAddrConfirm.setVisibility(View.VISIBLE);
        mAddrCancel.setVisibility(View.VISIBLE);
        mAddrSelect.setVisibility(View.VISIBLE);

        mAddrLimitTv.setVisibility(View.GONE);
        mAddrLimitContent.setVisibility(View.VISIBLE);
        mAddrDetailTv.setVisibility(View.GONE);
        mAddrDetail.setVisibility(View.VISIBLE);
    }

    private void setAddrNoEdit() {
        mAddrEdit.setVisibility(View.VISIBLE);
        mAddrConfirm.setVisibility(View.GONE);
        mAddrCancel.setVisibility(View.GONE);
        mAddrSelect.setVisibility(View.GONE);

        mAddrLimitTv.setVisibility(View.VISIBLE);
        mAddrLimitContent.setVisibility(View.GONE);
        mAddrDetailTv.setVisibility(View.VISIBLE);
        mAddrDetail.setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {
        // The callback receives every store query result; updateSuccess starts a new query so
        // saved values flow back through querySuccess.
        presenter = new StoreSettingPresenter(mActivity, new StoreCallback(){
            @Override
            public void querySuccess(Merchant store) {
                super.querySuccess(store);
                // Everything sits in one try block: the first exception, for example a null price
                // or a non-numeric delivery scope, stops the remaining updates and is only
                // printed, so the views after it and the read-only reset keep their previous
                // state.
                try {
                    MerchantDetail merchantDetail = store.getMerchant();
                    mDeliverContentTv.setText(merchantDetail.getDeliveryTime());
                    mDeliverContent.setText(merchantDetail.getDeliveryTime());
                    mMakeContentTv.setText(merchantDetail.getCookTime());
                    mMakeContent.setText(merchantDetail.getCookTime());

                    // Prices are shown through floatValue, so a price of 12 displays as "12.0" in
                    // both the text view and the input.
                    mStartContentTv.setText(merchantDetail.getStartingPrice().floatValue() + "");
                    mStartContent.setText(merchantDetail.getStartingPrice().floatValue() + "");
                    mTraffiContentTv.setText(merchantDetail.getShippingPrice().floatValue() + "");
                    mTraffiContent.setText(merchantDetail.getShippingPrice().floatValue() + "");
                    // Resetting all three sections after each load also closes a section that was
                    // left open when its update succeeded.
                    setTimeNoEdit();
                    setTarffiNoEdit();
                    setAddrNoEdit();
                    if (merchantDetail.getMerchantAddress() != null) {
                        MyAddress address = merchantDetail.getMerchantAddress();
                        // The location is rebuilt from each query, so the picker and addrConfirm
                        // start from the stored position and address description.
                        location = new MyLocation("", address.getLocationNameDesc(), merchantDetail.getLongitude(), merchantDetail.getLatitude());
                        mAddrContent.setText(address.getLocationNameDesc());
                        mAddrDetailTv.setText(address.getAddressDetail());
                        mAddrDetail.setText(address.getAddressDetail());
                    } else {
                        // With no address record the location gets the merchant coordinates and an
                        // empty description, and the address views keep their previous text.
                        location = new MyLocation("", "", merchantDetail.getLongitude(), merchantDetail.getLatitude());
                    }
                    // The scope string is parsed to a number before formatting; a scope of "3" is
                    // formatted into the range text and shows as "3.0" in the input.
                    mAddrLimitTv.setText(MessageFormat.format(getString(R.string.store_range_limit), Double.parseDouble(merchantDetail.getDeliveryScope())));
                    mAddrLimitContent.setText(Double.parseDouble(merchantDetail.getDeliveryScope()) + "");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void updateSuccess() {
                super.updateSuccess();
                showToast(R.string.udate_success);
                presenter.queryStore(mActivity);
            }
        });
        // First load; the views keep their layout defaults until querySuccess runs.
        presenter.queryStore(mActivity);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_setting);
        showBackpressActionBar(R.string.trans_title, null);
        // The layout has to be set before ButterKnife.bind, which looks up every bound view in it,
        // and binding has to finish before initPresenter, whose callback writes to those views.
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick replaces location; the address text shows the picked detailed
        // address, but nothing is saved until addrConfirm runs.
        if (resultCode == RESULT_OK) {
            location = data.getParcelableExtra("location");
            mAddrContent.setText(location.getDetailAddr());
        }
    }
}
