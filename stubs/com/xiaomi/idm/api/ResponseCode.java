/*
 * Stand-in for the IDM (device-connection) SDK's result codes. Only the groups and constants the
 * app's callers name, plus the few the other IDM stand-ins report, are here; the numbers are this
 * stand-in's own.
 */
package com.xiaomi.idm.api;

public class ResponseCode {

    /**
     * Outcome of one request sent to a service.
     */
    public enum RequestCode {
        SUCCESS(0, "Success"),
        ERR_UNKNOWN(-1, "Unknown error"),
        ERR_SERVICE_NOT_FOUND(-2, "Service not found"),
        ERR_ACTION_NOT_FOUND(-3, "Action not found"),
        ERR_RESPONSE_PARSE_IN_ACTION(-4, "Response parse error in action"),
        ERR_NO_RESPONSE(-5, "Action gave no response"),
        ERR_RMI_CANCELED(-6, "Remote call canceled");

        private final int code;
        private final String msg;

        RequestCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Answer of a service to an event subscription.
     */
    public enum SubsEventCode {
        SUBS_EVENT_ERR_EVENT_NOT_FOUND(-1, "Event not found");

        private final int code;
        private final String msg;

        SubsEventCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * State of a client's connection to a registered service.
     */
    public enum ConnectCode {
        UNKNOWN(-1, "Unknown connect status"),
        CONNECTED(0, "Connected"),
        DISCONNECTED(1, "Disconnected");

        private final int code;
        private final String msg;

        ConnectCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Codes this stand-in does not know map to UNKNOWN.
         */
        public static ConnectCode fromCode(int code) {
            for (ConnectCode value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Result of advertising a registered service.
     */
    public enum AdvertisingCode {
        UNKNOWN(-1, "Unknown advertising result"),
        START_ADVERTISING_SUCCESS(0, "Start advertising success");

        private final int code;
        private final String msg;

        AdvertisingCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Codes this stand-in does not know map to UNKNOWN.
         */
        public static AdvertisingCode fromCode(int code) {
            for (AdvertisingCode value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }
}
