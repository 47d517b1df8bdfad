/*
 * Carries scan and deletion figures between Android components as a Parcelable. It writes five
 * longs and then four ints in a fixed order, which the Parcel constructor reads back.
 */
package com.brilatec.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The figures of a scan (media sizes, other and free space, file count) and of a deletion (bytes
 * freed and files removed per media type).
 */
public class StatsStruct implements Parcelable {
	public long audioSize;
	public long imageSize;
	public long videoSize;
	public long otherSize;
	public long freeSpace;
	public int fileCount;
	public int audioRemoved;
	public int imageRemoved;
	public int videoRemoved;

	public StatsStruct() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public StatsStruct(Parcel in) {
		audioSize = in.readLong();
		imageSize = in.readLong();
		videoSize = in.readLong();
		otherSize = in.readLong();
		freeSpace = in.readLong();
		fileCount = in.readInt();
		audioRemoved = in.readInt();
		imageRemoved = in.readInt();
		videoRemoved = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be written and read at the same position in both methods, or every
		// later field is read from the wrong bytes.
		dest.writeLong(audioSize);
		dest.writeLong(imageSize);
		dest.writeLong(videoSize);
		dest.writeLong(otherSize);
		dest.writeLong(freeSpace);
		dest.writeInt(fileCount);
		dest.writeInt(audioRemoved);
		dest.writeInt(imageRemoved);
		dest.writeInt(videoRemoved);
	}

	/**
	 * Parcel readers look this creator up by the name CREATOR, so it has to stay public and
	 * static.
	 */
	public static final Parcelable.Creator CREATOR = new StatsStructCreator();
}
