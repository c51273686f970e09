/*
 * Result of an HttpClient call; responseContent stays null for a 404, and errorCode stays 0 unless
 * a server exception is reported.
 */
package com.common.utils.http;

import java.util.List;
import java.util.Map;

/**
 * What HttpClient returns. errorCode and errorMsg come from the ErrorResponse under X-Server-Ex.
 */
public class Response {
    public int responseCode;
    public Map<String, List<String>> responseHeader;
    public byte[] responseContent;
    public int errorCode;
    public String errorMsg;
}
