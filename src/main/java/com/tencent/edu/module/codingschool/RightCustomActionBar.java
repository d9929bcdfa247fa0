/*
 * Builds the right side of a custom action bar from a URL. The URL is cut at underscores, and each
 * piece that ActionType recognises becomes a favourite, more or share view, laid out left to right
 * in URL order. canHandleUrl lets callers check beforehand whether any piece is recognised. Clicks
 * go to the base class listener, and setFav updates the favourite icon only when one was built.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edutea.R;

import java.util.ArrayList;

public class RightCustomActionBar extends BaseCustomActionBar {
    private String mActionUrl;
    private ImageView mFavImage;
    public RightCustomActionBar(Context context, String url) {
        super(context);
        mActionUrl = url;
    }
    /**
     * No URL is stored here, so createCustomRightView returns null for bars built this way.
     */
    public RightCustomActionBar(Context context) {
        super(context);
    }
    /**
     * True only when at least one piece of the URL maps to an ActionType. A null or empty URL, or
     * one with no known piece, gives false.
     */
    public static boolean canHandleUrl(String url) {
        ArrayList<ActionType> actions = getActionList(url);
        return actions == null || actions.size() <= 0 ? false : true;

    }
    /**
     * Returns null for a null or empty URL and an empty list when no piece is recognised. Unknown
     * pieces are skipped and repeats are kept. For example, a URL split into three pieces of which
     * one is known yields a one-element list.
     */
    private static ArrayList<ActionType> getActionList(String url) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList<ActionType> actionStyles = new ArrayList<>();
            String[] querys = url.split("_");
            if (querys != null) {
                for (String action : querys) {
                    ActionType actionType = ActionType.getType(action);
                    if (actionType != null) {
                        actionStyles.add(actionType);
                    }
                }

            }
            return actionStyles;
        }
        return null;
    }
    /**
     * Builds a new view on every call using the base class context, and returns null for types
     * other than the three handled. A second FAV entry replaces mFavImage, so setFav then updates
     * only the last favourite icon.
     */
    private View getActionViewByType(ActionType type) {
        if (type == ActionType.FAV) {
            mFavImage = new ImageView(mContext);
            mFavImage.setImageResource(R.drawable.unfav_icon);
            mFavImage.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams favViewLayoutParams;
            favViewLayoutParams = new LinearLayout.LayoutParams(PixelUtil.dp2px(32), PixelUtil.dp2px(32));
            // The size is 32 dp, but this margin is in raw pixels.
            favViewLayoutParams.setMargins(10, 0, 0, 0);
            mFavImage.setLayoutParams(favViewLayoutParams);
            mFavImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onFavClick();
                    }
                }
            });
            return mFavImage;
        } else if (type == ActionType.MORE) {
            ImageButton moreButton = new ImageButton(mContext);
            // 48 by 32 dp, with 10 dp left and 16 dp right padding, so FIT_XY squeezes the
            // drawable into the remaining 22 dp width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtil.dp2px(48), PixelUtil.dp2px(32));
            params.gravity = Gravity.CENTER_VERTICAL;
            moreButton.setPadding(PixelUtil.dp2px(10), 0, PixelUtil.dp2px(16),0);
            moreButton.setLayoutParams(params);
            moreButton.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            moreButton.setImageResource(R.drawable.action_white_more_drawable);
            moreButton.setScaleType(ImageView.ScaleType.FIT_XY);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMoreClick();
                    }
                }
            });

            return moreButton;

        } else if (type == ActionType.SHARE) {
            ImageButton shareButton = new ImageButton(mContext);
            shareButton.setScaleType(ImageView.ScaleType.FIT_XY);
            shareButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_share));
            LinearLayout.LayoutParams shareViewLayoutParams;
            shareViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            shareViewLayoutParams.setMargins(10, 0, 0, 0);
            shareViewLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            shareButton.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            shareButton.setClickable(true);
            shareButton.setLayoutParams(shareViewLayoutParams);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onShareClick();
                    }
                }
            });
            return shareButton;
        }
        return null;

    }
    /**
     * Views use mContext rather than the context argument, and the URL is the one stored at
     * construction. A URL with no known piece gives an empty layout, while an unset or empty URL
     * gives null.
     */
    @Override
    public View createCustomRightView(Context context) {
        // 创建配置布局;
        LinearLayout layout;
        RelativeLayout.LayoutParams layoutParams;
        layout = new LinearLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        layout.setLayoutParams(layoutParams);

        ArrayList<ActionType> actions = getActionList(mActionUrl);
        if (actions == null) {
            return null;
        }
        for (ActionType actionType : actions) {
            View action = getActionViewByType(actionType);
            if (action != null) {
                layout.addView(action);
            }
        }
        return layout;
    }

    @Override
    public void setFav(boolean isFav) {
        // No favourite view was built for this URL, so there is nothing to update.
        if (mFavImage == null) {
            return;
        }
        mFavImage.setImageResource(isFav ? R.drawable.befav_icon : R.drawable.unfav_icon);
    }

    @Override
    public void setMoreButtonStyle(int style) {
    }
}
