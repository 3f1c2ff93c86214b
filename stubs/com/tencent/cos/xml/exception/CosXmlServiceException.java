/* Stand-in for the cloud object storage client's server-side error, which can't be had here: the local
 * bucket has no server, so it is never raised (onFail passes null for it). */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
}
