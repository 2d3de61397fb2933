/*
 * Describes one cloud call built through Builder: callers set method, prefix, path and parameters,
 * then build() passes them to a NetRequest that the cloud API layer turns into an HTTP call.
 */
package com.xiaomi.smarthome.core.entity.net;

import java.util.ArrayList;
import java.util.List;

/** A cloud API request: HTTP method, API path (with an optional prefix) and query parameters. */
public class NetRequest {
    private final String mMethod;
    private final String mPrefix;
    private final String mPath;
    private final List<KeyValuePair> mQueries;

    private NetRequest(Builder builder) {
        mMethod = builder.mMethod;
        mPrefix = builder.mPrefix;
        mPath = builder.mPath;
        // The query list is the builder's own list, not a copy, so parameters added to the same
        // builder after build() also show up in requests already built.
        mQueries = builder.mQueries;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getPath() {
        return mPath;
    }

    public List<KeyValuePair> getQueries() {
        return mQueries;
    }

    public static class Builder {
        /**
         * Unless method() is called, requests go out as POST.
         */
        private String mMethod = "POST";
        private String mPrefix;
        private String mPath;
        private final List<KeyValuePair> mQueries = new ArrayList<>();

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public Builder prefix(String prefix) {
            mPrefix = prefix;
            return this;
        }

        public Builder path(String path) {
            mPath = path;
            return this;
        }

        /**
         * Appends rather than replaces, and a null list is ignored, so calling this twice keeps
         * both sets in order.
         */
        public Builder addQueries(List<KeyValuePair> queries) {
            if (queries != null) {
                mQueries.addAll(queries);
            }
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
