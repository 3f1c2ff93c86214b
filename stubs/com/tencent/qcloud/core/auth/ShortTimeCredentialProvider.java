/* Stand-in for the cloud object storage client's credential provider, which can't be had here: the
 * local bucket (see com.tencent.cos.xml.CosXmlService) asks for no credentials. */
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider {

    /**
     * All three arguments are dropped here; the real provider signs requests with short-lived keys
     * made from secretId and secretKey that last keyDuration seconds.
     */
    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
    }
}
