/*
 * Sends three authenticated protobuf requests to the server and reports each result through its
 * own callback. The requests fetch the interest tag tree, ask whether the interest prompt should
 * show, and post the user's selections. Each callback must be set with its setter before the
 * matching public call; a listener drops a response when its callback is null and clears the
 * callback after the first report. Fetched tags are converted into a fresh UserInterestInfo kept
 * in mUserInterestInfo, and updates translate a UserInterestInfo back into protobuf tags. A
 * successful update also stores 1 under "isShowInterest" in UserDB, and getInterestColorList reads
 * a colour list from CSC config.
 */
package com.tencent.edu.module.userinterest.data;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbuserinterest.PbUserInterest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 向服务器获取数据
 * */
public class UserInterestConfig {
    /**
     * Each of these three callbacks serves one response: its listener sets it to null after the
     * first success or error report, so one setter call covers one request.
     */
    private IUserInterestShowCallback mUserInterestShowCallback;
    private IUserInterestFetchCallback mUserInterestFetchCallback;
    private IUserInterestUpdateCallback mUserInterestUpdateCallback;
    /**
     * Replaced by a new object on each successful fetch and handed to the fetch callback; the
     * parse helpers return early while it is null.
     */
    private UserInterestInfo mUserInterestInfo;

    /**
     * 向服务器获取兴趣标签
     * */
    private void fetchUserInterestInternal() {
        // The guide request is sent as built, with no fields set.
        PbUserInterest.UserInterestGuideReq cmd = new PbUserInterest.UserInterestGuideReq();
        PBMsgHelper<PbUserInterest.UserInterestGuideReq> helper =
                new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "UserInterestGuide", cmd);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                // A response that arrives with no callback set is dropped silently.
                if (mUserInterestFetchCallback == null) {
                    return;
                }

