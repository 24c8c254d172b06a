/*
 * Makes an audio item Parcelable so that it can travel inside an Intent or Bundle. It has no
 * fields, so nothing is written to the parcel for it.
 */
package com.mivorio.dev703525.app768858;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio item as the audio service broadcasts it with its playback state.
 */
public class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(final Parcel in) {
            // Reads nothing back, which matches writeToParcel. Each item built from a parcel is a
            // new, empty one.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(final int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
