/* Stand-in for the cloud object storage client's transfer task, which can't be had here: the part that
 * upload and download tasks share. run() copies a file into or out of the local bucket, telling the
 * listeners set at that time. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the real client's task, which moves data over the network to or from the storage service,
 * run() copies between two local files, fails only on a missing source or an I/O error, and never
 * passes onFail a service exception.
 */
abstract class COSXMLTask {
    private final CosXmlRequest request;
    private final File from;
    private final File to;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private TransferStateListener stateListener;

    COSXMLTask(String bucket, File from, File to) {
        this.request = new CosXmlRequest(bucket);
        this.from = from;
        this.to = to;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    void run() {
        setState(TransferState.IN_PROGRESS);
        if (!from.isFile()) {
            fail("No such file: " + from);
            return;
        }
        to.getParentFile().mkdirs();
        long total = from.length();
        long complete = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                complete += n;
                if (progressListener != null) {
                    progressListener.onProgress(complete, total);
                }
            }
        } catch (IOException e) {
            fail(e.toString());
            return;
        }
        setState(TransferState.COMPLETED);
        if (resultListener != null) {
            resultListener.onSuccess(request, new CosXmlResult());
        }
    }

    private void fail(String message) {
        setState(TransferState.FAILED);
        if (resultListener != null) {
            resultListener.onFail(request, new CosXmlClientException(message), null);
        }
    }

    private void setState(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }
}
