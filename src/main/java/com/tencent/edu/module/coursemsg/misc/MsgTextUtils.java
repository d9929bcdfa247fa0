package com.tencent.edu.module.coursemsg.misc;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.emotionpanel.EmotcationConstants;

/**
 * Chat text forms and images of the emoticons: a system emoticon is the prefix char 20 and the
 * char of its index, an emoji is its code point.
 */
public class MsgTextUtils {
    private static final char SYS_EMOTCATION_PREFIX = 20;

    public static String getSysEmotcationString(int index) {
        return new String(new char[]{SYS_EMOTCATION_PREFIX, (char) index});
    }

    public static String getEmojiString(int index) {
        if (index < 0 || index >= EmotcationConstants.EMOJI_CODE_POINTS.length) {
            return "";
        }
        return new String(Character.toChars(EmotcationConstants.EMOJI_CODE_POINTS[index]));
    }

    /**
     * True when the text holds the system emoticon prefix followed by another char.
     */
    public static boolean hasSysEmotion(String text) {
        if (text == null) {
            return false;
        }
        int pos = text.indexOf(SYS_EMOTCATION_PREFIX);
        return pos >= 0 && pos < text.length() - 1;
    }

    /**
     * The image of a system emoticon; there is only the static art, so animated asks get it too.
     * An index outside the table gets the first image.
     */
    public static Drawable getSysEmotcationDrawable(int index, boolean anim) {
        int[] res = EmotcationConstants.STATIC_SYS_EMOTCATION_RESOURCE;
        int resId = (index >= 0 && index < res.length) ? res[index] : res[0];
        return AppRunTime.getApplicationContext().getResources().getDrawable(resId);
    }

    /**
     * The emoji drawn as its own glyph, scaled to the bounds it is given.
     */
    public static Drawable getEmojiDrawable(int index) {
        return new EmojiDrawable(getEmojiString(index));
    }

    private static class EmojiDrawable extends Drawable {
        private final String mText;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String text) {
            mText = text;
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            mPaint.setTextSize(bounds.height() * 0.8f);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mText, bounds.exactCenterX(), baseline, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
