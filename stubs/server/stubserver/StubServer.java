// Stands in for the app's backend: config, catalog, accounts, leaderboards, game packages and thumbnails, served on 127.0.0.1.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Data files are read on every request; accounts and sessions live in memory only. */
public final class StubServer {
    static final String[] COLORS = {"#7c3aed", "#e11d48", "#0891b2", "#16a34a", "#ea580c", "#db2777"};
    final HttpServer server;
    final File dataDir;
    final List<Map<String, Object>> accounts = new ArrayList<>();
    final Map<String, Map<String, Object>> sessions = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    int nextId = 1;

    StubServer(HttpServer server, File dataDir) { this.server = server; this.dataDir = dataDir; }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer s = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), dataDir);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }
    public void stop() { server.stop(0); }

    public static void main(String[] a) throws IOException {
        StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080, new File(a.length > 1 ? a[1] : "stubs/server/data"));
        System.out.println("Stub server at " + s.baseUrl() + "/api/");
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
        Map<String, String> q = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) q.put(p.substring(0, eq), URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
        }
        try {
            switch (path) {
                case "/api/config.php": {
                    Map<String, Object> config = obj(read("config.json"));
                    config.put("root_domain", baseUrl());
                    send(ex, 200, config);
                    break;
                }
                case "/api/games.php": send(ex, 200, catalog()); break;
                case "/api/me.php": {
                    Map<String, Object> user = sessions.get(cookie(ex));
                    send(ex, 200, user == null ? Map.of("loggedIn", false) : Map.of("loggedIn", true, "user", publicUser(user)));
                    break;
                }
                case "/api/auth.php": auth(ex); break;
                case "/api/leaderboard.php": send(ex, 200, Map.of("rows", leaderboard(q.getOrDefault("game", "")))); break;
                case "/api/package.php": {
                    String slug = q.getOrDefault("slug", "");
                    File dir = new File(dataDir, "games/" + slug);
                    if (!slug.matches("[a-z0-9-]+") || !new File(dir, "index.html").isFile()) {
                        send(ex, 404, Map.of("error", "Unknown game: " + slug));
                        break;
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(bytes)) { addToZip(zip, dir, "gamefiles/" + slug + "/"); }
                    sendBytes(ex, 200, "application/zip", bytes.toByteArray());
                    break;
                }
                default: {
                    File thumb = new File(dataDir, "thumbs/" + path.substring(Math.min(path.length(), 8)));
                    if (path.matches("/thumbs/[A-Za-z0-9_.-]+\\.png") && thumb.isFile()) sendBytes(ex, 200, "image/png", Files.readAllBytes(thumb.toPath()));
                    else send(ex, 404, Map.of("error", "Not found"));
                }
            }
        } catch (Exception e) {
            send(ex, 500, Map.of("error", "Server error: " + e));
        }
    }

    /** The games with absolute thumbnail URLs, and the categories in the order the games name them. */
    Map<String, Object> catalog() throws IOException {
        List<Object> games = new ArrayList<>(), categories = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (Object o : (List<?>) read("games.json")) {
            Map<String, Object> g = new LinkedHashMap<>(obj(o));
            String thumb = String.valueOf(g.getOrDefault("thumbnail", ""));
            if (!thumb.isEmpty() && !thumb.startsWith("http")) g.put("thumbnail", baseUrl() + "/" + thumb.replaceFirst("^/+", ""));
            if (seen.add(g.get("category"))) categories.add(Map.of("slug", g.get("category"), "name", g.get("category_name")));
            games.add(g);
        }
        return Map.of("games", games, "categories", categories);
    }

    /** Stored scores for a game, highest first; equal scores share a rank (1, 2, 2, 4). */
    List<Map<String, Object>> leaderboard(String game) throws IOException {
        List<Map<String, Object>> rows = new ArrayList<>();
        Object stored = obj(read("scores.json")).get(game);
        for (Object o : stored == null ? List.of() : (List<?>) stored) rows.add(new LinkedHashMap<>(obj(o)));
        rows.sort((x, y) -> Long.compare(((Number) y.get("score")).longValue(), ((Number) x.get("score")).longValue()));
        for (int i = 0; i < rows.size(); i++) {
            boolean tie = i > 0 && rows.get(i).get("score").equals(rows.get(i - 1).get("score"));
            rows.get(i).put("rank", tie ? rows.get(i - 1).get("rank") : i + 1);
        }
        return rows;
    }

    void auth(HttpExchange ex) throws Exception {
        if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, Map.of("error", "POST required")); return; }
        Map<String, Object> body;
        try { body = obj(new Json(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value()); }
        catch (RuntimeException e) { send(ex, 400, Map.of("error", "Invalid request")); return; }
        String action = str(body, "action"), password = str(body, "password");
        Map<String, Object> current = sessions.get(cookie(ex));
        if (action.equals("register")) {
            String username = str(body, "username").trim(), email = str(body, "email").trim();
            String problem = !username.matches("[A-Za-z0-9_]{3,20}") ? "Username must be 3-20 letters, numbers or _."
                    : !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Enter a valid email address."
                    : password.length() < 6 ? "Password must be at least 6 characters." : null;
            for (Map<String, Object> acc : accounts) {
                if (problem == null && username.equalsIgnoreCase((String) acc.get("username"))) problem = "That username is taken.";
                if (problem == null && !email.isEmpty() && email.equalsIgnoreCase((String) acc.get("email"))) problem = "That email is already registered.";
            }
            if (problem != null) { send(ex, problem.startsWith("That") ? 409 : 400, Map.of("error", problem)); return; }
            int id = nextId++;
            Map<String, Object> acc = new HashMap<>(Map.of("id", id, "username", username, "email", email, "hash", hash(password), "color", COLORS[id % COLORS.length]));
            accounts.add(acc);
            signIn(ex, acc);
        } else if (action.equals("login")) {
            String login = str(body, "login").trim();
            for (Map<String, Object> acc : accounts) {
                boolean named = login.equalsIgnoreCase((String) acc.get("username")) || !login.isEmpty() && login.equalsIgnoreCase((String) acc.get("email"));
                if (named && acc.get("hash").equals(hash(password))) { signIn(ex, acc); return; }
            }
            send(ex, 401, Map.of("error", "Wrong username, email or password."));
        } else if (action.equals("logout")) {
            sessions.remove(cookie(ex));
            signOut(ex);
        } else if (action.equals("delete")) {
            if (current == null) { send(ex, 401, Map.of("error", "Please log in first.")); return; }
            if (!current.get("hash").equals(hash(password))) { send(ex, 403, Map.of("error", "Wrong password.")); return; }
            accounts.remove(current);
            sessions.values().removeIf(acc -> acc == current);
            signOut(ex);
        } else {
            send(ex, 400, Map.of("error", "Unknown action."));
        }
    }

    void signIn(HttpExchange ex, Map<String, Object> acc) throws IOException {
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(sid, acc);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/");
        send(ex, 200, Map.of("ok", true, "user", publicUser(acc)));
    }

    void signOut(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        send(ex, 200, Map.of("ok", true));
    }

    static Map<String, Object> publicUser(Map<String, Object> acc) {
        return Map.of("id", acc.get("id"), "username", acc.get("username"), "color", acc.get("color"));
    }

    static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String part : header.split(";"))
                if (part.trim().startsWith("sid=")) return part.trim().substring(4);
        return "";
    }

    static String hash(String password) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) { addToZip(zip, f, prefix + f.getName() + "/"); continue; }
            zip.putNextEntry(new ZipEntry(prefix + f.getName()));
            zip.write(Files.readAllBytes(f.toPath()));
            zip.closeEntry();
        }
    }

    Object read(String name) throws IOException { return new Json(Files.readString(new File(dataDir, name).toPath())).value(); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) { return (Map<String, Object>) o; }
    static String str(Map<String, Object> m, String key) { return m.get(key) instanceof String ? (String) m.get(key) : ""; }

    static void send(HttpExchange ex, int code, Object json) throws IOException {
        sendBytes(ex, code, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (var out = ex.getResponseBody()) { out.write(body); }
    }

    /** Just enough JSON: objects become LinkedHashMaps, arrays Lists, numbers Long or Double. */
    static final class Json {
        final String s;
        int i;
        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                if (close('}')) return m;
                do { ws(); String k = string(); ws(); expect(':'); m.put(k, value()); ws(); } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("bad object at " + i);
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                if (close(']')) return l;
                do { l.add(value()); ws(); } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("bad array at " + i);
                return l;
            }
            if (c == '"') return string();
            int start = i;
            while (i < s.length() && ",:]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(start, i);
            if (t.equals("true") || t.equals("false")) return Boolean.valueOf(t);
            // Unlike the JSON standard, any other bare word goes to Double.valueOf, so tokens such
            // as NaN, Infinity or +1 parse as numbers.
            return t.equals("null") ? null : t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
        }

        boolean close(char end) { i++; ws(); if (s.charAt(i) != end) return false; i++; return true; }
        void expect(char c) { if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + i); }
        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = s.charAt(i++);
                if (c == 'u') { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                else b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
            }
            return b.toString();
        }

        static String write(Object o) {
            StringJoiner j;
            if (o instanceof Map) {
                j = new StringJoiner(",", "{", "}");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(write(String.valueOf(e.getKey())) + ":" + write(e.getValue()));
            } else if (o instanceof List) {
                j = new StringJoiner(",", "[", "]");
                for (Object v : (List<?>) o) j.add(write(v));
            } else if (o instanceof String) {
                StringBuilder b = new StringBuilder("\"");
                for (char c : ((String) o).toCharArray())
                    b.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
                return b.append('"').toString();
            } else return String.valueOf(o);
            return j.toString();
        }
    }
}
