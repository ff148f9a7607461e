/*
 * Describes one product entry: identifiers, names, image, price strings, a count, and publish and
 * monthly-sale values. It is also the element type of OrderEntity's product list, which is rebuilt
 * from a Parcel through this class's CREATOR. getStrPrice builds display text from minPrice with a
 * smaller currency sign. writeToParcel and the Parcel constructor both run in declaration order
 * and must stay aligned, or every order's product list is misread.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.torvara.delic.util.DisplayUtil;

public class ProductEntity implements Parcelable {

    private String productItemHint;
    private String coreProductItemId;
    private String productItemName;
    private String code;
    private String coreOrderId;
    private String basePictureId;
    /**
     * price and minPrice are both plain strings; getStrPrice reads only minPrice and never price.
     */
    private String price;
    private String coreProductId;
    /**
     * count is the only int field and is parcelled with writeInt in the ninth slot, between
     * coreProductId and id.
     */
    private int count;
    private String id;
    private String productName;
    private String image;
    // 规格名称
    private String name;

    private String minPrice;
    private String publish;
    private String monthlySale;

    public String getProductItemHint() {
        return productItemHint;
    }

    public void setProductItemHint(String productItemHint) {
        this.productItemHint = productItemHint;
    }

    public String getCoreProductItemId() {
        return coreProductItemId;
    }

    public void setCoreProductItemId(String coreProductItemId) {
        this.coreProductItemId = coreProductItemId;
    }

    public String getProductItemName() {
        return productItemName;
    }

    public void setProductItemName(String productItemName) {
        this.productItemName = productItemName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCoreOrderId() {
        return coreOrderId;
    }

    public void setCoreOrderId(String coreOrderId) {
        this.coreOrderId = coreOrderId;
    }

    public String getBasePictureId() {
        return basePictureId;
    }

    public void setBasePictureId(String basePictureId) {
        this.basePictureId = basePictureId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCoreProductId() {
        return coreProductId;
    }

    public void setCoreProductId(String coreProductId) {
        this.coreProductId = coreProductId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getMonthlySale() {
        return monthlySale;
    }

    public void setMonthlySale(String monthlySale) {
        this.monthlySale = monthlySale;
    }

    /**
     * Builds the display text by prefixing "$" to minPrice, so minPrice "12.5" gives "$12.5". When
     * minPrice is null, String.valueOf returns "null" and the text becomes "$null". Each call
     * creates a new SpannableString, so changing minPrice later does not alter text already
     * returned.
     */
    public SpannableString getStrPrice() {
            String s = String.valueOf(getMinPrice());
            String yuan = "$" + s;

            SpannableString spanString = new SpannableString(yuan);
            // 缩小货币符号的字号
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(DisplayUtil.dip2px(11));
            // The span covers only index 0, the "$". AbsoluteSizeSpan treats its int as pixels, so
            // the sign's size is whatever DisplayUtil.dip2px returns for 11. EXCLUSIVE_INCLUSIVE
            // only matters if this text is copied into editable text: then text typed right after
            // the sign would also take the small size.
            spanString.setSpan(span,0,1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spanString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productItemHint);
        dest.writeString(this.coreProductItemId);
        dest.writeString(this.productItemName);
        dest.writeString(this.code);
        dest.writeString(this.coreOrderId);
        dest.writeString(this.basePictureId);
        dest.writeString(this.price);
        dest.writeString(this.coreProductId);
        dest.writeInt(this.count);
        dest.writeString(this.id);
        dest.writeString(this.productName);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeString(this.minPrice);
        dest.writeString(this.publish);
        dest.writeString(this.monthlySale);
    }

    public ProductEntity() {
    }

    /**
     * Mirrors writeToParcel slot for slot, with the int count read ninth; this constructor is also
     * what OrderEntity reaches through CREATOR for each product.
     */
    protected ProductEntity(Parcel in) {
        this.productItemHint = in.readString();
        this.coreProductItemId = in.readString();
        this.productItemName = in.readString();
        this.code = in.readString();
        this.coreOrderId = in.readString();
        this.basePictureId = in.readString();
        this.price = in.readString();
        this.coreProductId = in.readString();
        this.count = in.readInt();
        this.id = in.readString();
        this.productName = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.minPrice = in.readString();
        this.publish = in.readString();
        this.monthlySale = in.readString();
    }

    /**
     * Static CREATOR used both by the Parcelable mechanism and directly by OrderEntity's
     * createTypedArrayList call.
     */
    public static final Parcelable.Creator<ProductEntity> CREATOR = new Parcelable.Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel source) {
            return new ProductEntity(source);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };
}
