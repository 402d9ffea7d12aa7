/*
 * Immutable request description for NetClient.newCall, filled through its Builder with a URL, a
 * tag, form params and a method.
 */
package com.tencent.beacon.base.net.call;

import com.tencent.beacon.base.net.HttpMethod;

import java.util.Map;

public final class HttpRequestEntity {
    public final String url;
    public final String tag;
    public final Map<String, String> params;
    public final HttpMethod method;

    private HttpRequestEntity(Builder builder) {
        url = builder.url;
        tag = builder.tag;
        params = builder.params;
        method = builder.method;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Defaults are an empty url and tag, null params and POST; a built entity keeps the params
         * map passed in rather than a copy.
         */
        private String url = "";
        private String tag = "";
        private Map<String, String> params;
        private HttpMethod method = HttpMethod.POST;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * Each build call makes a new entity from the builder's current values, so one builder can
         * produce several entities.
         */
        public HttpRequestEntity build() {
            return new HttpRequestEntity(this);
        }
    }
}
