/*
 * Background callback whose failure gives the response, if any, with a code and message.
 */
package com.common.utils.http;

public interface XCallback {

    void onResponse(Response response);

    void onFailure(Response response, int code, String msg);
}
