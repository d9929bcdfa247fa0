package com.tencent.edu.module.vodplayer.widget;

import com.tencent.edu.module.vodplayer.player.SpeedRatioType;

/**
 * A playing speed picked from the speed menu.
 */
public interface ISpeedChangeListener {
    void onSelect(SpeedRatioType speedRatioType);
}
