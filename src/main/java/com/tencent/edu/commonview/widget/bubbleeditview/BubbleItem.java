package com.tencent.edu.commonview.widget.bubbleeditview;

/**
 * An item shown as a bubble: an id and the name shown to the user.
 */
public interface BubbleItem {
    String getId();

    String getReadableName();
}
