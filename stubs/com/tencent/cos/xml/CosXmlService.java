/* Stand-in for the cloud object storage client, which can't be had here (its cloud is out of reach).
 * The bucket is a local folder: <root>/<bucket>, the object under its key inside it. The root is the
 * system property "cos.local.root" when set, else context.getFilesDir()/cos. Deletes run on a
 * background thread and end in onSuccess, or onFail with a CosXmlClientException when an object is
 * missing. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.DeleteMultiObjectRequest;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CosXmlService {
    private final File root;

    /**
     * config and credentialProvider are not used here, while the real client takes its region from
     * config and signs each request with keys from the provider.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, ShortTimeCredentialProvider credentialProvider) {
        String localRoot = System.getProperty("cos.local.root");
        root = localRoot != null ? new File(localRoot) : new File(context.getFilesDir(), "cos");
    }

    /** The local file that holds the object key of bucket. */
    public File objectFile(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    public void deleteObjectAsync(final DeleteObjectRequest request, final CosXmlResultListener listener) {
        List<String> keys = new ArrayList<>();
        keys.add(request.cosPath);
        delete(request.bucket, keys, request, listener);
    }

    public void deleteMultiObjectAsync(final DeleteMultiObjectRequest request, final CosXmlResultListener listener) {
        delete(request.bucket, request.objectList, request, listener);
    }

    // Removes every key that exists; any missing key makes the outcome a failure naming it.
    private void delete(final String bucket, final List<String> keys, final CosXmlRequest request,
                        final CosXmlResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> missing = new ArrayList<>();
                for (String key : keys) {
                    if (!objectFile(bucket, key).delete()) {
                        missing.add(key);
                    }
                }
                if (missing.isEmpty()) {
                    listener.onSuccess(request, new CosXmlResult());
                } else {
                    listener.onFail(request, new CosXmlClientException("No such object: " + missing), null);
                }
            }
        }).start();
    }
}
