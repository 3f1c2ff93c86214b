/* Stand-in for the cloud object storage client's request to delete several objects, which can't be
 * had here. */
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.List;

public class DeleteMultiObjectRequest extends CosXmlRequest {
    public final List<String> objectList;

    public DeleteMultiObjectRequest(String bucket, List<String> objectList) {
        super(bucket);
        this.objectList = objectList;
    }

    /** Quiet mode only trims the reply's list of deleted keys; the local result lists none. */
    public void setQuiet(boolean quiet) {
    }
}
