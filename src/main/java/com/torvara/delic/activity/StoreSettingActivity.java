/*
 * Loads the shop's profile through StoreSettingPresenter and shows it in read-only views. Each
 * section can switch to editable fields, and the name and basic sections can also pick a picture
 * through the image selector. A confirm hands the section's values, plus any picked picture path,
 * to the presenter. When the presenter reports success, the screen queries again, and querySuccess
 * runs showStore, which refills every field, clears the picked paths and returns all sections to
 * read-only.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.Merchant;
import com.torvara.delic.model.MerchantDetail;
import com.torvara.delic.mvp.callback.StoreCallback;
import com.torvara.delic.mvp.presenter.StoreSettingPresenter;
import com.torvara.delic.ui.view.MultipleRadioGroup;
import com.torvara.delic.util.PermissionCheckUtil;

import java.text.MessageFormat;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Screen for editing the shop's profile in three independent sections: name and logo, customer
 * phone with notice and background picture, and the delivery range (one of five choices). Each
 * section toggles between read-only and edit mode, and each confirm sends only its own values.
 */
public class StoreSettingActivity extends BaseActivity {

    /**
     * The delivery ranges, in km, of the five radio choices, in their order.
     */
    private static final String[] RANGES = {"1", "2", "3", "4", "5"};

    /**
     * Request codes for the image selector; onActivityResult uses them to tell a logo pick from a
     * background pick, so the two must differ.
     */
    public static final int REQUEST_LOGO_PICTURE = 1001;
    public static final int REQUEST_BG_PICTURE = 1002;

    /**
     * Bound by ButterKnife.bind in onCreate and unusable before it. The editable values come in
     * pairs: a TextView shown in read-only mode and an EditText copy shown in edit mode.
     */
    @BindView(R.id.store_avator)
    SimpleDraweeView mAvator;
    @BindView(R.id.store_bg_avator)
    SimpleDraweeView mBgAvator;
    @BindView(R.id.store_name_conent_tv)
    TextView mName;
    @BindView(R.id.store_name_content)
    EditText mNameContent;
    @BindView(R.id.store_name_edit_confirm)
    Button mNameConfirm;
    @BindView(R.id.store_name_edit_cancel)
    Button mNameCancel;
    @BindView(R.id.store_add)
    ImageView mNameAdd;
    @BindView(R.id.store_phone_tv)
    TextView mPhone;
    @BindView(R.id.store_phone_content)
    EditText mPhoneContent;
    @BindView(R.id.store_name_basic_edit)
    ImageView mNameBasicEdit;
    @BindView(R.id.store_name_basic_confirm)
    Button mNameBasicConfirm;
    @BindView(R.id.store_name_basic_cancel)
    Button mNameBasicCancel;
    @BindView(R.id.store_notice_tv)
    TextView mNotice;
    @BindView(R.id.store_notice_content)
    EditText mNoticeContent;
    @BindView(R.id.store_name_edit)
    ImageView mNameEdit;
    @BindView(R.id.memoria_add)
    ImageView mBasicAdd;
    @BindView(R.id.store_range_limit)
    TextView mRangeLimit;
    /**
     * Holds the five range buttons and is shown only in the range section's edit mode; mRangeLimit
     * shows the saved value.
     */
    @BindView(R.id.store_range_parent)
    MultipleRadioGroup mRangeParent;
    @BindView(R.id.store_range_fir)
    RadioButton mRangeFir;
    @BindView(R.id.store_range_sec)
    RadioButton mRangeSec;
    @BindView(R.id.store_range_three)
    RadioButton mRangeThree;
    @BindView(R.id.store_range_four)
    RadioButton mRangeFour;
    @BindView(R.id.store_range_five)
    RadioButton mRangeFive;
    @BindView(R.id.store_range_edit)
    ImageView mRangeEdit;
    @BindView(R.id.store_range_confirm)
    Button mRangeConfirm;
    @BindView(R.id.store_range_cancel)
    Button mRangeCancel;

