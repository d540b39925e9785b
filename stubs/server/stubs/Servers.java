// Replacement servers for the start and the tests: the outside services the app calls (cloud notes, sign-in,
// push, update, statistics) can't be had, so each gets a small stand-in here, served on loopback by one
// com.sun.net.httpserver server. start() points the app's one setting, the system property peltelio.server,
// at it: every fixed *.example base address the code builds is read through that property.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Servers {
    public static final String PROPERTY = "peltelio.server";

    private static HttpServer server;

    private Servers() {
    }

    /** The services, by path prefix; each service adds its line here. */
    private static Map<String, HttpHandler> services() {
        Map<String, HttpHandler> services = new LinkedHashMap<>();
        SignInServer.register(services);
        NoteServer.register(services);
        PushServer.register(services);
        StatisticsServer.register(services);
        UpdateServer.register(services);
        return services;
    }

    /** Starts the servers once and returns their base address, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            for (Map.Entry<String, HttpHandler> service : services().entrySet()) {
                server.createContext(service.getKey(), service.getValue());
            }
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(PROPERTY, base);
        return base;
    }

    /** The request body. */
    static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The parameters of a query string or form body (a=1&b=2). */
    static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }
}
