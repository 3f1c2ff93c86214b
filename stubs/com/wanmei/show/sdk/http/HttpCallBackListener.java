/* Stand-in for the live show SDK's request callback, which can't be had here. */
package com.wanmei.show.sdk.http;

public interface HttpCallBackListener<T> {
    void success(T t);

    void fail(int code, Throwable throwable);
}
