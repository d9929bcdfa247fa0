/*
 * Renders a private chat message that carries a course card, with a cover image, title, price and
 * a tap target that opens the course or package detail screen. initView is called from the base
 * constructor and looks up the card views after the avatar view. renderView first lets the parent
 * draw the avatar, then casts the message item to a course item and fills the card. Concrete
 * subclasses only supply the left or right layout.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edutea.R;

import java.util.Locale;

/**
 * 聊天消息 课程 基类
 */
abstract class BaseChatCourseItemView extends BaseChatMsgItemView<ChatPrivateMessage> {
    private View mCourseLayout;
    private ImageView mCourseCoverImgv;
    private TextView mCourseTitleTxt;
    private TextView mCoursePriceTxt;

    BaseChatCourseItemView(ViewGroup parent) {
        super(parent);
    }

    /**
     * Routes by mType: 1 opens the course detail screen by id, 2 opens the package detail screen,
     * and any other value does nothing on tap.
     */
    private void clickItem(final MsgItemDef.CourseInfoItem courseInfoItem) {
        // 1: 课程, 2: 课程包
        if (courseInfoItem.mType == 1) {
            CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
            extraInfo.courseId = courseInfoItem.mId;
            CourseDetailActivity.startActivity(extraInfo);
        } else if (courseInfoItem.mType == 2) {
            PackageDetailActivity.startPackageDetailActivity(mView.getContext(), courseInfoItem.mId, 0);
        }
    }

    private void showCover(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Addresses that do not begin with http get an http: prefix, which turns scheme-relative
        // addresses into full ones; https addresses also start with http and are left unchanged.
        if (!url.startsWith("http")) {
            url = "http:" + url;
        }

        ImageLoader.getInstance().displayImage(
                url,
                mCourseCoverImgv,
                BitmapDisplayOptionMgr.getDefaultImageOptions(R.drawable.default_cover));
    }

    @Override
    public void initView() {
        super.initView();
        mCourseLayout = mView.findViewById(R.id.item_chat_courseinfo_layout);
        mCourseCoverImgv = mView.findViewById(R.id.item_chat_courseinfo_cover_imgv);
        mCourseTitleTxt = mView.findViewById(R.id.item_chat_courseinfo_title_txt);
        mCoursePriceTxt = mView.findViewById(R.id.item_chat_courseinfo_price_txt);
    }

    @Override
    public void renderView(ChatPrivateMessage data) {
        super.renderView(data);
        // The cast assumes the message item is a course item; a null item stops rendering after
        // the avatar is set.
        final MsgItemDef.CourseInfoItem courseInfoItem = (MsgItemDef.CourseInfoItem) data.mMsgItem;
        if (courseInfoItem == null) {
            return;
        }

        // 设置封面
        showCover(courseInfoItem.mCoverUrl);

        // 设置标题
        mCourseTitleTxt.setText(courseInfoItem.mTitle);

        // 设置价格
        String priceStr;
        // mPrice is divided by 100 for display: zero or negative shows the free label, while 1999
        // becomes 19.99 and is shown with two decimals after the currency sign.
        if (courseInfoItem.mPrice <= 0L) {
            priceStr = "免费";
        } else {
            float price = courseInfoItem.mPrice * 1.0F / 100;
            priceStr = String.format(Locale.getDefault(), "￥%.2f", price);
        }
        mCoursePriceTxt.setText(priceStr);

        // 设置点击
        mCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(courseInfoItem);
            }
        });
    }
}
