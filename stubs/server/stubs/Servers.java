// Replacement servers for the start and the tests: the outside services the app calls (cloud notes, sign-in,
// push, update, statistics) can't be had, so each gets a small stand-in here, served on loopback by one
// com.sun.net.httpserver server. start() points the app's one setting, the system property peltelio.server,
// at it: every fixed *.example base address the code builds is read through that property.
package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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
}
