/*
 * Runs the same GET twice against the URL in the first argument: once blocking, then in the
 * background with a Callback. A CountDownLatch keeps main waiting until either callback method
 * fires or 30 seconds pass. Only after that wait is HttpClient.executorService shut down, so the
 * background call has had its chance to answer.
 */
package com.common.utils.http;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A caller of HttpClient: a blocking GET and a background GET of the URL given as argument.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Request request = new Request();
        // args[0] must be present, or main throws ArrayIndexOutOfBoundsException before any
        // request is made.
        request.url = args[0];
        request.connTimeout = 5000;
        request.readTimeout = 5000;
        request.retry = 2;

        Response response = HttpClient.get(request);
        System.out.println("blocking GET: " + response.responseCode + ", " + size(response) + " bytes");

        final CountDownLatch done = new CountDownLatch(1);
        HttpClient.get(request, new Callback() {
            @Override
            public void onResponse(Response response) {
                System.out.println("background GET: " + response.responseCode + ", " + size(response) + " bytes");
                done.countDown();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                System.out.println("background GET failed: " + e.getMessage());
                done.countDown();
            }
        });
        done.await(30, TimeUnit.SECONDS);
        HttpClient.executorService.shutdown();
    }

    private static int size(Response response) {
        // responseContent is null when no body is read, as for a 404, so a missing body counts as
        // 0 bytes.
        return response.responseContent == null ? 0 : response.responseContent.length;
    }
}
