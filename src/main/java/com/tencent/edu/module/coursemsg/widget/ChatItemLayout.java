/*
 * Builds one chat message row in code as a RelativeLayout whose children are a head icon, role
 * label, nickname, content bubble, send-failure icon and a bottom spacer, placed on the left or
 * right edge by the current orientation. Each setter creates its child on first use and then, on
 * every call, rewrites that child's relative rules, so a recycled row can switch sides. Children
 * anchor to each other through fixed ids, so a rule only places a view once the child carrying
 * that id has been added. Call setOrientation before the setters it should affect, setRoleIcon
 * before setContentView for the bubble colour, and update afterwards.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.CircleImageView;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.userinfo.UserInfoMgr;
import com.tencent.edutea.R;

public class ChatItemLayout extends RelativeLayout {
    private View mContentView;

    /**
     * Last role passed to setRoleIcon; setContentView reads it to pick the left-side bubble
     * colour, so it stays 0 until setRoleIcon runs.
     */
    private int mRole;

    private CircleImageView mHeadIconView;
    private TextView mNickName;
    private TextView mRoleIcon;
    private View mSpaceView;
    private ImageView mErrorIcon;
    private Context mContext;
    /**
     * Every setter reads this when it positions its child; it defaults to LEFT.
     */
    private Orientation mOrientation = Orientation.LEFT;

    public enum Orientation {
        LEFT,       //在左边
        RIGHT,      //在右边
    }

    public ChatItemLayout(Context context) {
        super(context);
        initUI(context);
    }

    public ChatItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ChatItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Options for the head image: the default head drawable covers loading, an empty face key and
     * a failed load, and results are cached in memory and on disk. A new options object is built
     * on each call.
     */
    private DisplayImageOptions getPicOpt() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageOnLoading(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .resetViewBeforeLoading(false)
                .build();
    }

    /**
     * Only the spacer is created up front; the other children wait for their setters. This 10dp
     * square is later placed below the content bubble, leaving a 10dp gap beneath it.
     */
    private void initUI(Context context) {
        this.mContext = context;
        mSpaceView = new View(context);
        mSpaceView.setId(R.id.chat_item_space);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                PixelUtil.dp2px(10), PixelUtil.dp2px(10));
        addView(mSpaceView, layoutParams);
    }

    /**
     * Swaps in the new content view only when a different one is passed, but reapplies placement
     * and bubble background on every call, even for the same view.
     */
    public void setContentView(View contentView) {
        if (mContentView != contentView) {
            removeView(mContentView);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (contentView instanceof ImageView) {  //图片气泡的大小，写死的
                params.height = PixelUtil.dp2px(82);
                params.width = PixelUtil.dp2px(100);
            }
            // The fixed id lets the spacer and the error icon anchor to whichever content view is
            // current.
            contentView.setId(R.id.chat_item_content);
            addView(contentView, params);
            mContentView = contentView;
            RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) mSpaceView.getLayoutParams();
            // Passing 0 as the anchor clears the rule; it is set again to the new content at the
            // end of this method.
            spaceParams.addRule(RelativeLayout.BELOW, 0);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
        int resId = 0;
        // The row may be reused, so each side clears the opposite horizontal rule; otherwise
        // LEFT_OF and RIGHT_OF left by an earlier call would both apply.
        if (mOrientation == Orientation.RIGHT) {
            params.setMargins(0, PixelUtil.dp2px(5), PixelUtil.dp2px(3), 0);
            params.addRule(RelativeLayout.LEFT_OF, R.id.chat_item_head_icon);
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            resId = R.drawable.msg_bubble_blue;
        } else if (mOrientation == Orientation.LEFT) {
            // On the left side the 28dp top margin leaves room above the bubble for the role label
            // and nickname, which align to the head icon's top.
            params.setMargins(PixelUtil.dp2px(5), PixelUtil.dp2px(28), 0, 0);
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_head_icon);
            resId = UserRole.isOrgUser(mRole) ?
                    R.drawable.msg_bubble_yellow : R.drawable.msg_bubble;
        }
        // If neither branch ran, resId is still 0 and the background is removed.
        mContentView.setBackgroundResource(resId);
        RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) mSpaceView.getLayoutParams();
        spaceParams.addRule(RelativeLayout.BELOW, R.id.chat_item_content);
    }

    /**
     * Creates the failure icon on the first call, then re-anchors it on each call: bottom-aligned
     * with the content and placed on the bubble's inner side, left of it on a right-hand row and
     * right of it on a left-hand row. Hiding uses GONE, so a hidden icon takes no space.
     */
    public void setErrorIcon(boolean isShow) {
        if (null == mErrorIcon) {
            mErrorIcon = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mErrorIcon.setImageResource(R.drawable.aio_send_fail_nor);
            addView(mErrorIcon, params);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mErrorIcon.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.chat_item_content);
        if (mOrientation == Orientation.RIGHT) {
            params.setMargins(0, 0, PixelUtil.dp2px(5), PixelUtil.dp2px(2));
            params.addRule(RelativeLayout.LEFT_OF, R.id.chat_item_content);
            params.addRule(RelativeLayout.RIGHT_OF, 0);
        } else if (mOrientation == Orientation.LEFT) {
            params.setMargins(PixelUtil.dp2px(5), 0, 0, PixelUtil.dp2px(2));
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_content);
        }
        mErrorIcon.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * Places the 40dp round head icon 12dp from the parent's side edge and 5dp from the top. A new
     * icon gets its rules at creation, and a reused one has them rewritten with the opposite edge
     * rule cleared. The face key is then requested from UserInfoMgr with chatId and type, and the
     * image loads when the listener fires.
     */
    public void setHeadIconView(String chatId, int type) {
        if (null == mHeadIconView) {
            mHeadIconView = new CircleImageView(mContext);
            mHeadIconView.setId(R.id.chat_item_head_icon);
            mHeadIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            int sizePx = PixelUtil.dp2px(40);
            LayoutParams headParams = new LayoutParams(sizePx, sizePx);
            if (mOrientation == Orientation.RIGHT) {
                headParams.setMargins(0, PixelUtil.dp2px(5), PixelUtil.dp2px(12), 0);
                headParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                headParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (mOrientation == Orientation.LEFT) {
                headParams.setMargins(PixelUtil.dp2px(12), PixelUtil.dp2px(5), 0, 0);
                headParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                headParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
            addView(mHeadIconView, headParams);
        } else { // 被重用，需要适应位置
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mHeadIconView.getLayoutParams();
            if (mOrientation == Orientation.RIGHT) {
                params.setMargins(0, PixelUtil.dp2px(5), PixelUtil.dp2px(12), 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (mOrientation == Orientation.LEFT) {
                params.setMargins(PixelUtil.dp2px(12), PixelUtil.dp2px(5), 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }
        }
        UserInfoMgr.getInstance().getUserFace(chatId, type,
                new UserInfoMgr.OnGetUserFaceListener() {

                    @Override
                    public void onGetUserFace(String faceKey) {
                        faceKey = TextUtils.isEmpty(faceKey) ? "drawable://" + R.drawable.default_head
                                : faceKey;
                        ImageLoader.getInstance().displayImage(faceKey,
                                mHeadIconView,
                                getPicOpt());
                    }
                });
    }

    /**
     * Creates a grey single-line label that ends in an ellipsis when too long. Each call anchors
     * it to the head icon's top: left of the head icon on a right-hand row, and right of the role
     * label on a left-hand row. That left-hand chain needs setRoleIcon to have run for the
     * nickname to sit after the label.
     */
    public void setNickName(String nickName) {
        if (null == mNickName) {
            mNickName = new TextView(mContext);
            mNickName.setId(R.id.chat_item_nickname);
            mNickName.setTextColor(Color.parseColor("#9BA3A5"));
            mNickName.setIncludeFontPadding(false);
            mNickName.setEllipsize(TextUtils.TruncateAt.END);
            mNickName.setSingleLine();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.topMargin = PixelUtil.dp2px(1);
            addView(mNickName, params);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNickName.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.chat_item_head_icon);
        if (mOrientation == Orientation.RIGHT) {
            params.setMargins(0, 0, PixelUtil.dp2px(5), 0);
            params.addRule(RelativeLayout.LEFT_OF, R.id.chat_item_head_icon);
            params.addRule(RelativeLayout.RIGHT_OF, 0);
        } else if (mOrientation == Orientation.LEFT) {
            params.setMargins(PixelUtil.dp2px(5), 0, 0, 0);
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_role_icon);
        }
        mNickName.setText(nickName);
    }

    /**
     * Only stores the side; children already placed move only when their setters run again,
     * followed by update.
     */
    public void setOrientation(Orientation orientation) {
        this.mOrientation = orientation;
    }

    /**
     * 设置角色
     *
     * @param userRole 用户角色
     */
    public void setRoleIcon(int userRole) {
        this.mRole = userRole;
        if (null == mRoleIcon) {
            mRoleIcon = new TextView(mContext);
            mRoleIcon.setId(R.id.chat_item_role_icon);
            mRoleIcon.setBackgroundResource(R.drawable.msg_role_bg);

            int verticalPadding = PixelUtil.dp2px(1);
            int horizontalPadding = PixelUtil.dp2px(3);
            mRoleIcon.setPadding(horizontalPadding, verticalPadding,
                    horizontalPadding, verticalPadding);
            mRoleIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(mRoleIcon, params);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRoleIcon.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.chat_item_head_icon);
        // On a right-hand row the label is INVISIBLE, not GONE, so it keeps its measured space,
        // while the nickname anchors to the head icon instead of to it.
        if (mOrientation == Orientation.RIGHT) {
            params.setMargins(0, 0, PixelUtil.dp2px(16), 0);
            params.addRule(RelativeLayout.LEFT_OF, R.id.chat_item_head_icon);
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            mRoleIcon.setVisibility(View.INVISIBLE);
        } else if (mOrientation == Orientation.LEFT) {
            params.setMargins(PixelUtil.dp2px(16), 0, 0, 0);
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.chat_item_head_icon);
            mRoleIcon.setVisibility(View.VISIBLE);
        }

        String roleName;
        int color;
        // Any role not listed in the cases falls through to the default style, so an unknown value
        // still gets a label and a colour.
        switch (userRole) {
            case 1: // 助教
                color = Color.argb(255, 249, 201, 65);
                roleName = "\u52a9\u6559";
                break;
            case 2: // 老师
                color = Color.argb(255, 252, 113, 8);
                roleName = "\u8001\u5e08";
                break;
            case 7: // 管理员
                color = Color.argb(255, 0, 177, 168);
                roleName = "\u7ba1\u7406\u5458";
                break;
            case 8: // 校长
                color = Color.argb(255, 247, 94, 98);
                roleName = "\u6821\u957f";
                break;
            case 9: // 班长
                color = Color.argb(255, 83, 161, 240);
                roleName = "\u73ed\u957f";
                break;
            default: // 学员
                color = Color.argb(255, 166, 183, 187);
                roleName = "\u5b66\u5458";
                break;
        }
        mRoleIcon.setText(roleName);
        // mutate gives this label its own copy of the background state, so recolouring it does not
        // change other views that use msg_role_bg; the cast relies on that resource being a
        // GradientDrawable.
        GradientDrawable background = (GradientDrawable) mRoleIcon.getBackground().mutate();
        background.setColor(color);
    }


    /**
     * Rule changes made on the layout params above do not by themselves request a new layout, so
     * callers call this after the setters.
     */
    public void update() {
        requestLayout();
    }

}
