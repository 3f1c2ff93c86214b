/* Stand-in for the cloud object storage client's upload task, which can't be had here: copies a local
 * file into the local bucket (see TransferManager). */
package com.tencent.cos.xml.transfer;

import java.io.File;

public class COSXMLUploadTask extends COSXMLTask {

    COSXMLUploadTask(String bucket, File from, File to) {
        super(bucket, from, to);
    }
}
