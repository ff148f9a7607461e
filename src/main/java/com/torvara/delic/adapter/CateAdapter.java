/*
 * Binds category rows that can be selected, renamed or deleted. convert fills each row's title and
 * wires three actions. A tap reports the category to the CateSelectListener. A long press opens an
 * edit dialog whose result goes to the presenter's modify. The swipe-menu delete button asks for
 * confirmation before calling the presenter's delete. The presenter and listener are set through
 * setters after construction, and the activity from the constructor is passed to every presenter
 * call.
 */
package com.torvara.delic.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.base.BaseActivity;
import com.torvara.delic.model.CategoryEntity;
import com.torvara.delic.mvp.presenter.CateManagerPresenter;
import com.torvara.delic.ui.view.CommonDialogView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.text.MessageFormat;
import java.util.List;

public class CateAdapter extends BaseQuickAdapter<CategoryEntity, BaseViewHolder> {


    /**
     * Passed as the first argument to both presenter.delete and presenter.modify.
     */
    private BaseActivity activity;
    private CateManagerPresenter presenter;
    private CateSelectListener listener;

    public CateAdapter(BaseActivity activity, @Nullable List<CategoryEntity> data) {
        super(R.layout.item_cate, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryEntity item) {

        final TextView title = helper.getView(R.id.cate_title);
        title.setText(item.getName());
        final SwipeMenuLayout swip = helper.getView(R.id.cate_swipe);
        Button delete = helper.getView(R.id.cate_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category name is formatted into the cate_delete message with MessageFormat,
                // so it fills the string's {0} placeholder. Cancel does nothing, and deletion runs
                // only on confirm and only if a presenter has been set.
                CommonDialogView.showMsgStyle2(MessageFormat.format(mContext.getString(R.string.cate_delete), item.getName()), new CommonDialogView.DialogClickListener() {
                    @Override
                    public void doConfirm() {
                        if (presenter != null) {
                            presenter.delete(activity, item);
                        }
                    }

                    @Override
                    public void doCancel() {

                    }


                });
                // These run right after the dialog call returns, not after the user answers: the
                // swipe menu slides shut and the whole list rebinds.
                swip.smoothCloseRightMenu();
                notifyDataSetChanged();
            }
        });

        title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                CommonDialogView.showEnter(item.getName(), new CommonDialogView.DialogEditListener() {
                    @Override
                    public void onResult(String message) {
                        presenter.modify(activity, item, message);
                    }
                });
                // Returning true consumes the long press, so the tap listener on the same title
                // does not also fire.
                return true;
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(item);
                }
            }
        });


    }

    public CateManagerPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(CateManagerPresenter presenter) {
        this.presenter = presenter;
    }

    public CateSelectListener getListener() {
        return listener;
    }

    /**
     * Optional; taps on a title are ignored while it is null.
     */
    public void setListener(CateSelectListener listener) {
        this.listener = listener;
    }

    public interface CateSelectListener {
        void onSelect(CategoryEntity item);
    }
}
