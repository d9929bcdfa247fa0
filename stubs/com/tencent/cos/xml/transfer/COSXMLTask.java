// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.transfer.COSXMLTask): a transfer that runs on its
// own thread once resumed, telling its listeners its progress, its states and its end.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public abstract class COSXMLTask {
    protected final CosXmlSimpleService service;
    protected final CosXmlRequest request;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;
    private volatile TransferState state = TransferState.WAITING;
    private boolean started;

    COSXMLTask(CosXmlSimpleService service, CosXmlRequest request) {
        this.service = service;
        this.request = request;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
        request.setProgressListener(listener);
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public TransferState getTaskState() {
        return state;
    }

    public synchronized void resume() {
        if (started) {
            return;
        }
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                setState(TransferState.IN_PROGRESS);
                try {
                    CosXmlResult result = execute();
                    setState(TransferState.COMPLETED);
                    if (resultListener != null) {
                        resultListener.onSuccess(request, result);
                    }
                } catch (CosXmlClientException e) {
                    setState(TransferState.FAILED);
                    if (resultListener != null) {
                        resultListener.onFail(request, e, null);
                    }
                } catch (CosXmlServiceException e) {
                    setState(TransferState.FAILED);
                    if (resultListener != null) {
                        resultListener.onFail(request, null, e);
                    }
                }
            }
        }, "cos-transfer").start();
    }

    private void setState(TransferState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(newState);
        }
    }

    protected abstract CosXmlResult execute() throws CosXmlClientException, CosXmlServiceException;
}
