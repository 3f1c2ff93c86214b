/* Stand-in for the cloud object storage client's progress listener, which can't be had here. */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
