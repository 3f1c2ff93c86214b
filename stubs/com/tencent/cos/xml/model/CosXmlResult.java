/* Stand-in for the cloud object storage client's result, which can't be had here: the local bucket
 * reports nothing beyond success itself. */
package com.tencent.cos.xml.model;

public class CosXmlResult {
}
