/*
 * Holds the request keys, response keys and values, server address and per-app settings that
 * UpdateUtils uses to build its version-check request and read the JSON reply. The private
 * constructor means the class is only a holder for constants.
 */
package com.lenovo.peltelio.update;

public class SusUpdateParams {

    private SusUpdateParams() {

    }

    /**
     * These are the possible values of the RESPONSE field. UpdateUtils.parseServerInfo acts only
     * on SUCCESS and LATEST and ignores any other value.
     */
    public interface RES {
        String SUCCESS = "SUCCESS";
        String EXCEPTION = "EXCEPTION";
        String FOUND = "NOTFOUND";
        String LATEST = "LATESTVERSION";
    }

    public static final String RESPONSE = "RES";
    public static final String DOWNLOADURL = "DownloadURL";
    public static final String SIZE = "Size";
    public static final String FILENAME = "FileName";
    public static final String APP_KEY = "AppKey";
    public static final String CHANNEL = "ChannelKey";
    public static final String LANG = "Lang";
    public static final String COUNT = "Count";
    public static final String APP_VERCODE = "AppVerCode";

    public static final String VersionInfoServer =
            "http://update.example/adpserver/GetVIByAKSimpFPC";

    public static final String FILE_NAME = "FileName";
    public static final String lang = "zh";
    public static final String count = "zh";
    public static final String defaultChannel = "plugin";

    /**
     * checkServerUpdateInfo sends the Peltelio key and channel. The CamCard values are not read
     * anywhere in the shown code.
     */
    public interface Peltelio {
        String key = "YOUR_PELTELIO_APP_KEY";
        String channel = "";
        int version = 0;
    }

    public interface CamCard {
        String key = "YOUR_CAMCARD_APP_KEY";
        String channel = "camcard";
        int version = 0;
        String count = "zh";
        String lang = "zh";
    }

}
