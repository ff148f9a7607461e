/*
 * Holds a place's name, vicinity and geometry as Gson fills them, and carries them between screens
 * as a Parcelable. Only the geometry's Location is written to the parcel, and the reading
 * constructor wraps it in a new Geometry.
 */
package com.torvara.delic.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvara.delic.model.Location;

/**
 * One place of the places web API: a nearby search result, or the result of a detail request.
 */
public class GoogleLocationDetail implements Parcelable {
    private String name;
    private String vicinity;
    private Geometry geometry;

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.vicinity);
        // The parcel constructor reads the fields back in this same order. A missing geometry and
        // a geometry without a location both write null here.
        dest.writeParcelable(this.geometry == null ? null : this.geometry.getLocation(), flags);
    }

    public GoogleLocationDetail() {
    }

    protected GoogleLocationDetail(Parcel in) {
        this.name = in.readString();
        this.vicinity = in.readString();
        Location location = in.readParcelable(Location.class.getClassLoader());
        // A null location yields a null geometry, so a geometry that held a null location comes
        // back as null, not as an empty Geometry.
        this.geometry = location == null ? null : new Geometry(location);
    }

    public static final Creator<GoogleLocationDetail> CREATOR = new Creator<GoogleLocationDetail>() {
        @Override
        public GoogleLocationDetail createFromParcel(Parcel source) {
            return new GoogleLocationDetail(source);
        }

        @Override
        public GoogleLocationDetail[] newArray(int size) {
            return new GoogleLocationDetail[size];
        }
    };
}
