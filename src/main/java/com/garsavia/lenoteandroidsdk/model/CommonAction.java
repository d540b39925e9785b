/*
 * Wraps one JSON-over-HTTP exchange: a caller fills in the request body, auth token and optional
 * collect header, then calls one of the perform methods, which sends the request through
 * SimpleHttpClient and stores the parsed reply in responseJSON. Every POST variant serializes
 * inputJSON with toString(), so setInputJSON must be called before them. Each call checks the
 * status code. On 200 it reads the whole entity into bytes and parses it as a JSON object;
 * otherwise it drains the entity. responseJSON is shared state that each successful call replaces.
 */
package com.garsavia.lenoteandroidsdk.model;

import android.text.TextUtils;

import com.garsavia.lenoteandroidsdk.network.SimpleHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonAction {

    /**
     * Sent with every POST variant; the GET path does not use it.
     */
    private String authToken;

    private JSONObject inputJSON = null;

    /**
     * Replaced only by a successful call; if a call throws, the reply from the previous call stays
     * here.
     */
    private JSONObject responseJSON = null;

    private HttpClient client;

    /**
     * When non-null and non-empty, each POST method switches to the WithCollect variant of
     * SimpleHttpClient and passes this value along.
     */
    private String collectHead;

    public CommonAction(HttpClient client) {
        this.client = client;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public JSONObject getInputJSON() {
        return inputJSON;
    }

    public void setInputJSON(JSONObject inputJSON) {
        this.inputJSON = inputJSON;
    }

    public JSONObject getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(JSONObject responseJSON) {
        this.responseJSON = responseJSON;
    }

    /**
     * Only loglevel 1 prints anything; every call in this class passes 1, so stream-close failures
     * go to standard output and are otherwise swallowed.
     */
    public void doOnException(String errorMsg, int loglevel) {
        if (loglevel == 1) {
            System.out.println(errorMsg);
        }
    }

    public String getCollectHead() {
        return collectHead;
    }

    public void setCollectHead(String collectHead) {
        this.collectHead = collectHead;
    }

    /**
     * Non-200 replies throw IOException after their body is drained. A 200 reply with no entity
     * also throws IOException. A 200 reply with an empty body gives an empty JSONObject, and a
     * body that is not a JSON object makes the JSONObject constructor throw JSONException.
     */
    public void performHttpRequest(String url) throws ClientProtocolException, IOException, JSONException {
        HttpResponse response = null;
        if (getCollectHead() != null && !getCollectHead().equals("")) {
            response = SimpleHttpClient.doGarsaViaPostWithCollect(url, this.inputJSON.toString(), client, this.authToken,
                    getCollectHead());
        } else {
            response = SimpleHttpClient.doGarsaViaPost(url, this.inputJSON.toString(), client, this.authToken);
        }
        int status_code = response.getStatusLine().getStatusCode();
        if (status_code == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            byte[] body = null;
            if (entity != null) {
                InputStream is = entity.getContent();
                try {
                    body = InputStreamToByte(is);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        doOnException(e.getMessage(), 1);
                    }
                }
            }
            if (body != null) {
                // Bytes are decoded with the platform default charset.
                String str_reString = new String(body);
                if (!TextUtils.isEmpty(str_reString)) {
                    this.responseJSON = new JSONObject(str_reString);
                } else {
                    this.responseJSON = new JSONObject();
                }
            } else {
                throw new IOException("http body is null");
            }

        } else {
            if (response.getEntity() != null) {
                // an error reply's body is read out, so its pooled connection is released
                response.getEntity().consumeContent();
            }
            // The exception message carries the status, e.g. a 500 reply gives "post failed: 500".
            throw new IOException("post failed: " + status_code);

        }
    }

    /**
     * 使用POST方式得到远程返回的数据流,直接返回
     */
    public InputStream performHttpRequestWithReturn(String url) throws ClientProtocolException, IOException,
            JSONException {
        // The returned stream is still open, and the caller must read and close it. No JSON
        // parsing happens and responseJSON is not touched.
        InputStream is = null;
        HttpResponse response = null;
        if (getCollectHead() != null && !getCollectHead().equals("")) {
            response = SimpleHttpClient.doGarsaViaPostWithCollect(url, this.inputJSON.toString(), client, this.authToken,
                    getCollectHead());
        } else {
            response = SimpleHttpClient.doGarsaViaPost(url, this.inputJSON.toString(), client, this.authToken);
        }
        int status_code = response.getStatusLine().getStatusCode();
        if (status_code == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                is = entity.getContent();
            }
        } else if (response.getEntity() != null) {
            // Unlike the other POST methods, a non-200 reply does not throw here; it falls through
            // and returns null.
            response.getEntity().consumeContent();
        }
        // Null when the status is not 200 or the 200 reply has no entity.
        return is;
    }

    /**
     * Same flow as performHttpRequest but sent through the GZip variants of SimpleHttpClient. The
     * reply is decompressed only when the server marks it as gzip.
     */
    public void performHttpGzipRequest(String url) throws IOException, JSONException {
        HttpResponse response;
        if (getCollectHead() != null && !getCollectHead().equals("")) {
            response = SimpleHttpClient.doGarsaViaGZipPostWithCollect(url, this.inputJSON.toString(), client,
                    this.authToken, getCollectHead());
        } else {
            response = SimpleHttpClient.doGarsaViaGZipPost(url, this.inputJSON.toString(), client, this.authToken);
        }
        int status_code = response.getStatusLine().getStatusCode();
        if (status_code == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            byte[] body = null;
            if (entity != null) {
                InputStream is = entity.getContent();
                // A Content-Encoding of "gzip" (or any value containing it) wraps the stream; a
                // missing header leaves the bytes as sent.
                if (entity.getContentEncoding() != null && entity.getContentEncoding().getValue().contains("gzip")) {
                    is = new GZIPInputStream(is);
                }
                try {
                    body = InputStreamToByte(is);
                } finally {
                    try {
                        // Closing the GZIPInputStream wrapper also closes the entity stream it
                        // wraps.
                        is.close();
                    } catch (IOException e) {
                        doOnException(e.getMessage(), 1);
                    }
                }
            }

            if (body != null) {
                String str_reString = new String(body);
                if (!TextUtils.isEmpty(str_reString)) {
                    this.responseJSON = new JSONObject(str_reString);
                } else {
                    this.responseJSON = new JSONObject();
                }
            } else {
                throw new IOException("http body is null");
            }
        } else {
            if (response.getEntity() != null) {
                // an error reply's body is read out, so its pooled connection is released
                response.getEntity().consumeContent();
            }
            throw new IOException("network error: " + status_code);

        }
    }

    /**
     * Copies the stream into memory in 2048-byte chunks until read reports no more data. For
     * example, a 5000-byte body is read as 2048, 2048 and 904 bytes, then -1 ends the loop. An
     * empty stream yields a zero-length array, never null.
     */
    private byte[] InputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        byte[] buff = new byte[2048];
        ch = is.read(buff, 0, 2048);
        while (ch > 0) {
            bytestream.write(buff, 0, ch);
            ch = is.read(buff, 0, 2048);
        }
        byte imgdata[] = bytestream.toByteArray();
        bytestream.close();
        return imgdata;
    }

    /**
     * Sends para through SimpleHttpClient.doGet without the auth token or collect header, and
     * parses a 200 reply the same way as the POST methods.
     */
    public void performHttpGetRequest(String url, String para) throws ClientProtocolException, IOException,
            JSONException {
        HttpResponse response = SimpleHttpClient.doGet(url, para, client);
        int status_code = response.getStatusLine().getStatusCode();
        if (status_code == HttpStatus.SC_OK) {
            HttpEntity entity = response.getEntity();
            byte[] body = null;
            if (entity != null) {
                InputStream is = entity.getContent();
                try {
                    body = InputStreamToByte(is);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        doOnException(e.getMessage(), 1);
                    }
                }
            }
            if (body != null) {
                String str_reString = new String(body);
                if (!TextUtils.isEmpty(str_reString)) {
                    this.responseJSON = new JSONObject(str_reString);
                } else {
                    this.responseJSON = new JSONObject();
                }
            } else {
                throw new IOException("http body is null");
            }

        } else if (response.getEntity() != null) {
            // A non-200 reply is drained without throwing, so responseJSON keeps its previous
            // value and the caller cannot tell this apart from a repeat of the last reply.
            response.getEntity().consumeContent();
        }
    }
}
