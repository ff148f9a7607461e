/*
 * Drives a horizontal strip of order indicators in which one item is marked as checked. The
 * constructor and refresh size every item from the strip width. onBindViewHolder applies that
 * width and the checked state to each row. A tap first reports the order to the listener and then
 * moves the check to the tapped position. The list passed in is shared: refresh empties and
 * refills that same list, so the caller's list changes too.
 */
package com.torvara.delic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.model.OrderEntity;

import java.util.Collection;
import java.util.List;

public class OrderIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int INDICATOR_LIMIT_PER_PAGE = 5;//最多放多少个
    private List<OrderEntity> list;
    private int itemWidth ;
    private int width;
    /**
     * Starts at 0, so the first order shows as checked before any tap; refresh does not reset it.
     */
    private int checkedItemPosition ;

    public OrderIndicatorAdapter(List<OrderEntity> list,int width) {
        this.list = list;
        //横向列表的宽度
        width = width <= 0 ? 1080 : width;
        this.width = width;
        // An empty list leaves itemWidth at 0 until refresh brings orders.
        measureItemWidth();
    }

    /**
     * Up to five orders share the strip's width; more make it scroll.
     */
    private void measureItemWidth() {
        // Integer division drops the remainder: with width 1080, three orders get 360 each and
        // eight orders get 216 each; with width 1000 and three orders, each gets 333. An empty
        // list keeps the previous itemWidth.
        int listSize = list.size();
        if(listSize > INDICATOR_LIMIT_PER_PAGE)
            itemWidth = width / INDICATOR_LIMIT_PER_PAGE;
        else if(listSize > 0)
            itemWidth = width / listSize;
    }


    /**
     * 设置选项后刷新列表
     * @param position
     */
    public void setCheckedItemAndRefresh(int position)
    {
        // Out-of-range or negative positions are ignored, leaving the current check and the view
        // unchanged.
        if(list == null || position >= list.size() || position < 0)
            return;

        checkedItemPosition = position;
        // A full rebind is needed because both the old and the new checked rows must redraw their
        // selected state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item_order_indicator, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final OrderEntity entity = list.get(position);

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ViewGroup.LayoutParams lp = itemViewHolder.rootView.getLayoutParams();
        // Width is set on every bind because a recycled view may carry a width computed before the
        // last refresh.
        lp.width = this.itemWidth;
        itemViewHolder.rootView.setLayoutParams(lp);

        setViewContent(entity,itemViewHolder,position);

        setViewEvent(entity,itemViewHolder,position);
    }



    /**
     * 设置UI内容
     * @param orderEntity
     * @param itemViewHolder
     * @param position
     */
    private void setViewContent(OrderEntity orderEntity,ItemViewHolder itemViewHolder,int position)
    {
        // Both images take the selected state, which is true only for the checked row.
        itemViewHolder.ivIndicataorNumberBg.setSelected(checkedItemPosition == position);
        itemViewHolder.ivIndicatorBottomCircle.setSelected(checkedItemPosition == position);
        itemViewHolder.tvOrderNumber.setText(orderEntity.getOrderToday());
    }

    /**
     * 设置小部件事件
     * @param entity
     * @param itemViewHolder
     * @param position
     */
    private void setViewEvent(final OrderEntity entity,ItemViewHolder itemViewHolder,final int position)
    {

        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener a tap does nothing, not even move the check. The listener
                // runs before the rebind, so the previous checked position is still set when it is
                // called.
                if(itemClickListener != null)
                {
                    itemClickListener.onItemClick(entity,position);
                    setCheckedItemAndRefresh(position);
                }

            }
        });
    }



    private class ItemViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        TextView tvOrderNumber;
        ImageView ivIndicataorNumberBg;
        ImageView ivIndicatorBottomCircle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            this.tvOrderNumber = (TextView) rootView.findViewById(R.id.tv_order_number);
            this.ivIndicataorNumberBg = (ImageView) rootView.findViewById(R.id.iv_indicator_number_bg);
            this.ivIndicatorBottomCircle = (ImageView) rootView.findViewById(R.id.iv_indicator_bottom_circle);
        }
    }


    //Item事件接口
    private ItemClickListener itemClickListener;

    public void setOnItemclickListener(ItemClickListener clickListener)
    {
        itemClickListener = clickListener;
    }
    public interface ItemClickListener {
        void onItemClick(OrderEntity item,int position);
    }

    /**
     * 刷新适配器
     * @param items
     */
    public void refresh(Collection<OrderEntity> items) {
        // Clears and refills the list given to the constructor, then recomputes the item width
        // before rebinding so the new rows get the new share.
        list.clear();
        list.addAll(items);
        measureItemWidth();
        notifyDataSetChanged();
    }

}
