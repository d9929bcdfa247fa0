package com.tencent.edu.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An item of the share panel takes its label and icon from its layout attributes (read by index: icon 0,
 * text 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSelectItemViewTest {

    @Test
    public void labelAndIconComeFromTheAttributes() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.share_item_text, "QQ好友")
                .addAttribute(R.attr.share_item_icon, "@drawable/qq_icon")
                .build();
        ShareSelectItemView view = new ShareSelectItemView(RuntimeEnvironment.getApplication(), attrs);

        TextView text = (TextView) view.findViewById(R.id.share_select_item_text);
        ImageView icon = (ImageView) view.findViewById(R.id.share_select_item_icon);
        assertEquals("QQ好友", text.getText().toString());
        assertNotNull(icon.getBackground());
    }
}
