/* Stand-in for the publisher's activity pages SDK, which can't be had here: takes the game's
 * answer to one call of the page and returns it to the page. */
package com.wpsdk.activity.callback;

public interface ResultCallBack {
    void onResult(String result);
}
