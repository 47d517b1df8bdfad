/*
 * Rebuilds DuplicateStruct objects from a Parcel for Android's Parcelable mechanism; the untyped
 * Creator overrides hand off to typed helpers that build one struct or an empty array.
 */
package com.brilatec.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementation of a Parcelable creator for DuplicateStruct objects
 */

final class DuplicateStructCreator implements Parcelable.Creator {

    public DuplicateStruct createStruct(Parcel parcel) {
        return new DuplicateStruct(parcel);
    }

    /**
     * Returns an array of the given size whose slots are all null.
     */
    public DuplicateStruct[] newStructArray(int size) {
        return new DuplicateStruct[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createStruct(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newStructArray(size);
    }
}
