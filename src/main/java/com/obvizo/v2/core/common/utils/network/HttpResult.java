/*
 * Holds a finished response in memory: a status code, where 0 marks a failed request, and the raw
 * bytes of the body. The body can be read as bytes, as UTF-8 text or as a stream.
 */
package com.obvizo.v2.core.common.utils.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The answer to a request: its status code (0 when the request failed) and its body.
 */
public class HttpResult {

    private final int mStatusCode;
    private final byte[] mBody;

    public HttpResult(int statusCode, byte[] body) {
        mStatusCode = statusCode;
        mBody = body;
    }

    /**
     * True only for 200 through 299; a failed request (0), a redirect code or an error code all
     * give false.
     */
    public boolean is2XX() {
        return mStatusCode >= 200 && mStatusCode < 300;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public byte[] getBody() {
        return mBody;
    }

    public String getBodyString() {
        // Decodes the whole body as UTF-8 on each call; an empty body gives "".
        return new String(mBody, StandardCharsets.UTF_8);
    }

    public InputStream getDownloadStream() {
        // Each call returns a new stream over the same byte array, starting from the beginning.
        return new ByteArrayInputStream(mBody);
    }
}
