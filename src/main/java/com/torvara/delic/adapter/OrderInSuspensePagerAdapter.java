/*
 * Supplies ViewPager pages, one per order, each a freshly inflated order card filled with status
 * label, fees, customer contact and order times. instantiateItem inflates and fills the page, adds
 * it to the container and returns the view itself as the page key, which isViewFromObject matches
 * by identity and destroyItem removes. No view is reused, so nothing needs resetting, and
 * setupView attaches no click handlers and adds no product rows.
 */
package com.torvara.delic.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvara.delic.R;
import com.torvara.delic.model.CustomEntity;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.model.enums.OrderStatusName;
import com.torvara.delic.util.PriceUtils;

import java.util.List;

public class OrderInSuspensePagerAdapter extends PagerAdapter {
    /**
     * Held by reference; getCount reads its current size on each call.
     */
    private List<OrderEntity> orderEntityList;
    private Activity activity;

    public OrderInSuspensePagerAdapter(List<OrderEntity> orderEntityList, Activity activity) {
        this.orderEntityList = orderEntityList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return orderEntityList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        OrderEntity orderEntity = orderEntityList.get(position);

        // Inflated without a parent, then added with explicit MATCH_PARENT width and height, which
        // supply the layout params the null root leaves out.
        View itemRootView = LayoutInflater.from(activity).inflate(R.layout.order_list_item_order_profile, null, false);
        setupView(itemRootView, orderEntity);
        container.addView(itemRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemRootView;
    }

    private void setupView(View rootView, OrderEntity orderEntity) {
        TextView tvOrderNumberShort = rootView.findViewById(R.id.tv_order_number_short);
        TextView tvOrderStatus = rootView.findViewById(R.id.tv_order_status);
        TextView tvTimeCountDown = rootView.findViewById(R.id.tv_order_count_down);
        TextView tvRemark = rootView.findViewById(R.id.tv_order_remark);
        TextView tvBoxFee = rootView.findViewById(R.id.tv_order_food_box_fee);
        TextView tvPlatformServiceFee = rootView.findViewById(R.id.tv_order_platform_service_fee);
        TextView tvOrderCustomPayFreight = rootView.findViewById(R.id.tv_order_custom_pay_freight);
        TextView tvOrderIncome = rootView.findViewById(R.id.tv_order_income_expectation);
        TextView tvCustomPay = rootView.findViewById(R.id.tv_order_custom_pay);
        TextView tvCustomPayStatus = rootView.findViewById(R.id.tv_order_custom_pay_status);
        TextView tvCustomName = rootView.findViewById(R.id.tv_order_custom_name);
        TextView tvCustomMobile = rootView.findViewById(R.id.tv_order_custom_mobile);
        TextView tvCustomAddress = rootView.findViewById(R.id.tv_order_custom_address);
        TextView tvPlaceOrderTime = rootView.findViewById(R.id.tv_place_order_time);
        TextView tvOrderNumber = rootView.findViewById(R.id.tv_order_sequence_number);

        String orderId = orderEntity.getExternalOrderId();
        // The short-number field shows the full external order id here.
        tvOrderNumberShort.setText(orderId);
        // The finish time string goes into the count-down field as is, without HH:mm reformatting.
        tvTimeCountDown.setText(orderEntity.getFinishTime());
        tvRemark.setText(orderEntity.getRemark());
        //订单状态
        String orderStatus = orderEntity.getStatus();
        //退单申请
        if (OrderStatusName.PENDING_CANCEL.name().equals(orderStatus)) {
            tvOrderStatus.setText(OrderStatusName.PENDING_CANCEL.getDesc());
        }
        else if (OrderStatusName.RD.name().equals(orderStatus)) {
            tvOrderStatus.setText(OrderStatusName.RD.getDesc());
        }
        else if (OrderStatusName.RA.name().equals(orderStatus)) {
            tvOrderStatus.setText(OrderStatusName.RA.getDesc());
        }
        else if (OrderStatusName.MD.name().equals(orderStatus)) {
            tvOrderStatus.setText(OrderStatusName.MD.getDesc());
        }
        else if (OrderStatusName.MA.name().equals(orderStatus)) {
            tvOrderStatus.setText(OrderStatusName.MA.getDesc());
        }
        //未接单
        else if (OrderStatusName.UFP.name().equals(orderStatus)) {
            tvOrderStatus.setText(OrderStatusName.UFP.getDesc());
        }
        //被取消
        else if (OrderStatusName.CANCEL.name().equals(orderStatus)) {
            tvOrderStatus.setText(OrderStatusName.CANCEL.getDesc());
        }
        //被完成
        else if (OrderStatusName.FINISH.name().equals(orderStatus)) {
            tvOrderStatus.setText(OrderStatusName.FINISH.getDesc());
        }
        //未支付
        else if (OrderStatusName.UWP.name().equals(orderStatus)) {
            tvOrderStatus.setText(OrderStatusName.UWP.getDesc());

        } else {
            tvOrderStatus.setText(null);
        }


        // Box fee is cleared and the service fee fixed at $0.00; freight comes from the merchant's
        // shipping price rather than the order's own price.
        tvBoxFee.setText(null);
        tvPlatformServiceFee.setText("$0.00");
        tvOrderCustomPayFreight.setText(PriceUtils.getFormatPrice(orderEntity.getMerchant().getShippingPrice()));
        tvOrderIncome.setText(null);
        tvCustomPay.setText(PriceUtils.getFormatPrice(orderEntity.getAmount()));
        tvCustomPayStatus.setText(null);

        // A null address clears the three customer fields.
        CustomEntity customEntity = orderEntity.getUserAddress();
        if (customEntity != null) {
            //客户姓名
            tvCustomName.setText(customEntity.getContactName());
            //客户手机
            tvCustomMobile.setText(customEntity.getContactPhone());
            //客户地址
            tvCustomAddress.setText(customEntity.getLocationNameDesc() + "\n" +
                    customEntity.getAddressDetail());

        } else {
            tvCustomName.setText(null);
            tvCustomMobile.setText(null);
            tvCustomAddress.setText(null);
        }

        //下单时间
        tvPlaceOrderTime.setText(String.format(activity.getString(R.string.order_place_order_time), orderEntity.getCreateTime()));

        //订单序号
        tvOrderNumber.setText(String.format(activity.getString(R.string.order_order_number), orderEntity.getExternalOrderId()));


    }
}
