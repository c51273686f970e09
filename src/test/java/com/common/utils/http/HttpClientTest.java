/*
 * Runs HttpClient against a local MockWebServer and pins its observed rules: which status codes
 * return, throw or retry, how gzip bodies and headers pass through, how POST bodies are sent, and
 * how X-Server-Ex answers become error codes. Each test queues canned answers, calls through
 * request(retry), then checks the returned Response, the Result a background call filled, or what
 * the server recorded. Answers are served in queue order, so getRequestCount and leftover answers
 * show how many attempts a call made.
 */
package com.common.utils.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.common.utils.Error.ErrorResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest {

    /**
     * A fresh server per test, so its queue and request count start empty each time.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        // Port 0 lets the system pick a free loopback port, which request(retry) reads back
        // through server.url.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private Request request(int retry) {
        Request request = new Request();
        request.url = server.url("/path").toString();
        request.connTimeout = 5000;
        request.readTimeout = 5000;
        // Sets how many attempts the background calls may make; 1 allows no second try.
        request.retry = retry;
        return request;
    }

    private static MockResponse answer(int code, String body) {
        return new MockResponse().setResponseCode(code).setBody(body);
    }

    private static MockResponse serverEx(String header, int code, String info) {
        byte[] body = ErrorResponse.newBuilder().setCode(code).setInfo(info).build().toByteArray();
        // The header value decides whether the body counts as a server exception: "1" is read and
        // "0" ignored, per postBytesReadsServerException.
        return new MockResponse().addHeader("X-Server-Ex", header).setBody(new Buffer().write(body));
    }

    /** Records the one callback of a background call. */
    private static class Result implements Callback, XCallback {
        /**
         * Counted down by whichever callback fires first; fields written before countDown are
         * visible to the test thread once await returns, by the latch's happens-before rule.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Response response;
        String failure;
        /**
         * Stays 0 unless the XCallback failure method runs; a refused connection expects -1.
         */
        int code;

        @Override
        public void onResponse(Response response) {
            this.response = response;
            done.countDown();
        }

        @Override
        public void onFailure(Request request, IOException e) {
            failure = e.getMessage();
            done.countDown();
        }

        @Override
        public void onFailure(Response response, int code, String msg) {
            // Keeps the response too, since an XCallback failure can still carry an answer, such
            // as code 7 on status 200.
            this.response = response;
            this.code = code;
            failure = msg;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // Fails the test after 10 seconds without a callback instead of hanging.
            assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void getSendsHeadersAndUnzipsBody() throws Exception {
        Buffer gzipped = new Buffer();
        // try-with-resources closes the GZIP stream so its trailer is in the buffer before the
        // body is queued.
        try (GZIPOutputStream out = new GZIPOutputStream(gzipped.outputStream())) {
            out.write("hello".getBytes(UTF_8));
        }
        server.enqueue(new MockResponse().addHeader("Content-Encoding", "gzip")
                .addHeader("X-Reply", "yes").setBody(gzipped));
        Request request = request(1);
        request.requestHeader = Collections.singletonMap("X-Token", "t1");

        Response response = HttpClient.get(request);

        assertEquals(200, response.responseCode);
        assertEquals("hello", new String(response.responseContent, UTF_8));
        assertEquals(Collections.singletonList("yes"), response.responseHeader.get("X-Reply"));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("GET", recorded.getMethod());
        assertEquals("t1", recorded.getHeader("X-Token"));
        // Accept-Encoding comes from HttpClient, not requestHeader, and the gzip must be undone on
        // the way back.
        assertEquals("gzip", recorded.getHeader("Accept-Encoding"));
    }

    @Test
    public void getErrorPaths() throws Exception {
        server.enqueue(answer(404, "missing"));
        // A 404 returns normally with its status and null content, unlike the 304 below, which
        // throws.
        Response response = HttpClient.get(request(1));
        assertEquals(404, response.responseCode);
        assertNull(response.responseContent);

        server.enqueue(new MockResponse().setResponseCode(304));
        try {
            HttpClient.get(request(1));
            fail("304 must throw");
        } catch (IOException e) {
            assertEquals("Server Side is Error!", e.getMessage());
        }

        Request bad = request(1);
        // A string with no scheme fails URL parsing, and the IOException message ends with the url
        // given.
        bad.url = "no url";
        try {
            HttpClient.get(bad);
            fail("a malformed url must throw");
        } catch (IOException e) {
            assertEquals("Create Url object error! url=no url", e.getMessage());
        }
    }

    @Test
    public void backgroundGetRetriesUpToRetryAttempts() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(304));
        server.enqueue(answer(200, "second"));
        Result result = new Result();
        // With retry 2 the first 304 is retried, and the callback sees only the second answer
        // after two requests.
        HttpClient.get(request(2), result);
        assertEquals("second", new String(result.await().response.responseContent, UTF_8));
        assertEquals(2, server.getRequestCount());

        server.enqueue(new MockResponse().setResponseCode(304));
        server.enqueue(answer(200, "unused"));
        result = new Result();
        // With retry 1 the 304 ends the call: the failure callback runs, no response is stored,
        // the queued 200 stays unused, and the count rises only from 2 to 3.
        HttpClient.get(request(1), result);
        assertEquals("Server Side is Error!", result.await().failure);
        assertNull(result.response);
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void backgroundGetReportsServerErrorOnce() throws Exception {
        server.enqueue(answer(500, "down"));
        server.enqueue(answer(200, "unused"));
        Result result = new Result();
        // Even with retry 3, a 500 is reported after one request, so it is not retried the way 304
        // is.
        HttpClient.get(request(3), result);
        assertEquals("Server Side is Error!", result.await().failure);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void postTextSendsBodyAndReadsAnswer() throws Exception {
        server.enqueue(answer(200, "accepted"));

        Response response = HttpClient.post(request(1), "a=1&b=2");

        assertEquals("accepted", new String(response.responseContent, UTF_8));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("a=1&b=2", recorded.getBody().readUtf8());

        server.enqueue(answer(200, "accepted"));
        // Non-ASCII text must reach the server as UTF-8, which readUtf8 decodes back to the same
        // string.
        HttpClient.post(request(1), "name=\u540d\u524d \u20ac");
        assertEquals("name=\u540d\u524d \u20ac", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void backgroundPostTextRetries() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(304));
        server.enqueue(answer(200, "second"));
        Result result = new Result();
        HttpClient.post(request(2), "text", result);
        assertEquals("second", new String(result.await().response.responseContent, UTF_8));
        // Drops the first recorded attempt so the next check covers the retry, which must resend
        // the same body.
        server.takeRequest();
        assertEquals("text", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void postBytesReadsServerException() throws Exception {
        server.enqueue(answer(200, "plain"));
        server.enqueue(serverEx("1", 7, "bad"));
        server.enqueue(serverEx("0", 7, "bad"));
        byte[] content = {1, 2, 3};

        Response plain = HttpClient.post(request(1), content);
        Response failed = HttpClient.post(request(1), content);
        Response zero = HttpClient.post(request(1), content);

        assertEquals("plain", new String(plain.responseContent, UTF_8));
        assertEquals(0, plain.errorCode);
        assertEquals(7, failed.errorCode);
        assertEquals("bad", failed.errorMsg);
        // An X-Server-Ex value of "0" leaves errorCode at 0 even though the body holds code 7.
        assertEquals(0, zero.errorCode);
        // Only the first recorded post is checked for its Content-Type and body.
        RecordedRequest recorded = server.takeRequest();
        assertEquals("application/x-protobuf", recorded.getHeader("Content-Type"));
        assertArrayEquals(content, recorded.getBody().readByteArray());
    }

    @Test
    public void backgroundPostBytesWithCallback() throws Exception {
        server.enqueue(answer(200, "ok"));
        server.enqueue(answer(500, "down"));
        byte[] content = {1};

        Result ok = new Result();
        // Result implements both Callback and XCallback, so the cast picks the post overload;
        // without it the call is ambiguous and does not compile.
        HttpClient.post(request(1), content, (Callback) ok);
        assertEquals("ok", new String(ok.await().response.responseContent, UTF_8));

        Result down = new Result();
        // A 500 fails at once despite retry 3, leaving the request count at 2.
        HttpClient.post(request(3), content, (Callback) down);
        assertEquals("Server Side is Error!", down.await().failure);

        // After shutdown the connection is refused; the Callback variant reports this with the
        // server-error message, and the count stays 2 since no request arrived.
        server.shutdown();
        Result refused = new Result();
        HttpClient.post(request(3), content, (Callback) refused);
        assertEquals("Server Side is Error!", refused.await().failure);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void backgroundPostBytesWithXCallback() throws Exception {
        server.enqueue(answer(200, "ok"));
        server.enqueue(serverEx("1", 7, "bad"));
        server.enqueue(answer(503, "busy"));
        byte[] content = {1};

        Result ok = new Result();
        HttpClient.post(request(1), content, (XCallback) ok);
        assertEquals("ok", new String(ok.await().response.responseContent, UTF_8));

        Result failed = new Result();
        HttpClient.post(request(1), content, (XCallback) failed);
        // A server exception on a 200 answer goes to onFailure with the decoded code and info, and
        // the response is still passed along.
        assertEquals(7, failed.await().code);
        assertEquals("bad", failed.failure);
        assertEquals(200, failed.response.responseCode);

        Result busy = new Result();
        HttpClient.post(request(1), content, (XCallback) busy);
        // A 503 without X-Server-Ex reports the HTTP status itself as the code.
        assertEquals(503, busy.await().code);
        assertEquals("Server Side is Error!", busy.failure);

        server.shutdown();
        Result refused = new Result();
        HttpClient.post(request(1), content, (XCallback) refused);
        // With no answer at all, the code is -1 and no response is passed.
        assertEquals(-1, refused.await().code);
        assertNull(refused.response);
    }
}
