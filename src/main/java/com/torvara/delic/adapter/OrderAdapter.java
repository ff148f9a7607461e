/*
 * Binds a list of orders to RecyclerView rows built from one order-card layout, each row showing a
 * status label, action buttons, fees, customer contact, times and a nested list of product lines.
 * onBindViewHolder first fills the views from the order in setViewContent, then attaches fresh
 * click handlers in setViewEvent, each handler capturing that row's order. Button clicks go to a
 * single ItemClickListener set by the host, which is checked for null at click time. Printing is
 * requested by posting the order on the default EventBus. The isCancel flag, fixed at
 * construction, switches every row to agree/reject buttons, and refresh and loadMore change the
 * same list that was passed in and that getData returns.
 */
package com.torvara.delic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.helper.PreferencesHelper;
import com.torvara.delic.model.CustomEntity;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.model.ProductEntity;
import com.torvara.delic.model.enums.OrderStatusName;
import com.torvara.delic.util.PriceUtils;
import com.torvara.delic.util.TimeUtils;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, so refresh and loadMore mutate the caller's list in place.
     */
    private List<OrderEntity> list;
    /**
     * Chosen once in the constructor; when true every row shows only the agree and reject buttons,
     * whatever the order's status.
     */
    private boolean isCancel = false;
    private Context context;
    /**
     * Built from the constructor context and used only for the product rows nested inside each
     * card; the card itself is inflated from the parent's context.
     */
    private LayoutInflater mInflater;

    public OrderAdapter(List<OrderEntity> list, Context context, boolean isCancel) {
        this.list = list;
        this.context = context;
        this.isCancel = isCancel;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's own width and height params apply.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item_order_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderEntity entity = list.get(position);

        // The cast holds because there is a single view type and onCreateViewHolder only creates
        // ItemViewHolder.
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Content is set before handlers, and both use the same entity, so a click refers to the
        // order this holder currently shows.
        setViewContent(entity, itemViewHolder);

        //事件监听

        setViewEvent(entity, itemViewHolder, position);

    }

    /**
     * Writes the card's fields from one order. Because holders are recycled, views are set or
     * reset here rather than left as they were, so the previous order's content does not show
     * through; the cases below show where each view is cleared.
     */
    private void setViewContent(OrderEntity orderEntity, ItemViewHolder itemViewHolder) {
        itemViewHolder.tvOrderNumberShort.setText(orderEntity.getOrderToday());
        //是否有备注
        if (!TextUtils.isEmpty(orderEntity.getRemark())) {
            itemViewHolder.tvRemark.setText(orderEntity.getRemark());
            itemViewHolder.orderRemark.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.orderRemark.setVisibility(View.GONE);
        }

        //订单状态
        String orderStatus = orderEntity.getStatus();
        // Hide every status button first, then re-show only those the current mode or status
        // needs; otherwise a recycled row would keep buttons from its last order.
        itemViewHolder.btnTakeOrder.setVisibility(View.GONE);
        itemViewHolder.btnCancelOrder.setVisibility(View.GONE);
        itemViewHolder.btnSelfOrder.setVisibility(View.GONE);
        itemViewHolder.btnDeliverOrder.setVisibility(View.GONE);
        itemViewHolder.btnCopyOrder.setVisibility(View.GONE);
        itemViewHolder.btnAgreeOrder.setVisibility(View.GONE);
        itemViewHolder.btnRejectOrder.setVisibility(View.GONE);
        // In cancellation-request mode only the buttons change; the status text is not written.
        if (isCancel) {
            itemViewHolder.btnAgreeOrder.setVisibility(View.VISIBLE);
            itemViewHolder.btnRejectOrder.setVisibility(View.VISIBLE);
            itemViewHolder.btnPrintOrder.setVisibility(View.GONE);
        } else {
            // Print is shown by default in normal mode and hidden again only for cancelled orders
            // below.
            itemViewHolder.btnPrintOrder.setVisibility(View.VISIBLE);
            //退单申请
            if (OrderStatusName.PENDING_CANCEL.name().equals(orderStatus)) {
                itemViewHolder.tvOrderStatus.setText(OrderStatusName.PENDING_CANCEL.getDesc());
            }
            else if (OrderStatusName.RD.name().equals(orderStatus)) {
                itemViewHolder.tvOrderStatus.setText(OrderStatusName.RD.getDesc());
                itemViewHolder.btnCancelOrder.setVisibility(View.VISIBLE);
            }
            else if (OrderStatusName.RA.name().equals(orderStatus)) {
                itemViewHolder.tvOrderStatus.setText(OrderStatusName.RA.getDesc());
                itemViewHolder.btnCancelOrder.setVisibility(View.VISIBLE);
            }
            else if (OrderStatusName.MD.name().equals(orderStatus)) {
                itemViewHolder.tvOrderStatus.setText(OrderStatusName.MD.getDesc());
                itemViewHolder.btnCancelOrder.setVisibility(View.VISIBLE);
            }
            else if (OrderStatusName.MA.name().equals(orderStatus)) {
                itemViewHolder.tvOrderStatus.setText(OrderStatusName.MA.getDesc());
                itemViewHolder.btnCancelOrder.setVisibility(View.VISIBLE);
                itemViewHolder.btnDeliverOrder.setVisibility(View.VISIBLE);
                itemViewHolder.btnSelfOrder.setVisibility(View.VISIBLE);
            }
            //未接单
            else if (OrderStatusName.UFP.name().equals(orderStatus)) {
                itemViewHolder.tvOrderStatus.setText(OrderStatusName.UFP.getDesc());
                itemViewHolder.btnTakeOrder.setVisibility(View.VISIBLE);
                itemViewHolder.btnCancelOrder.setVisibility(View.VISIBLE);
            }
            //被取消
            else if (OrderStatusName.CANCEL.name().equals(orderStatus)) {
                itemViewHolder.tvOrderStatus.setText(OrderStatusName.CANCEL.getDesc());
                itemViewHolder.btnPrintOrder.setVisibility(View.GONE);
                itemViewHolder.btnCopyOrder.setVisibility(View.VISIBLE);

            }
            //被完成
            else if (OrderStatusName.FINISH.name().equals(orderStatus)) {
                itemViewHolder.tvOrderStatus.setText(OrderStatusName.FINISH.getDesc());
                itemViewHolder.btnCopyOrder.setVisibility(View.VISIBLE);

            }
            //未支付
            else if (OrderStatusName.UWP.name().equals(orderStatus)) {
                itemViewHolder.tvOrderStatus.setText(OrderStatusName.UWP.getDesc());

            } else {
                // A null or unrecognised status clears the label instead of leaving the previous
                // row's text.
                itemViewHolder.tvOrderStatus.setText(null);

            }

        }
        //服务费
        itemViewHolder.tvPlatformServiceFee.setText("$0.00");
        //餐盒费
        itemViewHolder.tvBoxFee.setText(PriceUtils.getFormatPrice(orderEntity.getPrice().getBOX()));
        //商家配送账单
        try {
            //运费
            itemViewHolder.tvOrderCustomPayFreight.setText(PriceUtils.getFormatPrice(orderEntity.getPrice().getFREIGHT()));
            //预计收益
            itemViewHolder.tvOrderIncome.setText(null);
            //用户支付
            itemViewHolder.tvCustomPay.setText(PriceUtils.getFormatPrice(orderEntity.getAmount()));
            //用户付款状态
            itemViewHolder.tvCustomPayStatus.setText(null);

            //到达时间
            //如果订单已经配送完成，则取结束时间
            if (TextUtils.isEmpty(orderEntity.getFinishTime())) {
                // With no finish time yet the row shows the estimated arrival; the timestamp is
                // parsed with pattern yyyy-MM-dd HH:mm:ss and reformatted to HH:mm, so only hour
                // and minute are inserted into the resource string by MessageFormat.
                itemViewHolder.tvFinishTime.setText(MessageFormat.format(context.getString(R.string.order_arrive_time),
                        TimeUtils.getFormat(orderEntity.getEstimatedTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm")));
            } else {
                // Once a finish time exists it replaces the estimate, using the finish-time string
                // with the same HH:mm reduction.
                itemViewHolder.tvFinishTime.setText(MessageFormat.format(context.getString(R.string.order_finish_time),
                        TimeUtils.getFormat(orderEntity.getFinishTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm")));
            }

            //备用电话
            itemViewHolder.tvSpareMobile.setText(orderEntity.getUserMobile());
            CustomEntity customEntity = orderEntity.getUserAddress();
            // A missing address clears name, phone and address so a recycled row does not show
            // another customer's details.
            if (customEntity != null) {
                //客户姓名
                itemViewHolder.tvCustomName.setText(customEntity.getContactName());
                //客户手机
                itemViewHolder.tvCustomMobile.setText(customEntity.getContactPhone());
                //客户地址
                itemViewHolder.tvCustomAddress.setText(customEntity.getLocationNameDesc() + "\n" +
                        customEntity.getAddressDetail());

            } else {
                itemViewHolder.tvCustomName.setText(null);
                itemViewHolder.tvCustomMobile.setText(null);
                itemViewHolder.tvCustomAddress.setText(null);
            }
            //下单时间
            itemViewHolder.tvPlaceOrderTime.setText(String.format(context.getString(R.string.order_place_order_time), orderEntity.getCreateTime()));
            //订单序号
            itemViewHolder.tvOrderNumber.setText(String.format(context.getString(R.string.order_order_number), orderEntity.getExternalOrderId()));
            // Product rows are rebuilt on every bind; clearing first stops rows of earlier orders
            // piling up in a recycled holder.
            itemViewHolder.productParent.removeAllViews();

            //订单商品
            if (orderEntity.getProducts() != null) {
                for (int i = 0; i < orderEntity.getProducts().size(); i++) {
                    ProductEntity productEntity = orderEntity.getProducts().get(i);
                    // Inflated with a null root, so the row's top-level layout params from XML are
                    // dropped and addView gives it LinearLayout defaults.
                    ViewGroup parent = (ViewGroup) mInflater.inflate(R.layout.item_order_item_product, null);
                    TextView productName = parent.findViewById(R.id.order_item_product_name);
                    TextView productCount = parent.findViewById(R.id.order_item_product_count);
                    productName.setText(productEntity.getProductItemName());
                    // Formatted unit price followed by x and the count, so a count of 2 ends the
                    // text with x2.
                    productCount.setText(PriceUtils.getFormatPrice(productEntity.getPrice()) + "x" + productEntity.getCount());
                    itemViewHolder.productParent.addView(parent);
                }
            }


        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failure stops filling the remaining
            // fields of this row without ending the bind.
            e.printStackTrace();
        }

    }

    private void startTimeUpdate() {

    }

    private void closeTime() {

    }

    /**
     * Attaches click handlers on every bind, replacing those set for the holder's previous order.
     * Each handler forwards the captured order to itemClickListener, read at click time, so the
     * listener may be set after rows are bound and clicks do nothing while it is null. The print
     * button works without the listener.
     */
    private void setViewEvent(final OrderEntity entity, ItemViewHolder itemViewHolder, final int position) {
        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(entity);
                }
            }
        });

        itemViewHolder.btnTakeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onTakeOrderBtnClick(entity);
                }
            }
        });

        itemViewHolder.btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onCancelOrderBtnClick(entity);
                }
            }
        });

        itemViewHolder.btnSelfOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.selfOrderBtnClick(entity);
                }
            }
        });

        // Besides forwarding the click, posts the order on EventBus with print set to false when
        // the auto_print preference reads exactly true; a missing preference defaults to an empty
        // string and so skips posting.
        itemViewHolder.btnSelfOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.selfOrderBtnClick(entity);
                }
                //如果设置了自动打印就自动打印
                if ("true".equals(PreferencesHelper.find("auto_print", ""))) {
                    // The flag is written on the order object itself before posting, so
                    // subscribers read it from the posted entity.
                    entity.setPrint(false);
                    EventBus.getDefault().post(entity);

                }

            }
        });

        itemViewHolder.btnDeliverOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.deliverOrderBtnClick(entity);
                }
            }
        });

        itemViewHolder.btnAgreeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {
                    itemClickListener.agreeOrderBtnClick(entity);
                }
            }
        });
        itemViewHolder.btnRejectOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {
                    itemClickListener.rejectOrderBtnClick(entity);//不同意退单
                }
            }
        });

        itemViewHolder.btnCopyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.copyOrderBtnClick(entity);
                }
            }
        });


        // The address text, not a button, is the tap target for the address callback.
        itemViewHolder.tvCustomAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.addrBtnClick(entity);
                }
            }
        });

        // The two phone fields route to different callbacks: the contact phone to callPhone, the
        // spare number to callSparePhone.
        itemViewHolder.tvCustomMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.callPhone(entity);

                }
            }
        });

        itemViewHolder.tvSpareMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {//拨打备用电话
                    itemClickListener.callSparePhone(entity);

                }
            }
        });

        itemViewHolder.btnPrintOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual print posts the same order with print set to true, which is how
                // subscribers can tell it from the auto-print post above.
                entity.setPrint(true);
                EventBus.getDefault().post(entity);


            }
        });

    }

    /**
     * Replaces the contents of the shared list; notifyDataSetChanged rebinds every visible row
     * since no finer change is reported. An empty collection leaves the list empty.
     */
    public void refresh(Collection<OrderEntity> collection) {
        list.clear();
        list.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates, so an order already present appears twice.
     */
    public void loadMore(Collection<OrderEntity> collection) {
        list.addAll(collection);
        notifyDataSetChanged();
    }


    /**
     * Only one listener is held; setting a new one replaces the old, and null stops clicks being
     * forwarded.
     */
    private ItemClickListener itemClickListener;

    public void setOnItemclickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    /**
     * Returns the live list, not a copy; changes made through it are not shown until the adapter
     * is notified.
     */
    public List<OrderEntity> getData() {
        return list;
    }

    /**
     * One method per clickable part of the card; each receives the order of the row that was
     * clicked.
     */
    public interface ItemClickListener {

        void onItemClick(OrderEntity orderEntity);

        void onTakeOrderBtnClick(OrderEntity orderEntity);

        void onCancelOrderBtnClick(OrderEntity orderEntity);

        void selfOrderBtnClick(OrderEntity orderEntity);

        void deliverOrderBtnClick(OrderEntity orderEntity);

        void agreeOrderBtnClick(OrderEntity orderEntity);

        void rejectOrderBtnClick(OrderEntity orderEntity);

        void copyOrderBtnClick(OrderEntity orderEntity);

        void addrBtnClick(OrderEntity orderEntity);

        void callPhone(OrderEntity orderEntity);

        void callSparePhone(OrderEntity orderEntity);


    }


    ////////////////////holder///////////////
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inflated card itself; a tap on it is forwarded as onItemClick.
         */
        View rootView;
        LinearLayout orderRemark;
        TextView tvOrderNumberShort;
        TextView tvOrderStatus;
        TextView tvTimeCountDown;
        TextView tvRemark;
        TextView tvBoxFee;
        TextView tvPlatformServiceFee;
        TextView tvOrderCustomPayFreight;
        TextView tvOrderIncome;
        TextView tvCustomPay;
        TextView tvCustomPayStatus;
        TextView tvCustomName;
        TextView tvCustomMobile;
        TextView tvSpareMobile;
        TextView tvCustomAddress;
        TextView tvPlaceOrderTime;
        TextView tvOrderNumber;
        TextView tvFinishTime;

        View btnTakeOrder;//接单按钮

        View btnCancelOrder;//拒单按钮

        View btnSelfOrder;//自己配送按钮

        View btnDeliverOrder;//商家配送按钮

        View btnCopyOrder;//复制按钮

        View btnAgreeOrder;//退单申请 - 同意

        View btnRejectOrder;//退单申请 - 拒绝

        View btnPrintOrder;

        LinearLayout productParent;


        /**
         * Looks each view up once per holder so that binding does not repeat findViewById calls.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            orderRemark = rootView.findViewById(R.id.ll_order_remark);
            tvOrderNumberShort = rootView.findViewById(R.id.tv_order_number_short);
            tvOrderStatus = rootView.findViewById(R.id.tv_order_status);
            tvTimeCountDown = rootView.findViewById(R.id.tv_order_count_down);
            tvRemark = rootView.findViewById(R.id.tv_order_remark);
            tvBoxFee = rootView.findViewById(R.id.tv_order_box_fee);
            tvPlatformServiceFee = rootView.findViewById(R.id.tv_order_platform_service_fee);
            tvOrderCustomPayFreight = rootView.findViewById(R.id.tv_order_custom_pay_freight);
            tvOrderIncome = rootView.findViewById(R.id.tv_order_income_expectation);
            tvCustomPay = rootView.findViewById(R.id.tv_order_custom_pay);
            tvCustomPayStatus = rootView.findViewById(R.id.tv_order_custom_pay_status);
            tvCustomName = rootView.findViewById(R.id.tv_order_custom_name);
            tvCustomMobile = rootView.findViewById(R.id.tv_order_custom_mobile);
            tvSpareMobile = rootView.findViewById(R.id.tv_order_spare_mobile);
            tvCustomAddress = rootView.findViewById(R.id.tv_order_custom_address);
            tvPlaceOrderTime = rootView.findViewById(R.id.tv_place_order_time);
            tvOrderNumber = rootView.findViewById(R.id.tv_order_sequence_number);
            tvFinishTime = rootView.findViewById(R.id.tv_arrive_time);

            btnTakeOrder = rootView.findViewById(R.id.btn_receive_order);
            btnCancelOrder = rootView.findViewById(R.id.btn_cancel_order);
            btnSelfOrder = rootView.findViewById(R.id.btn_self_order);
            btnDeliverOrder = rootView.findViewById(R.id.btn_deliver_order);
            btnCopyOrder = rootView.findViewById(R.id.btn_copy_order);
            btnAgreeOrder = rootView.findViewById(R.id.btn_agree_order);
            btnRejectOrder = rootView.findViewById(R.id.btn_reject_order);

            btnPrintOrder = rootView.findViewById(R.id.btn_print);

            productParent = rootView.findViewById(R.id.ll_product_parent);


        }

    }


}
