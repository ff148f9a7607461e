/*
 * Fills place search suggestions. The secondary text of each result goes into the address line,
 * and the main text goes into the title with its first matched substring coloured blue.
 */
package com.torvara.delic.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.location.LocationStructured;
import com.torvara.delic.location.SearchLocationDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LocationSearchAdapter extends BaseQuickAdapter<SearchLocationDetail, BaseViewHolder> {


    public LocationSearchAdapter(@Nullable List<SearchLocationDetail> data) {
        super(R.layout.item_map_location, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchLocationDetail item) {
        LocationStructured location = item.getStructured_formatting();
        TextView title = helper.getView(R.id.location_name);
        helper.setText(R.id.location_addr, location.getSecondary_text());
        // The spannable is built from the same structured formatting object held in location.
        SpannableString string = new SpannableString(item.getStructured_formatting().getMain_text());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2395ff"));
        // highlight the first matched part of the main text
        if (location.getMain_text_matched_substrings()!=null&&location.getMain_text_matched_substrings().size()>0){
            // Any failure here, such as a negative offset rejected by setSpan, is swallowed, and
            // the title then shows without a highlight.
            try{
                // With an offset of 2 and a length of 3 on a ten-character main text, the end is
                // 5, within bounds, so characters 2 to 4 are coloured.
                int offset=location.getMain_text_matched_substrings().get(0).getOffset();
                // setSpan rejects ranges past the text's end, so the end of the match is checked
                // against the main text length first; a match may end where the text ends.
                if (offset+location.getMain_text_matched_substrings().get(0).getLength()<=location.getMain_text().length()){
                    string.setSpan(span,location.getMain_text_matched_substrings().get(0).getOffset(),offset+location.getMain_text_matched_substrings().get(0).getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }catch (Exception e){

            }
        }
        // When there is no match or the range is out of bounds, the title is the plain main text.
        title.setText(string);
    }
}
