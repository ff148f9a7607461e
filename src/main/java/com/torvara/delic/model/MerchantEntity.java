package com.torvara.delic.model;

import android.os.Parcel;

/**
 * The merchant as the login, merchant-info and order responses send it. Same JSON object as
 * MerchantDetail; it has its own CREATOR so a parcelled MerchantEntity comes back as one.
 */
public class MerchantEntity extends MerchantDetail {

    public MerchantEntity() {
    }

    protected MerchantEntity(Parcel in) {
        // No fields and no writeToParcel of its own: the parcel holds only MerchantDetail's data.
        super(in);
    }

    /**
     * Without it, the inherited CREATOR would rebuild a MerchantDetail instead of a
     * MerchantEntity.
     */
    public static final Creator<MerchantEntity> CREATOR = new Creator<MerchantEntity>() {
        @Override
        public MerchantEntity createFromParcel(Parcel source) {
            return new MerchantEntity(source);
        }

        @Override
        public MerchantEntity[] newArray(int size) {
            return new MerchantEntity[size];
        }
    };
}
