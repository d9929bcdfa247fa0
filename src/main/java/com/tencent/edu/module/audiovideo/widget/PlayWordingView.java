/*
 * A TextView that shows one phrase picked at random from a list. The list is read once at
 * construction from the config entry play_wording/wordings, which holds a JSON array of strings.
 * updateLoadingWording picks a phrase, and an empty list leaves the text untouched.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayWordingView extends TextView {

    private TextView mLoadingWordingView;
    private List<String> mPlayWordingList = new ArrayList<String>();

    public PlayWordingView(Context context) {
        super(context);
        init(context);
    }

    public PlayWordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayWordingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This is the view itself, so setText on it changes this view's own text.
        mLoadingWordingView = PlayWordingView.this;

        initWordingList();
    }

    private void initWordingList() {
        String wordingJsonStr = CSCMgr.getInstance().queryString("play_wording", "wordings");

        // A missing entry leaves the list empty; on a JSON error, entries added before it are
        // kept.
        if (!TextUtils.isEmpty(wordingJsonStr)) {
            try {
                JSONArray wordingJsonArray = new JSONArray(wordingJsonStr);
                int size = wordingJsonArray.length();
                for (int i = 0; i < size; i++) {
                    String wording = wordingJsonArray.getString(i);
                    // Empty strings are skipped, so they are never picked.
                    if (!TextUtils.isEmpty(wording)) {
                        mPlayWordingList.add(wording);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新loading界面文案
     */
    public void updateLoadingWording() {
        if (mPlayWordingList.isEmpty()) {
            return;
        }
        int size = mPlayWordingList.size();
        // A new generator is seeded with the time on each call, so two calls in the same
        // millisecond pick the same entry.
        Random random = new Random(System.currentTimeMillis());
        String wording = mPlayWordingList.get(random.nextInt(size));
        mLoadingWordingView.setText(wording);
    }
}
