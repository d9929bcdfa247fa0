/*
 * Tracks the current user's chat restrictions for one course term: speech bans, picture and flower
 * permissions, message frequency limits, the delay after entering a room, and blacklist status.
 * State arrives two ways. fetchAllForbidInfo sends one query per sub-command through
 * fetForbidInfoInternal, plus a cached entry-limit request. Server pushes tagged "94" arrive
 * through the pass-through observer and are decoded in parsePushBody. Both paths write flags into
 * one shared ForbidSpeechLogic and forward changes to the OnForbidSpeechListener, and the is...
 * accessors read back that combined state.
 */
package com.tencent.edu.module.coursemsg.misc;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbenterchatspeedlimit.PbEnterChatSpeedlimit;
import com.tencent.pbforbidspeechfetch.PbForbidSpeechFetch;
import com.tencent.pbforbidspeechpush.PbForbidSpeechPush;

import java.util.List;
import java.util.Locale;

public class ForbidSpeech {
    /**
     * Course term id. The fetch queries send it as the string str_course_abs_id, and
     * getRequestBody parses it to an int for the entry-limit request.
     */
    private String mTermId;
    /**
     * Shared restriction state. fetchAllForbidInfo resets it, and both the push handler and the
     * fetch handlers write to it. Every accessor below reads from it.
     */
    private ForbidSpeechLogic mForbidSpeechLogic;
    /**
     * Receives every restriction change. Push and fetch handlers call it without a null check, so
     * setListener must run before any fetch is sent or any push is handled.
     */
    private OnForbidSpeechListener mPushListener;
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    /**
     * Subscribes to server pass-through pushes of type "94" and hands each decoded MsgBody to
     * parsePushBody. If the bytes fail to parse, the stack trace is printed and the push is
     * dropped, leaving all state unchanged.
     */
    private S2CPassThroughPushObserver mForbidSpeechPushObserver = new S2CPassThroughPushObserver(mEventObserverHost, "94") {
        @Override
        protected void onPassThroughPush(String msgType, byte[] data) {
            PbForbidSpeechPush.MsgBody msg = new PbForbidSpeechPush.MsgBody();
            try {
                msg.mergeFrom(data);
                parsePushBody(msg);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    };

    public ForbidSpeech(String termId) {
        mTermId = termId;
        mForbidSpeechLogic = new ForbidSpeechLogic();
    }

    /**
     * Initialising the logic happens here rather than in the constructor, so the logic's init runs
     * once a listener is set.
     */
    public void setListener(OnForbidSpeechListener l) {
        mPushListener = l;
        mForbidSpeechLogic.init();
    }

    /**
     * Builds the entry-limit query as sub-command 1 carrying the course id as an integer, with 0
     * passed to parseInt as the fallback for a term id that cannot be parsed.
     */
    private PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitReq getRequestBody() {
        PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitReq req = new PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitReq();
        PbEnterChatSpeedlimit.ReqBody reqBody = new PbEnterChatSpeedlimit.ReqBody();
        PbEnterChatSpeedlimit.SubCmd0x1ReqGetLimitTime subCmd = new PbEnterChatSpeedlimit.SubCmd0x1ReqGetLimitTime();
        subCmd.uint32_course_id.set(StringUtil.parseInt(mTermId, 0));
        reqBody.uint32_sub_cmd.set(1);
        reqBody.msg_subcmd0x1_req_get_limit_time.set(subCmd.get());

        // The inner ReqBody is serialized to bytes and stored in the outer request's req_body, so
        // the outer message carries it as an opaque payload.
        req.req_body.set(ByteStringMicro.copyFrom(reqBody.get().toByteArray()));
        return req;
    }

    /**
     * Runs only once isRequestDone reports true. The speech, flower and blacklist fetch handlers
     * each set their own done flag on the logic just before calling this. It reports only
     * forbidden states, so a cleared restriction produces no callback here.
     */
    private void notifyUI() {
        if (mForbidSpeechLogic.isRequestDone()) {
            // Speech-for-all is reported through the blacklist-aware check, so a blacklisted user
            // is also told speech is forbidden.
            if (isForbidSpeechWithBlackList()) {
                mPushListener.onForbidSpeechAll(true);
            }

            if (isForbidFlower()) {
                mPushListener.onForbidFlowerAll(true);
            }
        }

    }

    /**
     * Dispatches on the push sub-command. A value that matches none of the cases falls out of the
     * switch with no state change and no callback.
     */
    private void parsePushBody(PbForbidSpeechPush.MsgBody msgBody) {
        switch (msgBody.uint32_subcmd.get()) {
            case SubCmd.FORBID_SPEECH: {
                PbForbidSpeechPush.SubCmd0x1PushForbidSpeechChange push = msgBody.msg_subcmd0x1_push_info_change.get();

                // Pushes with a non-zero weak field return at once: no mask update, no callback,
                // no toast. The picture and flower cases below apply the same rule.
                if (push.uint32_weak.get() > 0) {
                    return;
                }

                int type = push.uint32_type.get();
                // The control bitmap is stored before the type is checked. A single-user push
                // about someone else therefore still replaces the mask, even though the ban flag
                // is left alone.
                mForbidSpeechLogic.setForbidSpeechMask(push.uint32_ctrl_bitmap.get());
                boolean showToast = false;
                if (type == ForbidType.SINGLE_USER) {
                    // Single-user bans are applied only when the uin is the current user's, so
                    // pushes about other users produce no callback and no toast.
                    if (MiscUtils.isSelfUin(push.uint64_uin.get())) {
                        mForbidSpeechLogic.setIsForbidSpeechSingle(push.uint32_flag.get() == ForbidFlag.FORBID);
                        mPushListener.onForbidSpeechSingle(push.uint64_uin.get(), isForbidSpeechSingle());
                        showToast = true;
                    }

                } else if (type == ForbidType.ALL_USER) {
                    mForbidSpeechLogic.setIsForbidSpeech(push.uint32_flag.get() == ForbidFlag.FORBID);
                    mPushListener.onForbidSpeechAll(isForbidSpeech());
                    showToast = true;
                }
                // 取消禁言
                if (showToast && !isForbidSpeechWithBlackList()) {
                    ToastUtil.showToast(R.string.msg_cancel_frequency_tips);
                }
            }
            break;
            case SubCmd.PICTURE_SEND_PERMISSION: {
                PbForbidSpeechPush.SubCmd0x2PushForbidPicChange push = msgBody.msg_subcmd0x2_push_pic_change.get();

                if (push.uint32_weak.get() > 0) {
                    return;
                }

                int type = push.uint32_type.get();
                // Picture permissions are not stored locally. Every single-user change is
                // forwarded with its uin, whether or not it is the current user.
                boolean isForbid = (push.uint32_flag.get() == ForbidFlag.FORBID);
                if (type == ForbidType.SINGLE_USER) {
                    mPushListener.onForbidPictureSingle(push.uint64_uin.get(), isForbid);
                } else if (type == ForbidType.ALL_USER) {
                    mPushListener.onForbidPictureAll(isForbid);
                }
            }
            break;
            case SubCmd.FLOWER_SEND_PERMISSION: {
                PbForbidSpeechPush.SubCmd0x3PushForbidFlowerChange push = msgBody.msg_subcmd0x3_push_flower_change.get();

                if (push.uint32_weak.get() > 0) {
                    return;
                }

                int type = push.uint32_type.get();
                if (type == ForbidType.SINGLE_USER) {
                    // Only the current user's single flower ban updates the shared flower flag.
                    // The flag is shared with the ALL_USER branch.
                    if (MiscUtils.isSelfUin(push.uint64_uin.get())) {
                        mForbidSpeechLogic.setIsForbidFlower(push.uint32_flag.get() == ForbidFlag.FORBID);
                        mPushListener.onForbidFlowerSingle(push.uint64_uin.get(), isForbidFlower());
                    }
                } else if (type == ForbidType.ALL_USER) {
                    mForbidSpeechLogic.setIsForbidFlower(push.uint32_flag.get() == ForbidFlag.FORBID);
                    mPushListener.onForbidFlowerAll(isForbidFlower());
                }

                // This toast runs after every non-weak flower push, including single-user pushes
                // about another user. It reports the current flower flag rather than the pushed
                // one.
                if (isForbidFlower()) {
                    ToastUtil.showToast(R.string.forbid_flower_mode);
                } else {
                    ToastUtil.showToast(R.string.msg_cancel_flower_tips);
                }
            }
            break;
            case SubCmd.MSG_FREQUENCY: {
                // Frequency pushes have no weak check and are not stored. The type, the flag and
                // the seconds go straight to the listener.
                PbForbidSpeechPush.SubCmd0x4PushSpeechFrequency push = msgBody.msg_subcmd0x4_push_frequency_change.get();

                int type = push.uint32_type.get();
                boolean isForbid = (push.uint32_flag.get() == ForbidFlag.FORBID);
                int second = push.uint32_second.get();
                if (type == ForbidType.SINGLE_USER) {
                    mPushListener.onSetMsgFrequencySingle(push.uint64_uin.get(), isForbid, second);
                } else if (type == ForbidType.ALL_USER) {
                    mPushListener.onSetMsgFrequencyAll(isForbid, second);
                }
            }
            break;
            case SubCmd.MSG_ENTRY_LIMIT: {
                PbForbidSpeechPush.SubCmd0x5PushEnterSpeechLimit push = msgBody.msg_subcmd0x5_push_enterlimit_chage.get();

                // The entry limit is only cached in the logic. No listener callback fires, and the
                // UI reads it later through isForbidSpeechByEntryRoom or getEntryLimitTimeToast.
                mForbidSpeechLogic.setEntryLimitTime(push.uint32_second.get());
            }
            break;
            case SubCmd.CMD_BLACK_LIST: {
                PbForbidSpeechPush.SubCmd0x6PushBlackChange push = msgBody.msg_subcmd0x6_push_black_change.get();

                // A blacklist change applies only to the current user. Flag 1 means blacklisted,
                // and the bitmap replaces the blacklist mask.
                if (MiscUtils.isSelfUin(push.uint64_uin.get())) {
                    mForbidSpeechLogic.setIsBlackList(push.uint32_flag.get() == ForbidFlag.FORBID);
                    mForbidSpeechLogic.setBlackListMask(push.uint32_ctrl_bitmap.get());
                    // The UI is refreshed through the single-user speech callback. It passes the
                    // single-ban flag, not the blacklist flag.
                    mPushListener.onForbidSpeechSingle(push.uint64_uin.get(), isForbidSpeechSingle());

                    if (!isForbidSpeechWithBlackList()) {
                        ToastUtil.showToast(R.string.msg_cancel_frequency_tips);
                    }
                }
            }
            break;
        }
    }

    private void reset() {
        mForbidSpeechLogic.reset();
    }

    /**
     * Callback that decodes one sub-command's BizRspBody and applies it to the shared state.
     */
    private interface ForbidInfoParser {
        void parseForbidInfo(PbForbidSpeechFetch.BizRspBody rspBody);
    }

    /**
     * Sends the serialized pkg wrapped in a DisableSendMsgReq under the authenticated
     * "DisableSendMsg" command. The reply is decoded in two layers: first DisableSendMsgRsp, then
     * its rsp_body as a BizRspBody. A parse failure returns silently. Errors are only logged, so
     * the matching done flag is never set when a request fails.
     */
    public <T extends MessageMicro<T>> void fetForbidInfoInternal(final int subCmd, T pkg, final ForbidInfoParser infoParser) {
        PbForbidSpeechFetch.DisableSendMsgReq req = new PbForbidSpeechFetch.DisableSendMsgReq();
        byte[] bizReqBody = pkg.toByteArray();
        req.req_body.set(ByteStringMicro.copyFrom(bizReqBody));
        PBMsgHelper<PbForbidSpeechFetch.DisableSendMsgReq> helper = new PBMsgHelper<PbForbidSpeechFetch.DisableSendMsgReq>(PBMsgHelper.MsgType.MsgType_WithAuth, "DisableSendMsg", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e("ForbidSpeech", "errcode:" + errCode + ",errorMsg:" + errMsg);
            }

            @Override
            public void onReceived(int errCode, byte[] rsp) {
                PbForbidSpeechFetch.DisableSendMsgRsp rspBody = new PbForbidSpeechFetch.DisableSendMsgRsp();
                PbForbidSpeechFetch.BizRspBody pbBizRspBody = new PbForbidSpeechFetch.BizRspBody();
                try {
                    rspBody.mergeFrom(rsp);
                    pbBizRspBody.mergeFrom(rspBody.rsp_body.get().toByteArray());
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    return;
                }
                // Drops responses whose sub-command differs from the one requested, so each parser
                // only reads the response fields of its own sub-command.
                if (pbBizRspBody.uint32_sub_cmd.get() != subCmd) {
                    return;
                }
                // 业务码解析
                infoParser.parseForbidInfo(pbBizRspBody);
            }
        });
        helper.send();
    }


