/*
 * Gets a background call's response, or its request and the failing IOException.
 */
package com.common.utils.http;

import java.io.IOException;

public interface Callback {

    void onResponse(Response response);

    void onFailure(Request request, IOException e);
}
