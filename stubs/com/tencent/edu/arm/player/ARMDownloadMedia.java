// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player;

/**
 * One download task of {@link ARMDownload}: its id, the file it writes and its byte counts.
 */
public class ARMDownloadMedia {
    public int tid;
    public String url;
    public String playPath;
    public long size;
    public long downloadSize;
}
