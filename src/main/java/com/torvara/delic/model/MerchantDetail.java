/*
 * Holds one merchant's details (location, contact, pricing, delivery and opening-state values)
 * behind plain getters and setters, and lets the object move between Android components as a
 * Parcelable. writeToParcel writes every field in one fixed sequence, and the protected Parcel
 * constructor reads them back in that same sequence; CREATOR calls that constructor. The sequence
 * follows neither the field declarations nor the accessors: it starts with address, then latitude.
 * Any added, removed or retyped field must therefore change both methods at the same position, or
 * later values land in the wrong fields.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class MerchantDetail implements Parcelable {
    private String certid;
    private String baseCityId;
    private String baseProvinceId;
    private String address;
    /**
     * latitude and longitude are doubles and travel as doubles, while distance is kept and
     * parcelled as a String, so no distance is computed from the coordinates here.
     */
    private double latitude;
    private String mobile;
    private String createTime;
    private String intro;
    private String name;
    private String id;
    private double longitude;
    private String status;
    private String image;
    private String bgpic;
    /**
     * score is a float and is written with writeFloat, so the reading side must call readFloat in
     * the same slot.
     */
    private float score;
    private String distance;

    private String collection;

    /**
     * startingPrice and shippingPrice are the only BigDecimal fields and are parcelled through
     * writeSerializable rather than as strings; either may be null.
     */
    private BigDecimal startingPrice;
    private String monthSales;
    private String avgTime;
    private BigDecimal shippingPrice;
    private String orderTel;
    private String deliveryScope;
    private String closingStatus;
    private String closeEndDate;// 结束时间(休息中)
    private String cookTime;
    private String deliveryTime;

    /**
     * merchantAddress is nested as a Parcelable, so MyAddress supplies its own Parcel round trip;
     * a null address is written as null and read back as null.
     */
    private MyAddress merchantAddress;//地址信息

    /**
     * Every accessor stores or returns the value exactly as given, with no checks or copies, so
     * each object field may be null.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getBaseCityId() {
        return baseCityId;
    }

    public void setBaseCityId(String baseCityId) {
        this.baseCityId = baseCityId;
    }

    public String getBaseProvinceId() {
        return baseProvinceId;
    }

    public void setBaseProvinceId(String baseProvinceId) {
        this.baseProvinceId = baseProvinceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public BigDecimal getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(BigDecimal startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getMonthSales() {
        return monthSales;
    }

    public void setMonthSales(String monthSales) {
        this.monthSales = monthSales;
    }

    public String getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(String avgTime) {
        this.avgTime = avgTime;
    }

    public BigDecimal getShippingPrice() {
        return shippingPrice;
    }

    public void setShippingPrice(BigDecimal shippingPrice) {
        this.shippingPrice = shippingPrice;
    }

    public String getOrderTel() {
        return orderTel;
    }

    public void setOrderTel(String orderTel) {
        this.orderTel = orderTel;
    }

    public String getDeliveryScope() {
        return deliveryScope;
    }

    public void setDeliveryScope(String deliveryScope) {
        this.deliveryScope = deliveryScope;
    }

    public String getClosingStatus() {
        return closingStatus;
    }

    public void setClosingStatus(String closingStatus) {
        this.closingStatus = closingStatus;
    }

    public String getCloseEndDate() {
        return closeEndDate;
    }

    public void setCloseEndDate(String closeEndDate) {
        this.closeEndDate = closeEndDate;
    }

    public String getCookTime() {
        return cookTime;
    }

    public void setCookTime(String cookTime) {
        this.cookTime = cookTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public MyAddress getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(MyAddress merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor or another special object
     * that needs a content flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeString(this.mobile);
        dest.writeString(this.certid);
        dest.writeString(this.baseCityId);
        dest.writeString(this.baseProvinceId);
        dest.writeString(this.createTime);
        dest.writeString(this.intro);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeDouble(this.longitude);
        dest.writeString(this.status);
        dest.writeString(this.image);
        dest.writeString(this.bgpic);
        dest.writeFloat(this.score);
        dest.writeString(this.distance);
        dest.writeString(this.collection);
        // writeSerializable stores the object's serialized form, so the BigDecimal keeps its exact
        // scale, for example "5.00" stays "5.00", and a null price is written as null.
        dest.writeSerializable(this.startingPrice);
        dest.writeString(this.monthSales);
        dest.writeString(this.avgTime);
        dest.writeSerializable(this.shippingPrice);
        dest.writeString(this.orderTel);
        dest.writeString(this.deliveryScope);
        dest.writeString(this.closingStatus);
        dest.writeString(this.closeEndDate);
        dest.writeString(this.cookTime);
        dest.writeString(this.deliveryTime);
        // flags are passed on so the nested address is written under the same conditions as this
        // object.
        dest.writeParcelable(this.merchantAddress, flags);
    }

    /**
     * No-argument constructor for building a merchant field by field through the setters.
     */
    public MerchantDetail() {
    }

    /**
     * Restores fields strictly in the order writeToParcel wrote them; reading even one slot out of
     * order corrupts every later field.
     */
    protected MerchantDetail(Parcel in) {
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.mobile = in.readString();
        this.certid = in.readString();
        this.baseCityId = in.readString();
        this.baseProvinceId = in.readString();
        this.createTime = in.readString();
        this.intro = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.longitude = in.readDouble();
        this.status = in.readString();
        this.image = in.readString();
        this.bgpic = in.readString();
        this.score = in.readFloat();
        this.distance = in.readString();
        this.collection = in.readString();
        // The cast relies on the matching writeSerializable slot holding a BigDecimal or null;
        // null casts back to null.
        this.startingPrice = (BigDecimal) in.readSerializable();
        this.monthSales = in.readString();
        this.avgTime = in.readString();
        this.shippingPrice = (BigDecimal) in.readSerializable();
        this.orderTel = in.readString();
        this.deliveryScope = in.readString();
        this.closingStatus = in.readString();
        this.closeEndDate = in.readString();
        this.cookTime = in.readString();
        this.deliveryTime = in.readString();
        // MyAddress's class loader is passed so the nested class can be found when the Parcel is
        // unpacked.
        this.merchantAddress = in.readParcelable(MyAddress.class.getClassLoader());
    }

    /**
     * CREATOR is the static field the Android Parcelable mechanism looks up to rebuild instances:
     * createFromParcel delegates to the Parcel constructor, and newArray creates a typed array of
     * the requested size with null entries.
     */
    public static final Creator<MerchantDetail> CREATOR = new Creator<MerchantDetail>() {
        @Override
        public MerchantDetail createFromParcel(Parcel source) {
            return new MerchantDetail(source);
        }

        @Override
        public MerchantDetail[] newArray(int size) {
            return new MerchantDetail[size];
        }
    };
}
