// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.model.CosXmlRequest): a request on one object of a
// bucket, with the signature and the signed parameters and headers the app may set.
package com.tencent.cos.xml.model;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

import java.util.Set;

public abstract class CosXmlRequest {
    protected final String bucket;
    protected final String cosPath;
    private String sign;
    private Set<String> signParams;
    private Set<String> signHeaders;
    private CosXmlProgressListener progressListener;

    protected CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return cosPath;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setSignParamsAndHeaders(Set<String> params, Set<String> headers) {
        this.signParams = params;
        this.signHeaders = headers;
    }

    public void setProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public CosXmlProgressListener getProgressListener() {
        return progressListener;
    }
}
