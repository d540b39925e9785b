// Stands in for the update servers: the update SDK's version query (com.lenovo.lps.sus.SUS: GET
// sus/1.0/query?pkg=&vc=&vn=&lang=&deviceid=, answered "SUS-" + JSON, see sus.download.DownloadInfo), the app's own
// version query (update.UpdateUtils: GET adpserver/GetVIByAKSimpFPC?AppKey=&AppVerCode=, answered with RES,
// DownloadURL, FileName, UpdateDesc) and the download of the apk files. In memory: the current version of each
// package (code, name, description and the apk's bytes), as published by the test or the start.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateServer implements HttpHandler {
    /** The app's key in its own query (update.SusUpdateParams.Peltelio.key) names the app's package. */
    private static final Map<String, String> packageOfKey = Map.of("YOUR_PELTELIO_APP_KEY", "com.lenovo.peltelio");

    private static final class Version {
        final int code;
        final String name;
        final String description;
        final byte[] apk;

        Version(int code, String name, String description, byte[] apk) {
            this.code = code;
            this.name = name;
            this.description = description;
            this.apk = apk;
        }

        String file(String pkg) {
            return pkg + "-" + name + ".apk";
        }
    }

    private static final Map<String, Version> current = new ConcurrentHashMap<>(); // package -> version

    static void register(Map<String, HttpHandler> services) {
        UpdateServer server = new UpdateServer();
        services.put("/sus/", server);
        services.put("/adpserver/", server);
    }

    /** Makes this the current version of the package. */
    public static void publish(String pkg, int code, String name, String description, byte[] apk) {
        current.put(pkg, new Version(code, name, description, apk));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = Servers.form(exchange.getRequestURI().getRawQuery());
            String base = System.getProperty(Servers.PROPERTY);
            if (path.startsWith("/sus/apk/")) {
                String file = path.substring("/sus/apk/".length());
                for (Map.Entry<String, Version> e : current.entrySet()) {
                    if (e.getValue().file(e.getKey()).equals(file)) {
                        Servers.send(exchange, 200, "application/vnd.android.package-archive", e.getValue().apk);
                        return;
                    }
                }
                Servers.send(exchange, 404, "text/plain", "no such file");
            } else if (path.equals("/sus/1.0/query")) {
                // the SDK compares the version itself: the answer is the current version, whatever vc says
                Version v = current.get(String.valueOf(query.get("pkg")));
                JSONObject answer = v == null ? new JSONObject() : new JSONObject().put("versionCode", v.code)
                        .put("versionName", v.name).put("url", base + "/sus/apk/" + v.file(query.get("pkg")))
                        .put("size", v.apk.length).put("description", v.description);
                Servers.send(exchange, 200, "text/plain; charset=UTF-8", "SUS-" + answer);
            } else if (path.equals("/adpserver/GetVIByAKSimpFPC")) {
                String pkg = packageOfKey.get(query.get("AppKey"));
                Version v = pkg == null ? null : current.get(pkg);
                JSONObject answer = new JSONObject().put("DownloadURL", "").put("FileName", "").put("UpdateDesc", "");
                if (v == null) {
                    answer.put("RES", "NOTFOUND");
                } else if (v.code <= Integer.parseInt(query.get("AppVerCode"))) {
                    answer.put("RES", "LATESTVERSION");
                } else {
                    answer.put("RES", "SUCCESS").put("FileName", v.file(pkg))
                            .put("DownloadURL", URLEncoder.encode(base + "/sus/apk/" + v.file(pkg), "UTF-8"))
                            .put("UpdateDesc", URLEncoder.encode(v.description, "UTF-8"));
                }
                Servers.send(exchange, 200, "application/json; charset=UTF-8", answer.toString());
            } else {
                Servers.send(exchange, 404, "text/plain", "no such service");
            }
        } catch (Exception e) {
            Servers.send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }
}