    /**
     * The reset comes first so flags from an earlier fetch cannot survive. All six requests are
     * then sent without waiting for one another, and their responses may arrive in any order. Only
     * the entry-limit query uses isShouldShowToast.
     */
    public void fetchAllForbidInfo(boolean isShouldShowToast) {
        reset();
        fetchEnterChatSpeedLimit(isShouldShowToast);
        fetchSpeechInfo();
        fetchPicInfo();
        fetchFlowerInfo();
        fetchBlackListInfo();
        fetchMsgFrequencyInfo();
    }

    /**
     * 查询权限控制
     */
    public void fetchSpeechInfo() {
        PbForbidSpeechFetch.SubCmd0x1ReqGetForbidSpeechInfo subBody = new PbForbidSpeechFetch.SubCmd0x1ReqGetForbidSpeechInfo();
        subBody.str_course_abs_id.set(mTermId);
        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmd.FORBID_SPEECH);
        bizReqBody.msg_subcmd0x1_req_get_info.set(subBody);
        fetForbidInfoInternal(SubCmd.FORBID_SPEECH, bizReqBody, new ForbidInfoParser() {

            @Override
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody rspBody) {
                PbForbidSpeechFetch.SubCmd0x1RspGetForbidSpeechInfo speechInfo =
                        rspBody.msg_subcmd0x1_rsp_get_info.get();

                int type = speechInfo.uint32_type.get();
                // The done flag is set before the weak check, so a weak response still counts as
                // fetched while leaving the speech flags untouched.
                mForbidSpeechLogic.setIsFetchSpeechDone(true);
                if (speechInfo.uint32_weak.get() == 0) {
                    if (type == ForbidType.SINGLE_USER) {
                        List<PbForbidSpeechFetch.SpeechInfo> list = speechInfo.rpt_msg_speech_info_list.get();
                        for (PbForbidSpeechFetch.SpeechInfo item : list) {
                            // The response-level bitmap is applied only when the current user
                            // appears in the list. If the user is listed more than once, the same
                            // values are simply set again.
                            if (MiscUtils.isSelfUin(item.uint64_uin.get())) {
                                mForbidSpeechLogic.setForbidSpeechMask(speechInfo.uint32_ctrl_bitmap.get());
                                mForbidSpeechLogic.setIsForbidSpeechSingle(true);
                            }
                        }
                    } else if (type == ForbidType.ALL_USER) {
                        mForbidSpeechLogic.setIsForbidSpeech(true);
                        mForbidSpeechLogic.setForbidSpeechMask(speechInfo.uint32_ctrl_bitmap.get());
                    }

                }
                // The speech flags are written before this call, so they are in place when
                // notifyUI checks them.
                notifyUI();
            }
        });
    }

    /**
     * 查询禁图限制
     */
    public void fetchPicInfo() {
        PbForbidSpeechFetch.SubCmd0x2ReqGetForbidPictureInfo subBody = new PbForbidSpeechFetch.SubCmd0x2ReqGetForbidPictureInfo();
        subBody.str_course_abs_id.set(mTermId);
        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmd.PICTURE_SEND_PERMISSION);
        bizReqBody.msg_subcmd0x2_req_get_pic.set(subBody);
        fetForbidInfoInternal(SubCmd.PICTURE_SEND_PERMISSION, bizReqBody, new ForbidInfoParser() {
            @Override
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody rspBody) {
                PbForbidSpeechFetch.SubCmd0x2RspGetForbidPictureInfo picInfo =
                        rspBody.msg_subcmd0x2_rsp_get_pic.get();

                int type = picInfo.uint32_type.get();
                // The picture response sets a done flag but has no weak check, and it never calls
                // notifyUI. Results go straight to the listener.
                mForbidSpeechLogic.setIsFetchPicDone(true);

                if (type == ForbidType.SINGLE_USER) {
                    List<PbForbidSpeechFetch.PictureInfo> list = picInfo.rpt_msg_picture_info_list.get();
                    for (PbForbidSpeechFetch.PictureInfo item : list) {
                        mPushListener.onForbidPictureSingle(item.uint64_uin.get(), true);
                    }
                    // An empty single-user list is treated as "no one is banned" and reported as
                    // pictures allowed for all.
                    if (list.size() == 0) {
                        mPushListener.onForbidPictureAll(false);
                    }
                } else if (type == ForbidType.ALL_USER) {
                    mPushListener.onForbidPictureAll(true);
                }
            }
        });
    }

    /**
     * 查询花朵权限
     */
    public void fetchFlowerInfo() {
        PbForbidSpeechFetch.SubCmd0x3ReqGetForbidFlowerInfo subBody = new PbForbidSpeechFetch.SubCmd0x3ReqGetForbidFlowerInfo();
        subBody.str_course_abs_id.set(mTermId);
        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmd.FLOWER_SEND_PERMISSION);
        bizReqBody.msg_subcmd0x3_req_get_flower.set(subBody);
        fetForbidInfoInternal(SubCmd.FLOWER_SEND_PERMISSION, bizReqBody, new ForbidInfoParser() {
            @Override
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody rspBody) {
                PbForbidSpeechFetch.SubCmd0x3RspGetForbidFlowerInfo flowInfo =
                        rspBody.msg_subcmd0x3_rsp_get_flower.get();

                int type = flowInfo.uint32_type.get();
                // Like the speech fetch, the done flag is set whether or not the response is weak.
                mForbidSpeechLogic.setIsFetchFlowerDone(true);

                if (flowInfo.uint32_weak.get() == 0) {
                    if (type == ForbidType.SINGLE_USER) {
                        List<PbForbidSpeechFetch.FlowerInfo> list = flowInfo.rpt_msg_flower_info_list.get();
                        for (PbForbidSpeechFetch.FlowerInfo item : list) {
                            // Only the current user's entry in the list turns the flower ban on.
                            // Entries for other users are ignored.
                            if (MiscUtils.isSelfUin(item.uint64_uin.get())) {
                                mForbidSpeechLogic.setIsForbidFlower(true);
                            }
                        }
                    } else if (type == ForbidType.ALL_USER) {
                        mForbidSpeechLogic.setIsForbidFlower(true);
                    }
                }
                notifyUI();
            }
        });
    }

    /**
     * 查询发言频率
     */
    public void fetchMsgFrequencyInfo() {
        PbForbidSpeechFetch.SubCmd0x4ReqGetSpeechFrequencyInfo subBody = new PbForbidSpeechFetch.SubCmd0x4ReqGetSpeechFrequencyInfo();
        subBody.str_course_abs_id.set(mTermId);
        PbForbidSpeechFetch.BizReqBody bizReqBody = new PbForbidSpeechFetch.BizReqBody();
        bizReqBody.uint32_sub_cmd.set(SubCmd.MSG_FREQUENCY);
        bizReqBody.msg_subcmd0x4_req_get_freq.set(subBody);
        fetForbidInfoInternal(SubCmd.MSG_FREQUENCY, bizReqBody, new ForbidInfoParser() {
            @Override
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody rspBody) {
                PbForbidSpeechFetch.SubCmd0x4RspGetSpeechFrequencyInfo frequencyInfo =
                        rspBody.msg_subcmd0x4_rsp_get_freq.get();

                int type = frequencyInfo.uint32_type.get();

                // The top-level seconds value is used only for the all-users report. Each
                // single-user entry carries its own seconds value.
                int second = frequencyInfo.uint32_second.get();

                if (type == ForbidType.SINGLE_USER) {
                    List<PbForbidSpeechFetch.FrequencyInfo> list = frequencyInfo.rpt_msg_freq_info_list.get();
                    for (PbForbidSpeechFetch.FrequencyInfo item : list) {
                        mPushListener.onSetMsgFrequencySingle(item.uint64_uin.get(), true, item.uint32_second.get());
                    }

                    // 单体列表为空时按全体处理
                    if (list.size() == 0) {
                        mPushListener.onSetMsgFrequencyAll(true, second);
                    }
                } else if (type == ForbidType.ALL_USER) {
                    mPushListener.onSetMsgFrequencyAll(true, second);
                }
            }
        });
    }

    /**
     * 查询黑名单信息
     */
    public void fetchBlackListInfo() {
        // 查询黑名单
        PbForbidSpeechFetch.SubCmd0x6ReqGetBlackInfo mSubBody2 = new PbForbidSpeechFetch.SubCmd0x6ReqGetBlackInfo();
        mSubBody2.str_course_abs_id.set(mTermId);
        PbForbidSpeechFetch.BizReqBody mBizReq2 = new PbForbidSpeechFetch.BizReqBody();
        mBizReq2.uint32_sub_cmd.set(SubCmd.CMD_BLACK_LIST);
        mBizReq2.msg_subcmd0x6_req_get_black.set(mSubBody2);
        fetForbidInfoInternal(SubCmd.CMD_BLACK_LIST, mBizReq2, new ForbidInfoParser() {

            @Override
            public void parseForbidInfo(PbForbidSpeechFetch.BizRspBody bizRsp) {
                PbForbidSpeechFetch.SubCmd0x6RspGetBlackInfo blackRsp =
                        bizRsp.msg_subcmd0x6_rsp_get_black.get();
                // The blacklist fetch has no weak check. The mask and the done flag are set first,
                // and is_black counts as blacklisted only when it equals 1. Any other value clears
                // it.
                mForbidSpeechLogic.setBlackListMask(blackRsp.uint32_ctrl_bitmap.get());
                mForbidSpeechLogic.setIsFetchBlackListDone(true);
                mForbidSpeechLogic.setIsBlackList(blackRsp.uint32_is_black.get() == 1);
                notifyUI();
            }
        });
    }

    /**
     * 查询进教室限制
     */
    public void fetchEnterChatSpeedLimit(final boolean isShouldShowToast) {

        // Authenticated request for the "EnterChatSpeedTimeLimit" command. Its body comes from
        // getRequestBody, and the reply is decoded as EnterChatSpeedTimeLimitRsp.
        WnsRequest<PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp> wnsRequest =
                new WnsRequest<PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp>(AuthType.WithAuth,
                        "EnterChatSpeedTimeLimit", getRequestBody(), PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp.class);

        // Runs through the protocol manager's cached path, with callbacks delivered on the
        // framework's UI handler.
        ProtocolManager.getInstance().executeWithCache(wnsRequest,
                new ICSRequestListener<PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onReceived(int errCode, String errMsg, PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp msg) {
                        // A non-zero errCode and the empty onError both leave the cached entry
                        // limit at whatever reset left it.
                        if (errCode != 0) {
                            return;
                        }

                        PbEnterChatSpeedlimit.RspBody rspBody = new PbEnterChatSpeedlimit.RspBody();
                        try {
                            rspBody.mergeFrom(msg.rsp_body.get().toByteArray());
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }

                        // Sub-command 1 matches the one built in getRequestBody. Any other value
                        // leaves the entry limit unchanged.
                        if (rspBody.uint32_sub_cmd.get() == 1) {
                            int time = rspBody.msg_subcmd0x1_rsp_get_limit_time.uint32_limit_time.get();

                            // 给本地 设置一下缓存
                            mForbidSpeechLogic.setEntryLimitTime(time);

                            // The toast appears only for a positive limit and only when the caller
                            // asked for it. For example, a time of 30 shows "发言还需要30秒", formatted
                            // with the device's default locale.
                            if (time > 0 && isShouldShowToast) {
                                ToastUtil.showToast(String.format(Locale.getDefault(), "发言还需要%d秒", time));
                            }
                        }
                    }
                }, EduFramework.getUiHandler(), 15L);
    }

    /**
     * Delegates directly without the null check the other accessors use. The logic is created in
     * the constructor.
     */
    public boolean isForbidSpeechByEntryRoom() {
        return mForbidSpeechLogic.isForbidSpeechByEntryRoom();
    }

    public boolean isForbidSpeech() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidSpeech();
    }

    public boolean isForbidFlower() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidFlower();
    }

    public boolean isForbidSpeechSingle() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidSpeechSingle();
    }

    /**
     * This is the check that the push and fetch paths use to decide toasts and the speech-for-all
     * report.
     */
    public boolean isForbidSpeechWithBlackList() {
        return mForbidSpeechLogic != null && mForbidSpeechLogic.isForbidSpeechWithBlackList();
    }

    public String getEntryLimitTimeToast() {
        return mForbidSpeechLogic.getEntryLimitTimeToast();
    }

    public void uninit() {
    }


    /**
     * Single callbacks carry the affected uin, which may be another user's for picture and
     * frequency changes. The All callbacks apply to every user in the course.
     */
    public interface OnForbidSpeechListener {
        void onForbidSpeechSingle(long uin, boolean isForbid);
        void onForbidSpeechAll(boolean isForbid);
        void onForbidPictureSingle(long uin, boolean isForbid);
        void onForbidPictureAll(boolean isForbid);
        void onForbidFlowerSingle(long uin, boolean isForbid);
        void onForbidFlowerAll(boolean isForbid);
        void onSetMsgFrequencySingle(long uin, boolean isForbid, int second);
        void onSetMsgFrequencyAll(boolean isForbid, int second);
    }


    /**
     * The same numbers identify both push sub-commands in parsePushBody and fetch sub-commands in
     * BizReqBody and BizRspBody.
     */
    private static class SubCmd {
        // 权限控制
        public static final int FORBID_SPEECH = 0x01;
        public static final int PICTURE_SEND_PERMISSION = 0x02;
        public static final int FLOWER_SEND_PERMISSION = 0x03;
        public static final int MSG_FREQUENCY = 0x04;
        public static final int MSG_ENTRY_LIMIT = 0x05;
        public static final int CMD_BLACK_LIST = 0x06;
    }

    /**
     * Handlers compare only against FORBID, so any flag value other than 1 is treated as not
     * forbidden.
     */
    private static class ForbidFlag {
        public static final int CANCEL = 0;
        public static final int FORBID = 1;
    }

    /**
     * Handlers use if/else chains on these two values, so any other type value falls through with
     * no state change or callback.
     */
    private static class ForbidType {
        public static final int SINGLE_USER = 0;
        public static final int ALL_USER = 1;
    }
}