                mUserInterestFetchCallback.onFetchError(errCode, errMsg);
                // Clearing the callback here makes it one-shot; a later response for the same
                // callback hits the null check above and is ignored.
                mUserInterestFetchCallback = null;
            }

            @Override
            public void onReceived(int bizErrCode, byte[] rawData) {
                if (mUserInterestFetchCallback == null) {
                    return;
                }
                if (rawData == null) {
                    mUserInterestFetchCallback.onFetchError(bizErrCode, "empty response");
                    mUserInterestFetchCallback = null;
                    return;
                }

                PbUserInterest.UserInterestGuideRsp rsp = new PbUserInterest.UserInterestGuideRsp();
                // A parse failure is only printed, and rsp is still used below in whatever state
                // the failed merge left it.
                try {
                    rsp.mergeFrom(rawData);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // A non-zero business code takes precedence over the payload, and the error text
                // is read from the response head.
                if (bizErrCode != 0) {
                    LogUtils.d("UserInterestConfig", "fetch userInterest error, bizErrorCode = " + bizErrCode);
                    String errMsg = rsp.head.string_err_msg.get();
                    mUserInterestFetchCallback.onFetchError(bizErrCode, errMsg);
                    mUserInterestFetchCallback = null;
                    return;
                }

                // parseUserInterest replaces mUserInterestInfo, so the callback receives the
                // freshly built object, which holds two empty lists if the response has nothing
                // set.
                parseUserInterest(rsp);
                mUserInterestFetchCallback.onFetchSuccess(mUserInterestInfo);
                mUserInterestFetchCallback = null;
            }
        });
        helper.send();
    }

    /**
     * 向服务器获取是否弹窗
     * */
    private void fetchUserInterestIsShowInternal() {
        // Same request, parse and one-shot callback flow as the guide fetch, but the result is a
        // single int.
        PbUserInterest.UserIsShowInterestReq cmd = new PbUserInterest.UserIsShowInterestReq();
        PBMsgHelper<PbUserInterest.UserIsShowInterestReq> helper =
                new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "UserIsShowInterest", cmd);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (mUserInterestShowCallback == null) {
                    return;
                }

                mUserInterestShowCallback.onFetchError(errCode, errMsg);
                mUserInterestShowCallback = null;
            }

            @Override
            public void onReceived(int bizErrCode, byte[] rawData) {
                // A null payload is reported to the caller as an error.
                if (mUserInterestShowCallback == null) {
                    return;
                }
                if (rawData == null) {
                    mUserInterestShowCallback.onFetchError(bizErrCode, "empty response");
                    mUserInterestShowCallback = null;
                    return;
                }

                PbUserInterest.UserIsShowInterestRsp rsp = new PbUserInterest.UserIsShowInterestRsp();
                try {
                    rsp.mergeFrom(rawData);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // As in the guide fetch, a non-zero business code is reported with the message
                // taken from the response head.
                if (bizErrCode != 0) {
                    LogUtils.d("UserInterestConfig", "fetch isShowInterest error, bizErrorCode = " + bizErrCode);
                    String errMsg = rsp.head.string_err_msg.get();
                    mUserInterestShowCallback.onFetchError(bizErrCode, errMsg);
                    mUserInterestShowCallback = null;
                    return;
                }

                // The flag is passed through as a raw int, not converted to a boolean.
                int isShowInterest = rsp.uint32_is_show_interest.get();
                LogUtils.d("UserInterestConfig", "rsp.uint32_is_show_interest = " + isShowInterest);

                mUserInterestShowCallback.onFetchSuccess(isShowInterest);
                mUserInterestShowCallback = null;
            }
        });
        helper.send();
    }

    /**
     * Appends one FeedBackTag to mUserInterestInfo.mFeedbackList for each non-null entry, and does
     * nothing for null or empty input or a missing target list. It appends rather than replaces,
     * so it relies on parseUserInterest creating a fresh UserInterestInfo first.
     */
    private void parseFeedBackTag(List<PbUserInterest.FeedBackTag> feedbackList) {
        if (feedbackList == null || feedbackList.size() == 0 ||
                (mUserInterestInfo == null || mUserInterestInfo.mFeedbackList == null)) {
            return;
        }

        for (PbUserInterest.FeedBackTag feedback : feedbackList) {
            if (feedback == null) {
                continue;
            }

            UserInterestInfo.FeedBackTag tag = new UserInterestInfo.FeedBackTag();
            tag.mFeedbackId = feedback.uint32_feedback_id.get();
            tag.mFeedbackName = feedback.string_feedback_content.get();
            // Any non-zero value counts as selected; for example, 2 gives true and 0 gives false.
            tag.mIsSelected = feedback.uint32_is_selected.get() != 0;

            mUserInterestInfo.mFeedbackList.add(tag);
        }
    }

    /**
     * Builds a two-level tree from the response. Each non-null first-level tag gets its children
     * from rpt_category_list, copied one level deep only, so a child's own mCategoryList is left
     * null.
     */
    private void parseUserCategoryTag(List<PbUserInterest.UserCategoryTag> categoryList) {
        if (categoryList == null || categoryList.size() == 0 ||
                (mUserInterestInfo == null || mUserInterestInfo.mCategoryList == null)) {
            return;
        }

        for (PbUserInterest.UserCategoryTag category : categoryList) {
            if (category == null) {
                continue;
            }

            UserInterestInfo.UserCategoryTag tag = new UserInterestInfo.UserCategoryTag();
            tag.mCategoryId = category.uint32_category_id.get();
            tag.mCategoryName = category.string_category_name.get();
            tag.mIsSelected = category.uint32_is_selected.get() != 0;

            List<PbUserInterest.UserCategoryTag> rptList = category.rpt_category_list.get();
            // A tag with no children still gets an empty list, so the first level's mCategoryList
            // is never null after parsing.
            if (rptList == null || rptList.size() == 0) {
                tag.mCategoryList = new ArrayList<>();
                mUserInterestInfo.mCategoryList.add(tag);
                continue;
            }

            // The list is sized to the child count; for example, 3 children give capacity 3, and
            // three tags are added below.
            tag.mCategoryList = new ArrayList<>(rptList.size());
            for (PbUserInterest.UserCategoryTag rptCategory: category.rpt_category_list.get()) {
                UserInterestInfo.UserCategoryTag rptTag = new UserInterestInfo.UserCategoryTag();
                rptTag.mCategoryId = rptCategory.uint32_category_id.get();
                rptTag.mCategoryName = rptCategory.string_category_name.get();
                rptTag.mIsSelected = rptCategory.uint32_is_selected.get() != 0;
                tag.mCategoryList.add(rptTag);
            }

            mUserInterestInfo.mCategoryList.add(tag);
        }
    }

    /**
     * Always starts from a new UserInterestInfo, discarding the previous result, even when the
     * response turns out to have nothing set.
     */
    private void parseUserInterest(PbUserInterest.UserInterestGuideRsp rsp) {
        mUserInterestInfo = new UserInterestInfo();
        if (!rsp.has()) {
            return;
        }

        // Each repeated field is parsed only when present, so a response with categories but no
        // feedback leaves mFeedbackList empty.
        if (rsp.rpt_category_list.has()) {
            parseUserCategoryTag(rsp.rpt_category_list.get());
        }

        if (rsp.rpt_feedback_list.has()) {
            parseFeedBackTag(rsp.rpt_feedback_list.get());
        }
    }

    /**
     * Reverses parseFeedBackTag. It returns a new list, empty for null or empty input, skips null
     * entries, and writes mIsSelected as 1 or 0.
     */
    private List<PbUserInterest.FeedBackTag> translateFeedBackTag(List<UserInterestInfo.FeedBackTag> feedbackList) {
        List<PbUserInterest.FeedBackTag> rptFeedback = new ArrayList<>();
        if (feedbackList == null || feedbackList.size() == 0) {
            return rptFeedback;
        }

        for (UserInterestInfo.FeedBackTag feedback : feedbackList) {
            if (feedback == null) {
                continue;
            }
            PbUserInterest.FeedBackTag tag = new PbUserInterest.FeedBackTag();
            tag.uint32_feedback_id.set(feedback.mFeedbackId);
            tag.string_feedback_content.set(feedback.mFeedbackName);
            tag.uint32_is_selected.set(feedback.mIsSelected ? 1 : 0);
            rptFeedback.add(tag);
        }

        return rptFeedback;
    }

    /**
     * Only the first level is translated, so each tag's second-level mCategoryList is not copied
     * into the request. For example, a selected tag with id 5 becomes id 5 with is_selected 1.
     */
    private List<PbUserInterest.UserCategoryTag> translateUserCategoryTag(List<UserInterestInfo.UserCategoryTag> categoryList) {
        List<PbUserInterest.UserCategoryTag> rptCategory = new ArrayList<>();
        if (categoryList == null || categoryList.size() == 0) {
            return rptCategory;
        }

        for (UserInterestInfo.UserCategoryTag category : categoryList) {
            if (category == null) {
                continue;
            }

            PbUserInterest.UserCategoryTag tag = new PbUserInterest.UserCategoryTag();
            tag.uint32_category_id.set(category.mCategoryId);
            tag.string_category_name.set(category.mCategoryName);
            tag.uint32_is_selected.set(category.mIsSelected ? 1 : 0);

            rptCategory.add(tag);
        }

        return rptCategory;
    }

    /**
     * Builds the update request from the given values and sends it. A null list becomes an empty
     * repeated field because the translate helpers return empty lists.
     */
    private void updateUserInterestInternal(int isJump, List<UserInterestInfo.UserCategoryTag> userCategoryTagList,
                               List<UserInterestInfo.FeedBackTag> feedBackTagList) {
        PbUserInterest.UserInterestUpdateReq cmd = new PbUserInterest.UserInterestUpdateReq();
        cmd.uint32_is_jump.set(isJump);
        cmd.rpt_category_list.set(translateUserCategoryTag(userCategoryTagList));
        cmd.rpt_feedback_list.set(translateFeedBackTag(feedBackTagList));

        PBMsgHelper<PbUserInterest.UserInterestUpdateReq> helper =
                new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "UserInterestUpdate", cmd);

        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (mUserInterestUpdateCallback == null) {
                    return;
                }
                mUserInterestUpdateCallback.onUpdateError(errCode, errMsg);
                mUserInterestUpdateCallback = null;
            }

            @Override
            public void onReceived(int bizErrCode, byte[] rawData) {
                if (mUserInterestUpdateCallback == null) {
                    return;
                }
                if (rawData == null) {
                    mUserInterestUpdateCallback.onUpdateError(bizErrCode, "empty response");
                    mUserInterestUpdateCallback = null;
                    return;
                }
                PbUserInterest.UserInterestUpdateRsp rsp = new  PbUserInterest.UserInterestUpdateRsp();
                try {
                    rsp.mergeFrom(rawData);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Unlike the fetch listeners, this branch does not log the business code before
                // reporting it.
                if (bizErrCode != 0) {
                    String errMsg = rsp.head.string_err_msg.get();
                    mUserInterestUpdateCallback.onUpdateError(bizErrCode, errMsg);
                    mUserInterestUpdateCallback = null;
                    return;
                }
                mUserInterestUpdateCallback.onUpdateFinish();
                mUserInterestUpdateCallback = null;

                // Reached only when a callback was set and the business code was 0. With no
                // callback, the early return above skips this write as well.
                UserDB.writeValue("isShowInterest", 1);
            }
        });
        helper.send();
    }

    public void fetchUserInterest() {
        fetchUserInterestInternal();
    }

    public void fetchUserInterestIsShow() {
        fetchUserInterestIsShowInternal();
    }

    /**
     * Reads a JSON array of strings from CSC config and returns a new list each time. An empty
     * config value gives an empty list, and a JSON error returns whatever colours were collected
     * before the failure.
     */
    public List<String> getInterestColorList() {
        List<String> list = new ArrayList<>();
        String jsonString = CSCMgr.getInstance().queryString("interestguide_color", "interest_colors");
        if (TextUtils.isEmpty(jsonString)) {
            return list;
        }

        try {
            JSONArray jsonList = new JSONArray(jsonString);
            int size = jsonList.length();
            for (int i = 0; i < size; i++) {
                String color = jsonList.getString(i);
                if (color != null) {
                    list.add(color);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Must be called before fetchUserInterest; the listener reads this field only when the
     * response arrives and clears it afterwards.
     */
    public void setDataFetchCallback(IUserInterestFetchCallback callBack) {
        mUserInterestFetchCallback = callBack;
    }

    public void setDataUpdateCallback(IUserInterestUpdateCallback callback) {
        mUserInterestUpdateCallback = callback;
    }

    public void setUserInterestShowCallback(IUserInterestShowCallback callback) {
        mUserInterestShowCallback = callback;
    }

    /**
     * A null info sends isJump 0 with empty category and feedback lists; otherwise the info's own
     * lists are translated.
     */
    public void updateUserInterest(UserInterestInfo info) {
        int isJump = info == null ? 0 : info.mIsJump;
        List<UserInterestInfo.FeedBackTag> feedBackTags = (info == null ? null : info.mFeedbackList);
        List<UserInterestInfo.UserCategoryTag> categoryTags = (info == null ? null : info.mCategoryList);

        updateUserInterestInternal(isJump, categoryTags, feedBackTags);
    }

    /**
     * onFetchSuccess receives the same object stored in mUserInterestInfo; a later fetch replaces
     * the field but not a reference the caller kept.
     */
    public interface IUserInterestFetchCallback {
        void onFetchSuccess(final UserInterestInfo info);
        void onFetchError(int errCode, String errMsg);
    }

    public interface IUserInterestShowCallback {
        /**
         * data is the raw uint32_is_show_interest value from the response.
         */
        void onFetchSuccess(int data);
        void onFetchError(int errCode, String errMsg);
    }

    /**
     * onUpdateFinish runs before "isShowInterest" is written to UserDB.
     */
    public interface IUserInterestUpdateCallback {
        void onUpdateFinish();
        void onUpdateError(int errCode, String errMsg);
    }
}
