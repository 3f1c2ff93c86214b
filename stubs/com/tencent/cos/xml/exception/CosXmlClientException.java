/* Stand-in for the cloud object storage client's client-side error, which can't be had here: raised by
 * the local bucket when a source file or an object is missing or can't be copied. */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message) {
        super(message);
    }
}
