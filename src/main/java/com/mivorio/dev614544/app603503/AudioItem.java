/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR returns a new instance
 * without reading the parcel, so only the type survives a round trip.
 */
package com.mivorio.dev614544.app603503;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	private AudioItem() { }

	@SuppressWarnings({"UnusedDeclaration"})
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		public final AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	public final int describeContents() {
		return 0;
	}

	@SuppressWarnings({"EmptyMethod"})
	public final void writeToParcel(Parcel dest, int flags) { }
}
