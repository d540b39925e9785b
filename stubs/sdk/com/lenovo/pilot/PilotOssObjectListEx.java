/*
 * Stand-in for the object-store client's batch of objects (com.lenovo.pilot), which cannot be had.
 * batchPutObjectList uploads each local file with PUT (see PilotOssEx) and answers with the JSON
 * {"success_keys":[...],"fail_keys":[...]}.
 */
package com.lenovo.pilot;

import com.lenovo.pilot.util.CallbackData;
import com.lenovo.pilot.util.ResourceData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PilotOssObjectListEx {
    private final PilotOssEx cloud;
    private final String bucket;
    private final String[] keys;

    PilotOssObjectListEx(PilotOssEx cloud, String bucket, String[] keys) {
        this.cloud = cloud;
        this.bucket = bucket;
        this.keys = keys;
    }

    /**
     * Uploads the data of every key of this batch that has an entry in datas. The callback and the
     * user data are accepted and not used: the stand-in calls no server back.
     */
    public String batchPutObjectList(Map<String, ResourceData> datas, CallbackData callback, Object userData)
            throws PilotException {
        if (datas == null) {
            throw new PilotException("no resource data");
        }
        List<String> success = new ArrayList<String>();
        List<String> failed = new ArrayList<String>();
        for (String key : keys) {
            ResourceData data = datas.get(key);
            if (data != null && put(data)) {
                success.add(key);
            } else {
                failed.add(key);
            }
        }
        return "{\"success_keys\":" + toJson(success) + ",\"fail_keys\":" + toJson(failed) + "}";
    }

    private boolean put(ResourceData data) {
        File file = new File(data.getLocalPath());
        if (!file.isFile()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = cloud.open(bucket, data.getKey(), "PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = connection.getOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
            } finally {
                in.close();
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String toJson(List<String> list) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('"').append(list.get(i).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return sb.append(']').toString();
    }
}
