/*
 * Holds one camera's account, password and key material as public mutable fields, with defaults
 * from the constructor and a toString that prints every field.
 */
package com.xiaomi.cameragroup.velvavio;

import java.util.Arrays;

public class PwdKey {

    public String mAccount;

    public String mPwd;

    public String mRemoteSing;

    public String mRemoteKey;

    public byte[] mPrivateKey;

    public byte[] mPublicKey;

    public byte[] mShareKey;

    /**
     * Starts with account "admin", empty password and remote strings, two fresh 32-byte arrays for
     * the private and public keys, and no shared key.
     */
    public PwdKey() {
        mAccount = "admin";
        mPwd = "";
        mRemoteSing = "";
        mRemoteKey = "";
        mPrivateKey = new byte[32];
        mPublicKey = new byte[32];
        // Stays null until set elsewhere; Arrays.toString prints "null" for it, so toString works
        // before a shared key exists.
        mShareKey = null;
    }

    @Override
    public String toString() {
        return "PwdKey{" +
                "mAccount='" + mAccount + '\'' +
                ", mPwd='" + mPwd + '\'' +
                ", mRemoteSing='" + mRemoteSing + '\'' +
                ", mRemoteKey='" + mRemoteKey + '\'' +
                ", mPrivateKey=" + Arrays.toString(mPrivateKey) +
                ", mPublicKey=" + Arrays.toString(mPublicKey) +
                ", mShareKey=" + Arrays.toString(mShareKey) +
                '}';
    }
}
