/*
 * Holds one product variant, copied from a ProductItem, and carries it as a Parcelable. The
 * ProductItem constructor sets isCheck from the box fee. After that, isCheck changes only through
 * setCheck, so a later setBoxFee does not update it.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvara.delic.util.PriceUtils;

import java.math.BigDecimal;

/**
 * 文件描述：商品sku-->针对与购物车结构
 */
public class ProductSku implements Parcelable {
    private String name;
    private String price;
    private String productItemID;
    private String total;
    // 饭盒费用，不为零时isCheck为true
    private BigDecimal boxFee;
    private boolean isCheck;

    public ProductSku() {
    }

    /**
     * Copies name, price, id, total and box fee through the item's getters, so the item must not
     * be null. isCheck becomes true only when boxFee is non-null and PriceUtils.isZero returns
     * false for its toString form; a null fee gives false without calling isZero.
     */
    public ProductSku(ProductItem productItem){
        this.name = productItem.getProductItemName();
        this.price = productItem.getPrice();
        this.productItemID = productItem.getId();
        this.total = productItem.getTotal();
        this.boxFee = productItem.getBoxFee();

        if (boxFee != null && !PriceUtils.isZero(boxFee.toString())) {
            this.isCheck = true;
        }else {
            this.isCheck = false;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductItemID() {
        return productItemID;
    }

    public void setProductItemID(String productItemID) {
        this.productItemID = productItemID;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public BigDecimal getBoxFee() {
        return boxFee;
    }

    public void setBoxFee(BigDecimal boxFee) {
        this.boxFee = boxFee;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.productItemID);
        dest.writeString(this.total);
        // boxFee goes through writeSerializable, so a null fee round-trips as null. isCheck is
        // written as one byte, 1 or 0.
        dest.writeSerializable(this.boxFee);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores isCheck from the parcel instead of recomputing it from boxFee, so a value set
     * through setCheck survives the round trip.
     */
    protected ProductSku(Parcel in) {
        this.name = in.readString();
        this.price = in.readString();
        this.productItemID = in.readString();
        this.total = in.readString();
        this.boxFee = (BigDecimal) in.readSerializable();
        this.isCheck = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ProductSku> CREATOR = new Parcelable.Creator<ProductSku>() {
        @Override
        public ProductSku createFromParcel(Parcel source) {
            return new ProductSku(source);
        }

        @Override
        public ProductSku[] newArray(int size) {
            return new ProductSku[size];
        }
    };
}
