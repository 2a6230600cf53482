/* Stand-in for the Qiniu Android SDK upload (com.qiniu.android), a working replacement: the served
 * SDK uploads only to Qiniu's own hosts, which cannot be reached here, so this one sends the file to
 * the address in the system property "qiniu.upload.url" (the replacement server's upload path).
 * Only the members this project calls, written from its callers. */
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
