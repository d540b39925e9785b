/*
 * Stand-in for the object-store client (com.lenovo.pilot.PilotOssEx), which cannot be had. A thin
 * HTTP client for the replacement server's blob store: objects live at
 * <Constant.FILE_HOST>/oss/{bucket}/{key}, written with PUT and read with GET (a Range header for
 * an offset), each request carrying the storage token in the "CloudToken" header.
 */
package com.lenovo.pilot;

import com.garsavia.lenoteandroidsdk.Constant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PilotOssEx {
    static final int TIMEOUT = 20 * 1000;

    private String token;

    PilotOssEx() {
    }

    public void useToken(String token) {
        this.token = token;
    }

    public PilotOssObjectListEx getOssObjectList(String bucket, String[] keys) throws PilotException {
        return new PilotOssObjectListEx(this, bucket, keys);
    }

    public PilotOssObjectBaseEx getOssObject(String bucket, String key) throws PilotException {
        return new PilotOssObjectBaseEx(this, bucket, key);
    }

    HttpURLConnection open(String bucket, String key, String method) throws IOException {
        URL url = new URL(Constant.FILE_HOST + "/oss/" + encode(bucket) + "/" + encode(key));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (token != null) {
            connection.setRequestProperty("CloudToken", token);
        }
        return connection;
    }

    private static String encode(String part) throws UnsupportedEncodingException {
        return URLEncoder.encode(part, "UTF-8").replace("+", "%20");
    }
}
