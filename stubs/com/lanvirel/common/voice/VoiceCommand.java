/*
 * Stand-in for the voice assistant's parcelable holding one voice command (part of its binder
 * contract). The app does not read it, so it carries the assistant's own data as an opaque Bundle.
 */
package com.lanvirel.common.voice;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class VoiceCommand implements Parcelable {
    private final Bundle data;

    public VoiceCommand(Bundle data) {
        this.data = data == null ? new Bundle() : data;
    }

    protected VoiceCommand(Parcel in) {
        Bundle bundle = in.readBundle(VoiceCommand.class.getClassLoader());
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

    public static final Creator<VoiceCommand> CREATOR = new Creator<VoiceCommand>() {
        @Override
        public VoiceCommand createFromParcel(Parcel in) {
            return new VoiceCommand(in);
        }

        @Override
        public VoiceCommand[] newArray(int size) {
            return new VoiceCommand[size];
        }
    };
}
