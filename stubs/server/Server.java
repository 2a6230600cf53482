/* Stand-in for the app's backend, which cannot be had: a small working replacement on the JDK's
 * com.sun.net.httpserver. Every path the app posts to (NetUrl.CONNECTURL + path) is answered from
 * the in-memory state in Store, in the envelope {"code","text","data"} (always HTTP 200; code "0"
 * ok, "401" not logged in, "1" refused). Also takes the Qiniu stand-in's uploads (POST
 * /qiniu/upload) and serves them back under /files/, and answers the framework's data-centre
 * login paths. Start: java server.Server <port>, or Server.start(0) in-process. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Server {
    static final int PAGE_SIZE = 20;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Who may call a path: public, logged in, repair team (or admin), admin. */
    enum Access { P, U, T, A }

    interface Handler {
        JsonObject handle(Req r);
    }

    private static final class Route {
        final Access access;
        final Handler handler;

        Route(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    /** A refusal: answered as {"code":code,"text":text,"data":null}. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    /** One API call: the form fields as sent and the caller (null when not logged in). */
    static final class Req {
        final String path;
        final Map<String, String> form;
        JsonObject user;

        Req(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        /** The field, "" when absent, empty or the literal text null. */
        String str(String k) {
            String v = form.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        boolean has(String k) {
            return str(k).length() > 0;
        }

        String need(String k, String text) {
            if (!has(k)) throw fail(text);
            return str(k);
        }

        long num(String k, long dflt) {
            if (!has(k)) return dflt;
            try {
                return (long) Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                throw fail("参数 " + k + " 不是数字");
            }
        }

        double dbl(String k, double dflt) {
            if (!has(k)) return dflt;
            try {
                return Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                throw fail("参数 " + k + " 不是数字");
            }
        }

        String uid() {
            return Store.s(user, "id");
        }

        boolean admin() {
            return Store.i(user, "is_admin") != 0;
        }

        String team() {
            return Store.s(user, "repair_team_id");
        }

        boolean inTeam() {
            return Store.i(user, "repair_team_id") != 0;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    final Store store;
    private final UserApi users;
    private final Map<String, Route> routes = new HashMap<String, Route>();

    private Server(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.store = new Store(baseUrl + "/files/");
        users = new UserApi(this);
        users.register();
        new TaskApi(this).register();
        new FormApi(this).register();
        new RentalApi(this).register();
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static Server start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "replacement-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            http.setExecutor(pool);
            try {
                Server server = new Server(http, pool);
                http.start();
                return server;
            } catch (RuntimeException e) {
                http.stop(0);
                pool.shutdownNow();
                throw e;
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** e.g. http://127.0.0.1:18080, without a trailing slash (the app's `url` preference). */
    public String getBaseUrl() {
        return baseUrl;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Server server = start(port);
        System.out.println("Replacement server (stand-in for the app's backend) listening on " + server.getBaseUrl());
        System.out.println("Point the app at it with the preference url=" + server.getBaseUrl());
    }

    // ---- calls for tests (the stand-ins for SMS delivery and payment) ----

    /** The SMS code last sent to this phone and not yet used, or null. */
    public String getSmsCode(String phone) {
        synchronized (store) {
            String[] c = store.smsCodes.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** Marks the payment of an unpaid order as made (state 0 -> 1). False if no such unpaid order. */
    public boolean markPaid(String orderSn) {
        synchronized (store) {
            JsonObject o = store.findBy("orders", "order_sn", orderSn);
            if (o == null || Store.i(o, "state") != 0) return false;
            o.addProperty("state", 1);
            o.addProperty("pay_at", Store.now());
            JsonObject g = store.find("goods", Store.s(o, "good_id"));
            if (g != null) g.addProperty("sale_count", Store.l(g, "sale_count") + Store.l(o, "num"));
            return true;
        }
    }

    /** A copy of a table as the server now holds it ("users", "tasks", "forms", "orders", "goods", ...). */
    public JsonArray rows(String table) {
        synchronized (store) {
            JsonArray a = new JsonArray();
            for (JsonObject row : store.table(table)) {
                a.add(row.deepCopy());
            }
            return a;
        }
    }

    // ---- routing ----

    void route(String path, Access access, Handler handler) {
        routes.put(path, new Route(access, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = Store.readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.equals("/qiniu/upload")) {
                upload(ex, body);
            } else if (path.equals(UserApi.KD_LOGIN) || path.equals(UserApi.KD_ALIVE) || path.equals(UserApi.KD_CENTRES)) {
                Map<String, String> form = formOf(ex.getRequestHeaders().getFirst("Content-Type"), body);
                users.dataCentre(ex, path, form, ex.getRequestHeaders());
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    send(ex, 404, envelope("404", "没有这个接口: " + path, null));
                    return;
                }
                Req r = new Req(path, formOf(ex.getRequestHeaders().getFirst("Content-Type"), body));
                JsonObject reply;
                synchronized (store) {
                    reply = call(route, r, ex.getRequestHeaders().getFirst("Authorization"));
                }
                send(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope("500", "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private JsonObject call(Route route, Req r, String auth) {
        try {
            String token = auth == null ? "" : auth.trim();
            if (token.startsWith("Bearer ")) token = token.substring(7).trim();
            r.user = store.userByToken(token);
            if (route.access != Access.P && r.user == null) {
                return envelope("401", "请先登录", null);
            }
            if (route.access == Access.A && !r.admin()) throw fail("无权限");
            if (route.access == Access.T && !r.inTeam() && !r.admin()) throw fail("无权限：仅抢修队成员可操作");
            return route.handler.handle(r);
        } catch (Refused e) {
            return envelope(e.code, e.getMessage(), null);
        }
    }

    // ---- replies ----

    static JsonObject envelope(String code, String text, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("text", text);
        o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return envelope("0", "操作成功", data);
    }

    static JsonObject ok() {
        return envelope("0", "操作成功", null);
    }

    static Refused fail(String text) {
        return new Refused("1", text);
    }

    /** Page `page` (0-based, 20 a page) of the rows; [] past the end. */
    static JsonArray page(Req r, List<JsonObject> rows) {
        long page = r.num("page", 0);
        JsonArray out = new JsonArray();
        if (page < 0) return out;
        for (long i = page * PAGE_SIZE; i < rows.size() && i < (page + 1) * PAGE_SIZE; i++) {
            out.add(rows.get((int) i));
        }
        return out;
    }

    static void send(HttpExchange ex, int status, JsonObject reply) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- request bodies ----

    /**
     * An ordinary URL-encoded form: split on '&', then on the first '=', and decode both sides.
     * Multipart bodies give their text fields.
     */
    static Map<String, String> formOf(String contentType, byte[] body) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            for (Map.Entry<String, Part> e : multipart(contentType, body).entrySet()) {
                if (e.getValue().filename == null) {
                    form.put(e.getKey(), new String(e.getValue().data, StandardCharsets.UTF_8));
                }
            }
            return form;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            k = urlDecode(k);
            v = urlDecode(v);
            if (!form.containsKey(k)) form.put(k, v);
        }
        return form;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static final class Part {
        String filename;
        String type;
        byte[] data;
    }

    static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<String, Part>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            String name = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int end = next - 2; // CRLF before the next delimiter
            p.data = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, p.data, 0, p.data.length);
            if (name != null) parts.put(name, p);
            pos = next;
        }
        return parts;
    }

    private static String attr(String line, String name) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                return piece.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- uploads (the Qiniu stand-in posts here) and files ----

    /**
     * multipart fields: token (from /qiniu/get-token), key, file. Stores the file and answers
     * {"key":key,"domain":"<base>/files/"}; the file is then at domain + key.
     */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Part> parts = multipart(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), body);
        JsonObject reply = new JsonObject();
        int status;
        synchronized (store) {
            String token = parts.containsKey("token") ? new String(parts.get("token").data, StandardCharsets.UTF_8) : "";
            Long deadline = store.uploadTokens.get(token);
            Part file = parts.get("file");
            String key = parts.containsKey("key") ? new String(parts.get("key").data, StandardCharsets.UTF_8).trim() : "";
            if (deadline == null || deadline < Store.now()) {
                status = 401;
                reply.addProperty("error", "bad or expired upload token");
            } else if (file == null || file.data.length == 0) {
                status = 400;
                reply.addProperty("error", "no file");
            } else {
                if (key.length() == 0) key = "upload_" + store.randomHex(8);
                store.files.put(key, file.data);
                store.fileTypes.put(key, file.type == null ? "application/octet-stream" : file.type);
                status = 200;
                reply.addProperty("key", key);
                reply.addProperty("domain", store.filesDomain);
            }
        }
        sendBytes(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String key) throws IOException {
        byte[] data;
        String type;
        synchronized (store) {
            data = store.files.get(key);
            type = store.fileTypes.get(key);
        }
        if (data == null) {
            sendBytes(ex, 404, "text/plain; charset=utf-8", ("no file " + key).getBytes(StandardCharsets.UTF_8));
        } else {
            sendBytes(ex, 200, type, data);
        }
    }
}
