/* Stand-in for the cloud object storage client's request, which can't be had here: names the bucket. */
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;

    public CosXmlRequest(String bucket) {
        this.bucket = bucket;
    }
}
