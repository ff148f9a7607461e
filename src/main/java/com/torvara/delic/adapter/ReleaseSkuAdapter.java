/*
 * Binds each ProductSku to a reused row with four text fields, a check box and a remove button.
 * Each field's watcher writes every change back into the SKU the row currently shows. bindText
 * removes the previous watcher first, so a reused row never writes into the SKU it showed before.
 * The box fee is kept as a BigDecimal, converted by toFee on each edit and on each check box
 * change.
 */
package com.torvara.delic.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.torvara.delic.R;
import com.torvara.delic.model.ProductSku;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

/**
 * The SKU rows of the release screen. What the user types goes straight into the row's
 * ProductSku; removing a row is left to the listener.
 */
public class ReleaseSkuAdapter extends BaseQuickAdapter<ProductSku, BaseViewHolder> {

    private SkuRemoveListener listener;

    public ReleaseSkuAdapter(@Nullable List<ProductSku> data) {
        super(R.layout.item_release_sku, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ProductSku item) {
        // Name, price and total are stored as typed, without any parsing.
        bindText((EditText) helper.getView(R.id.release_sku_name), item.getName(), new FieldWatcher() {
            @Override
            void onText(String text) {
                item.setName(text);
            }
        });
        bindText((EditText) helper.getView(R.id.release_sku_price), item.getPrice(), new FieldWatcher() {
            @Override
            void onText(String text) {
                item.setPrice(text);
            }
        });
        bindText((EditText) helper.getView(R.id.release_sku_total), item.getTotal(), new FieldWatcher() {
            @Override
            void onText(String text) {
                item.setTotal(text);
            }
        });
        final EditText boxFee = helper.getView(R.id.release_sku_box_fee);
        // A null fee shows as an empty field; toPlainString avoids exponent form, so a fee of 1E+1
        // shows as 10.
        bindText(boxFee, item.getBoxFee() == null ? "" : item.getBoxFee().toPlainString(), new FieldWatcher() {
            @Override
            void onText(String text) {
                item.setBoxFee(toFee(text));
            }
        });
        CheckBox box = helper.getView(R.id.release_sku_box);
        // The old listener is removed before setChecked; otherwise setting this row's state would
        // fire the previous row's listener and change that SKU.
        box.setOnCheckedChangeListener(null);
        box.setChecked(item.isCheck());
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheck(isChecked);
                // Any check change also reparses the fee field into the SKU.
                item.setBoxFee(toFee(boxFee.getText().toString()));
            }
        });
        helper.getView(R.id.release_sku_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemove(item);
                }
            }
        });
    }

    /**
     * Shows the value and moves the field's watcher to this row's SKU (rows are reused).
     */
    private void bindText(EditText field, String value, FieldWatcher watcher) {
        // setText runs after the old watcher is removed and before the new one is added, so
        // showing the value writes nothing back. Each field is its own view, so all four can keep
        // their watcher under the same tag key.
        Object old = field.getTag(R.id.release_sku_name);
        if (old instanceof TextWatcher) {
            field.removeTextChangedListener((TextWatcher) old);
        }
        field.setText(value);
        field.addTextChangedListener(watcher);
        field.setTag(R.id.release_sku_name, watcher);
    }

    /**
     * The typed box fee; zero when it is empty or not a number.
     */
    private static BigDecimal toFee(String text) {
        try {
            // Examples: " 2.50" gives 2.50, "" gives 0, "abc" gives 0, and "  " trims to an empty
            // string, which throws and also gives 0.
            return TextUtils.isEmpty(text) ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public void setListener(SkuRemoveListener listener) {
        this.listener = listener;
    }

    /**
     * Hears which SKU's remove button was tapped.
     */
    public interface SkuRemoveListener {
        void onRemove(ProductSku productSku);
    }

    /**
     * Reduces TextWatcher to one callback that receives the whole text after each change.
     */
    private abstract static class FieldWatcher implements TextWatcher {

        abstract void onText(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onText(s.toString());
        }
    }
}
