// Stand-in for the IM SDK's TIMMessage (com.tencent.imsdk): a message of elements.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> mElems = new ArrayList<>();

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        mElems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return mElems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < mElems.size() ? mElems.get(i) : null;
    }
}
