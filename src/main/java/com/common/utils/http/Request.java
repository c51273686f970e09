/*
 * Mutable holder filled field by field before an HttpClient call; requestHeader may stay null, as
 * most tests leave it.
 */
package com.common.utils.http;

import java.util.Map;

/**
 * What HttpClient sends. Timeouts are in milliseconds; retry is the total number of attempts of
 * the retrying calls, 0 or 1 meaning one.
 */
public class Request {
    public String url;
    public int connTimeout;
    public int readTimeout;
    public int retry;
    public Map<String, String> requestHeader;
}
