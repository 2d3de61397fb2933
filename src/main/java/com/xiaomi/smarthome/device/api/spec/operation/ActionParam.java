package com.xiaomi.smarthome.device.api.spec.operation;

import java.util.ArrayList;
import java.util.List;

/** One spec action of one device: did, siid, aiid and the input values. */
public class ActionParam {
    private final String mDid;
    private final int mSiid;
    private final int mAiid;
    private final List<Object> mIn = new ArrayList<>();

    public ActionParam(String did, int siid, int aiid) {
        mDid = did;
        mSiid = siid;
        mAiid = aiid;
    }

    public String getDid() {
        return mDid;
    }

    public int getSiid() {
        return mSiid;
    }

    public int getAiid() {
        return mAiid;
    }

    public List<Object> getIn() {
        return mIn;
    }
}
