/*
 * Retry policy for the shared client: executionCount 1 returns true and 2 returns false, so one
 * retry after an IOException.
 */
package com.lenovo.peltelio.http;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

public class LeHttpRequestRetryHandler implements HttpRequestRetryHandler {
    
	private static final int retryCount = 1;
	
    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        return executionCount <= retryCount;
    }
}
