/*
 * Makes every RadioButton anywhere in its subtree one exclusive group. When a child is added,
 * watch walks the added subtree, gives each RadioButton the shared childListener and records one
 * already checked. Checking a button sends its id to check, which stores it, walks the whole tree
 * so only buttons with that id stay checked, then notifies the outer listener.
 */
package com.torvara.delic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit at any depth inside it: checking one unchecks the others.
 */
public class MultipleRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultipleRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Acts only on isChecked true: the setChecked(false) calls made by uncheckOthers come back
     * here with false and are ignored, so they start no further pass.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (isChecked) {
            check(button.getId());
        }
    };

    public MultipleRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only direct children report here, which is why watch recurses into a nested layout as it
        // is added.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                watch(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    private void watch(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
            if (((RadioButton) view).isChecked()) {
                checkedId = view.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        checkedId = id;
        uncheckOthers(this, id);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(View view, int id) {
        // setChecked on a button already in the wanted state fires no change callback, so the
        // button just tapped is left alone.
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
