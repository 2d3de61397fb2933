package com.xiaomi.mi_connect_sdk;

public final class R {

    /**
     * References to the String resources.
     */
    public static final class string {
        public static final int app_name = 2131689516;

        private string() {
            // No instances.
        }

    }

    private R() {
        // No instances.
    }
}
