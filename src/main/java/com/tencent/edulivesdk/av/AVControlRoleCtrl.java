/*
 * Registers two encoding roles, "audience" and "speaker", with an AVCustomSpearEngineCtrl by
 * passing a JSON parameter string for each to addParamByRole. Each string comes from the
 * HandUpRoleParamMgr singleton and falls back to a built-in JSON string when that value is null or
 * empty. create and createCloudRole run the same sequence, audience then speaker. They differ only
 * in which getters they read and in the codec_prof value of their fallbacks. Failures are only
 * logged: neither method returns a status, and a failed audience registration does not stop the
 * speaker one.
 */
package com.tencent.edulivesdk.av;

import android.text.TextUtils;

import com.tencent.av.sdk.AVCustomSpearEngineCtrl;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.internal.HandUpRoleParamMgr;

public class AVControlRoleCtrl {

    /**
     * Log tag is the room manager's name rather than this class's, so role setup logs appear under
     * that tag.
     */
    private static final String TAG = "EduLive.EduVideoRoomMgr";

    /**
     * Registers the standard audience and speaker roles; a null controller is logged and the
     * method returns without registering either role.
     */
    public static void create(AVCustomSpearEngineCtrl customSpearEngineCtrl) {
        EduLog.i(TAG, "createRole--");


        if (null == customSpearEngineCtrl) {
            EduLog.e(TAG, "createRole failed:customSpearEngineCtrl is null");
            return;
        }

        String audienceParam = HandUpRoleParamMgr.getInstance().getAudienceParam();
        // TextUtils.isEmpty treats both null and "" as missing, so either one selects the built-in
        // default. That default uses type 2 and au_scheme 2, while the speaker default below uses
        // 1 for both, with every other field equal.
        if (TextUtils.isEmpty(audienceParam)) {
            audienceParam = "{\"type\": 2, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":2,\"codec_prof\":4106,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}";
        }
        EduLog.e(TAG, "audienceParam:" + audienceParam);

        // A non-zero return is the engine's failure code; it is logged with the parameter string
        // used, and execution continues to the speaker role either way.
        int ret = customSpearEngineCtrl.addParamByRole("audience", audienceParam);
        if (ret != 0) {
            EduLog.e(TAG, "createRole audience failed:" + ret + " audienceParam:" + audienceParam);
        } else {
            EduLog.w(TAG, "createRole audience success");
        }

        String speakerParam = HandUpRoleParamMgr.getInstance().getSpeakerParam();
        if (TextUtils.isEmpty(speakerParam)) {
            speakerParam = "{\"type\": 1, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":1,\"codec_prof\":4106,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}";
        }
        EduLog.e(TAG, "speakerParam:" + speakerParam);

        // Reuses ret, so only the speaker outcome is held after this line; nothing is returned to
        // the caller.
        ret = customSpearEngineCtrl.addParamByRole("speaker", speakerParam);
        if (ret != 0) {
            EduLog.e(TAG, "createRole speaker failed：" + ret + " speakerParam:" + speakerParam);
        } else {
            EduLog.w(TAG, "createRole speaker success");
        }
    }




    /**
     * 创建云端角色（Cloud Audience， Cloud Speaker）
     */
    public static void createCloudRole(AVCustomSpearEngineCtrl customSpearEngineCtrl) {

        // Same flow as create, but it reads the cloud getters and registers them under the same
        // role names "audience" and "speaker", not under separate cloud names.
        EduLog.w(TAG, "createRole--cloud");


        if (null == customSpearEngineCtrl) {
            EduLog.e(TAG, "createRole failed:customSpearEngineCtrl is null");
            return;
        }

        String cloudAudienceParam = HandUpRoleParamMgr.getInstance().getCloudAudienceParam();
        if (TextUtils.isEmpty(cloudAudienceParam)) {
            // Cloud fallbacks match the standard ones except codec_prof, which is 4129 here
            // instead of 4106.
            cloudAudienceParam = "{\"type\": 2, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":2,\"codec_prof\":4129,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}";
        }
        EduLog.e(TAG, "audienceParam:" + cloudAudienceParam);

        int ret = customSpearEngineCtrl.addParamByRole("audience", cloudAudienceParam);
        if (ret != 0) {
            EduLog.e(TAG, "createRole audience failed:" + ret + " audienceParam:" + cloudAudienceParam);
        } else {
            EduLog.w(TAG, "createRole audience success");
        }

        String cloudSpeakerParam = HandUpRoleParamMgr.getInstance().getCloudSpeakerParam();
        if (TextUtils.isEmpty(cloudSpeakerParam)) {
            cloudSpeakerParam = "{\"type\": 1, \"video\":{\"codec_prof\":-1,\"format\":-2,\"format_fix_width\":480,\"format_fix_height\":360,\"format_max_width\":-1,\"format_max_height\":-1,\"minkbps\":400,\"maxkbps\":400,\"fps\":12,\"minqp\":28,\"maxqp\":41,\"fqueue_time\":5,\"qclear\":1,\"anti_dropout\":0,\"small_video_upload\":0,\"live_adapt\":1},\"audio\":{\"au_scheme\":1,\"codec_prof\":4129,\"kbps\":24,\"sample_rate\":48000,\"channel\":2,\"frame\":40,\"aec\":0,\"agc\":0,\"ans\":0,\"silence_detect\":0,\"anti_dropout\":0,\"min_antishake\":120,\"max_antishake_max\":1000,\"max_antishake_min\":400},\"net\":{\"rc_anti_dropout\":1,\"rc_init_delay\":1500,\"rc_max_delay\":2000}}";
        }
        EduLog.e(TAG, "speakerParam:" + cloudSpeakerParam);

        // Runs even when the cloud audience registration failed, because ret is only inspected for
        // logging.
        ret = customSpearEngineCtrl.addParamByRole("speaker", cloudSpeakerParam);
        if (ret != 0) {
            EduLog.e(TAG, "createRole speaker failed：" + ret + " speakerParam:" + cloudSpeakerParam);
        } else {
            EduLog.w(TAG, "createRole speaker success");
        }
    }



}
