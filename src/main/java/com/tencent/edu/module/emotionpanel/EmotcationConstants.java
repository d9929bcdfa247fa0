package com.tencent.edu.module.emotionpanel;

import android.util.SparseIntArray;

import com.tencent.edutea.R;

/**
 * Tables of the emoticon panel. A system emoticon is written in chat text as the prefix char 20
 * followed by the char whose value is its local index; the server numbers faces from 0x1441 and
 * the two OLD tables convert between the server's order and the local one. An emoji is its
 * Unicode code point; EMOJI_MAP gives the index of a code point in EMOJI_CODE_POINTS.
 */
public class EmotcationConstants {
    /**
     * Number of system emoticons; a local index at or above it is not a face.
     */
    public static final int VALID_SYS_EMOTCATION_COUNT = 40;

    /**
     * Static image of each system emoticon, by local index. The images hold consecutive resource
     * ids (res/values/public.xml), which ChatMsgPatternText relies on.
     */
    public static final int[] STATIC_SYS_EMOTCATION_RESOURCE = {
            R.drawable.emo_sys_0, R.drawable.emo_sys_1, R.drawable.emo_sys_2, R.drawable.emo_sys_3, R.drawable.emo_sys_4,
            R.drawable.emo_sys_5, R.drawable.emo_sys_6, R.drawable.emo_sys_7, R.drawable.emo_sys_8, R.drawable.emo_sys_9,
            R.drawable.emo_sys_10, R.drawable.emo_sys_11, R.drawable.emo_sys_12, R.drawable.emo_sys_13, R.drawable.emo_sys_14,
            R.drawable.emo_sys_15, R.drawable.emo_sys_16, R.drawable.emo_sys_17, R.drawable.emo_sys_18, R.drawable.emo_sys_19,
            R.drawable.emo_sys_20, R.drawable.emo_sys_21, R.drawable.emo_sys_22, R.drawable.emo_sys_23, R.drawable.emo_sys_24,
            R.drawable.emo_sys_25, R.drawable.emo_sys_26, R.drawable.emo_sys_27, R.drawable.emo_sys_28, R.drawable.emo_sys_29,
            R.drawable.emo_sys_30, R.drawable.emo_sys_31, R.drawable.emo_sys_32, R.drawable.emo_sys_33, R.drawable.emo_sys_34,
            R.drawable.emo_sys_35, R.drawable.emo_sys_36, R.drawable.emo_sys_37, R.drawable.emo_sys_38, R.drawable.emo_sys_39
    };

    /**
     * Server face offset (id - 0x1441) to local index.
     */
    public static final int[] SERVER_TO_LOCALE_OLD = new int[VALID_SYS_EMOTCATION_COUNT];

    /**
     * Local index to server face offset; the inverse of SERVER_TO_LOCALE_OLD.
     */
    public static final int[] LOCALE_TO_SERVER_OLD = new int[VALID_SYS_EMOTCATION_COUNT];

    /**
     * Emoji of the panel, by index.
     */
    public static final int[] EMOJI_CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F607,
            0x1F608, 0x1F609, 0x1F60A, 0x1F60B, 0x1F60C, 0x1F60D, 0x1F60E, 0x1F60F,
            0x1F610, 0x1F611, 0x1F612, 0x1F613, 0x1F614, 0x1F615, 0x1F616, 0x1F617,
            0x1F618, 0x1F619, 0x1F61A, 0x1F61B, 0x1F61C, 0x1F61D, 0x1F61E, 0x1F61F,
            0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F624, 0x1F625, 0x1F626, 0x1F627,
            0x1F628, 0x1F629, 0x1F62A, 0x1F62B, 0x1F62C, 0x1F62D, 0x1F62E, 0x1F62F,
            0x263A, 0x2764, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F339, 0x1F389
    };

    /**
     * Code point to emoji index.
     */
    public static final SparseIntArray EMOJI_MAP = new SparseIntArray(EMOJI_CODE_POINTS.length);

    static {
        for (int i = 0; i < VALID_SYS_EMOTCATION_COUNT; i++) {
            SERVER_TO_LOCALE_OLD[i] = i;
            LOCALE_TO_SERVER_OLD[SERVER_TO_LOCALE_OLD[i]] = i;
        }
        for (int i = 0; i < EMOJI_CODE_POINTS.length; i++) {
            EMOJI_MAP.put(EMOJI_CODE_POINTS[i], i);
        }
    }
}
