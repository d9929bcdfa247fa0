/*
 * Keeps an ordered list of MediaInfoPacket entries and a cursor marking the current one. Callers
 * place the cursor by packet equality, or by asking each packet to locate a MediaInfo, appending a
 * new entry when nothing matches; they then step forward with nextPacket or peek with
 * optNextPacket. Every method that reads or changes the list or cursor is synchronized on the
 * PlayList.
 */
package com.tencent.edu.media;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PlayList {

    private final ArrayList<MediaInfoPacket> mPacketList = new ArrayList<>();
    private int mCurrentPosition;

    public PlayList(MediaInfoPacket mediaInfoPacket) {
        mPacketList.add(mediaInfoPacket);
        mCurrentPosition = 0;
    }

    public PlayList(List<MediaInfoPacket> mediaInfoPackets) {
        mPacketList.addAll(mediaInfoPackets);
        mCurrentPosition = 0;
    }

    synchronized MediaInfoPacket currentPacket() {
        // Returns null when the cursor is past the end, as with a list built from an empty
        // collection.
        return mCurrentPosition < mPacketList.size() ? mPacketList.get(mCurrentPosition) : null;
    }

    public synchronized boolean hasNext() {
        // With one packet, 0 + 1 < 1 is false, so a single-entry list never has a next packet.
        return mCurrentPosition + 1 < mPacketList.size();
    }

    synchronized void locatePacket(MediaInfoPacket mediaInfoPacket) {
        int index = mPacketList.indexOf(mediaInfoPacket);
        if (index >= 0) {
            mCurrentPosition = index;
            // indexOf matches by equals, so the stored element is swapped for the caller's
            // instance and later lookups return that object.
            mPacketList.set(index, mediaInfoPacket);
        } else {
            mPacketList.add(mediaInfoPacket);
            // The packet was absent, so its index is the new last slot; for [A, B] adding C gives
            // position 2.
            mCurrentPosition = mPacketList.indexOf(mediaInfoPacket);
        }
    }

    synchronized MediaInfoPacket locatePacket(MediaInfo mediaInfo) {
        int index = 0;
        for (MediaInfoPacket packet : mPacketList) {
            if (packet.locateInfo(mediaInfo)) {
                mCurrentPosition = index;
                return packet;
            }
            index ++;
        }
        MediaInfoPacket mediaInfoPacket = new MediaInfoPacket(mediaInfo);
        mPacketList.add(mediaInfoPacket);
        mCurrentPosition = mPacketList.indexOf(mediaInfoPacket);
        return mediaInfoPacket;
    }

    synchronized void locatePacketOpt(MediaInfoPacket mediaInfoPacket) {
        int index = mPacketList.indexOf(mediaInfoPacket);
        if (index >= 0) {
            mCurrentPosition = index;
            mPacketList.set(index, mediaInfoPacket);
        }
    }

    /**
     * Wraps around: with three packets and the cursor at 2 the cursor goes to 0, and the chosen
     * packet is rewound with locateStart.
     */
    synchronized MediaInfoPacket nextPacket() {
        if (mCurrentPosition + 1 < mPacketList.size()) {
            mCurrentPosition ++;
        } else {
            mCurrentPosition = 0;
        }
        MediaInfoPacket mediaInfoPacket = mPacketList.get(mCurrentPosition);
        mediaInfoPacket.locateStart();
        return mediaInfoPacket;
    }

    synchronized @Nullable MediaInfoPacket optNextPacket() {
        int nextIndex = mCurrentPosition + 1;
        return nextIndex < mPacketList.size() ?mPacketList.get(nextIndex) : null;
    }
}
