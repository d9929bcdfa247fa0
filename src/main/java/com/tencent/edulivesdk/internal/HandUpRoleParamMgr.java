/*
 * Lazily reads four role parameter strings, under a single config id, from the config service
 * registered in InternalApplication, and serves them through a singleton. Each getter calls
 * load(), which builds the cached RoleParam only once both the service and its value map are
 * available. Until then every getter returns null and the next call tries again. After a
 * successful load the values are never refreshed.
 */
package com.tencent.edulivesdk.internal;

import android.text.TextUtils;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IQueryConfigInfo;

import java.util.Map;

public class HandUpRoleParamMgr {
    private static final String TAG = "edu_HandupRoleParamMgr";
    private static final String ID = "handuproleparam";


    private RoleParam mRoleParam;

    /**
     * Holder-class idiom: the instance is created on the first call, and JVM class initialization
     * makes that creation thread-safe.
     */
    public static HandUpRoleParamMgr getInstance() {
        return EduLiveHolder.instance;
    }

    public class RoleParam {
        String mSpeakerParam;
        String mAudienceParam;
        String mCloudSpeakerParam;
        String mCloudAudienceParam;
    }

    private static final String SPEAKER = "speaker";
    private static final String AUDIENCE = "audience";

    private static final String CLOUD_SPEAKER = "cloudSpeaker";
    private static final String CLOUD_AUDIENCE = "cloudAudience";


    private void load() {
        // A failed lookup leaves mRoleParam null, so later calls retry; missing keys still produce
        // a RoleParam with null fields, which the getters treat as absent.
        if (mRoleParam == null) {
            IQueryConfigInfo cscImpl = InternalApplication.get().getCSCImpl();
            if (cscImpl == null) {
                EduLog.e(TAG, "HandUpRoleParam cscConfigInfo null");
                return;
            }

            Map<String, String> value = cscImpl.queryValue(ID);
            if (value == null) {
                EduLog.e(TAG, "HandUpRoleParam csc null");
                return;
            }
            mRoleParam = new RoleParam();
            mRoleParam.mSpeakerParam = value.get(SPEAKER);
            mRoleParam.mAudienceParam = value.get(AUDIENCE);
            mRoleParam.mCloudSpeakerParam = value.get(CLOUD_SPEAKER);
            mRoleParam.mCloudAudienceParam = value.get(CLOUD_AUDIENCE);
        }
    }

    public String getSpeakerParam() {
        load();
        // Null and empty strings both come back as null, so a caller needs only a null check; the
        // other three getters follow the same rule.
        if (mRoleParam != null && !TextUtils.isEmpty(mRoleParam.mSpeakerParam)) {
            return mRoleParam.mSpeakerParam;
        }

        return null;
    }

    public String getAudienceParam() {
        load();
        if (mRoleParam != null && !TextUtils.isEmpty(mRoleParam.mAudienceParam)) {
            return mRoleParam.mAudienceParam;
        }

        return null;
    }

    public String getCloudSpeakerParam() {
        load();
        if (mRoleParam != null && !TextUtils.isEmpty(mRoleParam.mCloudSpeakerParam)) {
            EduLog.w(TAG, "mCloudSpeakerParam:" + mRoleParam.mCloudSpeakerParam);
            return mRoleParam.mCloudSpeakerParam;
        }
        return null;
    }

    public String getCloudAudienceParam() {
        load();
        if (mRoleParam != null && !TextUtils.isEmpty(mRoleParam.mCloudAudienceParam)) {
            EduLog.w(TAG, "mCloudAudienceParam:" + mRoleParam.mCloudAudienceParam);
            return mRoleParam.mCloudAudienceParam;
        }
        return null;
    }

    private static class EduLiveHolder {
        private static HandUpRoleParamMgr instance = new HandUpRoleParamMgr();
    }

}
