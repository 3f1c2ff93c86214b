/* Stand-in for the cloud object storage client's download task, which can't be had here: copies an
 * object out of the local bucket (see TransferManager). */
package com.tencent.cos.xml.transfer;

import java.io.File;

public class COSXMLDownloadTask extends COSXMLTask {

    COSXMLDownloadTask(String bucket, File from, File to) {
        super(bucket, from, to);
    }
}
