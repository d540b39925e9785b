// Stands in for the push service, which can't be had:
// - the push server (pushserver/1.0/ at the address the address lookup gives for "psb"): pt/get issues a push
//   ticket for an application (sid, package) on a device, pt/delete drops it, feedback keeps the reports;
// - the push engine (another app on the phone, com.lenovo.lsf.device) with its connection to that server:
//   install(phone) puts it on a phone; it takes com.lenovo.lsf.intent.REGISTER / UNREGISTER broadcasts (the game
//   SDK's), answers a registration with a PUSH_TICKET broadcast, and delivers each message pushed to a ticket of
//   the phone by broadcast: to a ticket the app's push SDK fetched itself, com.lenovo.lsf.intent.MESSAGE to its
//   package; to a ticket it registered, the sid as action to the receiver named (the game SDK's receivers filter
//   their app id). Messages pushed while no engine runs wait for it;
// - the app's own message server (MSG_HOST/peltelio-msg/): register / unregister keep the push tickets (with the
//   device of the Collect-Data header), queue() keeps a message and pushes it to every registered ticket,
//   recieve (sic) and pollMsg mark what a device has got; pollMsg returns what it has not.
// All in memory.
package stubs;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushServer implements HttpHandler {
    /** A push ticket: the application and device it was given to, and the messages waiting for the engine. */
    static final class Ticket {
        final String sid, pkg, receiver, device;
        final List<String> pending = new ArrayList<>();

        Ticket(String sid, String pkg, String receiver, String device) {
            this.sid = sid;
            this.pkg = pkg;
            this.receiver = receiver;
            this.device = device;
        }
    }

    private static final Map<String, Ticket> tickets = new ConcurrentHashMap<>();          // pt -> ticket
    public static final List<String> feedback = new CopyOnWriteArrayList<>();              // "type:ids"
    private static volatile Context engine;                                                // the engine's phone

    // the message server
    private static final List<JSONObject> messages = new CopyOnWriteArrayList<>();
    /** The tickets registered with the message server, and their devices. */
    public static final Map<String, String> registered = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> got = new ConcurrentHashMap<>();         // device -> msgIDs

    static void register(Map<String, HttpHandler> services) {
        PushServer server = new PushServer();
        services.put("/pushserver/", server);
        services.put("/peltelio-msg/", server);
    }

    /** Puts the push engine on the phone: it takes registrations and delivers what waits for its tickets. */
    public static void install(Context phone) {
        engine = phone.getApplicationContext();
        IntentFilter filter = new IntentFilter("com.lenovo.lsf.intent.REGISTER");
        filter.addAction("com.lenovo.lsf.intent.UNREGISTER");
        engine.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String sid = intent.getStringExtra("sid");
                if ("com.lenovo.lsf.intent.UNREGISTER".equals(intent.getAction())) {
                    tickets.values().removeIf(t -> t.sid.equals(sid) && t.device.equals(device(context)));
                    return;
                }
                String pkg = intent.getStringExtra("package_name"), receiver = intent.getStringExtra("receiver_name");
                broadcast(context, new Intent("com.lenovo.lsf.intent.PUSH_TICKET").setClassName(pkg, receiver)
                        .putExtra("sid", sid).putExtra("result", "success")
                        .putExtra("push_ticket", ticket(sid, pkg, receiver, device(context))));
            }
        }, filter);
        deliver();
    }

    /** The push server: pushes a message text to every ticket of an application (sid). */
    public static void send(String sid, String body) {
        for (Ticket ticket : tickets.values()) {
            if (ticket.sid.equals(sid)) {
                synchronized (ticket) {
                    ticket.pending.add(body);
                }
            }
        }
        deliver();
    }

    /** The message server: keeps a message for pollMsg and pushes it to every registered ticket. */
    public static void queue(JSONObject message) {
        messages.add(message);
        for (Map.Entry<String, String> pt : registered.entrySet()) {
            Ticket ticket = tickets.get(pt.getKey());
            if (ticket != null && !got(pt.getValue()).contains(message.optString("msgID"))) {
                synchronized (ticket) {
                    ticket.pending.add(message.toString());
                }
            }
        }
        deliver();
    }

    private static String ticket(String sid, String pkg, String receiver, String device) {
        // a new ticket replaces the application's earlier one on that device
        tickets.values().removeIf(t -> t.sid.equals(sid) && t.pkg.equals(pkg) && t.device.equals(device));
        String pt = "PT-" + UUID.randomUUID();
        tickets.put(pt, new Ticket(sid, pkg, receiver, device));
        return pt;
    }

    private static String device(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static Set<String> got(String device) {
        return got.computeIfAbsent(device, d -> ConcurrentHashMap.newKeySet());
    }

    /** The engine's connection: broadcasts what waits for the tickets of its phone. */
    private static void deliver() {
        Context phone = engine;
        if (phone == null) {
            return;
        }
        for (Ticket ticket : tickets.values()) {
            List<String> bodies;
            synchronized (ticket) {
                if (!ticket.device.equals(device(phone)) || ticket.pending.isEmpty()) {
                    continue;
                }
                bodies = new ArrayList<>(ticket.pending);
                ticket.pending.clear();
            }
            for (String body : bodies) {
                Intent intent = ticket.receiver == null
                        ? new Intent("com.lenovo.lsf.intent.MESSAGE").setPackage(ticket.pkg)
                        : new Intent(ticket.sid).setClassName(ticket.pkg, ticket.receiver);
                broadcast(phone, intent.putExtra("sid", ticket.sid).putExtra("body", body));
            }
        }
    }

    /**
     * A broadcast named to one receiver reaches that receiver only (Robolectric's sendBroadcast also hands it to
     * every receiver whose filter takes the action, e.g. both game receivers).
     */
    private static void broadcast(Context phone, Intent intent) {
        if (intent.getComponent() == null) {
            phone.sendBroadcast(intent);
            return;
        }
        for (ShadowApplication.Wrapper w : Shadows.shadowOf((Application) phone.getApplicationContext()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver().getClass().getName().equals(intent.getComponent().getClassName())) {
                new Handler(Looper.getMainLooper()).post(() -> w.getBroadcastReceiver().onReceive(w.getContext(), intent));
                return;
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> p = Servers.form(exchange.getRequestURI().getRawQuery());
            String text = new String(Servers.body(exchange), StandardCharsets.UTF_8).trim();
            JSONObject in = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            String device = String.valueOf(Servers.form(exchange.getRequestHeaders().getFirst("Collect-Data"))
                    .getOrDefault("deviceId", ""));
            JSONObject out = new JSONObject().put("returnCode", 200);
            if (path.equals("/pushserver/1.0/pt/get") && p.get("sid") != null && p.get("pkg") != null) {
                out = new JSONObject().put("pt", ticket(p.get("sid"), p.get("pkg"), null,
                        p.getOrDefault("deviceid", ""))).put("ttl", 7 * 24 * 3600);
            } else if (path.equals("/pushserver/1.0/pt/delete")) {
                Ticket ticket = tickets.get(String.valueOf(p.get("pt")));
                if (ticket != null && ticket.sid.equals(p.get("sid"))) {
                    tickets.remove(p.get("pt"));
                }
                out = new JSONObject().put("result", "success");
            } else if (path.equals("/pushserver/1.0/feedback")) {
                feedback.add(p.get("type") + ":" + p.get("ids"));
                out = new JSONObject().put("result", "success");
            } else if (path.equals("/peltelio-msg/register") && !in.optString("pt").isEmpty()) {
                registered.put(in.getString("pt"), device);
            } else if (path.equals("/peltelio-msg/unregister")) {
                JSONArray pts = in.optJSONArray("pt");
                for (int i = 0; pts != null && i < pts.length(); i++) {
                    registered.remove(pts.getString(i));
                }
            } else if (path.equals("/peltelio-msg/recieve")) {
                JSONArray ids = in.optJSONArray("msgID");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    got(device).add(ids.getString(i));
                }
            } else if (path.equals("/peltelio-msg/pollMsg")) {
                JSONArray list = new JSONArray();
                for (JSONObject message : messages) {
                    if (got(device).add(message.optString("msgID"))) {
                        list.put(message);
                    }
                }
                out.put("msg", list);
            } else {
                Servers.send(exchange, 404, "text/plain", "");
                return;
            }
            Servers.send(exchange, 200, "application/json;charset=UTF-8", out.toString());
        } catch (JSONException e) {
            Servers.send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }
}
