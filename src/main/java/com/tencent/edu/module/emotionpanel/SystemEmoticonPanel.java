package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel under the chat input: a grid of the system emoticons, then the emoji, then
 * the delete key. A tap on a key goes to the CallBack as send(info); the delete key calls
 * delete().
 */
public class SystemEmoticonPanel extends FrameLayout {
    private static final int COLUMNS = 7;
    private static final int KEY_SIZE_DP = 40;
    private static final int IMAGE_SIZE_DP = 28;

    private final CallBack mCallBack;
    private final List<SystemAndEmojiEmoticonInfo> mKeys = new ArrayList<>();

    public interface CallBack {
        void send();

        void send(EmoticonInfo info);

        void delete();

        boolean onLongClick(EmoticonInfo info);

        void onShowPopup(EmoticonInfo info, EmoticonInfo beforeInfo, Drawable drawable);

        void onHidePopup(EmoticonInfo info);
    }

    public SystemEmoticonPanel(Context context, CallBack callBack) {
        super(context);
        mCallBack = callBack;
        for (int i = 0; i < EmotcationConstants.VALID_SYS_EMOTCATION_COUNT; i++) {
            mKeys.add(new SystemAndEmojiEmoticonInfo(SystemAndEmojiEmoticonInfo.TYPE_SYSTEM, i));
        }
        for (int i = 0; i < EmotcationConstants.EMOJI_CODE_POINTS.length; i++) {
            mKeys.add(new SystemAndEmojiEmoticonInfo(SystemAndEmojiEmoticonInfo.TYPE_EMOJI, i));
        }
        mKeys.add(new SystemAndEmojiEmoticonInfo(SystemAndEmojiEmoticonInfo.TYPE_EMOJI,
                SystemAndEmojiEmoticonInfo.CODE_DELETE));

        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new KeyAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onKeyClick(mKeys.get(position));
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return mCallBack != null && mCallBack.onLongClick(mKeys.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void onKeyClick(SystemAndEmojiEmoticonInfo key) {
        if (mCallBack == null) {
            return;
        }
        if (key.isDelete()) {
            mCallBack.delete();
        } else {
            mCallBack.send(key);
        }
    }

    private class KeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mKeys.size();
        }

        @Override
        public Object getItem(int position) {
            return mKeys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SystemAndEmojiEmoticonInfo key = mKeys.get(position);
            Context context = parent.getContext();
            int keySize = PixelUtil.dp2px(KEY_SIZE_DP, context);
            if (key.isDelete()) {
                TextView del = new TextView(context);
                del.setText("\u232B");
                del.setTextColor(Color.DKGRAY);
                del.setGravity(Gravity.CENTER);
                del.setLayoutParams(new AdapterView.LayoutParams(keySize, keySize));
                return del;
            }
            ImageView image = new ImageView(context);
            int imageSize = PixelUtil.dp2px(IMAGE_SIZE_DP, context);
            int pad = (keySize - imageSize) / 2;
            image.setPadding(pad, pad, pad, pad);
            image.setLayoutParams(new AdapterView.LayoutParams(keySize, keySize));
            Drawable drawable = key.emotionType == SystemAndEmojiEmoticonInfo.TYPE_SYSTEM
                    ? MsgTextUtils.getSysEmotcationDrawable(key.code, false)
                    : MsgTextUtils.getEmojiDrawable(key.code);
            image.setImageDrawable(drawable);
            return image;
        }
    }
}
