package com.torvara.delic.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * The verify screen's code box: one line of digits, as long as the codes the server sends.
 */
public class IdentifyingCodeView extends AppCompatEditText {

    /**
     * Input longer than this is cut by the LengthFilter; keep it equal to the code length.
     */
    private static final int CODE_LENGTH = 6;

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set earlier, including a maxLength from the layout XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
    }

    /**
     * The code typed so far.
     */
    public String getTextContent() {
        return getText().toString();
    }
}
