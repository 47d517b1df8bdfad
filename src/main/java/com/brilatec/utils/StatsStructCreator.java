/*
 * Parcelable creator that rebuilds StatsStruct objects through the StatsStruct(Parcel) constructor
 * and makes typed arrays of the requested size.
 */
package com.brilatec.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class StatsStructCreator implements Parcelable.Creator {
    public StatsStruct readStats(Parcel parcel) {
        return new StatsStruct(parcel);
    }

    public StatsStruct[] newStatsArray(int size) {
        return new StatsStruct[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return readStats(parcel);
    }

    public Object[] newArray(int i) {
        return newStatsArray(i);
    }
}
