package com.tencent.edu.eduvodsdk.qcloud.download;

/**
 * What to download: the signed cloud file, the wanted quality (0 the source file, 1..4 from the
 * smallest rendition up) and the DRM token put into the stream addresses.
 */
public class ARMVodDownloadDataSource {
    public ARMPlayerAuthBuilder authBuilder;
    public int quality;
    public String token;

    public ARMVodDownloadDataSource(ARMPlayerAuthBuilder authBuilder, int quality) {
        this.authBuilder = authBuilder;
        this.quality = quality;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
