package com.tencent.edutea.live.opengl;

/**
 * Clockwise rotation applied to a texture when it is drawn.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