    private StoreSettingPresenter presenter;
    /**
     * The range buttons in the same order as RANGES, so index i pairs a button with its km value;
     * filled in initView.
     */
    private RadioButton[] rangeButtons;

    /**
     * Pictures picked for the logo and the background, uploaded on the section's confirm; null
     * keeps the shop's present picture.
     */
    private String logoPath;
    private String bgPath;

    /**
     * Opens this screen from the given activity; no extras are passed.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, StoreSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife binds views, and initView must
        // fill rangeButtons before initPresenter starts the query whose result calls showRange.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_setting);
        showBackpressActionBar(R.string.store_setting_title, null);
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    @Override
    protected void initView() {
        rangeButtons = new RadioButton[]{mRangeFir, mRangeSec, mRangeThree, mRangeFour, mRangeFive};
        for (int i = 0; i < RANGES.length; i++) {
            // MessageFormat puts the km value into the resource's placeholder, so the third button
            // gets the resource text filled with 3.
            rangeButtons[i].setText(MessageFormat.format(getString(R.string.store_range_km), RANGES[i]));
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new StoreSettingPresenter(mActivity, new StoreCallback() {
            @Override
            public void querySuccess(Merchant merchant) {
                // The detail shown is the MerchantDetail held inside the Merchant response.
                showStore(merchant.getMerchant());
            }

            @Override
            public void updateSuccess() {
                showToast(R.string.udate_success);
                // The query that follows shows the server's values and ends every edit mode.
                presenter.queryStore(mActivity);
            }
        });
        // First load; until it answers, the views keep the layout's contents.
        presenter.queryStore(mActivity);
    }

    /**
     * Fills the read-only and the editable copy of every field, and leaves all sections read-only.
     */
    private void showStore(MerchantDetail merchant) {
        mName.setText(merchant.getName());
        mNameContent.setText(merchant.getName());
        showPicture(mAvator, merchant.getImage());
        mPhone.setText(merchant.getOrderTel());
        mPhoneContent.setText(merchant.getOrderTel());
        mNotice.setText(merchant.getIntro());
        mNoticeContent.setText(merchant.getIntro());
        showPicture(mBgAvator, merchant.getBgpic());
        showRange(merchant.getDeliveryScope());
        // Picks were either uploaded or are dropped here, so a later confirm never resends an old
        // picture.
        logoPath = null;
        bgPath = null;
        setNameEdit(false);
        setBasicEdit(false);
        setRangeEdit(false);
    }

    /**
     * A null or empty URL leaves the view's current image in place.
     */
    private void showPicture(SimpleDraweeView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }

