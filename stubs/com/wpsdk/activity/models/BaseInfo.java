/* Stand-in for the publisher's activity pages SDK, which can't be had here: reads one call of the
 * page. The page passes wpsdk.call(url) an url of the form
 *     <any scheme>://<funcname>?<encodeURIComponent(JSON of the arguments)>
 * e.g. "wpsdk://custom?%7B%22type%22%3A%22a%22%2C%22data%22%3A%22b%22%7D". Without "?" the
 * arguments are {}. */
package com.wpsdk.activity.models;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfo {
    private final String funcname;
    private final String arguments;

    public BaseInfo(String url) {
        int start = url.indexOf("://");
        start = start < 0 ? 0 : start + 3;
        int query = url.indexOf('?', start);
        funcname = query < 0 ? url.substring(start) : url.substring(start, query);
        arguments = query < 0 ? "{}" : Uri.decode(url.substring(query + 1));
    }

    public String getFuncname() {
        return funcname;
    }

    public JSONObject getJsonObject() throws JSONException {
        return new JSONObject(arguments);
    }
}
