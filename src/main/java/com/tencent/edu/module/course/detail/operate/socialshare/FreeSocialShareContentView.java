/*
 * Content view for the partner share sheet. It shows a rule line with the required share count and
 * the current account's name, and its button starts a share through CommonShare. SocialShareDialog
 * passes it a FreeSocialShareInfo with setSocialShareInfo and then calls updateContent. The owner
 * must register setOnCloseCallBack, because close clicks, share clicks and failed share attempts
 * are all reported through that callback. A share goes out only when the info came from the
 * partner-info request; otherwise a toast asks the user to retry and the owner is asked to
 * refresh. onDestroy releases the CommonShare.
 */
package com.tencent.edu.module.course.detail.operate.socialshare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edutea.R;

public class FreeSocialShareContentView extends RelativeLayout {
    private TextView mRuleText;
    private LinearLayout mAccountLayout;
    private TextView mNickText;
    private TextView mShareText;

    private ImageView mCloseBtn;

    private CommonShare mShare;
    private Context mContext;

    public interface IShareContentViewCallBack {
        void onClose();

        public void refreshPartnerInfo();
    }

    private IShareContentViewCallBack mShareContentViewCallBack = null;
    private SocialShareDialog.FreeSocialShareInfo mSocialShareInfo = null;
    private CommonShare.ShareInfo mShareInfo = null;

    /**
     * Takes effect only when setSocialShareInfo receives a non-null share info. It decides in
     * showShareWxDialog between sharing and asking for a refresh.
     */
    private boolean bShareInfoFromGetPartnerInfoCmd = false;


    public FreeSocialShareContentView(Context context) {
        super(context);
        // initView must run before initData, because initData builds CommonShare from the mContext
        // that initView stores.
        initView(context);
        initData();
    }

    public FreeSocialShareContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData();
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated into this view, so the findViewById calls below search its own
        // children.
        layoutInflater.inflate(R.layout.layout_freesocialshare_content, this);

        mRuleText = (TextView) findViewById(R.id.rule_content);
        mAccountLayout = (LinearLayout) findViewById(R.id.layout_account);
        mNickText = (TextView) findViewById(R.id.text_nick);
        mShareText = (TextView) findViewById(R.id.btn_share);
        // The share click always asks the owner to close afterwards, so the sheet is dismissed
        // whether the share started or fell back to a toast.
        mShareText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareWxDialog();

                if (mShareContentViewCallBack != null) {
                    mShareContentViewCallBack.onClose();
                }
            }
        });

        mCloseBtn = (ImageView) findViewById(R.id.btn_close);
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareContentViewCallBack != null) {
                    mShareContentViewCallBack.onClose();
                }
            }
        });
    }

    private void initData() {
        // The context must be an Activity, or this cast throws ClassCastException.
        mShare = new CommonShare((Activity) mContext);
        mShare.setShareUIType(ShareSelector.ShareUIType.SHARE_NORMAL);
    }

    private void updateAccountInfo() {
        mAccountLayout.setVisibility(View.VISIBLE);
        AccountMgr.AccountData data = AccountMgr.getInstance().getCurrentAccountData();
        if (data != null) {
            String loginTypeText;
            String nick;
            // The display name is the nickname, or the account name when the nickname is empty.
            if (!TextUtils.isEmpty(data.getNickName())) {
                nick = data.getNickName();
            } else {
                nick = data.getNameAccount();
            }
            // Only login types 0 and 2 get a label. For any other type the label stays empty, and
            // the nick line below is then left unchanged.
            if (data.getLoginType() == 0) {
                loginTypeText = "QQ";
            } else if (data.getLoginType() == 2) {
                loginTypeText = "微信";
            } else {
                loginTypeText = "";
            }

            if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(loginTypeText)) {
                mNickText.setText(String.format(MiscUtils.getString(R.string.freeget_course_share_accountInfo), nick, loginTypeText));
            }
        }

    }

    private void updateRule() {
        if (mSocialShareInfo != null) {
            mRuleText.setText(String.format(MiscUtils.getString(R.string.socialshare_rule), mSocialShareInfo.needCount));
        } else {
            final int defaultNeedCount = 5;
            mRuleText.setText(String.format(MiscUtils.getString(R.string.socialshare_rule), defaultNeedCount));
        }
    }

    public void onDestroy() {
        if (mShare != null) {
            mShare.doDestroy();
        }
    }

    public void setOnCloseCallBack(IShareContentViewCallBack callback) {
        mShareContentViewCallBack = callback;
    }

    public void setSocialShareInfo(SocialShareDialog.FreeSocialShareInfo shareInfo, boolean bShareInfoFromGetPartnerInfoCmd) {
        mSocialShareInfo = shareInfo;
        // A null info or null shareInfo replaces mSocialShareInfo but keeps the previous
        // mShareInfo and flag.
        if (mSocialShareInfo != null && mSocialShareInfo.shareInfo != null) {
            this.bShareInfoFromGetPartnerInfoCmd = bShareInfoFromGetPartnerInfoCmd;
            mShareInfo = shareInfo.shareInfo;
            CommonShare.ShareReportInfo reportInfo = new CommonShare.ShareReportInfo();
            reportInfo.mCourseId = mSocialShareInfo.courseId;
            reportInfo.mTermId = mSocialShareInfo.termId;
            reportInfo.mSourceId = String.valueOf(173060);
            // mShareInfo is the same object as mSocialShareInfo.shareInfo, so the URL later
            // written by updatePartnerShareUrl also reaches the share sent here.
            mShareInfo.mReportInfo = reportInfo;
        }
    }

    public void showShareWxDialog() {
        if (mShareInfo != null) {
            if (mSocialShareInfo != null) {
                // The click report is submitted before the share decision, so it is counted even
                // when the share falls back to a toast.
                Report.customDataBulider()
                        .addParam("course_id", mSocialShareInfo.courseId)
                        .addParam("term_id", mSocialShareInfo.termId)
                        .submit("free_pop_up_clk");
            }
            if (bShareInfoFromGetPartnerInfoCmd) {
                mShare.share(mShareInfo);
            } else {
                // The toast wording follows hasShared: one text for a user who already shared,
                // another for one who has not, and a generic text when there is no info.
                if (null != mSocialShareInfo) {
                    if (mSocialShareInfo.hasShared) {
                        Tips.showShortToast("系统错误，请重新点击“继续分享”参与活动。");
                    } else {
                        Tips.showShortToast("系统错误，请重新点击“免费获取”参与活动。");
                    }
                } else {
                    Tips.showShortToast("系统错误，请重新点击参与活动。");
                }
                // Sends the owner's refresh request; SocialShareDialog forwards it to its
                // ISocialShareCallBack.updatePartnerInfo.
                mShareContentViewCallBack.refreshPartnerInfo();
            }
        }
    }

    public void updateContent() {
        // Does nothing until share info has been set, so the rule and account lines keep their
        // layout defaults until then.
        if (mSocialShareInfo == null) {
            return;
        }
        updateRule();
        updateAccountInfo();
    }

    /**
     * Replaces only the link of the share info held by mSocialShareInfo; title, summary and report
     * info stay as they were.
     */
    public void updatePartnerShareUrl(String mUrl) {
        if (mSocialShareInfo != null) {
            CommonShare.ShareInfo mShareInfo = mSocialShareInfo.shareInfo;
            if (null != mShareInfo) {
                mShareInfo.mUrl = mUrl;
            }
        }
    }
}
