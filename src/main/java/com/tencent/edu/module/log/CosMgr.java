/*
 * Uploads log files to, and downloads them from, one COS bucket in a fixed region. Two routes
 * exist. Session-credential transfers (downloadInternal and the seven-argument uploadInternal)
 * build a CosXmlService and TransferManager from temporary keys and report back through
 * ICosCallback from task listeners. Presigned uploads (uploadInternalSync, or its threaded
 * wrapper) send one PutObjectRequest carrying a signature supplied by the caller. Every call
 * reuses the two configs built in the constructor but creates its own service objects. A
 * successful managed upload also records a LogInfo through LogFetcher.saveLogInfo.
 */
package com.tencent.edu.module.log;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.transfer.COSXMLDownloadTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.module.log.sso.CosSignInfo;
import com.tencent.edu.utils.EduLog;
import com.tencent.pblogmanager.PbLogManager;
import com.tencent.pbnewsignature.PbNewSignature;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class CosMgr {
    private static final String TAG = "LogMgr.CosMgr";

    private static String REGION = "ap-guangzhou";
    private static String APPID = "YOUR_COS_APPID"; // 必须为文本串
    /**
     * Built once when the class is initialised, so assigning APPID later does not change the
     * bucket name.
     */
    private static String BUCKET = "v4edulogs-" + APPID;

    private Context mContext;
    private CosXmlServiceConfig mServiceConfig;
    private TransferConfig mTransferConfig;

    public CosMgr(Context context) {
        mContext = context;

        // Shared by every service this instance creates, so all transfers go to REGION.
        mServiceConfig = new CosXmlServiceConfig.Builder().setRegion(REGION)
                .setDebuggable(true)
                .builder();

        mTransferConfig = new TransferConfig.Builder().build();
    }

    /**
     * Returns as soon as the task is started. Results arrive through the callback, and each
     * listener checks callback for null, so callers may pass null. The object key is downloadUrl
     * inside BUCKET.
     */
    public void downloadInternal(PbNewSignature.GetNewCosSignatureRsp getNewCosSignatureRsp,
                                 String downloadUrl, String fileName, ICosCallback callback) {
        EduLog.d(TAG, "downloadUrl:" + downloadUrl);

        //初始化 QCloudCredentialProvider
        LogCredentialProvider credentialProvider = new LogCredentialProvider(
                getNewCosSignatureRsp.tmp_secretid.get(),
                getNewCosSignatureRsp.tmp_secretkey.get(),
                getNewCosSignatureRsp.token.get(),
                getNewCosSignatureRsp.expired_time.get());

        //初始化 CosXmlService
        CosXmlService cosXmlService = new CosXmlService(mContext,
                mServiceConfig, credentialProvider);

        //初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService,
                mTransferConfig);

        //下载文件的本地路径
        String localPath = com.tencent.edu.common.utils.FileUtils.getOtherUserLogPath() + "/" + fileName;

        // The file is saved under the other-user log directory, with fileName forming part of
        // localPath and also passed as the saved name.
        COSXMLDownloadTask downloadTask = transferManager.download(mContext, BUCKET, downloadUrl, localPath, fileName);

        //设置下载进度回调
        downloadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
                if (callback != null) {
                    callback.onProgress(progress, total);
                }
            }
        });
        //设置返回结果回调
        downloadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The result passed to a download task's listener is cast to the download result
                // type so that its printResult can be logged.
                COSXMLDownloadTask.COSXMLDownloadTaskResult downloadResult = (COSXMLDownloadTask.COSXMLDownloadTaskResult) result;
                EduLog.d(TAG, "download.Success: " + downloadResult.printResult());
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Failures are turned into one code and message. A client exception takes
                // priority. For a service exception, the COS error code string goes through
                // StringUtil.parseInt with the HTTP status code as the second argument.
                int errorCode;
                String errMsg;
                if (clientException != null) {
                    errorCode = clientException.errorCode;
                    errMsg = clientException.errorMessage;
                } else if (serviceException != null) {
                    errorCode = StringUtil.parseInt(serviceException.getErrorCode(), serviceException.getStatusCode());
                    errMsg = serviceException.getMessage();
                } else {
                    // Both exceptions being null still gives the caller a failure, with code -999.
                    errorCode = -999;
                    errMsg = "cos sdk";
                }

                EduLog.d(TAG, "download.Failed." + "code:" + errorCode + ",msg:" + errMsg);
                if (callback != null) {
                    callback.onFailed(errorCode, errMsg);
                }
            }
        });
        //设置任务状态回调, 可以查看任务过程
        downloadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                EduLog.d(TAG, "Task state:" + state.name());
            }
        });
        // All three listeners are attached before resume() starts the task, so no progress or
        // result event can fire before they are in place.
        downloadTask.resume();
    }

    public void uploadInternal(final String srcPath, final String cosPath, final String sign,
                               final ICosCallback callback) {
        // Starts a new thread on every call. The callback therefore runs on that thread, not on
        // the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadInternalSync(srcPath, cosPath, sign, callback);
            }
        }).start();
    }

    /**
     * Blocks the calling thread until putObject returns or throws. No credential provider is set
     * here, so authorisation rests only on the signature string the caller passes in.
     */
    public void uploadInternalSync(final String path, final String name,
                                   final String signature, final ICosCallback callback) {
        CosXmlSimpleService cosXmlService = new CosXmlService(mContext, mServiceConfig);

        PutObjectRequest putObjectRequest = new PutObjectRequest(BUCKET, name,
                path);
        putObjectRequest.setSign(signature);

        // Only the Host header, and no query parameters, are declared as signed, and this must
        // match how the signature was produced.
        Set<String> inputHeaders = new HashSet<>();
        inputHeaders.add("Host");
        putObjectRequest.setSignParamsAndHeaders(null, inputHeaders);

        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                // Progress is only logged; this path never calls callback.onProgress.
                EduLog.d(TAG, "onProgress, progress:%s, max:%s", progress, max);
            }
        });

        try {
            cosXmlService.putObject(putObjectRequest);

            // The callback is used here without a null check, so callers of this path must pass a
            // non-null one.
            callback.onSuccess();
        } catch (CosXmlClientException clientException) {
            EduLog.e(TAG, "putObject error", clientException);
            callback.onFailed(clientException.errorCode, clientException.errorMessage);
        } catch (CosXmlServiceException serviceException) {
            EduLog.e(TAG, "putObject error", serviceException);

            // Every service-side failure reports the fixed code -5. Its message is the HTTP
            // message followed directly by the exception message.
            callback.onFailed(-5, serviceException.getHttpMessage() + serviceException.getMessage());
        }
    }

    /**
     * Unpacks CosSignInfo into the seven-argument upload. The second argument, sign, becomes the
     * COS object key.
     */
    public void uploadInternal(String filePath, String sign, CosSignInfo cosSignInfo, ICosCallback callback) {
        uploadInternal(filePath, sign, cosSignInfo.getToken(), cosSignInfo.getSignature(),
                cosSignInfo.getTmpSecretId(), cosSignInfo.getExpiredTime(), callback);
    }

    /**
     * Same unpacking for the protobuf signature response, where the temporary key, id, token and
     * expiry come from its fields.
     */
    public void uploadInternal(String filePath, String sign, PbNewSignature.GetNewCosSignatureRsp getNewCosSignatureRsp
            , ICosCallback callback) {
        EduLog.i(TAG, "uploadInternal.path:" + filePath);

        uploadInternal(filePath, sign, getNewCosSignatureRsp.token.get(), getNewCosSignatureRsp.tmp_secretkey.get(),
                getNewCosSignatureRsp.tmp_secretid.get(), getNewCosSignatureRsp.expired_time.get(), callback);
    }

    public void uploadInternal(final String srcPath, String cosPath, String token, String tmp_secretkey,
                               String tmp_secretid, long expired_time, final ICosCallback callback) {

        //初始化 QCloudCredentialProvider
        LogCredentialProvider credentialProvider = new LogCredentialProvider(
                tmp_secretid, tmp_secretkey, token, expired_time);

        //初始化 CosXmlService
        CosXmlService cosXmlService = new CosXmlService(mContext,
                mServiceConfig, credentialProvider);
        //初始化 TransferManager
        TransferManager transferManager = new TransferManager(cosXmlService,
                mTransferConfig);

        // A null upload id starts a fresh upload instead of resuming an earlier multipart one.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(BUCKET, cosPath, srcPath, null);

        // Progress events are ignored, so on this route the caller's onProgress is never invoked.
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
            }
        });
        //设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {

                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult =
                        (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                EduLog.d(TAG, "Success: " + cOSXMLUploadTaskResult.printResult() + ",url:" +
                        cOSXMLUploadTaskResult.accessUrl);

                // 上传成功存储上传状态信息
                File logFile = new File(srcPath);
                // The record stores the COS key, the local file's length and its name. It is saved
                // before the callback runs, so code reacting to onSuccess can already read it.
                PbLogManager.LogInfo logInfo = new PbLogManager.LogInfo();
                logInfo.file_url.set(cosPath);
                logInfo.file_size.set(logFile.length());
                logInfo.file_name.set(logFile.getName());
                LogFetcher.saveLogInfo(logInfo);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {

                // Same mapping as in the download path, except that the client message comes from
                // getMessage() rather than the errorMessage field.
                int errorCode;
                String errMsg;
                if (clientException != null) {
                    errorCode = clientException.errorCode;
                    errMsg = clientException.getMessage();

                    EduLog.e(TAG, "Failed code:" + errorCode + ",msg:" + clientException.getMessage());
                }
                else if (serviceException != null) {
                    errorCode = StringUtil.parseInt(serviceException.getErrorCode(), serviceException.getStatusCode());
                    errMsg = serviceException.getMessage();

                    EduLog.e(TAG, "Failed." + "code:" + errorCode + ",msg:" + errMsg);
                } else {
                    errorCode = -999;
                    errMsg = "cos sdk";
                }

                if (callback != null) {
                    callback.onFailed(errorCode, errMsg);
                }
            }
        });
        //设置任务状态回调, 可以查看任务过程
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                EduLog.d(TAG, "Task state:" + state.name());
            }
        });
        cosxmlUploadTask.resume();
    }

    /**
     * onProgress is only forwarded by downloadInternal. The upload routes report only success or
     * failure.
     */
    public interface ICosCallback {
        void onSuccess();

        void onFailed(int errorCode, String errorMsg);

        void onProgress(long progress, long total);
    }

    /**
     * Holds one fixed set of temporary credentials. fetchNewCredentials builds a
     * SessionQCloudCredentials from those same four values each time the SDK asks for them.
     */
    private class LogCredentialProvider extends BasicLifecycleCredentialProvider {
        private String sessionToken;
        private String tmpSecretId;
        private String tmpSecretKey;
        private long expiredTime;

        LogCredentialProvider(String id, String key, String token, long time) {
            tmpSecretId = id;
            tmpSecretKey = key;
            sessionToken = token;
            expiredTime = time;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            QCloudLifecycleCredentials qCloudCredentials = new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken,
                    expiredTime);

            return qCloudCredentials;
        }
    }
}
