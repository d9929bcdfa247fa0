// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.CosXmlSimpleService): the blocking object calls.
package com.tencent.cos.xml;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.cos.xml.model.CosXmlResult;

public interface CosXmlSimpleService {
    PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException;

    CosXmlResult getObject(GetObjectRequest request) throws CosXmlClientException, CosXmlServiceException;
}
