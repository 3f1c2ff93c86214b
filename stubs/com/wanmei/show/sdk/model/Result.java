/* Stand-in for the live show SDK's answer to a chat or gift, which can't be had here. */
package com.wanmei.show.sdk.model;

public class Result {
}
