/*
 * LinearLayout subclass with no added behavior. Its three constructors pass their arguments
 * straight to the matching LinearLayout constructors, so it can be created from code or from XML.
 */
package com.tencent.edutea.live.permission.forbid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KickOutListView extends LinearLayout {

    public KickOutListView(Context context) {
        super(context);
    }

    public KickOutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KickOutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
