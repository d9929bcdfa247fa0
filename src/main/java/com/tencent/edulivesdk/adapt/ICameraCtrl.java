package com.tencent.edulivesdk.adapt;

/**
 * Camera function handle returned to callers.
 */
public interface ICameraCtrl {
}
