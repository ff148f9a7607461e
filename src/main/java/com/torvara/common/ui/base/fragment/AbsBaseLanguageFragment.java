/*
 * Fragment base that adds the saved language: transLanguage is read once in onCreate from the host
 * activity, while getTransLanguage reads the stored value again on every call.
 */
package com.torvara.common.ui.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvara.common.util.LanguageUtil;

public abstract class AbsBaseLanguageFragment extends AbsBaseActionBarFragment {

    protected String transLanguage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the activity field, which the parent onCreate chain fills first.
        transLanguage = LanguageUtil.getLanguage(activity);
    }

    protected String getTransLanguage() {
        return LanguageUtil.getLanguage(context);
    }
}
