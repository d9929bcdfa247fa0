/*
 * Wraps a TextView's text by inserting explicit line breaks wherever a line would exceed the
 * view's inner width, measuring each character with the view's own paint. The public autoSplitText
 * shows the raw text first. A posted task then replaces it with the wrapped version, built by the
 * private overload from the view's current text.
 */
package com.tencent.edu.module.sales.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void autoSplitText(String content) {
        setText(content);
        // Posted so that measuring happens after layout, when getWidth no longer returns 0.
        post(new Runnable() {
            @Override
            public void run() {
                String text = autoSplitText(AutoSplitTextView.this);
                if (!TextUtils.isEmpty(text)) {
                    setText(text);
                }
            }
        });
    }

    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString();
        final Paint tvPaint = tv.getPaint();
        // The available width excludes left and right padding.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();

        // Carriage returns are removed so that "\r\n" line ends split the same way as "\n".
        final String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        final StringBuilder sbNewText = new StringBuilder();
        for (final String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                sbNewText.append(rawTextLine);
            } else {
                float lineWidth = 0;
                // For example, with a width of 100 and 30-pixel characters, the first three fit
                // (90). The fourth brings the total to 120, so a newline is emitted, the width
                // resets to 0 and the index steps back to place that character on the new line.
                for (int charIndex = 0; charIndex != rawTextLine.length(); charIndex++) {
                    final char ch = rawTextLine.charAt(charIndex);

                    final float charWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;

                    // The lineWidth == charWidth test lets a single character wider than the whole
                    // line be placed anyway; without it the step-back would repeat forever.
                    if (lineWidth <= tvWidth || lineWidth == charWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --charIndex;
                    }
                }
            }
            sbNewText.append("\n");
        }

        // Each source line was given a trailing newline. The last one is dropped unless the raw
        // text ended with one, so empty input returns "", which the caller skips.
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }
}
