/*
 * Drives an expandable list of daily finance totals. Each FinanceDay is a group row showing its
 * date and signed day amount. Each FinanceItem in that day's list is a child row showing its
 * number within the day, order id, time, status text and signed amount. Both row kinds reuse
 * recycled views through a holder stored as the view's tag. Groups without items show no indicator
 * drawable, and children are not selectable.
 */
package com.torvara.delic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.model.FinanceDay;
import com.torvara.delic.model.FinanceItem;
import com.torvara.delic.model.enums.OrderStatusName;

import java.util.List;

public class FinanceDetailExpAdapter extends BaseExpandableListAdapter{

    private List<FinanceDay>  datas;
    private LayoutInflater mInflater;
    private Context context;

    public FinanceDetailExpAdapter(Context context, List<FinanceDay> datas) {
        this.datas=datas;
        this.context=context;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A day whose list is null counts as having no children, so the list asks for none of
        // them.
        return datas.get(groupPosition).getList()==null?0:datas.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0; because hasStableIds returns false, the list does
        // not rely on these ids.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;

        // The first time a row is needed, the layout is inflated and its text views are cached in
        // a GroupHolder set as the tag. A recycled convertView already carries its holder, so the
        // lookups are skipped.
        if(convertView==null){
            holder = new GroupHolder();
            convertView = mInflater.inflate(R.layout.item_finance_header, null);
            holder.name = (TextView) convertView.findViewById(R.id.finance_group_day);
            holder.price = (TextView) convertView.findViewById(R.id.finance_group_total);
            convertView.setTag(holder);
        }else{
            holder = (GroupHolder) convertView.getTag();
        }
        FinanceDay financeDay = (FinanceDay) getGroup(groupPosition);
        holder.name.setText(financeDay.getDate()+context.getString(R.string.finance_day_total));
        // Positive totals get a leading plus sign and the font_color_15 colour; zero and negative
        // totals print unchanged in font_color_2.
        if (financeDay.getDayAmount()>0){
            holder.price.setText("+"+financeDay.getDayAmount());
            holder.price.setTextColor(ContextCompat.getColor(context,R.color.font_color_15));
        }else if (financeDay.getDayAmount()==0){
            holder.price.setText(financeDay.getDayAmount()+"");
            holder.price.setTextColor(ContextCompat.getColor(context,R.color.font_color_2));
        }else {
            holder.price.setText(financeDay.getDayAmount()+"");
            holder.price.setTextColor(ContextCompat.getColor(context,R.color.font_color_2));
        }
        // The indicator is cleared explicitly because a recycled view may still carry the drawable
        // from a day that had items.
        if (financeDay.getList()==null||financeDay.getList().size()==0){
            holder.price.setCompoundDrawables(null,null,null,null);
        }else {
            Drawable dra = context.getResources().getDrawable(R.drawable.selector_finance);
            // setCompoundDrawables uses the drawable's bounds as they stand, so they are fixed to
            // its minimum size here.
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            holder.price.setCompoundDrawables(null,null,dra,null);
        }

        return convertView ;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Any exception while binding is printed, and the view is returned with whatever had been
        // filled so far.
        try{
            ChildHolder holder = null;

            if(convertView==null){
                holder = new ChildHolder();
                convertView = mInflater.inflate(R.layout.item_finance_content, null);
                holder.num = (TextView) convertView.findViewById(R.id.finance_child_num);
                holder.day = (TextView) convertView.findViewById(R.id.finance_child_day);
                holder.desc = (TextView) convertView.findViewById(R.id.finance_child_desc);
                holder.id = (TextView) convertView.findViewById(R.id.finance_child_id);
                holder.price = (TextView) convertView.findViewById(R.id.finance_child_total);
                convertView.setTag(holder);
            }else{
                holder = (ChildHolder) convertView.getTag();
            }

            FinanceItem financeItem= (FinanceItem) getChild(groupPosition,childPosition);
            // A zero amount shows as two dashes instead of a number; only positive amounts get a
            // plus sign.
            if (financeItem.getAmount()>0){
                holder.price.setText("+"+financeItem.getAmount());
            }else  if (financeItem.getAmount()==0){
                holder.price.setText("--");
            }else {
                holder.price.setText(financeItem.getAmount()+"");
            }
            holder.id.setText(context.getString(R.string.finance_id)+financeItem.getOrderId());
            // Numbering restarts for each day and starts at 1: the third child of a group shows
            // the finance_order text followed by 3.
            holder.num.setText(context.getString(R.string.finance_order)+(childPosition+1));
            holder.day.setText(financeItem.getTime());
            OrderStatusName oss = OrderStatusName.parse(OrderStatusName.class, financeItem.getStatus());
            // falls back to the UWP description when the status is unknown
            String desc = OrderStatusName.UWP.getDesc();
            try {
                // If parse returns null, switching on it throws NullPointerException; the inner
                // catch absorbs it, so desc keeps its default.
                switch (oss){
                    case UWP:
                        desc= OrderStatusName.UWP.getDesc();
                        break;
                    case UFP:
                        desc= OrderStatusName.UFP.getDesc();
                        break;
                    case MA:
                        desc= OrderStatusName.MA.getDesc();
                        break;
                    case MD:
                        desc= OrderStatusName.MD.getDesc();
                        break;
                    case RA:
                        desc= OrderStatusName.RA.getDesc();
                        break;
                    case RD:
                        desc= OrderStatusName.RD.getDesc();
                        break;
                    case FINISH:
                        desc= OrderStatusName.FINISH.getDesc();
                        break;
                    case CANCEL:
                        desc= OrderStatusName.CANCEL.getDesc();
                        break;
                    case PENDING_CANCEL:
                        desc= OrderStatusName.PENDING_CANCEL.getDesc();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.desc.setText(desc);

        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView ;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows do not take selection, so taps on them trigger no child click handling.
        return false;
    }

    /**
     * Caches the group row's date label and total label.
     */
    private class GroupHolder {
        TextView name;
        TextView price;
    }

    private class ChildHolder {
        TextView num;
        TextView id;
        TextView day;
        TextView desc;
        TextView price;
    }
}
