// Stands in for the cloud-note servers (com.garsavia.lenoteandroidsdk.Constant's HOST, ACCOUNT_HOST, FILE_HOST,
// MSG_HOST, BIZ_HOST): a small working server that keeps, per account and in memory, categories, notes (with their
// content, resources and tag links), tags and the resource files (the object store the com.lenovo.pilot stand-in
// PUTs and GETs), with one revision counter per account that serves as the sync timeStamp. It answers the app's
// login with a sign-in ST (auth/login), pull (syn/getSynchronizeDataByTimeStamp) and commit (syn/commitLocalNode)
// as the client reads them, the storage token, thumbnails and share links (a shared note's page at its link);
// weather gets a small fixed answer (statistics: StatisticsServer; push messages: PushServer). The older service,
// which can't be had, is a stand-in: per account, the notes waiting there (none unless a test or a run puts some
// with waitInOldService); its status answers "0" while the account has notes waiting, else "1", and its capture
// moves them into the account's cloud notes as new notes, for the app's next sync.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NoteServer implements HttpHandler {
    /** What the server keeps for one account. Each item holds its model JSON plus _rev, _created and _deleted. */
    public static final class Account {
        public final String name;
        final String token = "TOKEN-" + UUID.randomUUID();
        long rev;
        public final Map<String, JSONObject> categories = new LinkedHashMap<>();
        public final Map<String, JSONObject> notes = new LinkedHashMap<>();
        public final Map<String, JSONObject> tags = new LinkedHashMap<>();
        final Map<String, String> categoryByLocalId = new ConcurrentHashMap<>();

        Account(String name) {
            this.name = name;
        }

        /** The storage and auth token the app was given at login. */
        public String token() {
            return token;
        }

        JSONObject touch(Map<String, JSONObject> items, String id, JSONObject item, boolean created) throws JSONException {
            item.put("_rev", ++rev);
            if (created) {
                item.put("_created", rev);
            }
            items.put(id, item);
            return item;
        }

        /** The live (not deleted) note with this title, or null. */
        public synchronized JSONObject note(String title) {
            for (JSONObject note : notes.values()) {
                if (!note.optBoolean("_deleted") && title.equals(note.optString("title"))) {
                    return note;
                }
            }
            return null;
        }

        /** A delete made on the server side (as by another device). */
        public synchronized void delete(JSONObject note) throws JSONException {
            note.put("_deleted", true).put("noteVersion", note.optLong("noteVersion") + 1);
            touch(notes, note.getString("noteID"), note, false);
        }

        /** The token given at login stops being accepted, as when it expires. */
        public void expireToken() {
            byToken.remove(token);
        }

        /** A change made on the server side (as by another device): sets the note's fields, new version. */
        public synchronized void edit(JSONObject note, String key, Object value) throws JSONException {
            note.put(key, value);
            note.put("noteVersion", note.optLong("noteVersion") + 1);
            touch(notes, note.getString("noteID"), note, false);
        }
    }

    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();   // name -> account
    private static final Map<String, Account> byToken = new ConcurrentHashMap<>();
    /** Shared notes: noteID -> its account; the note's link is <server>/peltelio/s/<noteID>. */
    private static final Map<String, Account> shared = new ConcurrentHashMap<>();
    /** The object store: bucket/key -> bytes. */
    public static final Map<String, byte[]> blobs = new ConcurrentHashMap<>();
    /** The older service's notes waiting to be imported: sign-in name -> notes (title, content). */
    private static final Map<String, List<JSONObject>> oldService = new ConcurrentHashMap<>();

    static void register(Map<String, HttpHandler> services) {
        NoteServer server = new NoteServer();
        for (String prefix : new String[]{"/peltelio/", "/supernotesns/", "/supernotefile/", "/peltelio-bws/",
                "/reptile/"}) {
            services.put(prefix, server);
        }
    }

    /** Puts a note in the older service for this sign-in name, waiting for the app's import. */
    public static void waitInOldService(String name, String title, String content) throws JSONException {
        oldService.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>())
                .add(new JSONObject().put("title", title).put("content", content));
    }

    /** The account of a sign-in name, or null before its first login. */
    public static Account account(String name) {
        return accounts.get(name);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/supernotefile/oss/")) {
                blob(exchange, path.substring("/supernotefile/oss/".length()));
                return;
            }
            byte[] body = Servers.body(exchange);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JSONObject in = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
            if (path.endsWith("/auth/login")) {
                json(exchange, login(in.optString("LenovoToken")));
                return;
            }
            if (path.startsWith("/peltelio/s/")) { // an opened share link: the note as it is now
                String id = path.substring("/peltelio/s/".length());
                Account owner = shared.get(id);
                JSONObject note = owner == null ? null : owner.notes.get(id);
                if (note == null || note.optBoolean("_deleted")) {
                    Servers.send(exchange, 404, "text/plain", "no shared note " + id);
                } else {
                    Servers.send(exchange, 200, "text/html; charset=utf-8", "<html><body><h1>" + note.optString("title")
                            + "</h1>" + note.optString("content") + "</body></html>");
                }
                return;
            }
            if (path.startsWith("/peltelio-bws/")) {
                json(exchange, ok().put("weather", "{\"weatherCode\":\"0\"}"));
                return;
            }
            Account account = byToken.get(String.valueOf(exchange.getRequestHeaders().getFirst("AuthToken")));
            if (account == null) {
                json(exchange, new JSONObject().put("returnCode", 401).put("returnMessage", "login invalid"));
                return;
            }
            synchronized (account) {
                if (path.endsWith("/syn/getSynchronizeDataByTimeStamp")) {
                    json(exchange, pull(account, in));
                } else if (path.endsWith("/syn/commitLocalNode")) {
                    json(exchange, commit(account, in));
                } else if (path.endsWith("/resource/getCloudToken")) {
                    json(exchange, ok().put("token", account.token).put("expire", 3600));
                } else if (path.endsWith("/share/shareNote")) {
                    json(exchange, share(account, in.optString("noteID")));
                } else if (path.startsWith("/reptile/") && path.endsWith("/status")) {
                    json(exchange, ok().put("status", oldService.containsKey(account.name) ? "0" : "1").put("msg", new JSONArray()));
                } else if (path.startsWith("/reptile/") && path.endsWith("/capture")) {
                    capture(account);
                    json(exchange, ok());
                } else if (path.startsWith("/supernotefile/v1/extend/thumbnail/")) {
                    thumbnail(exchange, account, path);
                } else {
                    json(exchange, new JSONObject().put("returnCode", 404).put("returnMessage", path));
                }
            }
        } catch (JSONException e) {
            Servers.send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("returnCode", 200).put("returnMessage", "");
    }

    private static JSONObject login(String st) throws JSONException {
        String name = SignInServer.accountOf(st);
        if (name == null) {
            return new JSONObject().put("returnCode", 401).put("returnMessage", "bad ST");
        }
        Account account = accounts.computeIfAbsent(name, Account::new);
        JSONArray defaults = new JSONArray();
        synchronized (account) {
            if (account.categories.isEmpty()) {
                JSONObject root = category(account, "root", null, 0);
                for (int code = 1; code <= 6; code++) {
                    category(account, "Default " + code, root.getString("id"), code);
                }
            }
            for (JSONObject category : account.categories.values()) {
                if (category.optInt("defaultCode") > 0) {
                    defaults.put(new JSONObject().put("categoryCode", category.getInt("defaultCode"))
                            .put("categoryID", category.getString("id")).put("categoryVersion", category.getLong("version")));
                }
            }
        }
        byToken.put(account.token, account);
        String root = account.categories.keySet().iterator().next();
        return ok().put("lenovoAccountID", SignInServer.userId(name)).put("uid", SignInServer.userId(name))
                .put("userID", SignInServer.userId(name)).put("userName", name).put("openAuthName", "")
                .put("garsaViaToken", account.token).put("defaultCategoryID", defaults.getJSONObject(0).getString("categoryID"))
                .put("rootCategoryID", root).put("loginStatus", 1).put("cosConnector", "")
                .put("defData", new JSONObject().put("defaultCategory", defaults).put("defaultNote", new JSONArray()));
    }

    /** The note's link: status 1 when first shared, 2 when it was shared before; 0 for no such live note. */
    private static JSONObject share(Account account, String noteId) throws JSONException {
        JSONObject note = account.notes.get(noteId);
        if (note == null || note.optBoolean("_deleted")) {
            return ok().put("status", 0);
        }
        int status = shared.putIfAbsent(noteId, account) == null ? 1 : 2;
        return ok().put("status", status).put("shareUrl", System.getProperty(Servers.PROPERTY) + "/peltelio/s/" + noteId);
    }

    /** The older service's import: its notes waiting for the account become new notes in the default notebook. */
    private static void capture(Account account) throws JSONException {
        List<JSONObject> waiting = oldService.remove(account.name);
        String category = null;
        for (JSONObject c : account.categories.values()) {
            if (c.optInt("defaultCode") == 1) {
                category = c.getString("id");
            }
        }
        for (JSONObject note : waiting == null ? List.<JSONObject>of() : waiting) {
            String id = "N" + UUID.randomUUID().toString().replace("-", "");
            long now = System.currentTimeMillis();
            account.touch(account.notes, id, note.put("noteID", id).put("local_id", UUID.randomUUID().toString())
                    .put("noteVersion", 1).put("categoryID", category).put("status", 1).put("summary", note.getString("content").replaceAll("<[^>]*>", ""))
                    .put("isMarked", false).put("styleType", 0).put("originalCreateTime", now).put("createTime", now)
                    .put("lastUpdateTime", now), true);
        }
    }

    private static JSONObject category(Account account, String name, String parent, int code) throws JSONException {
        String id = "C" + UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis();
        JSONObject category = new JSONObject().put("id", id).put("name", name).put("numberOfNote", 0)
                .put("categoryLogoID", 0).put("version", 1).put("type", 0).put("deletable", code == 0 ? false : code > 1)
                .put("originalCreateTime", now).put("createTime", now).put("lastUpdateTime", now)
                .put("isEncrypted", false).put("accessPassword", "").put("accessPasswordHint", "")
                .put("parentCategoryID", parent == null ? "" : parent).put("defaultCode", code)
                .put("categories", new JSONArray());
        return account.touch(account.categories, id, category, true);
    }

    /** Pull: applies the tags and todo notes sent with it, then returns what changed since timeStamp. */
    private static JSONObject pull(Account account, JSONObject in) throws JSONException {
        long since = in.optLong("timeStamp");
        long before = account.rev; // what this pull itself stores is echoed below, not collected
        JSONObject create = in.optJSONObject("create") == null ? new JSONObject() : in.getJSONObject("create");
        JSONArray echoTags = new JSONArray();
        JSONArray echoNotes = new JSONArray();
        JSONArray tags = create.optJSONArray("tag");
        for (int i = 0; tags != null && i < tags.length(); i++) {
            JSONObject tag = tags.getJSONObject(i);
            String id = "T" + UUID.randomUUID().toString().replace("-", "");
            JSONObject stored = account.touch(account.tags, id, new JSONObject().put("tagID", id)
                    .put("local_id", tag.optString("local_id")).put("tagIcon", tag.optInt("tagIcon"))
                    .put("tagName", tag.optString("tagName")).put("tagType", tag.optInt("tagType")), true);
            echoTags.put(clean(stored));
        }
        JSONArray failed = new JSONArray();
        JSONArray done = new JSONArray();
        saveNotes(account, create.optJSONArray("note"), true, done, failed);
        JSONObject update = in.optJSONObject("update");
        saveNotes(account, update == null ? null : update.optJSONArray("note"), false, done, failed);
        JSONObject delete = in.optJSONObject("delete");
        deleteNotes(account, delete == null ? null : delete.optJSONArray("note"), done, failed);
        for (int i = 0; i < done.length(); i++) {
            JSONObject note = account.notes.get(done.getJSONObject(i).getString("noteID"));
            if (note != null && !note.optBoolean("_deleted")) {
                echoNotes.put(clean(note));
            }
        }
        JSONObject out = new JSONObject().put("tag", new JSONArray()).put("category", new JSONArray()).put("note", new JSONArray());
        JSONObject changed = new JSONObject().put("create", new JSONObject(out.toString()))
                .put("update", new JSONObject(out.toString()))
                .put("delete", new JSONObject().put("category", new JSONArray()).put("note", new JSONArray()));
        collect(account.tags, since, before, "tag", changed, null, null);
        collect(account.categories, since, before, "category", changed, "categoryID", "version");
        collect(account.notes, since, before, "note", changed, "noteID", "noteVersion");
        for (int i = 0; i < echoTags.length(); i++) {
            changed.getJSONObject("create").getJSONArray("tag").put(echoTags.get(i));
        }
        for (int i = 0; i < echoNotes.length(); i++) {
            changed.getJSONObject("create").getJSONArray("note").put(echoNotes.get(i));
        }
        JSONObject result = ok().put("timeStamp", account.rev).put("userInfo", userInfo()).put("data", changed);
        if (in.optBoolean("cloudToken")) {
            result.put("cloudToken", new JSONObject().put("token", account.token).put("expire", 3600));
        }
        if (in.optBoolean("defaultData")) {
            JSONArray defaults = new JSONArray();
            for (JSONObject category : account.categories.values()) {
                if (category.optInt("defaultCode") > 0 && !category.optBoolean("_deleted")) {
                    defaults.put(new JSONObject().put("categoryCode", category.getInt("defaultCode"))
                            .put("categoryID", category.getString("id")));
                }
            }
            result.put("defaultData", new JSONObject().put("defaultCategory", defaults).put("defaultNote", new JSONArray()));
        }
        return result;
    }

    /** Sorts the items changed after since into data.create / update / delete (the items pulled with it aside). */
    private static void collect(Map<String, JSONObject> items, long since, long before, String kind, JSONObject changed,
                                String idKey, String versionKey) throws JSONException {
        for (Map.Entry<String, JSONObject> entry : items.entrySet()) {
            JSONObject item = entry.getValue();
            if (item.optLong("_rev") <= since || item.optLong("_rev") > before || "root".equals(item.optString("name")) && item.optInt("defaultCode") == 0
                    && "category".equals(kind)) {
                continue;
            }
            boolean created = item.optLong("_created") > since;
            if (item.optBoolean("_deleted")) {
                if (!created && idKey != null) {
                    changed.getJSONObject("delete").getJSONArray(kind).put(new JSONObject().put(idKey, entry.getKey())
                            .put(versionKey, item.optLong(versionKey)));
                }
            } else {
                changed.getJSONObject(created ? "create" : "update").getJSONArray(kind).put(clean(item));
            }
        }
    }

    private static JSONObject clean(JSONObject item) throws JSONException {
        JSONObject copy = new JSONObject(item.toString());
        for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.startsWith("_")) {
                copy.remove(key);
            }
        }
        return copy;
    }

    private static JSONObject userInfo() throws JSONException {
        return new JSONObject().put("userType", 0).put("totalSpace", 1024.0 * 1024 * 1024).put("usedSpace", 0.0)
                .put("limitPerResource", 50.0 * 1024 * 1024);
    }

    /** Commit: stores the categories and notes sent, answering with their ids and versions (412 on a stale version). */
    private static JSONObject commit(Account account, JSONObject in) throws JSONException {
        JSONArray categories = new JSONArray();
        JSONArray failedCategories = new JSONArray();
        JSONArray notes = new JSONArray();
        JSONArray failedNotes = new JSONArray();
        JSONArray resources = new JSONArray();
        for (String action : new String[]{"create", "update"}) {
            JSONObject part = in.optJSONObject(action);
            JSONArray list = part == null ? null : part.optJSONArray("category");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject c = list.getJSONObject(i);
                String id = c.isNull("categoryID") ? null : c.optString("categoryID", null);
                JSONObject stored = id == null ? null : account.categories.get(id);
                if (id != null && (stored == null || stored.optLong("version") != c.optLong("categoryVersion"))) {
                    failedCategories.put(new JSONObject().put("local_id", c.optString("local_id")).put("categoryID", id)
                            .put("categoryVersion", stored == null ? 0 : stored.optLong("version"))
                            .put("returnCode", 412).put("returnMessage", "version conflict"));
                    continue;
                }
                String parent = c.isNull("parentCategoryID") ? "" : c.optString("parentCategoryID");
                if (parent.isEmpty() && account.categoryByLocalId.containsKey(c.optString("local_pid"))) {
                    parent = account.categoryByLocalId.get(c.optString("local_pid"));
                }
                if (stored == null) {
                    stored = category(account, c.optString("categoryName"), parent, -1);
                    stored.put("defaultCode", 0);
                } else {
                    stored.put("version", stored.optLong("version") + 1);
                    account.touch(account.categories, id, stored, false);
                }
                stored.put("name", c.optString("categoryName")).put("parentCategoryID", parent)
                        .put("categoryLogoID", c.optInt("categoryLogoID")).put("deletable", c.optBoolean("deletable", true))
                        .put("isEncrypted", c.optBoolean("isEncrypted")).put("accessPassword", c.optString("accessPassword"))
                        .put("accessPasswordHint", c.optString("accessPasswordHint"));
                account.categoryByLocalId.put(c.optString("local_id"), stored.getString("id"));
                categories.put(new JSONObject().put("local_id", c.optString("local_id"))
                        .put("categoryID", stored.getString("id")).put("categoryVersion", stored.getLong("version")));
            }
        }
        JSONObject delete = in.optJSONObject("delete");
        JSONArray deleted = delete == null ? null : delete.optJSONArray("category");
        for (int i = 0; deleted != null && i < deleted.length(); i++) {
            String id = deleted.getJSONObject(i).optString("categoryID");
            JSONObject stored = account.categories.get(id);
            if (stored != null) {
                stored.put("_deleted", true).put("version", stored.optLong("version") + 1);
                account.touch(account.categories, id, stored, false);
                categories.put(new JSONObject().put("local_id", "").put("categoryID", id)
                        .put("categoryVersion", stored.getLong("version")));
            }
        }
        JSONObject create = in.optJSONObject("create");
        saveNotes(account, create == null ? null : create.optJSONArray("note"), true, notes, failedNotes);
        JSONObject update = in.optJSONObject("update");
        saveNotes(account, update == null ? null : update.optJSONArray("note"), false, notes, failedNotes);
        deleteNotes(account, delete == null ? null : delete.optJSONArray("note"), notes, failedNotes);
        for (int i = 0; i < notes.length(); i++) {
            JSONObject note = account.notes.get(notes.getJSONObject(i).getString("noteID"));
            JSONArray list = note == null || note.optBoolean("_deleted") ? null : note.optJSONArray("resource");
            for (int j = 0; list != null && j < list.length(); j++) {
                JSONObject r = list.getJSONObject(j);
                resources.put(new JSONObject().put("local_id", r.optString("local_id"))
                        .put("resourceID", r.getString("resourceID")).put("resourceVersion", r.getLong("version"))
                        .put("type", r.optInt("type")));
            }
        }
        return ok().put("timeStamp", account.rev).put("userInfo", userInfo()).put("data", new JSONObject()
                .put("category", categories).put("note", notes).put("tag", new JSONArray()).put("mix", new JSONArray())
                .put("resource", resources).put("failedCategory", failedCategories).put("failedNote", failedNotes)
                .put("failedTag", new JSONArray()).put("failedMix", new JSONArray()).put("failedResource", new JSONArray()));
    }

    private static void saveNotes(Account account, JSONArray list, boolean create, JSONArray done, JSONArray failed)
            throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject n = list.getJSONObject(i);
            String id = n.isNull("noteID") ? null : n.optString("noteID", null);
            JSONObject stored = id == null ? null : account.notes.get(id);
            if (id != null && (stored == null || stored.optBoolean("_deleted")
                    || stored.optLong("noteVersion") != n.optLong("noteVersion"))) {
                failed.put(new JSONObject().put("local_id", n.optString("local_id")).put("noteID", id)
                        .put("noteVersion", stored == null ? 0 : stored.optLong("noteVersion"))
                        .put("returnCode", 412).put("returnMessage", "version conflict"));
                continue;
            }
            boolean isNew = stored == null;
            if (isNew) {
                id = "N" + UUID.randomUUID().toString().replace("-", "");
            }
            JSONObject note = new JSONObject(n.toString());
            note.remove("local_pid");
            note.put("noteID", id).put("noteVersion", isNew ? 1 : stored.optLong("noteVersion") + 1);
            if (!isNew) {
                note.put("_created", stored.optLong("_created")); // an install that never had it gets it as new
            }
            if (note.isNull("categoryID") || note.optString("categoryID").isEmpty()) {
                String category = account.categoryByLocalId.get(n.optString("local_pid"));
                note.put("categoryID", category == null ? JSONObject.NULL : category);
            }
            JSONArray resources = note.optJSONArray("resource");
            for (int j = 0; resources != null && j < resources.length(); j++) {
                JSONObject r = resources.getJSONObject(j);
                if (r.isNull("resourceID") || r.optString("resourceID").isEmpty()) {
                    r.put("resourceID", "R" + UUID.randomUUID().toString().replace("-", "")).put("version", 1);
                } else {
                    r.put("version", r.optLong("version") + 1);
                }
                r.put("publicLink", r.opt("publiclink")).remove("publiclink");
                long now = System.currentTimeMillis();
                r.put("lastChangeTime", now).put("createTime", r.optLong("uploadTime", now))
                        .put("originalCreateTime", r.optLong("uploadTime", now)).put("title", r.optString("name"))
                        .put("isNeedUpload", "0");
            }
            account.touch(account.notes, id, note, isNew);
            done.put(new JSONObject().put("local_id", n.optString("local_id")).put("noteID", id)
                    .put("noteVersion", note.getLong("noteVersion")));
        }
    }

    private static void deleteNotes(Account account, JSONArray list, JSONArray done, JSONArray failed) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            String id = list.getJSONObject(i).optString("noteID");
            JSONObject stored = account.notes.get(id);
            if (stored == null) {
                continue;
            }
            stored.put("_deleted", true).put("noteVersion", stored.optLong("noteVersion") + 1);
            account.touch(account.notes, id, stored, false);
            done.put(new JSONObject().put("local_id", "").put("noteID", id).put("noteVersion", stored.getLong("noteVersion")));
        }
    }

    /** The object store: PUT stores the bytes, GET returns them (from a Range start when asked). */
    private static void blob(HttpExchange exchange, String key) throws IOException {
        if ("PUT".equals(exchange.getRequestMethod())) {
            blobs.put(key, Servers.body(exchange));
            Servers.send(exchange, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes = blobs.get(key);
        if (bytes == null) {
            Servers.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
        byte[] part = java.util.Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length);
        Servers.send(exchange, from > 0 ? 206 : 200, "application/octet-stream", part);
    }

    /** Thumbnail: the bytes of the resource whose local id the path names. */
    private static void thumbnail(HttpExchange exchange, Account account, String path) throws IOException, JSONException {
        String localId = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.jpg$", "");
        for (JSONObject note : account.notes.values()) {
            JSONArray list = note.optJSONArray("resource");
            for (int j = 0; list != null && j < list.length(); j++) {
                JSONObject r = list.getJSONObject(j);
                if (localId.equals(r.optString("local_id"))) {
                    for (Map.Entry<String, byte[]> blob : blobs.entrySet()) {
                        if (blob.getKey().endsWith("/" + r.optString("keyID"))) {
                            Servers.send(exchange, 200, "image/jpeg", blob.getValue());
                            return;
                        }
                    }
                }
            }
        }
        Servers.send(exchange, 404, "text/plain", new byte[0]);
    }

    private static void json(HttpExchange exchange, JSONObject json) throws IOException {
        Servers.send(exchange, 200, "application/json; charset=UTF-8", json.toString());
    }
}
