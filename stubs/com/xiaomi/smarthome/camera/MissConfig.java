/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** Start options of a MISS stream; the callers only build the default. */
public class MissConfig {
    private MissConfig() {
    }

    public static class Builder {
        public MissConfig build() {
            return new MissConfig();
        }
    }
}
