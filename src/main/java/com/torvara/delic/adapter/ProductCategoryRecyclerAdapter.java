/*
 * Shows product categories as a list in which one row is highlighted. A tap records the row as
 * checked and rebinds every row, so the white background moves to it and the others turn light
 * gray. It then passes the category to the listener. The highlight lives only in checkedIndex, not
 * in the category data.
 */
package com.torvara.delic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.model.CategoryEntity;

import java.util.List;

/**
 * 菜品分类的列表项适配器
 */
public class ProductCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CategoryEntity> list;
    private Context context;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int checkedIndex ;  //被选中的索引

    public ProductCategoryRecyclerAdapter(List<CategoryEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item_product_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final  CategoryEntity entity = list.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        setViewContent(entity, itemViewHolder, position);

        setClickEvent(entity, itemViewHolder, position);

    }

    /**
     * 设置点击事件
     */
    private void setClickEvent(final CategoryEntity entity,ItemViewHolder itemViewHolder,final int position)
    {
        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the position captured at bind time; because the full rebind below resets
                // every listener, it stays in step with the list.
                checkedIndex = position;

                // Rebinding all rows lets the previously highlighted row go back to gray.
                notifyDataSetChanged();

                // The listener is optional; the highlight still moves when none is set.
                if(itemClickListener != null)
                    itemClickListener.onItemSelect(entity);
            }
        });
    }

    /**
     * 设置UI内容
     */
    private void setViewContent(CategoryEntity entity,ItemViewHolder itemViewHolder,int position)
    {
        itemViewHolder.tvCategoryName.setText(entity.getName());

        // Only the checked row is white; every other row gets bg_light_gray, which also resets the
        // background of recycled views.
        itemViewHolder.rootView.setBackgroundColor(checkedIndex == position ?
                context.getResources().getColor(android.R.color.white) :
                context.getResources().getColor(R.color.bg_light_gray));
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        TextView tvCategoryName;            //分类名称

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            this.tvCategoryName = (TextView) rootView.findViewById(R.id.tv_categroy_name);
        }
    }

    public interface ItemClickListener
    {
        void onItemSelect(CategoryEntity category);
    }


    //Item事件接口
    private ItemClickListener itemClickListener;

    public void setOnItemclickListener(ItemClickListener clickListener)
    {
        itemClickListener = clickListener;
    }
}
