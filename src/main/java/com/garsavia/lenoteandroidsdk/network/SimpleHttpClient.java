/*
 * Builds Apache HttpClient instances with 20-second timeouts and http/https schemes, and sends GET
 * and POST requests through a client the caller supplies. A caller first gets a client from
 * getHttpClient and then passes it to one of the do* methods, which build the URL, headers and
 * UTF-8 body and execute the request. Each sender builds its request first and then returns null,
 * without sending, when the client is null. The response is then read with getResponseCode and
 * getResponseReturn. The class keeps no mutable state, so one client, backed by a thread-safe
 * connection manager, can serve every call.
 */
package com.garsavia.lenoteandroidsdk.network;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class SimpleHttpClient {

	/**
	 * Milliseconds, so 20000 is the 20 seconds allowed for waiting on a pooled connection, for
	 * connecting, and for each socket read.
	 */
	private static final int TIME_OUT = 20000;

	/**
	 * Set timeout to 20 seconds.
	 */
	public static HttpClient getHttpClient(String headPara) {
		HttpClient client;

		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			// On https connections host names are checked with the browser-compatible rule, which
			// lets a wildcard certificate match subdomains at any depth.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			// This limits the wait for a free connection from the pool, which is separate from the
			// connect and read timeouts set next.
			ConnManagerParams.setTimeout(params, TIME_OUT);
			HttpConnectionParams.setSoTimeout(params, TIME_OUT);
			HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			// The registry maps each scheme name to its socket factory and default port, so URLs
			// without a port use 80 or 443.
			registry.register(new Scheme("https", sf, 443));

			// A thread-safe manager pools connections, so the same client can execute requests
			// from several threads.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// If any setup step throws, a client with library defaults is used instead, so the
			// 20-second timeouts and the hostname rule do not apply to it.
			client = new DefaultHttpClient();
		}

		// The user agent is replaced only for a non-empty headPara; null or empty keeps the
		// client's default.
		if (client != null && headPara != null && !headPara.equals("")) {
			HttpProtocolParams.setUserAgent(client.getParams(), headPara);
		}

		return client;
	}

	public static HttpResponse doGet(String url, String para, HttpClient client)
			throws ClientProtocolException, IOException {
		HttpGet method = new HttpGet(url + "?" + para);
		return client == null ? null : client.execute(method);
	}

	public static HttpResponse doPost(String url, List<NameValuePair> para,
			HttpClient client) throws ClientProtocolException, IOException {
		HttpPost method = new HttpPost(url);
		if (para != null) {
			// The pairs are form-encoded in UTF-8; with a null list the POST is sent with no body.
			method.setEntity(new UrlEncodedFormEntity(para, HTTP.UTF_8));
		}
		return client == null ? null : client.execute(method);
	}

	public static HttpResponse doGetWithHead(String url, String para,
			HttpClient client, String name, String value)
			throws ClientProtocolException, IOException {
		HttpGet method;
		// Unlike doGet, the '?' is added only for a non-empty para, so an empty para leaves the
		// bare url.
		if (para != null && !para.equals("")) {
			method = new HttpGet(url + "?" + para);
		} else {
			method = new HttpGet(url);
		}

		if (name != null && !name.equals("")) {
			// setHeader replaces any header of the same name; a null or empty name skips the
			// header entirely.
			method.setHeader(name, value);
		}

		return client == null ? null : client.execute(method);
	}

	public static HttpResponse doPostWithHead(String url,
			List<NameValuePair> para, HttpClient client, String name,
			String value) throws ClientProtocolException, IOException {
		HttpPost method = new HttpPost(url);

		if (name != null && !name.equals("")) {
			method.setHeader(name, value);
		}

		// para is encoded without a null check, so callers must pass a list here.
		method.setEntity(new UrlEncodedFormEntity(para, HTTP.UTF_8));

		return client == null ? null : client.execute(method);
	}

	public static HttpResponse doPostWithHead(String url, String data,
			HttpClient client, String name, String value)
			throws ClientProtocolException, IOException {
		HttpPost method = new HttpPost(url);

		if (name != null && !name.equals("")) {
			method.setHeader(name, value);
		}

		// The raw string becomes the body, encoded in UTF-8.
		method.setEntity(new StringEntity(data, HTTP.UTF_8));

		return client == null ? null : client.execute(method);
	}

	public static HttpResponse doPost(String url, String data, HttpClient client)
			throws ClientProtocolException, IOException {
		HttpPost method = new HttpPost(url);
		method.setEntity(new StringEntity(data, HTTP.UTF_8));
		return client == null ? null : client.execute(method);
	}

	public static HttpResponse doGarsaViaPost(String url, String data,
			HttpClient client, String authToken)
			throws ClientProtocolException, IOException {

		HttpPost method = new HttpPost(url);
		// The token travels in the AuthToken header, not in the body or URL.
		method.setHeader("AuthToken", authToken);

		method.setEntity(new StringEntity(data, HTTP.UTF_8));

		return client == null ? null : client.execute(method);
	}

	public static HttpResponse doGarsaViaPostWithCollect(String url, String data,
			HttpClient client, String authToken, String collectData)
			throws ClientProtocolException, IOException {

		HttpPost method = new HttpPost(url);
		method.setHeader("AuthToken", authToken);
		// addHeader appends a header without replacing one of the same name, so Collect-Data is
		// sent beside the token.
		method.addHeader("Collect-Data", collectData);
		method.setEntity(new StringEntity(data, HTTP.UTF_8));
		return client == null ? null : client.execute(method);
	}

	public static HttpResponse doGarsaViaGZipPost(String url, String data,
			HttpClient client, String authToken)
			throws ClientProtocolException, IOException {

		HttpPost method = new HttpPost(url);
		method.setHeader("AuthToken", authToken);
		// This asks the server for a gzip-compressed response; getResponseReturn reads the entity
		// as received, so callers must handle a compressed body.
		method.addHeader("Accept-Encoding", "gzip");
		method.setEntity(new StringEntity(data, HTTP.UTF_8));
		return client == null ? null : client.execute(method);
	}

	public static HttpResponse doGarsaViaGZipPostWithCollect(String url,
			String data, HttpClient client, String authToken, String collectData)
			throws ClientProtocolException, IOException {

		HttpPost method = new HttpPost(url);
		method.setHeader("AuthToken", authToken);
		method.addHeader("Collect-Data", collectData);
		method.addHeader("Accept-Encoding", "gzip");
		method.setEntity(new StringEntity(data, HTTP.UTF_8));
		return client == null ? null : client.execute(method);
	}

	public static int getResponseCode(HttpResponse res) {
		// Returns the numeric status, such as 200 or 404; res must be non-null, so check for the
		// senders' null return first.
		return res.getStatusLine().getStatusCode();
	}

	public static String getResponseReturn(HttpResponse res)
			throws ParseException, IOException {
		// Reads the whole body into a string using the entity's declared charset; this consumes
		// the entity stream, so call it only once per response.
		return EntityUtils.toString(res.getEntity());
	}
}
