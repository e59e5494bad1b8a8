// Stand-in for the host network library (not served by any registry): request options.
package com.tt.ug.share.game;

public final class RequestParams {
    private RequestParams() {
    }

    /** How a request body is compressed before it is sent. */
    public enum CompressionType {
        GZIP
    }
}
