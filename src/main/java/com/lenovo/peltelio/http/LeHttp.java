/*
 * Sends asynchronous HTTP GET and POST requests through one shared, lazily built Apache HttpClient
 * and a static fixed thread pool. Each public method first builds the request: POST bodies are the
 * parameter map serialised to JSON by httpEntity, and GET parameters are appended to the URL by
 * setHttpGet. The request is then wrapped in a LeHttpHandler with UTF-8 and submitted to the
 * executor. The client, the executor and the timeout are static, so every LeHttp instance shares
 * them.
 */
package com.lenovo.peltelio.http;

import com.google.gson.Gson;
import com.lenovo.peltelio.utils.LECollection;
import com.peltelio.log.SuperLog;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class LeHttp {
	
	/**
	 * Used both as the per-route limit and, hard-coded, as the total limit in getClient, so all
	 * connections together are capped at 10.
	 */
	private static int maxConnections = 10;
	private static int networkPool = 4;
	/**
	 * Built once at class load with 4 threads; only setNetworkLimit replaces it.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(networkPool);
	/**
	 * Twenty seconds, applied in getClient to the connection-manager wait, the connect timeout and
	 * the socket read timeout.
	 */
	private static int netTimeout = 20 * 1000;
	private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8 * 1024;
	private static DefaultHttpClient httpClient;
	
	/**
	 * Clamps the pool size to 1..20 (0 gives 1, 50 gives 20, 8 stays 8) and swaps in a new
	 * executor. Requests submitted earlier stay on the previous executor, and only later
	 * sendRequest calls use the new one.
	 */
	public static void setNetworkLimit(int num) {
        networkPool = Math.max(1, Math.min(20, num));
        executor = Executors.newFixedThreadPool(networkPool);
    }
	
	/**
	 * Synchronized so concurrent first callers build only one client. The
	 * ThreadSafeClientConnManager lets the pool threads share that client.
	 */
	private synchronized static DefaultHttpClient getClient() {
        if (httpClient == null) {
            BasicHttpParams httpParams = new BasicHttpParams();
            ConnManagerParams.setTimeout(httpParams, netTimeout);
            ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnections));
            ConnManagerParams.setMaxTotalConnections(httpParams, 10);
            HttpConnectionParams.setSoTimeout(httpParams, netTimeout);
            HttpConnectionParams.setConnectionTimeout(httpParams, netTimeout);
            HttpConnectionParams.setTcpNoDelay(httpParams, true);
            HttpConnectionParams.setSocketBufferSize(httpParams, DEFAULT_SOCKET_BUFFER_SIZE);

            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            ClientConnectionManager manager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            httpClient = new DefaultHttpClient(manager, httpParams);
            // With LeHttpRequestRetryHandler, a request that fails with an IOException is tried at
            // most twice.
            httpClient.setHttpRequestRetryHandler(new LeHttpRequestRetryHandler());
        }
        return httpClient;
    }
	
	/**
	 * Only read when getClient first builds the client, so it takes effect only if it is called
	 * before the first request.
	 */
	public static void setTimeout(int timeout) {
		netTimeout = timeout;
	}
	
	public void postAsync(String url, HashMap<String, String> headerMap,
			HashMap<String, Object> paramMap,String targetFilePath,boolean autoResume,LeCallBack<? extends Object> callBack) {
		HttpEntityEnclosingRequestBase request = new HttpPost(url);
		httpEntity(url,request, headerMap, paramMap);
		
		sendRequest(getClient(), request, targetFilePath,autoResume,callBack);
	}
	
	public void postAsync(String url, HashMap<String, String> headerMap,
			HashMap<String, Object> paramMap,LeCallBack<? extends Object> callBack) {
		HttpEntityEnclosingRequestBase request = new HttpPost(url);
		httpEntity(url,request, headerMap, paramMap);
		
		sendRequest(getClient(), request, callBack);
	}
	
	public void getAsync(String url,HashMap<String,String> headerMap,
			HashMap<String,Object> paramMap,String targetFilePath,boolean autoResume,LeCallBack<? extends Object> callBack) {
		HttpGet request = setHttpGet(url, headerMap, paramMap);
		
		sendRequest(getClient(), request,targetFilePath, autoResume, callBack);
	}
	
	public void getAsync(String url,HashMap<String,String> headerMap,
			HashMap<String,Object> paramMap,LeCallBack<? extends Object> callBack) {
		HttpGet request = setHttpGet(url, headerMap, paramMap);
		
		sendRequest(getClient(), request, callBack);
	}
	
	/**
	 * Takes the executor as it is at call time, and passes the file path and resume flag on to
	 * LeHttpHandler unchanged.
	 */
	protected <T> void sendRequest(DefaultHttpClient client,HttpUriRequest request,
			String targetFilePath,boolean autoResume,LeCallBack<T> callBack) {
		LeHttpHandler<T> handler =  new LeHttpHandler<T>(client, callBack,"UTF-8");
		handler.executeOnExecutor(executor, request,targetFilePath,autoResume);
	}
	
	protected <T> void sendRequest(DefaultHttpClient client, HttpUriRequest request, LeCallBack<T> callBack) {
		LeHttpHandler<T> handler = new LeHttpHandler<T>(client,callBack,"UTF-8");
		handler.executeOnExecutor(executor, request);
	}
	
	private void httpEntity(String url,HttpEntityEnclosingRequestBase request,
			Map<String,String> headerMap,Map<String,Object> paramMap) {
		HttpEntity entity = null;
		// A null paramMap leaves the POST with no body. Otherwise the map is serialised with Gson,
		// so {"a":1} becomes the body text {"a":1}.
		if (paramMap != null) {
			Gson gson = new Gson();
			gson.toJson(paramMap);
			try {
				entity = new StringEntity(gson.toJson(paramMap), "UTF-8");
			} catch (UnsupportedCharsetException e) {
				SuperLog.e("sn", this, null, e);
			}
			request.setEntity(entity);
		}
		// This writes into the caller's map, so the added Content-Type stays in that map after the
		// call.
		if (headerMap != null && !headerMap.containsKey("Content-Type")) {
			headerMap.put("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
		}
		
		request.addHeader("Collect-Data", LECollection.getCollectionString());
		// addHeader appends and does not replace, so when headerMap is non-null the request
		// carries both this Content-Type and the one from the map, added after it.
		request.addHeader("Content-Type","json/xml");
		
		if (headerMap != null) {
			Iterator<Entry<String, String>> it = headerMap.entrySet().iterator();
			while(it.hasNext()) {
				Entry<String, String> m = it.next();
				request.addHeader(m.getKey(), m.getValue());
			}
		}
		
	}
	
	 /**
	  * Unlike the POST path, this adds no default headers. Only the caller's headers are sent.
	  */
	 private HttpGet setHttpGet(String url, Map<String,String> headers,
	            Map<String,Object> query) {
		 HttpGet httpGet;
		 if (query != null) {
			StringBuffer urlBuilder = new StringBuffer(url);
            boolean isFirst = true;
            for (Entry<String, Object> entry : query.entrySet()) {
            	Object o = entry.getValue();
            	
            	// Entries with null values are skipped entirely, and the separator is chosen from
            	// isFirst, so {a=1, b=null, c=x} gives url?a=1&c=x, in whatever order the map
            	// iterates.
            	if (o != null) {
	                if (isFirst) {
	                    urlBuilder.append("?");
	                    isFirst = false;
	                } else {
	                    urlBuilder.append("&");
	                }
	                // Keys and values go in through string concatenation with no URL encoding, so
	                // callers must pass values that are already safe in a query string.
	                urlBuilder.append(entry.getKey()).append("=").append(entry.getValue());
            	}
            }
          	httpGet = new HttpGet(urlBuilder.toString());
		 } else {
			 httpGet = new HttpGet(url);
		 }
		 
		 if (headers != null) {
			 for (Entry<String, String> header : headers.entrySet()) {
				 if (header != null) {
					 httpGet.addHeader(header.getKey(), header.getValue());
				 }
			 }
		 }
		 
		 return httpGet;
	 }
}
