package com.tencent.edu.web;

import java.io.InputStream;

/**
 * A page resource served from a local offline package instead of the network.
 */
public class WebResourceInfo {
    public final String mimeType;
    public final String encoding;
    public final InputStream data;

    public WebResourceInfo(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }
}
