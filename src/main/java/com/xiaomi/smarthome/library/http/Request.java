/*
 * Holds what HttpApi needs to build one call: a method that defaults to GET, a full URL, and the
 * parameters in the order they were added. Builder collects these values, and build passes them to
 * the private constructor.
 */
package com.xiaomi.smarthome.library.http;

import com.xiaomi.smarthome.core.entity.net.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

/** A plain HTTP request: method, full URL and query (GET) or form (POST) parameters. */
public class Request {
    private final String mMethod;
    private final String mUrl;
    private final List<KeyValuePair> mQueries;

    private Request(Builder builder) {
        mMethod = builder.mMethod;
        mUrl = builder.mUrl;
        mQueries = builder.mQueries;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public List<KeyValuePair> getQueries() {
        return mQueries;
    }

    public static class Builder {
        /**
         * Stays GET unless method is called; HttpApi also treats a null method as GET.
         */
        private String mMethod = "GET";
        private String mUrl;
        private final List<KeyValuePair> mQueries = new ArrayList<>();

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder addQueries(List<KeyValuePair> queries) {
            // A null list adds nothing; repeated calls append, and duplicate keys are kept.
            if (queries != null) {
                mQueries.addAll(queries);
            }
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
