/*
 * Immutable BubbleItem built from a label and then an int id. getId returns the id as a decimal
 * string, so 42 gives "42", and both getReadableName and toString return the label.
 */
package com.tencent.edu.module.categorydetail.search;

import com.tencent.edu.commonview.widget.bubbleeditview.BubbleItem;

public class HotSearchItem implements BubbleItem {

    private final int mId;
    private final String mReadableName;

    public HotSearchItem(String readableName, int Id) {
        mId = Id;
        mReadableName = readableName;
    }

    @Override
    public String getId() {
        return String.valueOf(mId);
    }

    @Override
    public String getReadableName() {
        return mReadableName;
    }

    @Override
    public String toString() {
        return mReadableName;
    }
}
