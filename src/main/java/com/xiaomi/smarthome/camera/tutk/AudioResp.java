/*
 * Holds one voice-clip record. Equality and hash code depend only on localPath, so records with
 * the same local file compare equal whatever their id, title or flags, and two records with null
 * paths are also equal.
 */
package com.xiaomi.smarthome.camera.tutk;

import java.util.Date;

public class AudioResp extends MvpModel {
    public long id;//服务器入库id
    public String uid;
    public long duration;
    public String title;
    public String localPath;//本地语音数据
    public boolean isOfficial;//是否是官方语音
    public boolean isPlaying;
    public Date createTime;//创建时间
    public boolean isDeleted;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioResp audioResp = (AudioResp) o;

        return localPath != null ? localPath.equals(audioResp.localPath) : audioResp.localPath == null;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which keeps hashCode consistent with equals for null-path
        // records.
        return localPath != null ? localPath.hashCode() : 0;
    }
}
