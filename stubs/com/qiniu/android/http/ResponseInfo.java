/* Stand-in for the Qiniu Android SDK upload (com.qiniu.android), a working replacement: the served
 * SDK uploads only to Qiniu's own hosts, which cannot be reached here, so this one sends the file to
 * the address in the system property "qiniu.upload.url" (the replacement server's upload path).
 * Only the members this project calls, written from its callers. */
package com.qiniu.android.http;

/**
 * How an upload went: the HTTP status (-1 when no answer came, -2 when cancelled) and, on failure,
 * the error text.
 */
public class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
