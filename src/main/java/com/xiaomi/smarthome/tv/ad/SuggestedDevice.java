package com.xiaomi.smarthome.tv.ad;

import java.util.List;

/**
 * Reply of the suggested-devices server (read by Gson): the devices to advertise, each with the
 * tile it goes to (idx 0..4), its category and the art and shop link of its detail page.
 */
public class SuggestedDevice {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int idx;
        private String category;
        private String name;
        private String iconUrl;
        private String bgUrl;
        private String videoUrl;
        /**
         * Intent URI of the shop page that sells the device.
         */
        private String jump;

        public int getIdx() {
            return idx;
        }

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getJump() {
            return jump;
        }

        @Override
        public String toString() {
            return "DataBean{idx=" + idx + ", category=" + category + ", name=" + name + "}";
        }
    }
}
