/*
 * Serializable model of the user's interest choices, filled from server responses and sent back on
 * update: a two-level category tag tree, feedback tags and a jump flag.
 */
package com.tencent.edu.module.userinterest.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInterestInfo implements Serializable {
    private static final long serialVersionUID = -6530074787790988850L;


    // 随更新请求上报给后台
    public int mIsJump = 0;

    // 一级标签列表
    public List<UserCategoryTag> mCategoryList;

    // 反馈列表
    public List<FeedBackTag> mFeedbackList;

    /**
     * Both top-level lists start empty, not null, so the parsers can append to them directly.
     */
    public UserInterestInfo() {
        mCategoryList = new ArrayList<>();
        mFeedbackList = new ArrayList<>();
    }

    // 一级分类标签
    public static class UserCategoryTag implements Serializable {
        private static final long serialVersionUID = 4417444374430643061L;
        public int mCategoryId;
        // 该标签的名称
        public String mCategoryName;

        public boolean mIsSelected;

        // 二级标签列表
        public List<UserCategoryTag> mCategoryList;
    }

    /**
     * A single feedback option, copied field for field to and from the protobuf FeedBackTag.
     */
    public static class FeedBackTag implements Serializable {
        private static final long serialVersionUID = 4523899557381553270L;
        public int mFeedbackId;
        public String mFeedbackName;
        public boolean mIsSelected;
    }
}