    /**
     * Shows the range as text and checks the choice that equals it, if one does.
     */
    private void showRange(String scope) {
        try {
            // Comparing as doubles lets "3" and "3.0" both check the third choice; "2.5" checks
            // none. A null or non-numeric scope throws, is caught below, and leaves the text and
            // the choices unchanged.
            double range = Double.parseDouble(scope);
            mRangeLimit.setText(MessageFormat.format(getString(R.string.store_range_limit), range));
            for (int i = 0; i < RANGES.length; i++) {
                rangeButtons[i].setChecked(Double.parseDouble(RANGES[i]) == range);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The edit icon and name text show in read-only mode. Confirm, cancel, the logo picker and the
     * name field show in edit mode.
     */
    private void setNameEdit(boolean edit) {
        mNameEdit.setVisibility(edit ? View.GONE : View.VISIBLE);
        mNameConfirm.setVisibility(edit ? View.VISIBLE : View.GONE);
        mNameCancel.setVisibility(edit ? View.VISIBLE : View.GONE);
        mNameAdd.setVisibility(edit ? View.VISIBLE : View.GONE);
        mName.setVisibility(edit ? View.GONE : View.VISIBLE);
        mNameContent.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    private void setBasicEdit(boolean edit) {
        mNameBasicEdit.setVisibility(edit ? View.GONE : View.VISIBLE);
        mNameBasicConfirm.setVisibility(edit ? View.VISIBLE : View.GONE);
        mNameBasicCancel.setVisibility(edit ? View.VISIBLE : View.GONE);
        mBasicAdd.setVisibility(edit ? View.VISIBLE : View.GONE);
        mPhone.setVisibility(edit ? View.GONE : View.VISIBLE);
        mPhoneContent.setVisibility(edit ? View.VISIBLE : View.GONE);
        mNotice.setVisibility(edit ? View.GONE : View.VISIBLE);
        mNoticeContent.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    private void setRangeEdit(boolean edit) {
        mRangeEdit.setVisibility(edit ? View.GONE : View.VISIBLE);
        mRangeConfirm.setVisibility(edit ? View.VISIBLE : View.GONE);
        mRangeCancel.setVisibility(edit ? View.VISIBLE : View.GONE);
        mRangeParent.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.store_name_edit)
    protected void nameEdit(View view) {
        setNameEdit(true);
    }

    /**
     * Sends the name, after uploading the picked logo if there is one. The presenter sends nothing
     * for an empty name.
     */
    @OnClick(R.id.store_name_edit_confirm)
    protected void nameConfirm(View view) {
        presenter.updateName(mActivity, mNameContent.getText().toString(), logoPath);
    }

    @OnClick(R.id.store_name_edit_cancel)
    protected void nameCancel(View view) {
        // Cancel only switches the views back: typed text stays in the EditText, and a picked logo
        // stays in logoPath and on mAvator until the next showStore.
        setNameEdit(false);
    }

    @OnClick(R.id.store_add)
    protected void addPic(View view) {
        // The single-picture selector opens only when the permission check passes; otherwise this
        // tap does nothing.
        if (PermissionCheckUtil.checkCameraAndExternalStoragePermission(this)) {
            MultiImageSelector.create().count(1).start(this, REQUEST_LOGO_PICTURE);
        }
    }

    @OnClick(R.id.store_name_basic_edit)
    protected void basicEdit(View view) {
        setBasicEdit(true);
    }

    /**
     * Sends phone and notice, after uploading the picked background if there is one. The
     * presenter sends nothing for an empty phone.
     */
    @OnClick(R.id.store_name_basic_confirm)
    protected void basicConfirm(View view) {
        presenter.uploadBasic(mActivity, mPhoneContent.getText().toString(),
                mNoticeContent.getText().toString(), bgPath);
    }

    @OnClick(R.id.store_name_basic_cancel)
    protected void basicCancel(View view) {
        setBasicEdit(false);
    }

    @OnClick(R.id.memoria_add)
    protected void memoriPic(View view) {
        if (PermissionCheckUtil.checkCameraAndExternalStoragePermission(this)) {
            MultiImageSelector.create().count(1).start(this, REQUEST_BG_PICTURE);
        }
    }

    /**
     * Keeps the picked logo or background for the section's confirm and shows it; OK with no
     * picture ticked keeps the one there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<String> selected = data.getStringArrayListExtra("select_result");
        if (selected.isEmpty()) {
            return;
        }
        String path = selected.get(0);
        if (requestCode == REQUEST_LOGO_PICTURE) {
            logoPath = path;
            mAvator.setImageURI(Uri.parse("file://" + path));
        } else if (requestCode == REQUEST_BG_PICTURE) {
            bgPath = path;
            mBgAvator.setImageURI(Uri.parse("file://" + path));
        }
    }

    @OnClick(R.id.store_range_edit)
    protected void rangeEdit(View view) {
        setRangeEdit(true);
    }

    /**
     * Sends the checked range; with none checked nothing is sent.
     */
    @OnClick(R.id.store_range_confirm)
    protected void rangeConfirm(View view) {
        // Finds the index of the button whose id is the group's checked id and sends RANGES at
        // that index; the fourth button sends "4".
        for (int i = 0; i < RANGES.length; i++) {
            if (rangeButtons[i].getId() == mRangeParent.getCheckedRadioButtonId()) {
                presenter.updateRange(mActivity, RANGES[i]);
            }
        }
    }

    @OnClick(R.id.store_range_cancel)
    protected void rangeCancel(View view) {
        setRangeEdit(false);
    }
}
