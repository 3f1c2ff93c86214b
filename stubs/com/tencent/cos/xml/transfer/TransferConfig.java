/* Stand-in for the cloud object storage client's transfer settings, which can't be had here: a local
 * copy has no part sizes or thresholds to set. */
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
