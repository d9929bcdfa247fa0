package com.tencent.edu.module.nextdegree.listener;

import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;

/**
 * A player action listener that does nothing by default; users override the actions they need.
 */
public class ISimplePlayActionListener implements IPlayerActionListener {
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onControlViewStateChanged(boolean isCtrlBarShow) {
    }

    @Override
    public void onDefinitionChange(DefinitionInfo definitionInfo) {
    }

    @Override
    public void onMediaSelected(String mediaName) {
    }
}
