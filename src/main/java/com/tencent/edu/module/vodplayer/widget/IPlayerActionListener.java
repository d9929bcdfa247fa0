package com.tencent.edu.module.vodplayer.widget;

import com.tencent.edu.media.DefinitionInfo;

/**
 * What the user does on the player's controls.
 */
public interface IPlayerActionListener {
    void onBackPressed();

    void onControlViewStateChanged(boolean isCtrlBarShow);

    void onDefinitionChange(DefinitionInfo definitionInfo);

    void onMediaSelected(String mediaName);
}
