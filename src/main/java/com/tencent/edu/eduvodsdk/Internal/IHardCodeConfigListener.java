package com.tencent.edu.eduvodsdk.Internal;

/**
 * Tells the player whether hardware decoding may be used.
 */
public interface IHardCodeConfigListener {
    boolean checkEnabled();
}
