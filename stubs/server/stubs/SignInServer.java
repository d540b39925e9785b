// Stands in for the sign-in servers the account SDK (com.lenovo.lsf.lenovoid.net.LenovoIdServerApi) calls:
// the address lookup (addr/1.0/query, addr/2.1/query) and the uss service (TGT for a name and password,
// ST for a TGT, user info, log-state check, renew, logout). It is not a sign-in service: the first password
// given for a name becomes that account's password; tickets are random and kept in memory. The account calls
// (sign-up, codes, passwords, bindings, one-key) are handed on to AccountCalls.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInServer implements HttpHandler {
    static final String TTL = "86400";
    static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, String> userIds = new ConcurrentHashMap<>();
    static final Map<String, String> tgts = new ConcurrentHashMap<>(); // TGT -> name
    private static final Map<String, String> sts = new ConcurrentHashMap<>();  // ST -> name

    static void register(Map<String, HttpHandler> services) {
        SignInServer server = new SignInServer();
        for (String prefix : new String[]{"/addr/", "/authen/", "/authennoup/", "/verifyst/", "/autheninfo/",
                "/accounts/", "/capt/", "/authenthird/", "/thirdparty/", "/wsdk/",
                "/wauthen/serviceterms/"}) {
            services.put(prefix, server);
        }
    }

    /** The account name an ST was issued for, or null. */
    public static String accountOf(String st) {
        return st == null ? null : sts.get(st);
    }

    /** The account's id goes with it to its new name. */
    static void rename(String from, String to) {
        userIds.put(to, userId(from));
        userIds.remove(from);
    }

    public static String userId(String name) {
        return userIds.computeIfAbsent(name, n -> String.valueOf(10000 + userIds.size()));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = Servers.form(exchange.getRequestURI().getRawQuery());
        p.putAll(Servers.form(new String(Servers.body(exchange), StandardCharsets.UTF_8)));
        String name = p.containsKey("email") ? p.get("email") : p.get("msisdn");
        String base = System.getProperty(Servers.PROPERTY) + "/";
        if (path.startsWith("/addr/1.0/query")) {
            xml(exchange, 200, "<Service><Address>" + base + "</Address><TTL>" + TTL + "</TTL></Service>");
        } else if (path.startsWith("/addr/")) {
            xml(exchange, 200, "<Services><SID>" + p.get("sid") + "</SID><TTL>" + TTL + "</TTL><Address>" + base
                    + "</Address></Services>");
        } else if (path.startsWith("/authen/1.2/tgt/user/get") || path.startsWith("/authen/1.2/user/checkLgState")) {
            String password = p.containsKey("password") ? p.get("password") : p.get("onekpass");
            if (name == null || password == null || !(password.equals(AccountCalls.oneKeyPasses.get(name))
                    || password.equals(passwords.computeIfAbsent(name, n -> password)))) {
                error(exchange, "USS-0101");
            } else if (path.contains("checkLgState")) {
                xml(exchange, 200, "<Result>0</Result>");
            } else {
                ticket(exchange, name, newTgt(name));
            }
        } else if (path.startsWith("/authennoup/1.0/tgt/getbypass")) {
            String account = accountOf(p.get("passvalue"));
            if (account == null) {
                error(exchange, "USS-0120");
            } else {
                ticket(exchange, account, newTgt(account));
            }
        } else if (path.startsWith("/authen/1.2/tgt/renew")) {
            String account = tgts.get(String.valueOf(p.get("lpsutgt")));
            if (account == null) {
                error(exchange, "USS-0120");
            } else {
                ticket(exchange, account, newTgt(account));
            }
        } else if (path.startsWith("/authen/1.2/st/")) {
            String tgt = String.valueOf(p.get("lpsutgt"));
            String account = tgts.get(tgt);
            if (account == null) {
                error(exchange, "USS-0120");
            } else {
                String st = "ST-" + UUID.randomUUID();
                sts.put(st, account);
                xml(exchange, 200, "<TicketInfos><TicketInfo><Name>lpsust</Name><Value>" + st + "</Value><TTL>" + TTL
                        + "</TTL></TicketInfo><TicketInfo><Name>lpstgt</Name><Value>" + tgt + "</Value><TTL>" + TTL
                        + "</TTL></TicketInfo></TicketInfos>");
            }
        } else if (path.startsWith("/authen/1.2/clientlogout")) {
            tgts.remove(String.valueOf(p.get("lpsutgt")));
            xml(exchange, 200, "<Result>0</Result>");
        } else if (path.startsWith("/verifyst/") || path.startsWith("/autheninfo/")) {
            String account = path.startsWith("/verifyst/") ? sts.get(String.valueOf(p.get("lpsust")))
                    : tgts.get(String.valueOf(p.get("lpsutgt")));
            if (account == null) {
                Servers.send(exchange, 400, "application/json", "{\"Error\":{\"Code\":\"USS-0120\"}}");
            } else {
                Servers.send(exchange, 200, "application/json", "{\"IdentityInfo\":{\"AccountID\":\"" + userId(account)
                        + "\",\"Username\":\"" + account + "\",\"verified\":\"1\",\"Alias\":"
                        + AccountCalls.aliases(account) + "}}");
            }
        } else if (!AccountCalls.handle(exchange, path, p, name)) {
            error(exchange, "USS-0999");
        }
    }

    static String newTgt(String name) {
        String tgt = "TGT-" + UUID.randomUUID();
        tgts.put(tgt, name);
        return tgt;
    }

    static void ticket(HttpExchange exchange, String name, String tgt) throws IOException {
        xml(exchange, 200, "<TicketInfo><Value>" + tgt + "</Value><TTL>" + TTL + "</TTL><Userid>" + userId(name)
                + "</Userid><Username>" + name + "</Username></TicketInfo>");
    }

    static void error(HttpExchange exchange, String code) throws IOException {
        xml(exchange, 400, "<Error><Code>" + code + "</Code></Error>");
    }

    static void xml(HttpExchange exchange, int status, String xml) throws IOException {
        Servers.send(exchange, status, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
    }
}
