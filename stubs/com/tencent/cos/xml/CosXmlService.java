// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.CosXmlService). Each object call goes to the local
// server (com.tencent.stub.LocalServer, channel "cos"): a put is "put/<bucket>/<key>" (the key is the object's
// path without its leading "/") with the file's bytes as
// body, a get is "get/<bucket>/<key>" whose reply body is the object, written to the save path. A server that
// refuses answers 200 with the header X-Biz-Code set to the HTTP status COS would give and X-Biz-Msg to its
// error code (e.g. 403 / AccessDenied): that becomes a CosXmlServiceException. No server: a
// CosXmlClientException (POOR_NETWORK). With a credential provider, credentials are fetched first (the real
// SDK signs with them; the local server checks no signature).
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.tencent.stub.LocalServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class CosXmlService implements CosXmlSimpleService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public CosXmlService(Context context, CosXmlServiceConfig config) {
        this(context, config, null);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        byte[] body;
        try {
            body = Files.readAllBytes(new File(request.getSrcPath()).toPath());
        } catch (IOException | RuntimeException e) {
            throw new CosXmlClientException(CosXmlClientException.IO_ERROR, "cannot read " + request.getSrcPath(), e);
        }
        progress(request, 0, body.length);
        LocalServer.Reply reply = exchange(request, "put", body);
        progress(request, body.length, body.length);
        PutObjectResult result = new PutObjectResult();
        fill(result, request, reply);
        return result;
    }

    @Override
    public CosXmlResult getObject(GetObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        LocalServer.Reply reply = exchange(request, "get", new byte[0]);
        File file = new File(request.getSavePath());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(reply.body);
        } catch (IOException e) {
            throw new CosXmlClientException(CosXmlClientException.IO_ERROR, "cannot write " + file, e);
        }
        progress(request, reply.body.length, reply.body.length);
        CosXmlResult result = new CosXmlResult();
        fill(result, request, reply);
        return result;
    }

    private LocalServer.Reply exchange(CosXmlRequest request, String verb, byte[] body)
            throws CosXmlClientException, CosXmlServiceException {
        if (credentialProvider != null) {
            try {
                credentialProvider.getCredentials();
            } catch (QCloudClientException e) {
                throw new CosXmlClientException(CosXmlClientException.INVALID_CREDENTIALS, e.getMessage(), e);
            }
        }
        LocalServer.Reply reply;
        try {
            reply = LocalServer.exchange("cos", verb + "/" + request.getBucket() + "/" + key(request), body);
        } catch (IOException e) {
            throw new CosXmlClientException(CosXmlClientException.POOR_NETWORK, e.getMessage(), e);
        }
        if (reply.code != 0) {
            throw new CosXmlServiceException(reply.code, reply.message, "HTTP " + reply.code);
        }
        return reply;
    }

    private void fill(CosXmlResult result, CosXmlRequest request, LocalServer.Reply reply) {
        result.httpCode = 200;
        result.httpMessage = "OK";
        result.accessUrl = "https://" + request.getBucket() + ".cos." + config.getRegion() + ".myqcloud.com/"
                + key(request);
    }

    /** The object key: the path without its leading "/". */
    private static String key(CosXmlRequest request) {
        String path = request.getPath();
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static void progress(CosXmlRequest request, long complete, long target) {
        CosXmlProgressListener listener = request.getProgressListener();
        if (listener != null) {
            listener.onProgress(complete, target);
        }
    }
}
