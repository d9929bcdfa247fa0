// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.transfer.COSXMLUploadTask): uploads a local file
// as one object (see CosXmlService for the way to the local server).
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;

public class COSXMLUploadTask extends COSXMLTask {

    COSXMLUploadTask(CosXmlSimpleService service, PutObjectRequest request) {
        super(service, request);
    }

    @Override
    protected CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException {
        CosXmlResult put = service.putObject((PutObjectRequest) request);
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        result.httpCode = put.httpCode;
        result.httpMessage = put.httpMessage;
        result.accessUrl = put.accessUrl;
        return result;
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
