/*
 * Stand-in for the voice assistant's parcelable voice session (part of its binder contract): the
 * voice-control token the app gets from the cloud's /voicectrl/start and hands to the assistant,
 * with its lifetime in seconds. createSession reads "token" and "expire" from the cloud's answer
 * and keeps the whole answer as JSON text.
 */
package com.lanvirel.common.voice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class VoiceSession implements Parcelable {
    private final String token;
    private final int expire;
    private final String json;

    public VoiceSession(String token, int expire, String json) {
        this.token = token;
        this.expire = expire;
        this.json = json;
    }

    protected VoiceSession(Parcel in) {
        token = in.readString();
        expire = in.readInt();
        json = in.readString();
    }

    /**
     * Null when the object is null or holds no token.
     */
    public static VoiceSession createSession(JSONObject object) {
        if (object == null) {
            return null;
        }
        String token = object.optString("token");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return new VoiceSession(token, object.optInt("expire", 0), object.toString());
    }

    public String getToken() {
        return token;
    }

    public int getExpire() {
        return expire;
    }

    public String getJson() {
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeInt(expire);
        dest.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoiceSession> CREATOR = new Creator<VoiceSession>() {
        @Override
        public VoiceSession createFromParcel(Parcel in) {
            return new VoiceSession(in);
        }

        @Override
        public VoiceSession[] newArray(int size) {
            return new VoiceSession[size];
        }
    };
}
