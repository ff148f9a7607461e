/*
 * Edits the store's list of business-hour records. onCreate sets the layout and action-bar
 * buttons, binds views, then creates the presenter, which starts a time query at once. The query
 * callback stores the returned StoreConfig and only then builds the adapter, so storeConfig and
 * mAdapter stay null until the reply arrives. Saving checks every record before sending; on
 * success the activity returns RESULT_OK and finishes.
 */
package com.torvara.delic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvara.delic.R;
import com.torvara.delic.adapter.TimeSettingAdapter;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.decoration.TopItemDecoration;
import com.torvara.delic.model.BusinessHoursDto;
import com.torvara.delic.model.StoreConfig;
import com.torvara.delic.model.StoreRecord;
import com.torvara.delic.mvp.callback.StoreCallback;
import com.torvara.delic.mvp.presenter.StoreSettingPresenter;
import com.torvara.delic.ui.view.CommonDialogView;
import com.torvara.delic.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeSettingActivity extends BaseActivity {

  private TimeSettingAdapter mAdapter;
  private StoreConfig storeConfig;
  @BindView(R.id.time_setting_display)
  RecyclerView mDisplay;
  private StoreSettingPresenter presenter;

  /**
   * Set true only by addTime. Together with the adapter's isUpdate(), it decides whether leaving
   * asks to save first.
   */
  private boolean update = false;

  /**
   * Passes no extras, because all data comes from the presenter query.
   */
  public static void startActivity(Activity mActivity) {
    Intent i = new Intent(mActivity, TimeSettingActivity.class);
    mActivity.startActivity(i);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_time_setting);
    showBackpressActionBar(R.string.time_setting_title, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    showRightText(R.string.time_setting_save, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveSetting();
      }
    });
    // Binding must follow setContentView, and initPresenter comes last because its query callback
    // calls initView, which uses mDisplay.
    ButterKnife.bind(this);
    initPresenter();
  }

  @Override
  protected void initView() {
    // Does nothing while storeConfig is null, that is, before a query reply has arrived.
    if (storeConfig != null) {
      mAdapter = new TimeSettingAdapter(mActivity, storeConfig.getRecord());
      mAdapter.setStoreTimes(storeConfig.getConfig());
      mDisplay.setLayoutManager(new LinearLayoutManager(mActivity));
      mDisplay.setItemAnimator(new DefaultItemAnimator());
      // Converts 8 dp to pixels for the spacing above each item.
      mDisplay.addItemDecoration(new TopItemDecoration(DisplayUtil.dip2px(8)));
      mDisplay.setAdapter(mAdapter);
    }
  }

  @Override
  protected void initPresenter() {
    presenter = new StoreSettingPresenter(mActivity, new StoreCallback() {

      @Override
      public void updateSuccess() {
        super.updateSuccess();
        showToast(R.string.udate_success);
        // RESULT_OK tells a caller that started this screen for a result that the hours changed.
        setResult(Activity.RESULT_OK);
        finish();
      }

      @Override
      public void queryTime(StoreConfig result) {
        super.queryTime(result);
        storeConfig = result;
        initView();
      }

      @Override
      public void updateFail() {
        // On failure the screen stays open with its edits intact, so the user can save again.
        super.updateFail();
      }
    });
    presenter.queryTime(mActivity);
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  @OnClick(R.id.time_setting_add)
  protected void addTime(View v) {
    if (storeConfig != null) {
      // Marks the list as changed, so a later back press prompts to save.
      update = true;
      storeConfig.getRecord().add(new StoreRecord());
      mAdapter.notifyDataSetChanged();
    } else {
      showToast(R.string.common_data_error);
    }
  }

  @Override
  public void onBackPressed() {
    // A back press is handled in a fixed order. It first closes whatever the adapter is showing;
    // then, if anything changed, it asks whether to save; otherwise it leaves normally. A null
    // adapter means no data loaded, so there is nothing to guard.
    if (mAdapter != null) {
      if (mAdapter.isShow()) {
        mAdapter.dimiss();
      } else if (update || mAdapter.isUpdate()) {
        CommonDialogView.showMsgStyle2(getString(R.string.time_dialog_content), getString(R.string.time_dialog_title),
            new CommonDialogView.DialogClickListener() {
              @Override
              public void doConfirm() {
                // Leaves the screen only if the update succeeds, through updateSuccess.
                saveSetting();
              }

              @Override
              public void doCancel() {
                // Calls the superclass directly to leave without passing through this override and
                // prompting again.
                TimeSettingActivity.super.onBackPressed();
              }
            }, getString(R.string.time_dialog_cancel), getString(R.string.time_dialog_confirm));
      } else {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }

  private void saveSetting() {
    if (storeConfig == null) {
      showToast(R.string.common_data_error);
      return;
    }
    List<StoreRecord> records = storeConfig.getRecord();
    ArrayList<BusinessHoursDto> hoursDtos = new ArrayList<>();
    // 是否都有时间
    boolean isValid = true;
    // 遍历
    for (StoreRecord record : records) {
      // Every record is converted even after an invalid one is found. For example, with three
      // records where the second lacks an end time, isValid becomes false, a toast appears and
      // nothing is sent.
      BusinessHoursDto businessHoursDto = new BusinessHoursDto(record);
      hoursDtos.add(businessHoursDto);
      if (TextUtils.isEmpty(businessHoursDto.getBeginTime()) || TextUtils.isEmpty(businessHoursDto.getEndTime())
          || TextUtils.isEmpty(businessHoursDto.getTypeId())) {
        isValid = false;
      }
    }
    // An empty record list skips the loop, so isValid stays true and an empty list is sent.
    if (!isValid) {
      showToast(R.string.time_setting_empty);
    } else {
      // 保存
      presenter.updateTime(mActivity, hoursDtos);
    }
  }
}
