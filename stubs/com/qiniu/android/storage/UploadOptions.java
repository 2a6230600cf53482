/* Stand-in for the Qiniu Android SDK upload (com.qiniu.android), a working replacement: the served
 * SDK uploads only to Qiniu's own hosts, which cannot be reached here, so this one sends the file to
 * the address in the system property "qiniu.upload.url" (the replacement server's upload path).
 * Only the members this project calls, written from its callers. */
package com.qiniu.android.storage;

import java.util.Map;

/**
 * Extra form fields (params), the file's MIME type (null: application/octet-stream), the CRC flag
 * (kept; the replacement server checks no CRC), and the progress and cancel hooks.
 */
public class UploadOptions {
    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final UpProgressHandler progressHandler;
    final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        // All params are sent here; Qiniu's SDK drops keys that do not start with "x:".
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
