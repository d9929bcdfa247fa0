/*
 * Holds chat message text as a Spannable that turns system emoticon codes and emoji into image
 * spans, and web URLs into clickable spans. The protected constructor scans the text slice once
 * according to the GRAB_* action bits and registers spans through addSpan. It then copies any
 * spans the source already carried through setSpan. Spans live in the parallel arrays mSpans and
 * mSpanData, which getSpans, the span lookup methods, removeSpan, append and clone all read or
 * update together. Two strings are kept: mText backs length, charAt and getChars, while toString
 * normally returns mSource. When IS_FXXKED_MTK is set, the layout callers that isFxxkingCall
 * detects get mText, whose emoticon characters were replaced by same-length '#' placeholders.
 */
package com.tencent.edu.module.chat.presenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.GetChars;
import android.text.Layout;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.emotionpanel.EmotcationConstants;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMsgPatternText implements Spannable, CharSequence, GetChars, Cloneable {
    /**
     * Action bits for the protected constructor: 0x01 grabs emoji, 0x02 static system emoticons,
     * 0x04 animated system emoticons and 0x08 web links; GRAB_EMOTCATION (0x03) and
     * GRAB_ANIM_EMOTCATION (0x05) add emoji grabbing to a system emoticon bit.
     */
    public static final int NO_ACTION = 0x00;
    public static final int GRAB_EMOJI = 0x01;
    public static final int GRAB_SYS_EMOTCATION = 0x02;
    public static final int GRAB_EMOTCATION = 0x03;
    public static final int GRAB_SYS_ANIM_EMOTCATION = 0x04;
    public static final int GRAB_ANIM_EMOTCATION = 0x05;
    public static final int GRAB_LINKS = 0x08;

    /**
     * Either system emoticon bit (0x02 or 0x04) makes the constructor look for the prefix
     * character 20.
     */
    private static final int GRAB_SYS_EMOTCATION_MASK = 0x06;
    private static final int GRAB_EMOTCATION_MASK = 0x07;
    private static final int GRAB_FOR_AIO = 0x0D;

    /**
     * Text returned by toString, trim, equals and hashCode; it equals mText except when
     * IS_FXXKED_MTK caused emoticon characters in mText to be replaced.
     */
    private String mSource;
    /**
     * Text that span offsets, length, charAt and getChars refer to; every replacement made in the
     * constructor keeps its length equal to mSource.
     */
    private String mText;
    /**
     * Number of used slots in mSpans; entries at or beyond it are stale.
     */
    private int mSpanCount;
    /**
     * Span objects, parallel to mSpanData, which stores COLUMNS ints per span at index i*COLUMNS:
     * START, END and FLAGS.
     */
    private Object mSpans[];
    private int mSpanData[];
    /**
     * Passed on to texts made by subSequence and append; -1 when built through the (content,
     * start, end) constructor.
     */
    private int mUinType = -1;
    private static final int COLUMNS = 3;
    private static final int START = 0;
    private static final int END = 1;
    private static final int FLAGS = 2;

    /**
     * True on motorola devices below API 14; SPANNABLE_FACTORY then skips cloning.
     */
    public static boolean IS_MOTO_ME;
    public static final int SMALL_EMO_SIZE = 16;
    private static final int DEFAULT_EMO_SIZE = 24;

    private static final char LF = 10;               // lf
    private static final char RF = 250;              // 回车替换符

    /**
     * Set when StaticLayout declares the generate2 method probed in the static block; switches the
     * constructor to '#' placeholders in mText and makes toString and subSequence check their
     * caller.
     */
    public static final boolean IS_FXXKED_MTK;
    /**
     * At this many system emoticons in one text, every system emoticon span loses its animation
     * bit.
     */
    private static final int MAX_ANIM_EMOTICON = 10;

    static {
        boolean found = false;
        try {
            // Reflection lookup only; a NoSuchMethodException leaves found false.
            StaticLayout.class.getDeclaredMethod("generate2", CharSequence.class, int.class, int.class,
                    TextPaint.class, int.class, Layout.Alignment.class, float.class, float.class, boolean.class,
                    boolean.class);

            found = true;
        } catch (NoSuchMethodException e) {
        }
        if (Build.MANUFACTURER.equals("motorola") && Build.VERSION.SDK_INT < 14) {
            IS_MOTO_ME = true;
        } else {
            IS_MOTO_ME = false;
        }
        IS_FXXKED_MTK = found;
    }

    /**
     * Only looks for the prefix and does not check the following character, so a prefix at the
     * very end also counts.
     */
    public static boolean containsExpression(String content) {
        boolean result = false;
        SpannableString spanableString = new SpannableString(content);

        for (int i = 0; i < spanableString.length(); i++) {
            int codePoint = Character.codePointAt(spanableString, i);
            // 20 为系统表情的前缀字符
            if (20 == codePoint) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Clickable span for a URL found in the text; clicks go through onURLLinkClicked of the
     * enclosing text, which a subclass can override.
     */
    public class LinkSpan extends ClickableSpan {
        private String mUrl;

        public LinkSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            String url = mUrl;
            Matcher m = android.util.Patterns.WEB_URL.matcher(url);
            // Only text that matches WEB_URL opens a page.
            if (m.find()) {
                onURLLinkClicked(widget, url);
            } else {
                QQ_NUMBER_PATTERN.matcher(url);
            }
        }
    }

    /**
     * Delegates to the (content, int, int) constructor, so the second argument is used as the
     * action bit set, DEFAULT_EMO_SIZE becomes the dp size, and the stored uin type stays -1.
     */
    public ChatMsgPatternText(CharSequence source, int uinType) {
        this(source, uinType, DEFAULT_EMO_SIZE);
    }

    /**
     * Replacement span that draws a square image of size px in place of its characters; the text
     * itself still holds those characters.
     */
    public class EmotcationSpan extends ReplacementSpan {
        /**
         * The high bit of index marks an animated system emoticon; getIndex and the animated
         * lookup strip it with 0x7fffffff.
         */
        public final static int ANIMATION_MASK = 0x80000000;
        int size;
        public int index;
        public boolean isEmoj;

        /**
         * Weak cache, so the drawable can be collected and then rebuilt on the next draw.
         */
        private WeakReference<Drawable> mDrawableRef;

        public EmotcationSpan(boolean isEmoj, int index, int size) {
            this.isEmoj = isEmoj;
            this.index = index;
            this.size = size;
        }

        /**
         * Emoji use the emoji table, and system emoticons without the animation bit get the static
         * drawable. With the bit set, the static drawable is still chosen when the resource table
         * entry for id equals the fixed base plus id; otherwise the animated one is used. Each
         * result gets bounds of size by size.
         */
        protected Drawable doGetDrwable() {
            Drawable dr = null;
            if (isEmoj) {
                dr = MsgTextUtils.getEmojiDrawable(index);
                dr.setBounds(0, 0, size, size);
            } else {
                if (0 == (index & ANIMATION_MASK)) {
                    dr = MsgTextUtils.getSysEmotcationDrawable(index, false);
                    dr.setBounds(0, 0, size, size);
                } else {
                    int id = index & 0x7fffffff;
                    // 资源与静态表情序列一致时使用静态图
                    if (EmotcationConstants.STATIC_SYS_EMOTCATION_RESOURCE[id] == (2131231205 + id)) {
                        dr = MsgTextUtils.getSysEmotcationDrawable(id, false);
                        dr.setBounds(0, 0, size, size);
                    } else {
                        dr = MsgTextUtils.getSysEmotcationDrawable(id, true);
                        dr.setBounds(0, 0, size, size);
                    }
                }
            }
            return dr;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                Paint paint) {
            Drawable dr = getDrawable();

            // save and restore keep the translate from affecting later drawing on the canvas.
            canvas.save();
            // Aligns the image bottom with the line bottom; with bottom 60 and size 48, the image
            // is drawn from y 12.
            int transY = bottom - size;
            canvas.translate(x, transY);
            dr.draw(canvas);
            canvas.restore();
        }

        /**
         * Reuses the cached drawable until the weak reference is cleared, then loads it again
         * through doGetDrwable.
         */
        public Drawable getDrawable() {
            Drawable dr = (mDrawableRef == null) ? null : mDrawableRef.get();
            if (dr == null) {
                dr = doGetDrwable();
                mDrawableRef = new WeakReference<Drawable>(dr);
            }

            return dr;
        }

        public int getIndex() {
            return (index & 0x7fffffff);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reserves size px above the baseline and none below; the returned width is also size,
            // so the image stays square.
            if (fm != null) {
                fm.ascent = -size;
                fm.descent = 0;

                fm.top = fm.ascent;
                fm.bottom = 0;
            }

            return size;
        }
    }

    /**
     * Five or more digits.
     */
    private static final String QQ_NUMBER = "\\d{5,}";
    private static final String LINK_REGEX = android.util.Patterns.WEB_URL.pattern() + "|"
            + android.util.Patterns.PHONE + "|" + QQ_NUMBER;
    /**
     * Links are matched with WEB_URL alone, not with LINK_REGEX.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile(android.util.Patterns.WEB_URL.pattern());

    /**
     * Walks each char index, takes the code point there, and returns true at the first one with an
     * emoji table value of 0 or more.
     */
    public static boolean containsEmoji(String content) {
        SpannableString spanableString = new SpannableString(content);

        for (int i = 0; i < spanableString.length(); i++) {
            int codePoint = Character.codePointAt(spanableString, i);
            boolean isEmoji = EmotcationConstants.EMOJI_MAP.get(codePoint, -1) >= 0;
            if (isEmoji) {
                return true;
            }
        }

        return false;
    }

    private static final Pattern QQ_NUMBER_PATTERN = Pattern.compile(QQ_NUMBER);

    /**
     * Frame 0 is this method and frame 1 is its caller (toString or subSequence), so frame 2 is
     * whoever called that. Returns true only for Layout.expandTab or StaticLayout.generate2, which
     * then receive mText with its placeholders.
     */
    private static final boolean isFxxkingCall() {
        StackTraceElement[] trace = new Exception().getStackTrace();
        StackTraceElement traceItem = trace[2];
        if ((Layout.class.getName().equals(traceItem.getClassName()) && "expandTab".equals(traceItem.getMethodName()))
                || (StaticLayout.class.getName().equals(traceItem.getClassName()) && "generate2".equals(traceItem
                        .getMethodName()))) {
            return true;
        }
        return false;
    }

    /**
     * The parameters named start and end are passed on as action bits and dp size; the whole
     * content is taken and the uin type is -1.
     */
    public ChatMsgPatternText(CharSequence content, int start, int end) {
        this(content, 0, content.length(), start, end, -1);
    }

    /**
     * Same as above, but keeps the given uin type.
     */
    public ChatMsgPatternText(CharSequence content, int start, int end, int uinType) {
        this(content, 0, content.length(), start, end, uinType);
    }

    /**
     * size arrives in dp and is converted to px here. start and end are offsets into content: the
     * text between them is taken, with its spans.
     */
    protected ChatMsgPatternText(CharSequence content, int start, int end, int action, int size, int uinType) {
        mUinType = uinType;

        // idealIntArraySize(3) is 5, so the arrays start with five span slots and fifteen data
        // ints.
        mSpans = new Object[idealIntArraySize(COLUMNS)];
        mSpanData = new int[mSpans.length * COLUMNS];
        // Converted before the null check, but used only by the emoticon spans below.
        size = PixelUtil.dp2px(size);

        // Null content yields empty texts with no spans.
        if (content == null) {
            mText = mSource = "";
            return;
        }

        // Both texts start as the same slice; the scan below may change mText.
        mText = mSource = content.toString().substring(start, end);

        boolean seperated = false;
        int emotcationCount = 0;
        // The scan runs only when emoji grabbing or either system emoticon bit is requested.
        if ((action & GRAB_EMOJI) == GRAB_EMOJI || (action & GRAB_SYS_EMOTCATION_MASK) > 0) {
            StringBuilder temp = new StringBuilder(mSource);
            final int length = temp.length();
            for (int i = 0; i < temp.length(); ++i) {
                int codePoint = Character.codePointAt(temp, i);
                // When the 0x04 bit is set, every system emoticon span gets the animation bit.
                boolean isAnim = (action & GRAB_SYS_ANIM_EMOTCATION) == GRAB_SYS_ANIM_EMOTCATION;

                // 20 为系统表情的前缀字符
                if ((action & GRAB_SYS_EMOTCATION_MASK) > 0 && codePoint == 20
                        && i < length - 1) {
                    int emotcationIndex = temp.charAt(i + 1);

                    // A code below VALID_SYS_EMOTCATION_COUNT becomes a two-character span
                    // covering the prefix and the code.
                    if (emotcationIndex < EmotcationConstants.VALID_SYS_EMOTCATION_COUNT) {
                        if (IS_FXXKED_MTK) {
                            // Same-length placeholders keep span offsets valid, while layout code
                            // reading mText sees ordinary characters.
                            temp.replace(i, i + 2, "##");
                        } else {
                            // A code equal to LF is stored as RF in the text, so the code
                            // character does not act as a line break; the span index stays 10.
                            if (emotcationIndex == LF) {// convert to another char
                                temp.setCharAt(i + 1, RF);
                            }
                        }
                        if (isAnim) {
                            emotcationIndex |= EmotcationSpan.ANIMATION_MASK;
                        }
                        addSpan(new EmotcationSpan(false, emotcationIndex, size), i, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ++emotcationCount;
                        // Skips the code character so it is not read as a prefix or an emoji.
                        ++i;
                    } else if (emotcationIndex == RF) {
                        if (IS_FXXKED_MTK) {
                            temp.replace(i, i + 2, "##");
                        }
                        int value = 10;
                        if (isAnim) {
                            value |= EmotcationSpan.ANIMATION_MASK;
                        }
                        addSpan(new EmotcationSpan(false, value, size), i, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ++emotcationCount;
                        ++i;
                    }
                    // After a prefix, the emoji check is skipped whether or not a span was made.
                    continue;
                } else if ((action & GRAB_EMOJI) == GRAB_EMOJI) {
                    // A negative value means the code point has no emoji image.
                    int index = EmotcationConstants.EMOJI_MAP.get(codePoint, -1);
                    if (index >= 0) {
                        int gap = 1;
                        // A supplementary code point occupies a surrogate pair, so the span covers
                        // two chars.
                        if (codePoint > 0xffff && length >= i + 2) {
                            if (IS_FXXKED_MTK) {
                                temp.replace(i, i + 2, "##");
                            }
                            gap = 2;
                        } else {
                            if (IS_FXXKED_MTK) {
                                temp.replace(i, i + 1, "#");
                            }
                        }
                        addSpan(new EmotcationSpan(true, index, size), i, i + gap, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // Without IS_FXXKED_MTK, both texts share the converted string, including any LF to RF
            // change; with it, mSource keeps the original characters.
            mText = temp.toString();
            if (!IS_FXXKED_MTK) {
                mSource = mText;
            }

            // Only system emoticon spans are counted, not emoji; ten of them reach
            // MAX_ANIM_EMOTICON.
            seperated = seperated || (emotcationCount >= MAX_ANIM_EMOTICON);
        }

        if (seperated) {
            // 表情过多时去除所有动画表情标记
            EmotcationSpan[] spans = getSpans(start, end, EmotcationSpan.class);
            if (spans != null) {
                for (EmotcationSpan span : spans) {
                    if (span.isEmoj) {
                        continue;
                    }
                    // Clearing the high bit makes doGetDrwable choose the static drawable.
                    span.index &= 0x7fffffff;
                }
            }

        }

        // Each WEB_URL match in mText becomes a LinkSpan over the matched text.
        if ((action & GRAB_LINKS) == GRAB_LINKS) {
            Matcher m = LINK_PATTERN.matcher(mText);
            while (m.find()) {
                int s = m.start();
                int e = m.end();

                addSpan(new LinkSpan(mText.substring(s, e)), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Existing spans of a Spanned source are clipped to the slice and shifted to start at 0: a
        // span at 3..9 with start 5 and end 8 becomes 0..3. Going through setSpan also
        // range-checks them and notifies SpanWatcher spans.
        if (content instanceof Spanned) {
            Spanned sp = (Spanned) content;
            Object[] spans = sp.getSpans(start, end, Object.class);
            for (int i = 0; i < spans.length; i++) {
                int st = sp.getSpanStart(spans[i]);
                int en = sp.getSpanEnd(spans[i]);
                int fl = sp.getSpanFlags(spans[i]);

                if (st < start)
                    st = start;
                if (en > end)
                    en = end;

                setSpan(spans[i], st - start, en - start, fl);
            }
        }
    }

    /**
     * Picks the smallest byte count of the form 2^i minus 12, for i from 4 up, that holds need
     * ints. For need 3 that is 12 bytes: 16-12=4 is too small and 32-12=20 fits, so 5 is returned.
     */
    private static int idealIntArraySize(int need) {
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            int candidate = (1 << i) - 12;
            if (bytes <= candidate) {
                bytes = candidate;
                break;
            }
        }
        return bytes / 4;
    }

    /**
     * Appends with no range check and no SpanWatcher notification; the constructor's scan uses it.
     */
    private void addSpan(Object span, int start, int end, int flags) {
        // With 5 slots, the fifth span reallocates to idealIntArraySize(5), which is still 5, and
        // the sixth grows the arrays to 13.
        if (mSpanCount + 1 >= mSpans.length) {
            int idealSize = idealIntArraySize(mSpanCount + 1);
            Object[] nspans = new Object[idealSize];
            int[] ndata = new int[idealSize * COLUMNS];

            System.arraycopy(mSpans, 0, nspans, 0, mSpanCount);
            System.arraycopy(mSpanData, 0, ndata, 0, mSpanCount * COLUMNS);

            mSpans = nspans;
            mSpanData = ndata;
        }

        mSpans[mSpanCount] = span;
        mSpanData[mSpanCount * COLUMNS + START] = start;
        mSpanData[mSpanCount * COLUMNS + END] = end;
        mSpanData[mSpanCount * COLUMNS + FLAGS] = flags;
        mSpanCount++;
    }

    /**
     * Returns a new text with what added before or after it; this object is left unchanged, though
     * both share the span objects. The added string gets no emoticon or link scan.
     */
    public ChatMsgPatternText append(String what, boolean ahead) {
        // Starts from an empty text built with no scan; its texts and span arrays are replaced
        // below.
        ChatMsgPatternText temp = new ChatMsgPatternText("", NO_ACTION);
        temp.mUinType = mUinType;
        temp.mSpanCount = mSpanCount;
        temp.mSpanData = new int[mSpanData.length];
        System.arraycopy(mSpanData, 0, temp.mSpanData, 0, mSpanData.length);
        temp.mSpans = new Object[mSpans.length];
        System.arraycopy(mSpans, 0, temp.mSpans, 0, mSpans.length);
        // When prepending, every span slot is shifted by the length of what, so spans keep
        // covering the same characters.
        if (ahead) {
            temp.mText = what + mText;
            temp.mSource = what + mSource;
            int len = what.length();
            for (int i = 0; i < temp.mSpans.length; ++i) {
                temp.mSpanData[i * COLUMNS + START] = mSpanData[i * COLUMNS + START] + len;
                temp.mSpanData[i * COLUMNS + END] = mSpanData[i * COLUMNS + END] + len;
            }
        } else {
            temp.mText = mText + what;
            temp.mSource = mSource + what;
        }

        return temp;
    }

    /**
     * The part from the last '#', when not at index 0, is cut off before guessUrl and appended
     * afterwards, so the fragment reaches the page unchanged; WebOpenUrlActivity is then started
     * with the view's context.
     */
    protected void onURLLinkClicked(View view, String url) {
        int index = url.lastIndexOf("#");
        String ref = null;
        if (index > 0) {
            ref = url.substring(index);
        }
        url = URLUtil.guessUrl(url);
        if (ref != null) {
            url += ref;
        }

        Context context = view.getContext();
        WebOpenUrlActivity.startActivity(context, url);

    }

    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        int count = mSpanCount;
        Object[] spans = mSpans;
        int[] data = mSpanData;

        if (type == null) {
            type = Object.class;
        }

        for (int i = 0; i < count; i++) {
            int st = data[i * COLUMNS + START];
            int en = data[i * COLUMNS + END];

            if (st > start && st < limit && type.isInstance(spans[i]))
                limit = st;
            if (en > start && en < limit && type.isInstance(spans[i]))
                limit = en;
        }

        return limit;
    }

    @Override
    public void removeSpan(Object what) {
        for (int i = mSpanCount - 1; i >= 0; i--) {
            if (mSpans[i] == what) {
                int ostart = mSpanData[i * COLUMNS + START];
                int oend = mSpanData[i * COLUMNS + END];

                int count = mSpanCount - (i + 1);
                System.arraycopy(mSpans, i + 1, mSpans, i, count);
                System.arraycopy(mSpanData, (i + 1) * COLUMNS, mSpanData, i * COLUMNS, count * COLUMNS);
                mSpanCount--;

                sendSpanRemoved(what, ostart, oend);
                return;
            }
        }
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        checkRange("setSpan", start, end);

        // Paragraph spans must begin and end at 0, at length() or right after a newline.
        if ((flags & Spanned.SPAN_PARAGRAPH) == Spanned.SPAN_PARAGRAPH) {
            if (start != 0 && start != length() && charAt(start - 1) != '\n') {
                char chr = charAt(start - 1);
                throw new RuntimeException("PARAGRAPH span must start at paragraph boundary" + " (" + start
                        + " follows " + chr + ")");
            }

            if (end != 0 && end != length() && charAt(end - 1) != '\n') {
                char chr = charAt(end - 1);
                throw new RuntimeException("PARAGRAPH span must end at paragraph boundary" + " (" + end + " follows "
                        + chr + ")");
            }
        }

        int nstart = start;
        int nend = end;

        // Spans are compared by identity, so setting the same object again moves it instead of
        // adding it twice.
        for (int i = 0; i < mSpanCount; i++) {
            if (mSpans[i] == what) {
                int ostart = mSpanData[i * COLUMNS + START];
                int oend = mSpanData[i * COLUMNS + END];

                mSpanData[i * COLUMNS + START] = nstart;
                mSpanData[i * COLUMNS + END] = nend;
                mSpanData[i * COLUMNS + FLAGS] = flags;

                sendSpanChanged(what, ostart, oend, nstart, nend);
                return;
            }
        }

        // Same growth rule as addSpan.
        if (mSpanCount + 1 >= mSpans.length) {
            int idealSize = idealIntArraySize(mSpanCount + 1);
            Object[] nspans = new Object[idealSize];
            int[] ndata = new int[idealSize * COLUMNS];

            System.arraycopy(mSpans, 0, nspans, 0, mSpanCount);
            System.arraycopy(mSpanData, 0, ndata, 0, mSpanCount * COLUMNS);

            mSpans = nspans;
            mSpanData = ndata;
        }

        mSpans[mSpanCount] = what;
        mSpanData[mSpanCount * COLUMNS + START] = nstart;
        mSpanData[mSpanCount * COLUMNS + END] = nend;
        mSpanData[mSpanCount * COLUMNS + FLAGS] = flags;
        mSpanCount++;

        sendSpanAdded(what, nstart, nend);
    }

    static final Object[] EMPTY = new Object[0];

    @SuppressWarnings("unchecked")
    public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
        if (kind == null)
            return null;

        int count = 0;

        int spanCount = mSpanCount;
        Object[] spans = mSpans;
        int[] data = mSpanData;
        Object[] ret = null;
        Object ret1 = null;

        for (int i = 0; i < spanCount; i++) {
            if (kind != null && !kind.isInstance(spans[i]))
                continue;

            int spanStart = data[i * COLUMNS + START];
            int spanEnd = data[i * COLUMNS + END];

            if (spanStart > queryEnd) {
                continue;
            }
            if (spanEnd < queryStart) {
                continue;
            }

            if (spanStart != spanEnd && queryStart != queryEnd) {
                if (spanStart == queryEnd) {
                    continue;
                }
                if (spanEnd == queryStart) {
                    continue;
                }
            }

            // The first match is held alone so a single result needs no large array; the array is
            // created at the second match, sized for it plus every span not yet checked.
            if (count == 0) {
                ret1 = spans[i];
                count++;
            } else {
                if (count == 1) {
                    ret = (Object[]) Array.newInstance(kind, spanCount - i + 1);
                    ret[0] = ret1;
                }

                // A span with priority bits goes before the first collected span of lower
                // priority; other spans are appended in slot order.
                int prio = data[i * 3 + 2] & Spanned.SPAN_PRIORITY;
                if (prio != 0) {
                    int j;

                    for (j = 0; j < count; j++) {
                        // check against the current array first
                        if (ret != null) {
                            int p = getSpanFlags(ret[j]) & Spanned.SPAN_PRIORITY;
                            if (prio > p) {
                                break;
                            }
                        }
                    }

                    if (ret != null) {
                        System.arraycopy(ret, j, ret, j + 1, count - j);
                        ret[j] = spans[i];
                    }

                    count++;
                } else { // prio == 0
                    if (ret != null) {
                        ret[count] = spans[i];
                    }
                    count++;
                }
            }
        }

        if (count == 0) {
            return (T[]) Array.newInstance(kind, 0);
        }
        if (count == 1) {
            ret = (Object[]) Array.newInstance(kind, 1);
            ret[0] = ret1;
            return (T[]) ret;
        }
        // Copies into a shorter array when fewer spans matched than there was room for.
        if (count == ret.length) {
            return (T[]) ret;
        }

        Object destRet[] = (Object[]) Array.newInstance(kind, count);
        System.arraycopy(ret, 0, destRet, 0, count);
        return (T[]) destRet;
    }

    @Override
    public int getSpanStart(Object what) {
        int count = mSpanCount;
        Object[] spans = mSpans;
        int[] data = mSpanData;

        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == what) {
                return data[i * COLUMNS + START];
            }
        }

        return -1;
    }

    @Override
    public int getSpanEnd(Object what) {
        int count = mSpanCount;
        Object[] spans = mSpans;
        int[] data = mSpanData;

        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == what) {
                return data[i * COLUMNS + END];
            }
        }

        return -1;
    }

    @Override
    public int getSpanFlags(Object what) {
        int count = mSpanCount;
        Object[] spans = mSpans;
        int[] data = mSpanData;

        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == what) {
                return data[i * COLUMNS + FLAGS];
            }
        }

        return 0;
    }

    /**
     * Recipients are the SpanWatcher spans overlapping the new range, found through getSpans; an
     * added span that is itself a watcher is among them.
     */
    private void sendSpanAdded(Object what, int start, int end) {
        SpanWatcher[] recip = getSpans(start, end, SpanWatcher.class);
        for (SpanWatcher watcher : recip) {
            watcher.onSpanAdded(this, what, start, end);

        }
    }

    private void sendSpanRemoved(Object what, int start, int end) {
        SpanWatcher[] recip = getSpans(start, end, SpanWatcher.class);
        for (SpanWatcher watcher : recip) {
            watcher.onSpanRemoved(this, what, start, end);
        }
    }

    /**
     * Watchers are looked up over the union of the old and new ranges, so those near either
     * position are told of the move.
     */
    private void sendSpanChanged(Object what, int oldStart, int oldEnd, int start, int end) {
        SpanWatcher[] recip = getSpans(Math.min(oldStart, start), Math.max(oldEnd, end), SpanWatcher.class);
        for (SpanWatcher watcher : recip) {
            watcher.onSpanChanged(this, what, oldStart, oldEnd, start, end);
        }
    }

    private static String region(int start, int end) {
        return "(" + start + " ... " + end + ")";
    }

    /**
     * Checks run in this order: end before start, then beyond length(), then negative. For
     * example, 3..2 fails the first check even when 3 is also past the end.
     */
    private void checkRange(final String operation, int start, int end) {
        if (end < start) {
            throw new IndexOutOfBoundsException(operation + " " + region(start, end) + " has end before start");
        }

        int len = length();

        if (start > len || end > len) {
            throw new IndexOutOfBoundsException(operation + " " + region(start, end) + " ends beyond length " + len);
        }

        if (start < 0 || end < 0) {
            throw new IndexOutOfBoundsException(operation + " " + region(start, end) + " starts before 0");
        }
    }

    /**
     * Lengths and offsets follow mText.
     */
    final public int length() {
        return mText.length();
    }

    final public char charAt(int index) {
        return mText.charAt(index);
    }

    /**
     * Returns a String, not a ChatMsgPatternText, trimming chars up to ' ' from mSource. Example:
     * two spaces, then 20, then code 5 leaves just 20 and 5, because the code follows a prefix.
     */
    public String trim() {
        char[] value = this.mSource.toCharArray();
        int len = mSource.length() - 1;
        int st = 0;

        // 不去除表情前缀字符（20）及其后的表情编码
        while (st <= len && value[st] <= ' ' && value[st] != 20) {
            st++;
        }
        while (len >= st && value[len] <= ' ' && (len == 0 || value[len - 1] != 20)) {
            len--;
        }
        // Returns mSource itself when nothing was trimmed.
        return ((st > 0) || (len < value.length - 1)) ? mSource.substring(st, len + 1) : mSource;
    }

    /**
     * The layout callers that isFxxkingCall detects get a plain slice of mText with its
     * placeholders. Everyone else gets a new instance over this text's toString, whose spans the
     * protected constructor clips and shifts without a new scan.
     */
    public CharSequence subSequence(int start, int end) {
        if (IS_FXXKED_MTK && isFxxkingCall()) {
            return mText.subSequence(start, end);
        }
        return new ChatMsgPatternText(this, start, end, NO_ACTION, DEFAULT_EMO_SIZE, mUinType);
    }

    /**
     * Copies from mText, matching length and charAt.
     */
    public void getChars(int start, int end, char[] dest, int destoff) {
        mText.getChars(start, end, dest, destoff);
    }

    /**
     * Keeps a ChatMsgPatternText as its own Spannable by cloning it. On IS_MOTO_ME devices, or
     * when cloning fails, the default factory builds a new Spannable instead.
     */
    public static Factory SPANNABLE_FACTORY = new Factory() {

        @Override
        public Spannable newSpannable(CharSequence source) {
            if (!IS_MOTO_ME && source instanceof ChatMsgPatternText) {
                try {
                    return (Spannable) ((ChatMsgPatternText) source).clone();
                } catch (CloneNotSupportedException ex) {
                }
            }
            return super.newSpannable(source);
        }
    };

    @Override
    protected Object clone() throws CloneNotSupportedException {
        ChatMsgPatternText clone = (ChatMsgPatternText) super.clone();
        clone.mSpanData = new int[mSpanData.length];
        System.arraycopy(mSpanData, 0, clone.mSpanData, 0, mSpanData.length);
        clone.mSpans = new Object[mSpans.length];
        System.arraycopy(mSpans, 0, clone.mSpans, 0, mSpans.length);
        return clone;
    }

    /**
     * Builds a SpannableString over mText carrying every span, read back through getSpans and the
     * span lookup methods.
     */
    SpannableString toSpanableString() {
        SpannableString dst = new SpannableString(mText);
        TextUtils.copySpansFrom(this, 0, length(), Object.class, dst, 0);
        return dst;
    }

    @Override
    public String toString() {
        if (IS_FXXKED_MTK && isFxxkingCall()) {
            return mText;
        }
        return mSource;
    }

    /**
     * Compares mSource only, ignoring spans and uin type, in line with hashCode.
     */
    public boolean equals(Object content) {
        if (content instanceof ChatMsgPatternText) {
            return mSource.equals(((ChatMsgPatternText) content).mSource);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return mSource.hashCode();
    }

}
