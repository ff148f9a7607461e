/*
 * Holds a category's id, name and sort value, and writes them to a parcel in that order so the
 * category can be passed between screens.
 */
package com.torvara.delic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product category of the shop.
 */
public class CategoryEntity implements Parcelable {
    private String id;
    private String name;
    private int sort;

    public CategoryEntity() {
    }

    /**
     * Takes the name before the id, the reverse of the field and parcel order; sort stays 0.
     */
    public CategoryEntity(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads id, name and sort in exactly this order, so changing one
        // side without the other mixes up the fields.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.sort);
    }

    protected CategoryEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.sort = in.readInt();
    }

    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        @Override
        public CategoryEntity createFromParcel(Parcel source) {
            return new CategoryEntity(source);
        }

        @Override
        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };
}
