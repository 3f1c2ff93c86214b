/* Stand-in for the cloud object storage client's transfer manager, which can't be had here: uploads and
 * downloads are file copies into and out of the local bucket (see CosXmlService).
 * When a transfer starts: upload()/download() return the task at once and post its start to the main
 * looper, which then runs the copy on a new background thread. A caller on the main thread (as
 * QCloudService is, through GameContext.HANDLER) thus sets its listeners before the copy begins, and
 * every listener it sets right after the call hears the whole transfer. */
package com.tencent.cos.xml.transfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;

import java.io.File;

public class TransferManager {
    private final CosXmlService cosXmlService;

    public TransferManager(CosXmlService cosXmlService, TransferConfig transferConfig) {
        this.cosXmlService = cosXmlService;
    }

    /** uploadId names an earlier, unfinished upload to resume; a local copy is never left unfinished. */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(bucket, new File(srcPath), cosXmlService.objectFile(bucket, cosPath));
        start(task);
        return task;
    }

    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String localDir, String localName) {
        COSXMLDownloadTask task = new COSXMLDownloadTask(bucket, cosXmlService.objectFile(bucket, cosPath), new File(localDir, localName));
        start(task);
        return task;
    }

    private static void start(final COSXMLTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }).start();
            }
        });
    }
}
