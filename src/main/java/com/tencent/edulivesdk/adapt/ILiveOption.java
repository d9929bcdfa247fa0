package com.tencent.edulivesdk.adapt;

/**
 * The room config the host builds before startSession; its setters chain and keep this type.
 */
public class ILiveOption extends ILiveConfig<ILiveOption> {
}
