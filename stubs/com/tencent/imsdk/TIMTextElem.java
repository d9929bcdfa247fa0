// Stand-in for the IM SDK's TIMTextElem (com.tencent.imsdk): a text element.
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {

    private String mText = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
    }
}
