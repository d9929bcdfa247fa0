/*
 * A TextView that always reports itself focused, so a marquee-ellipsized line keeps scrolling even
 * while another view holds focus.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
	
	public AlwaysMarqueeTextView(Context context) {
        super(context);
    }
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * TextView runs its marquee only while focused; returning true keeps it running.
     */
    @Override 
    public boolean isFocused() { 
        return true;
    }
}
