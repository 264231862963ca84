/*
 * Holds app-version and career-fair settings in public fields and implements Parcelable so an
 * instance can be passed between Android components. writeToParcel, the Parcel constructor and
 * readFromParcel all handle the same nine values in one fixed order: eight strings, then the map.
 * Any field that is added, removed or reordered must change all three together, or reads shift and
 * fields receive each other's values.
 */
package com.dorlavik.mojedelo.clientapp.data.webservice.searchresponse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Update implements Parcelable {

    public String careerFairLink;
    public String iosAppId;
    public String iosCurrentVersion;
    public String iosMinimumVersion;
    public String androidAppId;
    public String androidCurrentVersion;
    public String androidMinimumVersion;
    public String showBadge;
    /**
     * Initialized here because the Parcel constructor and readFromParcel fill this map in place
     * with readMap; replacing it with null would break those reads.
     */
    public Map<String, String> careerFairText = new HashMap<>();

    public Update(){}

    protected Update(Parcel in) {
        careerFairLink = in.readString();
        iosAppId = in.readString();
        iosCurrentVersion = in.readString();
        iosMinimumVersion = in.readString();
        androidAppId = in.readString();
        androidCurrentVersion = in.readString();
        androidMinimumVersion = in.readString();
        showBadge = in.readString();
        in.readMap(careerFairText, String.class.getClassLoader());
    }

    /**
     * Android looks up this field by the exact name CREATOR to rebuild an Update from a Parcel.
     */
    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel in) {
            return new Update(in);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(careerFairLink);
        dest.writeString(iosAppId);
        dest.writeString(iosCurrentVersion);
        dest.writeString(iosMinimumVersion);
        dest.writeString(androidAppId);
        dest.writeString(androidCurrentVersion);
        dest.writeString(androidMinimumVersion);
        dest.writeString(showBadge);
        dest.writeMap(careerFairText);
    }


    /**
     * Refills this existing instance in the same order the constructor reads; map entries go into
     * the current careerFairText rather than a new map.
     */
    public void readFromParcel(Parcel source) {
        {
            careerFairLink = source.readString();
            iosAppId = source.readString();
            iosCurrentVersion = source.readString();
            iosMinimumVersion = source.readString();
            androidAppId = source.readString();
            androidCurrentVersion = source.readString();
            androidMinimumVersion = source.readString();
            showBadge = source.readString();
            source.readMap(careerFairText, String.class.getClassLoader());
        }
    }
}
