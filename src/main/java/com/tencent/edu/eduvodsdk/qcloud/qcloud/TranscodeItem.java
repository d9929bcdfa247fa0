package com.tencent.edu.eduvodsdk.qcloud.qcloud;

/**
 * One playable stream of a cloud video, as the play-info reply lists it. Sizes in pixels and
 * bytes, duration in seconds, bitrate in bits per second; definition is the template id.
 */
public class TranscodeItem {
    public String url;
    public int duration;
    public int width;
    public int height;
    public long size;
    public int bitrate;
    public int definition;
    public boolean speedHd;

    public int getBitrate() {
        return bitrate;
    }

    public int getDefinition() {
        return definition;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSpeedHd() {
        return speedHd;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "url:" + url + " " + width + "x" + height + " size:" + size + " definition:" + definition;
    }
}
