// Stands in for the statistics collection service of the cloud-note server (Constant.COLLECT_* at HOST/v1/collect/:
// device for the device activation, soft for app open and exit, statistics for the offline counts, feedback). It
// keeps, in memory and in arrival order, each report it receives: the collection it was posted to, its JSON body,
// the AuthToken and Collect-Data headers; the app reads no more of the answer than a returnCode of 200.
// It is the analytics server too: the analytics SDK stand-in's events (/reaper/event) are kept as collection "event".
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StatisticsServer implements HttpHandler {
    static final String PATH = "/peltelio/v1/collect/";

    /** One report as received. */
    public static final class Report {
        public final String collection;
        public final JSONObject body;
        public final String token;
        public final String collectData;

        Report(String collection, JSONObject body, String token, String collectData) {
            this.collection = collection;
            this.body = body;
            this.token = token;
            this.collectData = collectData;
        }

        @Override
        public String toString() {
            return collection + " " + body;
        }
    }

    /** What was received, oldest first. */
    public static final List<Report> reports = new CopyOnWriteArrayList<>();

    static void register(Map<String, HttpHandler> services) {
        services.put(PATH, new StatisticsServer());
        services.put("/reaper/", new StatisticsServer());
    }

    /** The reports posted to this collection (device, soft, statistics, feedback) whose "opt" is the given one. */
    public static long count(String collection, int opt) {
        return reports.stream().filter(r -> r.collection.equals(collection) && r.body.optInt("opt", -1) == opt).count();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String text = new String(Servers.body(exchange), StandardCharsets.UTF_8).trim();
            String collection = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            reports.add(new Report(collection, new JSONObject(text.isEmpty() ? "{}" : text),
                    exchange.getRequestHeaders().getFirst("AuthToken"),
                    exchange.getRequestHeaders().getFirst("Collect-Data")));
            Servers.send(exchange, 200, "application/json; charset=UTF-8",
                    new JSONObject().put("returnCode", 200).put("returnMessage", "").toString());
        } catch (Exception e) {
            Servers.send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }
}
