/*
 * Shows a flat list of mixed objects in a RecyclerView: FinanceDay entries become header rows and
 * any other object becomes a content row. getItemViewType picks the type for each position by
 * class. RecyclerView then passes that type back into onCreateViewHolder to choose the layout and
 * holder class.
 */
package com.torvara.delic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvara.delic.R;
import com.torvara.delic.model.FinanceDay;

import java.util.List;

public class FinanceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type ids returned from getItemViewType; all that matters is that they differ.
     */
    public static final int ITEM_HEADER=0x1;
    public static final int ITEM_CONTENT=0x2;

    private List<Object> datas;

    private LayoutInflater mInflate;

    public FinanceDetailAdapter(Context context,List<Object> datas) {
        this.datas=datas;
        mInflate = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder=null;
        if (i==ITEM_HEADER){
            View view = mInflate.inflate(R.layout.item_finance_header,viewGroup,false);
            holder = new HeaderViewHoler(view);
        }else {
            View view = mInflate.inflate(R.layout.item_finance_content,viewGroup,false);
            holder = new ContentViewHoler(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof HeaderViewHoler){

        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list of a FinanceDay, two other objects and another FinanceDay yields
        // header, content, content, header.
        return datas.get(position) instanceof FinanceDay?ITEM_HEADER:ITEM_CONTENT;
    }


    public class HeaderViewHoler extends RecyclerView.ViewHolder{

        public HeaderViewHoler(View itemView) {
            super(itemView);
        }
    }

    public class ContentViewHoler extends RecyclerView.ViewHolder{

        public ContentViewHoler(View itemView) {
            super(itemView);
        }
    }


}
