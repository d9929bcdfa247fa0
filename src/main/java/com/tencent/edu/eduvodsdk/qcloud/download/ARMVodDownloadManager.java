/*
 * Manages HLS video downloads on top of one shared native ARMDownload engine, and tracks each
 * started task as an ARMVodDownloadMediaInfo in a copy-on-write list. A download starts from a
 * direct URL, from a play-info request through QCloudApi, or from a course video lookup through
 * RecVideoRequest. The two request paths pick a TranscodeItem by quality from the response and
 * hand its URL to the engine, which returns a task id (tid). Engine callbacks find the tracked
 * info by tid, copy progress fields into it, drop finished, failed or ended tasks from the list
 * and forward events to the single IARMVodDownloadListener. stopDownload sets isStop so that both
 * engine errors and pending network callbacks report a stop instead of an error, and the static
 * preload methods reuse the quality selection but end in ARMPlayer.preloadM3u8 instead of a
 * download.
 */
package com.tencent.edu.eduvodsdk.qcloud.download;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.arm.player.ARMDownload;
import com.tencent.edu.arm.player.ARMDownloadMedia;
import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.eduvodsdk.Internal.RecVideoInfo;
import com.tencent.edu.eduvodsdk.Internal.RecVideoRequest;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApi;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudApiListener;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.QCloudResult;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.eduvodsdk.report.VodDowngradeReporter;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ARMVodDownloadManager {
    private static final String TAG = "ARMVodDownloadManager";

    private static final int IJKDM_EVT_NET_DISCONNECT = 1001;
    private static final int IJKDM_EVT_FILE_OPEN_ERROR = 1008;
    private static final int IJKDM_EVT_HLS_KEY_ERROR = 1008;



    /**
     * Codes this manager reports itself as the `what` argument of onDownloadError; the network and
     * course failure callbacks instead pass on the code they received unchanged.
     */
    public static final int DOWNLOAD_SUCCESS = 0;
    public static final int DOWNLOAD_NO_FILE = -5003; //文件不存在
    public static final int DOWNLOAD_FORMAT_ERROR = -5004; //不支持类型
    public static final int DOWNLOAD_AUTH_FAILED = -5001;
    public static final int DOWNLOAD_DISCONNECT = -5005; // 断网
    public static final int DOWNLOAD_HLS_KEY_ERROR = -5006; //hls key 错误
    public static final int DOWNLOAD_PATH_ERROR = -5007;
    public static final int DOWNLOAD_NOT_FOUND_BITRATE = -5007; //未找到码率
    public static final int DOWNLOAD_NONE_BITRATE = -5008; //transCodeList 0


    /**
     * Created lazily by getInstance; the private constructor keeps every caller on this one
     * object.
     */
    private static ARMVodDownloadManager instance = null;// 单子

    /**
     * One engine shared by the class; the constructor installs mDownloadCenterListener on it, so
     * engine events reach the callbacks below.
     */
    protected static ARMDownload sARMDownload = ARMDownload.getInstance();// 底层下载
    /**
     * Tasks in flight, looked up by convertMedia through tid. Entries are removed in the finish,
     * error and end callbacks and in the start paths' failure branches that call remove.
     * CopyOnWriteArrayList lets those callbacks remove entries while another thread is iterating
     * the list.
     */
    protected List<ARMVodDownloadMediaInfo> mMediaInfoArray;// 记录下载对象

    /**
     * Engine callbacks call this without a null check, so setListener must run before any task can
     * produce engine events.
     */
    protected IARMVodDownloadListener mListener; // 对外回调api
    /**
     * Root directory from setDownloadPath; makePlayPath builds its txdownload folder under it.
     */
    protected String mDownloadPath; // 存放的目录
    /**
     * Adapter from engine events to listener events; each callback resolves the engine media
     * through convertMedia and returns silently when the tid belongs to no tracked task.
     */
    ARMDownload.OnDownloadListener mDownloadCenterListener =  new ARMDownload.OnDownloadListener(){ //底层回调

        @Override
        public void downloadBegin(ARMDownload downloadCenter, ARMDownloadMedia armDownloadMedia) {
            // convertMedia also copies downloadSize, playPath and size from the engine object, so
            // the listener sees current values.
            ARMVodDownloadMediaInfo info = convertMedia(armDownloadMedia);
            if (info == null) return;     // 不是本管理器记录的任务
            ARMLog.i(TAG, "downloadBegin " + info.playPath);
            mListener.onDownloadStart(info);
            // The file check only logs; a missing file at begin does not stop or fail the task.
            File file = new File(info.playPath);
            if(file.isFile()) {
                ARMLog.d(TAG, "file state ok");
            } else {
                ARMLog.e(TAG, "file not create!");
            }
        }

        @Override
        public void downloadError(ARMDownload downloadCenter, ARMDownloadMedia armDownloadMedia, int what, String msg) {
            ARMVodDownloadMediaInfo info = convertMedia(armDownloadMedia);
            if (info == null) return;
            ARMLog.e(TAG, "downloadError " + info.playPath + " " + msg);
            // 移除存在
            mMediaInfoArray.remove(info);

            //手动停止的回调stop接口
            if (info.isStop) {
                mListener.onDownloadStop(info);
            } else {
                mListener.onDownloadError(info, what, msg);
            }
        }

        @Override
        public void downloadProgress(ARMDownload downloadCenter, ARMDownloadMedia armDownloadMedia) {
            ARMVodDownloadMediaInfo info = convertMedia(armDownloadMedia);
            if (info == null) return;
            // Progress carries no separate numbers; the listener reads downloadSize and size just
            // copied by convertMedia.
            mListener.onDownloadProgress(info);
        }

        @Override
        public void downloadFinish(ARMDownload downloadCenter, ARMDownloadMedia armDownloadMedia) {
            ARMVodDownloadMediaInfo info = convertMedia(armDownloadMedia);
            if (info == null) return;
            ARMLog.i(TAG, "downloadFinish " +  info.playPath);

            // 移除存在
            mMediaInfoArray.remove(info);

            // 确认下载文件仍然存在
            File file = new File(info.playPath);
            // A finished task whose output file is gone is reported as a DOWNLOAD_NO_FILE error
            // instead of onDownloadFinish.
            if (!file.isFile()) {
                // 文件已不存在
                mListener.onDownloadError(info, DOWNLOAD_NO_FILE, "文件已被删除");
                return;
            }

            mListener.onDownloadFinish(info);
        }

        @Override
        public void downloadEnd(ARMDownload downloadCenter, ARMDownloadMedia armDownloadMedia) {
            ARMVodDownloadMediaInfo info = convertMedia(armDownloadMedia);
            if (info == null) return;     // 不是本管理器记录的任务
            ARMLog.i(TAG, "downloadEnd " + info.playPath);
            // 移除存在
            mMediaInfoArray.remove(info);

            // An end event is always reported as a stop, whatever set isStop.
            mListener.onDownloadStop(info);
        }
    };

    /**
     * Lazy creation with no locking; the first call also registers the engine listener through the
     * constructor.
     */
    public static ARMVodDownloadManager getInstance() {
        if (instance == null) {
            instance = new ARMVodDownloadManager();
        }

        return instance;
    }

    private ARMVodDownloadManager() {
        // Registered before the list exists, which works because engine events only name tids
        // returned by downloads started after construction.
        sARMDownload.setListener(mDownloadCenterListener);
        mMediaInfoArray = new CopyOnWriteArrayList<>();
    }

    /*
        清晰度排序
     */
    private static class AscentDefinitionComparator implements Comparator<TranscodeItem> {
        @Override
        public int compare(TranscodeItem object1, TranscodeItem object2) {
            // Orders by pixel area ascending, e.g. 640x360 (230400) before 1280x720 (921600). For
            // equal area, two items of size 0 put the speedHd one first (1 when object1 is not
            // speedHd), and otherwise the smaller size comes first, using the size difference cast
            // to int.
            if (object2.getHeight() * object2.getWidth() == object1.getHeight() * object1.getWidth()) {
                if (object1.getSize() == 0 && object2.getSize() == 0) {
                    return object1.isSpeedHd() ? -1 : 1;
                }else {
                    return (int) (object1.getSize() - object2.getSize());
                }
            }else {
                return object1.getHeight() * object1.getWidth() - object2.getHeight() * object2.getWidth();
            }
        }
    }

    /*
        通过宽高值排序获取可以下载的clarityItem
     */
    private List<TranscodeItem> ascentTransCodeItem(List<TranscodeItem> transCodeList) {
        // Sorts ascending with AscentDefinitionComparator, then keeps only the first item of each
        // pixel area. For example, [640x360 size 5, 1280x720, 640x360 size 3] sorts to [640x360
        // size 3, 640x360 size 5, 1280x720] and returns [640x360 size 3, 1280x720].
        if (transCodeList != null && transCodeList.size() != 0) {
            TranscodeItem []transcodeItemArray = new TranscodeItem[transCodeList.size()];
            transCodeList.toArray(transcodeItemArray);
            // 按照定义的规则排序
            Arrays.sort(transcodeItemArray, new AscentDefinitionComparator());
            // Arrays.asList gives a fixed-size view of the sorted array, so this list is only read
            // from here on.
            transCodeList = Arrays.asList(transcodeItemArray);
        }

        List<TranscodeItem> filterCodeList = new ArrayList<>();
        // 本地去重
        for (int i = 0;i < transCodeList.size();i++) {
            TranscodeItem cuParamItem = transCodeList.get(i);
            boolean filter = false;
            // Compares against every item already kept; equal area marks the current item as a
            // duplicate, so the comparator's first pick of each area wins.
            for (int j = 0;j < filterCodeList.size();j++) {
                TranscodeItem filterParamItem = filterCodeList.get(j);
                if ((cuParamItem.getHeight() * cuParamItem.getWidth()) == (filterParamItem.getWidth() * filterParamItem.getHeight())) {
                    filter = true;
                }
            }
            if (!filter) {
                filterCodeList.add(transCodeList.get(i));
            }
        }

        return filterCodeList;
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or "" for null or empty
     * input and when the MD5 algorithm is unavailable.
     */
    protected static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // Pads one-digit bytes, e.g. 0x0a gives "a" and becomes "0a", so every digest
                // yields 32 characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Linear scan by tid that also overwrites downloadSize, playPath and size on the matching
     * info, so every lookup refreshes the tracked object.
     */
    ARMVodDownloadMediaInfo convertMedia(ARMDownloadMedia media) { // 通过task 反找到 media
        for (ARMVodDownloadMediaInfo info : mMediaInfoArray) {
            if (info == null) continue;
            // tid is the value downloadHls returned when the task started.
            if (info.tid == media.tid) {
                info.downloadSize = media.downloadSize;
                info.playPath = media.playPath;
                info.size = media.size;
                return info;
            }


        }
        return null;
    }

    public void setDownloadPath(String dir) {
        // mkdirs creates any missing parents, so makePlayPath later needs only a single mkdir for
        // txdownload.
        if (dir != null) {
            File file = new File(dir);
            file.mkdirs();
            mDownloadPath = dir;
        }

        // The engine's database path is set to the same directory, and it is set even when dir is
        // null.
        ARMDownload.getInstance().setDbPath(dir);
    }



    public void setListener(IARMVodDownloadListener listener) {
        mListener = listener;
    }



    /**
     * Returns the tracked info at once; when the format is unsupported or the engine refuses, the
     * listener has already had onDownloadError by the time this returns.
     */
    public ARMVodDownloadMediaInfo startDownloadUrl(String url) {
        ARMVodDownloadMediaInfo mediaInfo = new ARMVodDownloadMediaInfo();
        mediaInfo.url = url;
        // Added before starting so that downloadMedia's failure branches and the engine callbacks
        // can find and remove it.
        mMediaInfoArray.add(mediaInfo);

        downloadMedia(mediaInfo);
        return mediaInfo;
    }

    protected void downloadMedia(ARMVodDownloadMediaInfo mediaInfo) {
        String url = mediaInfo.url;
        if (url == null) return;

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // getPath leaves out the query, so "…/index.m3u8?sign=x" is still accepted; any other
        // extension fails as DOWNLOAD_FORMAT_ERROR.
        if (path != null && path.endsWith(".m3u8")) {
            if (mediaInfo.dataSource!=null && mediaInfo.dataSource.token!=null) {
                String[] names = url.split("/");
                if (names.length > 0) {
                    int index = url.lastIndexOf(names[names.length - 1]);
                    url = url.substring(0, index) + "voddrm.token." + mediaInfo.dataSource.token + "." + url.substring(index);
                }
            }
            ARMLog.d(TAG, "download hls " + url);
            // The data source's quality goes to the engine as its third argument, 0 without a data
            // source; after startDownloadCgi's sorted pick, quality has already been reset to 0.
            mediaInfo.tid = sARMDownload.downloadHls(url, mediaInfo.playPath,
                    mediaInfo.dataSource != null ? mediaInfo.dataSource.quality : 0);
            // A negative tid means the engine did not start the task, so it is dropped from
            // tracking and reported.
            if (mediaInfo.tid < 0) {
                ARMLog.e(TAG, "start download failed");
                mMediaInfoArray.remove(mediaInfo);
                if (mListener != null) {
                    mListener.onDownloadError(mediaInfo, DOWNLOAD_FORMAT_ERROR, "Internal error");
                }
            }
        } else {
            ARMLog.e(TAG, "format error: " + url);
            mMediaInfoArray.remove(mediaInfo);
            if (mListener != null) {
                mListener.onDownloadError(mediaInfo, DOWNLOAD_FORMAT_ERROR, "No support format");
            }
        }
    }

    /**
     * Refuses while any tracked task writes to this path. Otherwise it deletes the file and then
     * tries the parent directory, which File.delete removes only when it is empty.
     */
    public boolean deleteDownloadFile(String filePath) {
        ARMLog.d(TAG, "delete file " + filePath);
        for (ARMVodDownloadMediaInfo media : mMediaInfoArray) {
            if (TextUtils.equals(media.playPath, filePath)) {
                ARMLog.e(TAG, "file is downloading, can not be delete");
                return false;
            }
        }

        boolean flag = false;
        File file = new File(filePath);
        flag = file.delete();

        String parentPath = file.getParent();
        file = new File(parentPath);
        file.delete();

        ARMLog.e(TAG, "delete file result:" + flag);
        return true;
    }

    protected String makePlayPath(String url) {
        // Builds "<mDownloadPath>/txdownload/<md5(url)>.m3u8.sqlite", so one URL always maps to
        // the same file; it returns null when the folder cannot be created or the path is not
        // .m3u8.
        String dir = mDownloadPath + "/txdownload";
        File file = new File(dir);
        // mkdir creates a single level, so mDownloadPath itself must already exist, as
        // setDownloadPath ensures.
        if ((!file.exists() || !file.isDirectory()) && !file.mkdir()) {
            ARMLog.e(TAG, "创建下载路径失败 " + dir);
            return null;
        }

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (path.endsWith(".m3u8")) {
            return dir + "/" + md5(url) + ".m3u8.sqlite";
        }   else {
            ARMLog.e(TAG, "不支持格式");
            return null;
        }
    }

    /*
     * 点播接入
     * */
    private static String getVoddrmTokenUrl(String url, String token) {
        // Returns null for a null url and "" when the parsed path is empty. Otherwise it inserts
        // "voddrm.token.<token>." before the last segment as downloadMedia does, and returns the
        // url unchanged for a null token.
        if (url == null) return null;

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            ARMLog.e(TAG, "parse error: " + url);
            return "";
        }

        if (token != null) {
            String[] names = url.split("/");
            if (names.length > 0) {
                int index = url.lastIndexOf(names[names.length - 1]);
                url = url.substring(0, index) + "voddrm.token." + token + "." + url.substring(index);
            }
        }

        return url;
    }

    public static void setLogLevel(int level) {
        // Sets the native engine's log level for all tasks at once.
        ARMDownload.nativeSetLogLevel(level);
    }

    //预加载，可选
    public static void preloadBitrateM3u8(final ARMVodDownloadDataSource dataSource) {
        // Selects by ascending-sorted quality index, without the IDR branch.
        preloadM3u8(dataSource,false);
    }

    //预加载，可选
    public static void preloadIdrM3u8(final ARMVodDownloadDataSource dataSource) {
        // With an IDR-aligned result and a master playlist, the preload stops after recording the
        // master URL.
        preloadM3u8(dataSource,true);
    }

    /**
     * Runs the play-info request and quality pick of startDownloadCgi, then warms the player cache
     * through the String overload. Nothing is added to mMediaInfoArray and no listener events
     * fire; the method returns silently when authBuilder is null.
     */
    private static void preloadM3u8(final ARMVodDownloadDataSource dataSource, final boolean isIDR) {
        final ARMVodDownloadMediaInfo mediaInfo = new ARMVodDownloadMediaInfo();
        mediaInfo.dataSource = dataSource;
        final ARMPlayerAuthBuilder authBuilder = dataSource.authBuilder;
        if (authBuilder == null) {
            return;
        }
        QCloudApi netApi = new QCloudApi();
        netApi.setHttps(authBuilder.isHttps());
        netApi.setQCloudApiListener(new QCloudApiListener() {
            @Override
            public void onNetFailed(QCloudApi qCloudApi, String errorMsg, int errorCode) {
                ARMLog.e(TAG, "onNetFailed,errorMsg:%s errorCode:%s", errorMsg, errorCode);
            }

            @Override
            public void onNetSuccess(QCloudApi qCloudApi) {
                QCloudResult qcloudResult = qCloudApi.getQCloudResult();

                TranscodeItem selectTransCodeItem = null;
                TranscodeItem masterList = qcloudResult.getMasterPlayList();

                List<TranscodeItem> transCodeList = qcloudResult.getTransCodeList();

                // Quality 0 means the source video, falling back to the first transcode entry in
                // its unsorted order.
                if (dataSource.quality == 0) { // 原始文件
                    selectTransCodeItem = qcloudResult.getSourceVideo();
                    if (selectTransCodeItem == null && transCodeList != null && !transCodeList.isEmpty()) {
                        selectTransCodeItem = transCodeList.get(0);
                    }
                } else if (isIDR && qcloudResult.isIdrAligned()) { // IDR 对齐
                    if (masterList != null) {
                        mediaInfo.url = masterList.getUrl();
                        mediaInfo.size = masterList.getSize();

                        ARMLog.e(TAG, "preloadMasterM3u8 but kt not support");
                        return;
                    }
                } else if (transCodeList != null) {
                    // Quality N is a 1-based index into the ascending list: with three items,
                    // quality 2 picks index 1, and quality 5 downgrades to index 2 (the largest)
                    // and notifies the downgrade listener.
                    TranscodeItem[] transcodeItemArray = new TranscodeItem[transCodeList.size()];
                    transCodeList.toArray(transcodeItemArray);
                    // 按照定义的规则排序
                    Arrays.sort(transcodeItemArray, new AscentDefinitionComparator());
                    transCodeList = Arrays.asList(transcodeItemArray);

                    int size = transCodeList.size();
                    if (size == 0) {
                        ARMLog.e(TAG, "transCodeList is empty, sizeOfTransCodeList == 0");
                        selectTransCodeItem = null;
                    } else if (size <  dataSource.quality) {
                        // 降级
                        if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                            VodDowngradeReporter.getInstance().getVodDowngradeListener().onDownloadQCloudDowngrade(dataSource.quality, size, dataSource.authBuilder.fileId);
                        }
                        ARMLog.w(TAG, "request download quality:%d, downgrade to quality:%d", dataSource.quality, size);
                        selectTransCodeItem = transcodeItemArray[size-1];
                    } else {
                        selectTransCodeItem = transcodeItemArray[dataSource.quality - 1];
                    }

                    // Resets the caller's dataSource.quality to 0 after a pick, so reusing that
                    // dataSource later goes through the quality == 0 branch.
                    dataSource.quality  = 0;
                }

                // Covers an empty transcode list, a missing source video, a null list and the IDR
                // branch without a master playlist; each only logs here.
                if (selectTransCodeItem == null) {
                    ARMLog.e(TAG, "onNetFailed,selectTransCodeItem == null, %s", "无此清晰度");
                } else {
                    mediaInfo.url = selectTransCodeItem.getUrl();
                    mediaInfo.size = selectTransCodeItem.getSize();

                    preloadM3u8(mediaInfo.url,mediaInfo.dataSource.token);
                }
            }
        });
        // A nonzero code is treated as failing to request play info, and the method returns
        // without storing netApi on mediaInfo.
        int errorCode = netApi.get(authBuilder.getAppId(), authBuilder.getFileId(), authBuilder.getTimeout(), authBuilder.getUs(), authBuilder.getExper(), authBuilder.getSign());

        if (errorCode != 0) {
            ARMLog.e(TAG, "preloadM3u8 unable to getPlayInfo");
            return;
        }
        // Keeps the request object reachable through mediaInfo for as long as mediaInfo is
        // referenced.
        mediaInfo.netApi = netApi;
    }

    /**
     * Fetches play info, but the success callback only reads the master playlist and logs, so no
     * preload takes place.
     */
    public static void preloadMasterM3u8(final ARMPlayerAuthBuilder authBuilder, String token) {
        if (authBuilder == null) {
            ARMLog.e(TAG, "preloadMasterM3u8WithDataSource but authBuilder == null");
            return;
        }
        QCloudApi netApi = new QCloudApi();
        netApi.setHttps(authBuilder.isHttps());
        netApi.setQCloudApiListener(new QCloudApiListener() {
            @Override
            public void onNetFailed(QCloudApi qCloudApi, String errorMsg, int errorCode) {
                ARMLog.e(TAG, "preloadMasterM3u8WithDataSource onNetFailed,errorMsg:%s errorCode:%s", errorMsg, errorCode);
            }

            @Override
            public void onNetSuccess(QCloudApi qCloudApi) {
                qCloudApi.getQCloudResult().getMasterPlayList();
                ARMLog.e(TAG, "preloadMasterM3u8WithDataSource unable to preloadMasterUrl");
            }
        });
        int errorCode = netApi.get(authBuilder.getAppId(), authBuilder.getFileId(), authBuilder.getTimeout(), authBuilder.getUs(), authBuilder.getExper(), authBuilder.getSign());

        if (errorCode != 0) {
            ARMLog.e(TAG, "preloadMasterM3u8WithDataSource unable to getPlayInfo");
        }
    }

    /**
     * Builds the token URL and only logs it; no player call is made.
     */
    private static void preloadMasterM3u8(String url, String token) {
        String tokenUrl = getVoddrmTokenUrl(url, token);

        if (!TextUtils.isEmpty(tokenUrl)) {
            ARMLog.e(TAG, "preloadMasterM3u8 but not support, hls " + tokenUrl);
        } else {
            ARMLog.d(TAG, "preloadMasterM3u8 hls error" + url);
        }
    }

    /**
     * Builds the token URL and hands it to the player's preload; a null or empty result is only
     * logged.
     */
    private static void preloadM3u8(String url, String token) {
        String tokenUrl = getVoddrmTokenUrl(url, token);

        if (!TextUtils.isEmpty(tokenUrl)) {
            ARMLog.d(TAG, "preloadM3u8 hls " + tokenUrl);
            ARMPlayer.preloadM3u8(tokenUrl);
        } else {
            ARMLog.d(TAG, "preloadM3u8 hls error" + url);
        }
    }

    /**
     * 拉流流程
     */

    //拉流
    public ARMVodDownloadMediaInfo startDownloadCgi(final ARMVodDownloadDataSource dataSource) {
        // Returns null when authBuilder is null or the play-info request cannot be issued.
        // Otherwise it returns the tracked info before any item is chosen; the callback later sets
        // url and size and calls downloadMedia.
        final ARMVodDownloadMediaInfo mediaInfo = new ARMVodDownloadMediaInfo();
        mediaInfo.dataSource = dataSource;
        final ARMPlayerAuthBuilder authBuilder = dataSource.authBuilder;
        if (authBuilder == null) {
            return null;
        }

        QCloudApi netApi = new QCloudApi();
        netApi.setHttps(authBuilder.isHttps());
        netApi.setQCloudApiListener(new QCloudApiListener() {
            @Override
            public void onNetFailed(QCloudApi qCloudApi, String errorMsg, int errorCode) {
                // Network failures reach the listener with the request's own error code, not a
                // DOWNLOAD_* constant.
                mMediaInfoArray.remove(mediaInfo);
                if (mListener != null) {
                    mListener.onDownloadError(mediaInfo, errorCode, errorMsg);
                }
            }

            @Override
            public void onNetSuccess(QCloudApi qCloudApi) {
                /*
                    手动停止判断
                 */
                if (mediaInfo.isStop) {
                    // stopDownload called while play info was pending only sets isStop; this check
                    // turns it into onDownloadStop instead of starting the engine.
                    mMediaInfoArray.remove(mediaInfo);
                    if (mListener != null) {
                        mListener.onDownloadStop(mediaInfo);
                    }
                    ARMLog.w(TAG,"已取消下载任务");
                    return;
                }

                /*
                    选择相应的
                 */
                QCloudResult qcloudResult = qCloudApi.getQCloudResult();

                TranscodeItem selectTransCodeItem = null;


                List<TranscodeItem> transCodeList = qcloudResult.getTransCodeList();
                // Quality 0 takes the source video or the first unsorted transcode entry, the same
                // rule the preload path uses.
                if (dataSource.quality == 0 ) {
                    selectTransCodeItem = qcloudResult.getSourceVideo();
                    if (selectTransCodeItem == null && transCodeList != null && !transCodeList.isEmpty()) {
                        selectTransCodeItem = transCodeList.get(0);
                    }
                } else {
                    if (transCodeList != null) {
                        // Same 1-based ascending pick and downgrade as preloadM3u8, but an empty
                        // list here fails the task with DOWNLOAD_NONE_BITRATE.
                        TranscodeItem[] transcodeItemArray = new TranscodeItem[transCodeList.size()];
                        transCodeList.toArray(transcodeItemArray);
                        // 按照定义的规则排序
                        Arrays.sort(transcodeItemArray, new AscentDefinitionComparator());
                        transCodeList = Arrays.asList(transcodeItemArray);
                        int size = transCodeList.size();
                        if (size == 0) {
                            ARMLog.w(TAG, "transCodeList为0, quality:%d", dataSource.quality);
                            mMediaInfoArray.remove(mediaInfo);
                            if (mListener != null) {
                                mListener.onDownloadError(mediaInfo, DOWNLOAD_NONE_BITRATE, "transCodeList为0");
                            }
                            return;
                        } else if (size < dataSource.quality) {
                            // 降级
                            if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                                VodDowngradeReporter.getInstance().getVodDowngradeListener().onDownloadQCloudDowngrade(dataSource.quality, size, dataSource.authBuilder.fileId);
                            }
                            ARMLog.w(TAG, "request download quality:%d, downgrade to quality:%d", dataSource.quality, size);
                            selectTransCodeItem = transcodeItemArray[size-1];
                        } else {
                            selectTransCodeItem = transcodeItemArray[dataSource.quality - 1];
                        }

                        dataSource.quality  = 0;
                    }

                    // With no transcode list, the master playlist is downloaded instead, and a
                    // missing master leaves the item null.
                    if (transCodeList == null) {
                        TranscodeItem masterList = qcloudResult.getMasterPlayList();
                        if (masterList == null) {
                            selectTransCodeItem = null;
                        }else {
                            selectTransCodeItem = masterList;
                        }
                    }
                }

                /*
                    回调下载URL
                */
                if (selectTransCodeItem == null) {
                    // No usable item ends the task as DOWNLOAD_PATH_ERROR with "无此清晰度".
                    mMediaInfoArray.remove(mediaInfo);
                    if (mListener != null) {
                        mListener.onDownloadError(mediaInfo, DOWNLOAD_PATH_ERROR, "无此清晰度");
                    }
                } else {
                    mediaInfo.url = selectTransCodeItem.getUrl();
                    mediaInfo.size = selectTransCodeItem.getSize();

                    // Runs downloadMedia with url and size set, so its .m3u8 check and token
                    // insertion apply to the chosen item.
                    downloadMedia(mediaInfo);
                }

            }

        });
        int errorCode = netApi.get(authBuilder.getAppId(), authBuilder.getFileId(), authBuilder.getTimeout(), authBuilder.getUs(), authBuilder.getExper(), authBuilder.getSign());

        if (errorCode != 0) {
            ARMLog.e(TAG, "unable to getPlayInfo");
            return null;
        }
        mediaInfo.netApi = netApi;
        // Tracked only after get succeeds; on a nonzero code the caller gets null and nothing is
        // tracked.
        mMediaInfoArray.add(mediaInfo);
        return mediaInfo;
    }

    public ARMVodDownloadMediaInfo startDownloadWithFd(final ARMVodDownloadDataSource dataSource) {
        ARMLog.e(TAG, "startDownloadWithFd use cgi req. todo use wns/tiny");
        // Same request flow and return value as startDownloadCgi.
        return startDownloadCgi(dataSource);
    }


    /*
        课程接入部分
     */
    public ARMVodDownloadMediaInfo startDownloadWithCourse(final String videoId, int classId, final int quality) {
        // Looks up the course video, sorts and de-duplicates its items by pixel area, and starts
        // the engine with bitrate 0. Here quality 0 picks the largest area, unlike the cgi path
        // where 0 means the source video. The info is returned and tracked at once, and the
        // callbacks remove it on failure or stop.
        final ARMVodDownloadMediaInfo mediaInfo = new ARMVodDownloadMediaInfo();
        RecVideoRequest recVideoRequest = new RecVideoRequest();
        recVideoRequest.getRecVideo(classId, videoId, null, new RecVideoRequest.IGetSingleRecVideoResultCallback() {
            @Override
            public void onFail(int errcode, String errmsg) {
                // Course lookup failures reach the listener with the request's own code and
                // message.
                mMediaInfoArray.remove(mediaInfo);
                String errInfo = "startDownload getRecVideo errorCode "+ errcode + "errorMsg" + errmsg;
                ARMLog.e(TAG, errInfo);

                if (mListener != null) {
                    mListener.onDownloadError(mediaInfo, errcode, errmsg);
                }
            }

            @Override
            public void onSuccess(RecVideoInfo info, String fileId) {
                /*
                    手动停止判断
                 */
                if (mediaInfo.isStop) {
                    // Honors a stopDownload that arrived while the lookup was pending, as
                    // startDownloadCgi does.
                    mMediaInfoArray.remove(mediaInfo);
                    if (mListener != null) {
                        mListener.onDownloadStop(mediaInfo);
                    }
                    ARMLog.w(TAG,"已取消下载任务");
                    return;
                }

                List<TranscodeItem> transCodeFilterList = info.getVideoInfos();
                // An empty video list fails with DOWNLOAD_NONE_BITRATE before sorting.
                if (transCodeFilterList.size() == 0) {
                    mMediaInfoArray.remove(mediaInfo);
                    if (mListener != null) {
                        mListener.onDownloadError(mediaInfo, DOWNLOAD_NONE_BITRATE, "transCodeList为0");
                    }
                    return;
                }

                // After de-duplication, quality counts distinct areas: items 640x360, 640x360 and
                // 1280x720 give size 2, so quality 2 picks 1280x720 and quality 3 downgrades to
                // it.
                List<TranscodeItem> ascentTransCodeList = ascentTransCodeItem(transCodeFilterList);
                int size = ascentTransCodeList.size();
                TranscodeItem mediaItem;

                if (quality == 0) {
                    mediaItem = ascentTransCodeList.get(size - 1);
                } else if (size < quality) {
                    // 降级
                    if (VodDowngradeReporter.getInstance().getVodDowngradeListener() != null) {
                        // The downgrade report carries the course videoId where the cgi path
                        // passes the file id.
                        VodDowngradeReporter.getInstance().getVodDowngradeListener().onDownloadQCloudDowngrade(quality, size, videoId);
                    }

                    ARMLog.w(TAG, "request download quality:%d, downgrade to quality:%d", quality, size);
                    mediaItem = ascentTransCodeList.get(size - 1);
                } else {
                    mediaItem = ascentTransCodeList.get(quality - 1);
                }

                // Null only when the chosen list entry itself is null; it is then reported as
                // DOWNLOAD_PATH_ERROR.
                if (mediaItem == null) {
                    mMediaInfoArray.remove(mediaInfo);
                    if (mListener != null) {
                        mListener.onDownloadError(mediaInfo, DOWNLOAD_PATH_ERROR, "无此清晰度");
                    }
                } else {
                    mediaInfo.url = mediaItem.getUrl();
                    mediaInfo.size = mediaItem.getSize();
                    downloadMediaWithCourse(mediaInfo, 0);
                }
            }
        });

        // Added synchronously, so stopDownload and the lookup callbacks can find and remove this
        // info.
        mMediaInfoArray.add(mediaInfo);

        return mediaInfo;
    }

    /**
     * Starts an HLS task like downloadMedia, but passes the given bitrate to the engine and adds
     * no token to the URL.
     */
    protected void downloadMediaWithCourse(ARMVodDownloadMediaInfo mediaInfo, int bitrate) {
        String url = mediaInfo.url;
        if (url == null) return;

        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // The same .m3u8 check on the URL path as downloadMedia, with the same error codes.
        if (path != null && path.endsWith(".m3u8")) {
            ARMLog.d(TAG, "download hls " + url);
            mediaInfo.tid = sARMDownload.downloadHls(url, mediaInfo.playPath, bitrate);
            if (mediaInfo.tid < 0) {
                ARMLog.e(TAG, "start download failed");
                if (mListener != null) {
                    mListener.onDownloadError(mediaInfo, DOWNLOAD_FORMAT_ERROR, "Internal error");
                }
            }
        } else {
            ARMLog.e(TAG, "format error: " + url);
            if (mListener != null) {
                mListener.onDownloadError(mediaInfo, DOWNLOAD_FORMAT_ERROR, "No support format");
            }
        }
    }


    /*
        手动停止部分
     */
    public void stopDownload(ARMVodDownloadMediaInfo mediaInfo) {
        // Sets isStop first so that pending network callbacks and later engine errors report a
        // stop. A task with a non-negative tid is also stopped in the engine; otherwise only a
        // warning is logged.
        if (mediaInfo != null) {
            mediaInfo.isStop = true;

            if (mediaInfo.tid < 0) {
                ARMLog.w(TAG, "stop download not start task");
            }else {
                sARMDownload.stop(mediaInfo.tid);
                ARMLog.d(TAG, "stop download " + mediaInfo.url);
            }
        }
    }

}
