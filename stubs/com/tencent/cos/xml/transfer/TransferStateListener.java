/* Stand-in for the cloud object storage client's transfer state listener, which can't be had here. */
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
