/*
 * Reads fields out of one JSON response held in mJsonObject; each getter walks its own path
 * (coverInfo, playerInfo, videoInfo) on every call, and nothing is cached. getPlayUrl ties the
 * getters together. It prefers the master playlist URL, then the first transcode whose definition
 * is in the default classification's list, then the first transcode. It falls back to the source
 * video only when there are no transcodes. Most getters turn a missing key into null, an empty
 * list or false rather than throwing.
 */
package com.tencent.edu.eduvodsdk.qcloud.qcloud;

import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QCloudResult {
    private static final String TAG = "QCloudResult";

    /**
     * Shared by every getter; nothing in this class writes to it after the constructor.
     */
    protected JSONObject mJsonObject;

    /**
     * jsonObject must be non-null: every getter dereferences it. getSourceVideo catches the
     * resulting exception and returns null, while the others let it propagate.
     */
    public QCloudResult(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    /**
     * getJSONObject and getString throw when a key is missing, so a missing coverInfo or coverUrl
     * ends in the catch and yields null.
     */
    public String getCoverUrl() {
        try {
            JSONObject coverInfo = mJsonObject.getJSONObject("coverInfo");
            if (coverInfo != null) {
                return coverInfo.getString("coverUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * All or nothing: if one entry lacks id, name or definitionList, or has a definition that
     * cannot be read as an int, the whole list is discarded and null is returned. An empty
     * videoClassification array gives an empty list.
     */
    public List<VideoClassification> getVideoClassificationList() {
        try {
            List<VideoClassification> videoClassifications = new ArrayList<VideoClassification>();

            JSONObject playerInfo = mJsonObject.getJSONObject("playerInfo");
            JSONArray jsonArray = playerInfo.getJSONArray("videoClassification");
            for (int i = 0; i < jsonArray.length(); i++) {
                VideoClassification videoClassification = new VideoClassification();
                videoClassification.id = jsonArray.getJSONObject(i).getString("id");
                videoClassification.name = jsonArray.getJSONObject(i).getString("name");
                videoClassification.definitionList = new ArrayList<Integer>();

                JSONArray defJsonArray = jsonArray.getJSONObject(i).getJSONArray("definitionList");
                for (int j = 0; j < defJsonArray.length(); j++) {
                    videoClassification.definitionList.add(defJsonArray.getInt(j));
                }

                videoClassifications.add(videoClassification);
            }

            return videoClassifications;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the id that getDefinitionList matches against VideoClassification.id; it is null
     * when playerInfo or the key is absent.
     */
    public String getDefaultVideoClassification() {
        try {
            JSONObject playerInfo = mJsonObject.getJSONObject("playerInfo");
            return playerInfo.getString("defaultVideoClassification");
        } catch (JSONException e) {
            ARMLog.w(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Example: default "v1" with classifications v1 [10, 20] and v2 [30] gives [10, 20]. The
     * result is null if either lookup failed or if no id matches.
     */
    public List<Integer> getDefinitionList() {
        List<VideoClassification> videoClassifications = getVideoClassificationList();
        String defaultId = getDefaultVideoClassification();


        if (defaultId == null) {
            return null;
        }
        if (videoClassifications == null) {
            return null;
        }

        // If ids repeat, the first matching entry wins.
        for (VideoClassification vid : videoClassifications) {
            if (vid.id.equals(defaultId)) {
                return vid.definitionList;
            }
        }

        return null;
    }

    /**
     * Only url is set on the returned item. A masterPlayList that exists but has no url yields
     * null, the same as one that is missing.
     */
    public TranscodeItem getMasterPlayList() {
        try {
            JSONObject videoInfo = mJsonObject.getJSONObject("videoInfo");
            JSONObject masterPlaylist = videoInfo.getJSONObject("masterPlayList");

            TranscodeItem transcodeItem = new TranscodeItem();
            transcodeItem.url = masterPlaylist.getString("url");

            return transcodeItem;
        } catch (JSONException e) {
            ARMLog.w(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Never returns null: a missing videoInfo or transcodeList gives an empty list. An entry
     * missing any of its seven keys stops parsing there, so the entries before it are kept and the
     * later ones are dropped.
     */
    public List<TranscodeItem> getTransCodeList() {
        List<TranscodeItem> mediaInfoList = new ArrayList<TranscodeItem>();
        try {
            JSONObject videoInfo = mJsonObject.getJSONObject("videoInfo");
            JSONArray mediaInfoArray = videoInfo.getJSONArray("transcodeList");
            if (mediaInfoArray != null) {
                for (int i = 0; i < mediaInfoArray.length(); i++) {
                    JSONObject mediaInfo = mediaInfoArray.getJSONObject(i);
                    TranscodeItem transcodeItem = new TranscodeItem();
                    transcodeItem.url = mediaInfo.getString("url");
                    transcodeItem.duration = mediaInfo.getInt("duration");
                    transcodeItem.width = mediaInfo.getInt("width");
                    transcodeItem.height = mediaInfo.getInt("height");
                    transcodeItem.size = mediaInfo.getLong("size");
                    transcodeItem.bitrate = mediaInfo.getInt("bitrate");
                    transcodeItem.definition = mediaInfo.getInt("definition");

                    mediaInfoList.add(transcodeItem);
                }
            }
        } catch (JSONException e) {
            EduLog.e(TAG, "videoInfo.mediaInfo get info error", e);
        }
        return mediaInfoList;
    }

    /**
     * Uses opt lookups for the two objects, so their absence returns null without logging. It
     * catches every Exception, so a missing field inside sourceVideo, or a null mJsonObject, also
     * yields null after logging. Unlike the transcode entries, no definition is read.
     */
    public TranscodeItem getSourceVideo() {
        try {
            JSONObject videoInfo = mJsonObject.optJSONObject("videoInfo");
            if (videoInfo == null) {
                return null;
            }
            JSONObject sourceVideo = videoInfo.optJSONObject("sourceVideo");
            if (sourceVideo == null) {
                return null;
            }
            TranscodeItem item = new TranscodeItem();
            item.url = sourceVideo.getString("url");
            item.duration = sourceVideo.getInt("duration");
            item.width = sourceVideo.getInt("width");
            item.height = sourceVideo.getInt("height");
            item.size = sourceVideo.getLong("size");
            item.bitrate = sourceVideo.getInt("bitrate");
            return item;
        } catch (Exception e) {
            EduLog.e(TAG, "videoInfo.sourceVideo get info error", e);
        }
        return null;
    }

    /**
     * Example: with no masterPlayList, transcodes with definitions 10, 20 and 30, and a default
     * list of [30, 20], the 20 entry's url is returned. The first match is chosen in transcode
     * order, not in definition-list order.
     */
    public String getPlayUrl() {
        TranscodeItem masterTranscodeItem = getMasterPlayList();

        // A master playlist wins whenever it parses, whatever the transcodes or definitions are.
        if (masterTranscodeItem != null) {
            return masterTranscodeItem.url;
        }

        // The source video is used only when no transcode parsed; if it is absent too, the result
        // is null.
        List<TranscodeItem> mediaInfoList = getTransCodeList();
        if (mediaInfoList.size() == 0) {
            TranscodeItem sourceVideo = getSourceVideo();
            if (sourceVideo != null) {
                return sourceVideo.url;
            } else {
                return null;
            }
        }

        List<Integer> definitionList = getDefinitionList();
        if (definitionList != null) {
            // The transcode list is parsed again here and on the last line. Each parse rebuilds it
            // from the same JSON, so its size and order match the first parse.
            for (TranscodeItem mediaInfo : getTransCodeList()) {
                if (definitionList.contains(mediaInfo.getDefinition())) {
                    return mediaInfo.url;
                }
            }
        }

        // Reached when there is no definition list or none of its values matches; the list is
        // non-empty here because the empty case returned above.
        return getTransCodeList().get(0).url;
    }

    /**
     * A missing videoInfo, basicInfo or description key logs a warning and returns null.
     */
    public String getDescriptionOfBasicInfo() {
        try {
            JSONObject videoInfo = mJsonObject.getJSONObject("videoInfo");
            JSONObject basicInfo = videoInfo.getJSONObject("basicInfo");
            if (basicInfo != null) {
                return basicInfo.getString("description");
            }
        } catch (JSONException e) {
            ARMLog.w(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * Uses the same lookup path as the description but reads name instead, with the same null on
     * failure.
     */
    public String getNameOfBasicInfo() {
        try {
            JSONObject videoInfo = mJsonObject.getJSONObject("videoInfo");
            JSONObject basicInfo = videoInfo.getJSONObject("basicInfo");
            if (basicInfo != null) {
                return basicInfo.getString("name");
            }
        } catch (JSONException e) {
            ARMLog.w(TAG, e.getMessage());
        }

        return null;
    }

    /**
     * False covers both a stored false and any lookup failure, including a missing masterPlayList,
     * so a caller cannot tell the two apart.
     */
    public boolean isIdrAligned() {
        try {
            JSONObject videoInfo = mJsonObject.getJSONObject("videoInfo");
            JSONObject masterPlaylist = videoInfo.getJSONObject("masterPlayList");
            return masterPlaylist.getBoolean("idrAligned");
        } catch (JSONException e) {
            ARMLog.w(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * One playerInfo.videoClassification entry as parsed by getVideoClassificationList. The fields
     * are public and filled directly; definitionList is non-null for every entry built there.
     */
    public static class VideoClassification {
        public String id;
        public String name;
        public List<Integer> definitionList;
    }
}
