/* Stand-in for the cloud object storage client's service config, which can't be had here: the bucket
 * is a local folder (see CosXmlService), so app id, region and debug output change nothing. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    public static class Builder {
        public Builder setAppidAndRegion(String appid, String region) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
