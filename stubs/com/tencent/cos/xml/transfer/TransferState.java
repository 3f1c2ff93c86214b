/* Stand-in for the cloud object storage client's transfer states, which can't be had here: a local
 * transfer goes IN_PROGRESS, then COMPLETED or FAILED. */
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
