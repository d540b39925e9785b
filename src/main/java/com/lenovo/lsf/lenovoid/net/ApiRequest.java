/*
 * Builds one Apache HttpClient request from a method, URL parts, flat parameters and headers, and
 * runs it on a fresh client. Every build or transport failure becomes ApiException. On the reply
 * side, toResultCode and toErrorMessage both read the body through readErrorCode, which handles
 * the JSON error form itself and hands XML to TicketResponseParser. A 0 from toResultCode means
 * HTTP 200; any other number is a server code or the raw status.
 */
package com.lenovo.lsf.lenovoid.net;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Plain HTTP access for the account server. Parameters are flat key/value arrays
 * ({"k1", "v1", "k2", "v2"}); GET sends them in the URL query, POST as the request body.
 * Error replies carry a code such as {@code <Code>USS-0104</Code>} (optionally with a
 * {@code <url>}), or the JSON form {"Error":{"Code":"USS-0104"}}.
 */
public final class ApiRequest {
    /**
     * 30 seconds, used as both the connection and the socket read timeout of every client.
     */
    private static final int TIMEOUT = 30 * 1000;

    private ApiRequest() {
    }

    /**
     * Builds "k1=v1&k2=v2" with URL-encoded keys and values. A null value is sent as an empty
     * value, and a last key without a value (odd-length array) is left out.
     */
    public static String buildQuery(String[] params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        // i + 1 < length stops before an unpaired last key: {"a","1","b"} yields "a=1".
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder turns spaces into '+', so {"q","a b"} gives "q=a+b".
            sb.append(encode(params[i])).append('=').append(encode(params[i + 1]));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Sends one request to baseUrl + path. The path may already carry a query ("a/b?msisdn=1");
     * GET params are appended to it. Only the given headers are set.
     */
    public static HttpResponse request(HttpMethod method, String baseUrl, String path,
                                       String[] params, Map<String, String> headers) throws ApiException {
        // A null baseUrl or path counts as empty, so the request goes to whichever part is
        // present.
        String url = (baseUrl == null ? "" : baseUrl) + (path == null ? "" : path);
        String query = buildQuery(params);
        HttpRequestBase request;
        try {
            if (method == HttpMethod.POST) {
                HttpPost post = new HttpPost(url);
                // With null params no entity is set; an empty array still sets an empty body.
                if (params != null) {
                    // no Content-Type of its own: it comes only from the caller's headers
                    post.setEntity(new ByteArrayEntity(query.getBytes("UTF-8")));
                }
                request = post;
            } else {
                if (query.length() > 0) {
                    // Uses '&' when the path already has a query: "a/b?msisdn=1" with {"k","v"}
                    // becomes "a/b?msisdn=1&k=v".
                    url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
                }
                request = new HttpGet(url);
            }
        } catch (IllegalArgumentException e) {
            // HttpGet and HttpPost reject a malformed URL with IllegalArgumentException; wrapping
            // it means callers only see ApiException.
            throw new ApiException(e);
        } catch (UnsupportedEncodingException e) {
            throw new ApiException(e);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // setHeader replaces an earlier value of the same name, so each header is sent
                // once.
                request.setHeader(header.getKey(), header.getValue());
            }
        }
        try {
            // A new client per call means no connection is reused between requests.
            HttpResponse response = createClient().execute(request);
            if (response == null) {
                throw new ApiException("no response from " + url);
            }
            return response;
        } catch (IOException e) {
            throw new ApiException(e);
        } catch (RuntimeException e) {
            // Runtime failures from the client are wrapped too, so request throws only
            // ApiException.
            throw new ApiException(e);
        }
    }

    /**
     * Same as request; used for the address (LDS) lookup.
     */
    public static HttpResponse send(HttpMethod method, String baseUrl, String path,
                                    String[] params, Map<String, String> headers) throws ApiException {
        return request(method, baseUrl, path, params, headers);
    }

    private static DefaultHttpClient createClient() {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        try {
            client.getConnectionManager().getSchemeRegistry()
                    .register(new Scheme("https", new TrustAllSslSocketFactory(), 443));
        } catch (Exception e) {
            // keep the client's default https handling
        }
        return client;
    }

    /**
     * 0 when the status is 200; otherwise the number of the server code in the body ("USS-0104"
     * gives 104), or the HTTP status when the body carries no such code.
     */
    public static int toResultCode(HttpResponse response) {
        int status = response.getStatusLine().getStatusCode();
        if (status == 200) {
            return 0;
        }
        String code = readErrorCode(response);
        if (code != null) {
            // A '#' separates the code from a page address, so "USS-0701#<url>" is cut to
            // "USS-0701".
            int sharp = code.indexOf('#');
            if (sharp >= 0) {
                code = code.substring(0, sharp);
            }
            // Only the first three letters are compared and index 3 is skipped: "USS-0104" parses
            // "0104" to 104, while a non-decimal tail such as "0x0200" fails parsing and the HTTP
            // status is returned instead.
            if (code.length() > 4 && code.substring(0, 3).equalsIgnoreCase("USS")) {
                try {
                    return Integer.parseInt(code.substring(4).trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return status;
    }

    /**
     * The server code of an error reply, e.g. "USS-0104", or "USS-0701#<url>" when the reply
     * names a page. A reply without a code gives "USS-0x0200".
     */
    public static String toErrorMessage(HttpResponse response) {
        // The status is not checked, so a 200 reply without an error body still gives
        // "USS-0x0200".
        String code = readErrorCode(response);
        if (code == null || code.length() == 0) {
            return "USS-0x0200";
        }
        return code;
    }

    /**
     * Reads the whole entity as UTF-8; a streamed entity is consumed by this, so reading the same
     * response a second time may yield null.
     */
    private static String readErrorCode(HttpResponse response) {
        String body;
        try {
            if (response.getEntity() == null) {
                return null;
            }
            body = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
        if (body == null) {
            return null;
        }
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            try {
                // getJSONObject throws when "Error" is missing, and the catch turns that into
                // null; an empty Code also counts as none.
                String code = new JSONObject(trimmed).getJSONObject("Error").optString("Code");
                return code.length() == 0 ? null : code;
            } catch (Exception e) {
                return null;
            }
        }
        if (trimmed.startsWith("<")) {
            // XML bodies are handed to TicketResponseParser, and its result is returned as the
            // code.
            return TicketResponseParser.parseCodeAndUrlReader(new StringReader(trimmed));
        }
        return null;
    }
}
