// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.transfer.TransferManager): makes the upload and
// download tasks of a service; they start on resume().
package com.tencent.cos.xml.transfer;

import android.content.Context;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.model.object.GetObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;

public class TransferManager {
    private final CosXmlSimpleService service;
    private final TransferConfig config;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(service, new PutObjectRequest(bucket, cosPath, srcPath));
    }

    /** The object is saved at localPath; fileName is the name the caller gives it there. */
    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String localPath, String fileName) {
        return new COSXMLDownloadTask(service, new GetObjectRequest(bucket, cosPath, localPath));
    }
}
