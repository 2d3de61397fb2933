/* Stand-in for the TUTK P2P SDK class of the same name (outside SDK): a camera's P2P login data. */
package com.tutk;

import com.xiaomi.smarthome.camera.XmP2PInfo;

public class P2PInfoImp implements XmP2PInfo {
    public byte[] mPublicKey = new byte[32];
    public byte[] mPrivateKey = new byte[32];
    public byte[] mShareKey;
    public String mPwd;
    public String mRemoteKey;
    public String mRemoteSing;
    public String mMac;
    private String mUid;
    private String mDid;
    private String mModel;
    private boolean mOnLine;

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setDid(String did) {
        mDid = did;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setOnLine(boolean onLine) {
        mOnLine = onLine;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    @Override
    public String getUid() {
        return mUid;
    }

    @Override
    public String getPwd() {
        return mPwd;
    }

    @Override
    public String getModel() {
        return mModel;
    }

    @Override
    public boolean getOnLine() {
        return mOnLine;
    }

    @Override
    public byte[] getShareKey() {
        return mShareKey;
    }
}
