/*
 * Sends HTTP GET and POST requests through HttpURLConnection, either blocking or on a shared pool
 * of three threads that reports results to a callback. Each blocking method builds a connection
 * from a Request, applies the request's timeouts and headers, sends the body and reads a body only
 * for status 200. A gzip body is unwrapped, and the connection is closed in finally. The async
 * wrappers call the blocking methods and route 200 responses to onResponse and everything else to
 * onFailure. The get and String post wrappers retry on IOException up to request.retry attempts;
 * the byte[] wrappers do not retry. For a byte[] POST, a non-zero X-Server-Ex response header
 * makes the body be parsed as an Error.ErrorResponse, which fills errorCode and errorMsg.
 */
package com.common.utils.http;

import android.text.TextUtils;

import com.common.utils.DLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public class HttpClient {

    /**
     * Three fixed threads and an unbounded queue, so at most three requests run at once and later
     * ones wait in FIFO order.
     */
    public static ExecutorService executorService = new ThreadPoolExecutor(3, 3, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public static void get(final Request request, final Callback callback) {
        Runnable poster = new Runnable() {
            @Override
            public void run() {
                // Counts attempts, starting at 1. With retry=3, failures move the count to 2 and
                // 3, which retry, and then to 4, which reports failure, so there are three
                // attempts in all. A retry of 0 or 1 means a single attempt.
                int retryCount = 1;
                while (true) {
                    try {
                        Response respose = get(request);
                        // A 4xx/5xx status comes back as a Response instead of an exception, so it
                        // goes to onFailure at once with no retry.
                        if (respose.responseCode == HttpURLConnection.HTTP_OK) {
                            callback.onResponse(respose);
                        } else {
                            callback.onFailure(request, new IOException("Server Side is Error!"));
                        }
                        break;
                    } catch (IOException e) {
                        // Only IOException retries, and that includes the exception thrown for
                        // status codes below 400 other than 200, such as 301 or 204.
                        retryCount++;
                        if (retryCount <= request.retry) {
                            continue;
                        }
                        callback.onFailure(request, e);
                        break;
                    }
                }
            }
        };
        executorService.execute(poster);
    }

    public static Response get(Request request) throws IOException {
        URL url = null;
        try {
            // A malformed URL is turned into an IOException, so the async caller treats it like
            // any other failed attempt and retries.
            url = new URL(request.url);
        } catch (MalformedURLException e) {
            throw new IOException("Create Url object error! url=" + request.url);
        }

        if (url == null) {
            return null;
        }
        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        try {
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setConnectTimeout(request.connTimeout);
            httpUrlConnection.setReadTimeout(request.readTimeout);
            httpUrlConnection.setUseCaches(false);
            // Because gzip is requested explicitly, the body is decompressed here by checking
            // Content-Encoding.
            httpUrlConnection.setRequestProperty("Accept-Encoding", "gzip");
            httpUrlConnection.setRequestProperty("Connection", "close");

            // Custom headers are applied after the defaults, and setRequestProperty replaces a
            // header that is already set, so callers can override Accept-Encoding or Connection.
            if (request.requestHeader != null) {
                for (Map.Entry<String, String> entry : request.requestHeader.entrySet()) {
                    httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // getResponseCode sends the request and blocks until the status line arrives, subject
            // to the connect and read timeouts.
            int responseCode = httpUrlConnection.getResponseCode();
            final Response response = new Response();
            response.responseCode = responseCode;
            response.responseHeader = httpUrlConnection.getHeaderFields();
            // Only a 200 body is read into memory; for codes of 400 and above, responseContent
            // stays unset.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String contentEncodeing = httpUrlConnection.getHeaderField("Content-Encoding");

                inputStream = httpUrlConnection.getInputStream();
                if ("gzip".equals(contentEncodeing)) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                response.responseContent = toByteArray(inputStream);
            } else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {

            } else {
                // A status below 400 other than 200 (1xx, 204, 3xx) is treated as an error.
                throw new IOException("Server Side is Error!");
            }
            return response;
        } finally {
            // Runs on success and on exception alike: the stream is closed first, then the
            // connection is dropped.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // do nothiong
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    public static void post(final Request request, final String content, final Callback callback) {
        Runnable poster = new Runnable() {
            @Override
            public void run() {
                // Same retry counting as the async get: request.retry is the total number of
                // attempts.
                int retryCount = 1;
                while (true) {
                    try {
                        Response respose = post(request, content);
                        if (respose.responseCode == HttpURLConnection.HTTP_OK) {
                            callback.onResponse(respose);
                        } else {
                            callback.onFailure(request, new IOException("Server Side is Error!"));
                        }
                        break;
                    } catch (IOException e) {
                        retryCount++;
                        if (retryCount <= request.retry) {
                            continue;
                        }
                        callback.onFailure(request, e);
                        break;
                    }
                }
            }
        };
        executorService.execute(poster);
    }

    /**
     * No retry here. Any exception, including a malformed URL, becomes a generic IOException for
     * the callback and is logged.
     */
    public static void post(final Request request, final byte[] content, final Callback callback) {
        Runnable poster = new Runnable() {
            @Override
            public void run() {
                try {
                    Response respose = post(request, content);
                    if (respose.responseCode == HttpURLConnection.HTTP_OK) {
                        callback.onResponse(respose);
                    } else {
                        callback.onFailure(request, new IOException("Server Side is Error!"));
                    }
                } catch (Exception e) {
                    callback.onFailure(request, new IOException("Server Side is Error!"));
                    DLog.e(e);
                }

            }
        };
        executorService.execute(poster);
    }

    /**
     * A 200 response with a positive errorCode counts as a failure, and the server's code and
     * message are passed on.
     */
    public static void post(final Request request, final byte[] content, final XCallback callback) {
        Runnable poster = new Runnable() {
            @Override
            public void run() {
                try {
                    Response respose = post(request, content);
                    if (respose.responseCode == HttpURLConnection.HTTP_OK) {
                        if (respose.errorCode > 0) {
                            callback.onFailure(respose, respose.errorCode, respose.errorMsg);
                        } else {
                            callback.onResponse(respose);
                        }
                    } else {
                        // For a non-200 status the response is passed along, and the code given is
                        // the HTTP status.
                        callback.onFailure(respose, respose.responseCode, "Server Side is Error!");
                    }
                } catch (Exception e) {
                    DLog.e(e);
                    // -1 and a null response mark a failure that produced no response at all.
                    callback.onFailure(null, -1, "Server Side is Error!");
                }

            }
        };
        executorService.execute(poster);
    }

    /**
     * Unlike get and the String post, this method throws nothing for a non-200 status; it returns
     * the response with no content.
     */
    public static Response post(Request request, byte[] content) throws Exception {
        URL url = null;
        try {
            url = new URL(request.url);
        } catch (MalformedURLException e) {
            throw new Exception("Create Url object error! url=" + request.url);
        }

        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        try {
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setConnectTimeout(request.connTimeout);
            httpUrlConnection.setReadTimeout(request.readTimeout);
            httpUrlConnection.setUseCaches(false);
            // The body is sent as raw protobuf bytes.
            httpUrlConnection.setRequestProperty("Content-Type", "application/x-protobuf");
            httpUrlConnection.setRequestProperty("Accept-Encoding", "gzip");
            httpUrlConnection.setRequestProperty("Connection", "close");
            if (request.requestHeader != null) {
                for (Map.Entry<String, String> entry : request.requestHeader.entrySet()) {
                    httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // The body must be written and the stream closed before getResponseCode, which is what
            // sends the request.
            httpUrlConnection.getOutputStream().write(content, 0, content.length);
            httpUrlConnection.getOutputStream().flush();
            httpUrlConnection.getOutputStream().close();
            int responseCode = httpUrlConnection.getResponseCode();

            final Response response = new Response();
            response.responseCode = responseCode;
            response.responseHeader = httpUrlConnection.getHeaderFields();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = httpUrlConnection.getInputStream();

                String contentEncodeing = httpUrlConnection.getHeaderField("Content-Encoding");

                if ("gzip".equals(contentEncodeing)) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                response.responseContent = toByteArray(inputStream);

                // Checked only for status 200, after the body has been fully read and
                // decompressed.
                String serverEx = httpUrlConnection.getHeaderField("X-Server-Ex");

                // A non-zero X-Server-Ex header means the body holds an ErrorResponse
                if (!TextUtils.isEmpty(serverEx) && !serverEx.equals("0")) {
                    // Malformed protobuf throws InvalidProtocolBufferException, which reaches the
                    // caller, so the async wrappers report it as a failure.
                    com.common.utils.Error.ErrorResponse errorResponse = com.common.utils.Error.ErrorResponse.parseFrom(response.responseContent);
                    response.errorCode = errorResponse.getCode();
                    response.errorMsg = errorResponse.getInfo();
                }
            }
            return response;
        } catch (Exception e) {
            // The exception is thrown again unchanged; finally still releases the stream and the
            // connection.
            throw e;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // do nothiong
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    public static Response post(Request request, String content) throws IOException {
        URL url = null;
        try {
            url = new URL(request.url);
        } catch (MalformedURLException e) {
            throw new IOException("Create Url object error! url=" + request.url);
        }

        HttpURLConnection httpUrlConnection = null;
        InputStream inputStream = null;
        DataOutputStream writeDataOutput = null;
        try {
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setConnectTimeout(request.connTimeout);
            httpUrlConnection.setReadTimeout(request.readTimeout);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestProperty("Accept-Encoding", "gzip");
            httpUrlConnection.setRequestProperty("Connection", "close");
            if (request.requestHeader != null) {
                for (Map.Entry<String, String> entry : request.requestHeader.entrySet()) {
                    httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Wrapped so the writer can be closed in finally.
            writeDataOutput = new DataOutputStream(httpUrlConnection.getOutputStream());
            // The content is sent as UTF-8.
            writeDataOutput.write(content.getBytes("UTF-8"));
            writeDataOutput.flush();

            int responseCode = httpUrlConnection.getResponseCode();

            final Response response = new Response();
            response.responseCode = responseCode;
            response.responseHeader = httpUrlConnection.getHeaderFields();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String contentEncodeing = httpUrlConnection.getHeaderField("Content-Encoding");
                inputStream = httpUrlConnection.getInputStream();

                if ("gzip".equals(contentEncodeing)) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                response.responseContent = toByteArray(inputStream);
            } else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {

            } else {
                throw new IOException("Server Side is Error!");
            }
            return response;
        } finally {
            // The writer is closed first; an error while closing is ignored so the stream and
            // connection are still released.
            if (writeDataOutput != null) {
                try {
                    writeDataOutput.close();
                } catch (Exception e) {
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // do nothiong
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    /**
     * Copies the stream to its end in 4 KiB chunks and keeps the whole body in memory; an empty
     * body gives an empty array, not null.
     */
    private static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024 * 4];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }
}
