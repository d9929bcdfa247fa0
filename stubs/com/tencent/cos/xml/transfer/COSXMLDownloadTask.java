// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.transfer.COSXMLDownloadTask): fetches one object
// into a local file (see CosXmlService for the way to the local server).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.GetObjectRequest;

public class COSXMLDownloadTask extends COSXMLTask {

    COSXMLDownloadTask(CosXmlSimpleService service, GetObjectRequest request) {
        super(service, request);
    }

    @Override
    protected CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException {
        CosXmlResult get = service.getObject((GetObjectRequest) request);
        COSXMLDownloadTaskResult result = new COSXMLDownloadTaskResult();
        result.httpCode = get.httpCode;
        result.httpMessage = get.httpMessage;
        result.accessUrl = get.accessUrl;
        return result;
    }

    public static class COSXMLDownloadTaskResult extends CosXmlResult {
    }
}
