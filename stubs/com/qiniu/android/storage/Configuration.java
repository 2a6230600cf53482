/* Stand-in for the Qiniu Android SDK upload (com.qiniu.android), a working replacement: the served
 * SDK uploads only to Qiniu's own hosts, which cannot be reached here, so this one sends the file to
 * the address in the system property "qiniu.upload.url" (the replacement server's upload path).
 * Only the members this project calls, written from its callers. */
package com.qiniu.android.storage;

/**
 * Upload timeouts, in seconds.
 */
public class Configuration {
    final int connectTimeout;
    final int responseTimeout;

    private Configuration(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.responseTimeout = builder.responseTimeout;
    }

    public static class Builder {
        private int connectTimeout = 10;
        private int responseTimeout = 60;

        public Builder connectTimeout(int seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public Builder responseTimeout(int seconds) {
            this.responseTimeout = seconds;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
