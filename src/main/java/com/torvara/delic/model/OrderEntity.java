/*
 * Represents one order with its identifiers, status strings, timing strings, nested merchant,
 * customer address, price breakdown and ordered product list, plus a local printed flag, and
 * carries it between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor must list fields in the same order. That order starts with amount and does not
 * follow the declarations. The nested merchant, address and price go through writeParcelable, and
 * the product list goes through typed-list calls that depend on ProductEntity.CREATOR.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderEntity implements Parcelable {
    private String externalOrderId;
    /**
     * productCount is an int held apart from products; nothing in this class keeps it equal to the
     * list size.
     */
    private int productCount;
    private String showFlag;
    private String coreRiderId;
    private String userCancel;
    private String coreMerchantId;
    private String coreClientuserId;
    private String createTime;
    private String id;
    private String evaluate;
    private MerchantEntity merchant;
    private String status;

    private String remark;

    /**
     * amount is a String, like the parts in price, so any arithmetic needs parsing outside this
     * class.
     */
    private String amount;
    private String estimatedTime;//预计送达时间
    private String finishTime;//送达时间
    /**
     * The getter returns the stored list reference itself, so changes made through it are seen by
     * this order and by anything else holding the same list.
     */
    private List<ProductEntity> products;
    private CustomEntity userAddress;
    private String orderToday;
    /**
     * price groups the product, freight, discount and box amounts, all as strings.
     */
    private Price price;
    private String userMobile;

    // 是否已经打印
    private boolean isPrint;


    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getCoreRiderId() {
        return coreRiderId;
    }

    public void setCoreRiderId(String coreRiderId) {
        this.coreRiderId = coreRiderId;
    }

    public String getCoreClientuserId() {
        return coreClientuserId;
    }

    public void setCoreClientuserId(String coreClientuserId) {
        this.coreClientuserId = coreClientuserId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExternalOrderId() {
        return externalOrderId;
    }

    public void setExternalOrderId(String externalOrderId) {
        this.externalOrderId = externalOrderId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
    }

    public String getUserCancel() {
        return userCancel;
    }

    public void setUserCancel(String userCancel) {
        this.userCancel = userCancel;
    }

    public String getCoreMerchantId() {
        return coreMerchantId;
    }

    public void setCoreMerchantId(String coreMerchantId) {
        this.coreMerchantId = coreMerchantId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ProductEntity> getProducts() {
        return products;
    }

    public void setProducts(List<ProductEntity> products) {
        this.products = products;
    }

    public CustomEntity getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(CustomEntity userAddress) {
        this.userAddress = userAddress;
    }

    public MerchantEntity getMerchant() {
        return merchant;
    }

    public void setMerchant(MerchantEntity merchant) {
        this.merchant = merchant;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getOrderToday() {
        return orderToday;
    }

    public void setOrderToday(String orderToday) {
        this.orderToday = orderToday;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    /**
     * The boolean field isPrint is exposed as isPrint() and set through setPrint, and it is
     * parcelled like every other field.
     */
    public boolean isPrint() {
        return isPrint;
    }

    public void setPrint(boolean print) {
        isPrint = print;
    }

    public static class Status {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.coreRiderId);
        dest.writeString(this.coreClientuserId);
        dest.writeString(this.remark);
        dest.writeString(this.externalOrderId);
        dest.writeInt(this.productCount);
        dest.writeString(this.showFlag);
        dest.writeString(this.userCancel);
        dest.writeString(this.coreMerchantId);
        dest.writeString(this.createTime);
        dest.writeString(this.id);
        dest.writeString(this.evaluate);
        dest.writeString(this.status);
        dest.writeParcelable(this.merchant, flags);
        dest.writeString(this.finishTime);
        dest.writeString(this.estimatedTime);
        // writeTypedList writes the list size and then each product through its own writeToParcel;
        // a null list is written as a size of -1.
        dest.writeTypedList(this.products);
        dest.writeParcelable(this.userAddress, flags);
        dest.writeString(this.orderToday);
        dest.writeParcelable(this.price, flags);
        dest.writeString(this.userMobile);
        // The boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isPrint ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor for building an order through the setters.
     */
    public OrderEntity() {
    }

    /**
     * Reads slots in exactly writeToParcel's order; one misplaced read shifts every later field.
     */
    protected OrderEntity(Parcel in) {
        this.amount = in.readString();
        this.coreRiderId = in.readString();
        this.coreClientuserId = in.readString();
        this.remark = in.readString();
        this.externalOrderId = in.readString();
        this.productCount = in.readInt();
        this.showFlag = in.readString();
        this.userCancel = in.readString();
        this.coreMerchantId = in.readString();
        this.createTime = in.readString();
        this.id = in.readString();
        this.evaluate = in.readString();
        this.status = in.readString();
        // Each nested Parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        this.merchant = in.readParcelable(MerchantEntity.class.getClassLoader());
        this.finishTime = in.readString();
        this.estimatedTime = in.readString();
        // ProductEntity.CREATOR rebuilds each product into a new ArrayList; a -1 size gives null,
        // so a null list round-trips as null.
        this.products = in.createTypedArrayList(ProductEntity.CREATOR);
        this.userAddress = in.readParcelable(CustomEntity.class.getClassLoader());
        this.orderToday = in.readString();
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.userMobile = in.readString();
        // Any non-zero byte reads back as true, which matches the 1 written for true.
        this.isPrint = in.readByte() != 0;
    }

    /**
     * Static CREATOR used by the Parcelable mechanism; it delegates to the Parcel constructor and
     * allocates typed arrays for newArray.
     */
    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            return new OrderEntity[size];
        }
    };
}
