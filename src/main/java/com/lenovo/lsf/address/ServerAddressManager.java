/*
 * Resolves the server address list for a service sid. A cached entry that has not expired is
 * returned as is; otherwise the address service is queried, and a successful reply is cached under
 * the same sid. When neither yields an address, a built-in default URL is chosen by the mapped
 * service id, and ids with no default get null. A config line read from another installed package
 * can redirect the query to a different base URL.
 */
package com.lenovo.lsf.address;

import com.garsavia.lenoteandroidsdk.Constant;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ServerAddressManager {

    private static String getChangeServerAddress(final Context context) {
        // Reads the first line of files/lds.cfg in the data directory of the package named below.
        // A missing package, an unreadable file or an empty file all give null, which leaves the
        // default base URL in place.
        String ldsConfiged = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                .getApplicationInfo("com.lenovo.ChangeServerAddress",
                    PackageManager.GET_META_DATA);
            String config = ai.dataDir + "/files/lds.cfg";
            BufferedReader br = new BufferedReader(new FileReader(
                config));
            String data = br.readLine();
            br.close();
            if (data != null) {
                ldsConfiged = data;
            }
        } catch (RuntimeException ignored) {
            ldsConfiged = null;
        } catch (PackageManager.NameNotFoundException e) {
            ldsConfiged = null;
        } catch (IOException e) {
            ldsConfiged = null;
        }

        Log.d("ServerAddressManager",
            "Changed to LDS server:" + ldsConfiged);
        return ldsConfiged;
    }

    private static String toServerId(final String sid) {
        // Maps short sids to service ids; for example, "pay" becomes "rpay001" and "wth" becomes
        // "rwthr01". Any other value, including an already mapped id, passes through unchanged.
        String serverId = "rwebdsk".equals(sid) ? "rpbs001" : ("rfw0001"
            .equals(sid) ? "rfus001" : ("pay".equals(sid) ? "rpay001"
            : ("psb".equals(sid) ? "rpsb001"
            : ("prw".equals(sid) ? "rpsbrow"
            : ("uss".equals(sid) ? "russ001"
            : ("wth".equals(sid)) ? "rwthr01" : sid)))));
        return serverId;
    }

    /**.
     *
     * @param context context
     * @param sid SID
     * @return String[]
     */
    public static String[] getServerAddresses(final Context context,
        final String sid) {
        Log.d("ServerAddressManager.getServerAddresses", "sid=" + sid
            + ", locale=" + null);
        AddressCache serverAddr = AddressCache.loadFromCache(
            context, sid);
        Log.d("ServerAddressManager.getServerAddresses", "restore serverAddr="
            + serverAddr);

        if (serverAddr == null || serverAddr.isExpired()) {
            try {
                AddressQueryRequest stRequest = new AddressQueryRequest(context,
                    toServerId(sid), "");
                String ldsServer = getChangeServerAddress(context);
                Log.d("ServerAddressManager.getServerAddresses",
                    "getChangeServerAddress=" + ldsServer);
                if (ldsServer != null) {
                    stRequest.setBaseUrl(ldsServer);
                }
                Log.d("ServerAddressManager.getServerAddresses",
                    "stRequest.execute : ldsServer=" + ldsServer);
                // Reassigning here drops an expired cached entry when the query returns null, so
                // the defaults below are used instead. If a RuntimeException is thrown before this
                // assignment, the expired entry is kept and returned.
                serverAddr = stRequest.execute();
                if (serverAddr != null && serverAddr.getAddresses().size() > 0) {
                    serverAddr.saveToCache(context, sid);
                }
            } catch (RuntimeException e) {
                Log.e("ServerAddressManager.getServerAddresses", e.toString());
            }
        }
        if (serverAddr != null && serverAddr.getAddresses().size() > 0) {
            Log.d("ServerAddressManager.getServerAddresses",
                "return server address=" + serverAddr);
            return serverAddr.getAddressArray();
        }
        String url = null;
        final String serviceid = toServerId(sid);
        // "rapp001" and "russpid" are reached only when the caller passes those ids directly,
        // since toServerId produces neither.
        if ("rpbs001".equals(serviceid)) {
            url = "http://pbs.svc.example/";
        } else if ("rfus001".equals(serviceid)) {
            url = "http://fus.svc.example/";
        } else if ("rpay001".equals(serviceid)) {
            url = "https://pay.svc.example/";
        } else if ("rpsb001".equals(serviceid)) {
            url = "http://psb.svc.example/";
        } else if ("rpsbrow".equals(serviceid)) {
            url = "http://prw.svc.example/";
        } else if ("russ001".equals(serviceid)) {
            url = "https://uss.svc.example/";
        } else if ("rwthr01".equals(serviceid)) {
            url = "http://wth.svc.example/";
        } else if ("rapp001".equals(serviceid)) {
            url = "http://ams.svc.example/";
        } else if ("russpid".equals(serviceid)) {
            url = "http://uss-pid.svc.example/";
        }
        Log.d("ServerAddressManager.getServerAddresses", "getDefalutUrl=" + url);
        if (url != null) {
            return new String[] {
                Constant.server(url)
            };
        }
        return null;
    }
}
