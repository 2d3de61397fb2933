/*
 * Stand-in for the SMS uplink SDK's configuration (the maker's uplink phone-verification SDK, used
 * by PassportUplink only): the scenes an uplink SMS is sent for, each with its numeric id.
 */
package com.xiaomi.uplink;

public class SmsUplinkConfig {
    public enum UplinkScene {
        LOGIN(1);

        private final int mSceneId;

        UplinkScene(int sceneId) {
            mSceneId = sceneId;
        }

        public int getSceneId() {
            return mSceneId;
        }
    }
}
