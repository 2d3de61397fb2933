/*
 * Stand-in for the voice assistant's parcelable describing who is speaking (part of its binder
 * contract). The app only passes it along, so it carries the assistant's own data as an opaque
 * Bundle.
 */
package com.lanvirel.common.people;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class People implements Parcelable {
    private final Bundle data;

    public People(Bundle data) {
        this.data = data == null ? new Bundle() : data;
    }

    protected People(Parcel in) {
        Bundle bundle = in.readBundle(People.class.getClassLoader());
        data = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<People> CREATOR = new Creator<People>() {
        @Override
        public People createFromParcel(Parcel in) {
            return new People(in);
        }

        @Override
        public People[] newArray(int size) {
            return new People[size];
        }
    };
}
