/* Stand-in for the app's backend, which cannot be had: the replacement server's state, kept in
 * memory and loaded from seed.json (class path resource server/seed.json, the file named by the
 * system property server.seed, or stubs/server/seed.json under the working directory). */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Store {
    /** Tables of records, by name ("users", "tasks", "goods", ...), each record a JSON object. */
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    JsonObject settings;
    /** Province -> city_list -> area_list, in the shape /area/list answers. */
    JsonArray areas;

    /** Login token -> user id. */
    final Map<String, String> tokens = new HashMap<String, String>();
    /** Phone -> {code, expiry in epoch seconds}. */
    final Map<String, String[]> smsCodes = new HashMap<String, String[]>();
    /** Upload token -> deadline in epoch seconds. */
    final Map<String, Long> uploadTokens = new HashMap<String, Long>();
    /** Stored uploads: key -> bytes, key -> content type. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> fileTypes = new HashMap<String, String>();
    /** Data-centre login sessions: session id -> user id. */
    final Map<String, String> kdSessions = new HashMap<String, String>();

    final SecureRandom random = new SecureRandom();
    final String filesDomain;
    private int orderSeq;

    Store(String filesDomain) {
        this.filesDomain = filesDomain;
        String text = readSeed().replace("{files}", filesDomain);
        JsonObject seed = new JsonParser().parse(text).getAsJsonObject();
        for (String name : seed.keySet()) {
            JsonElement e = seed.get(name);
            if (name.equals("settings")) {
                settings = e.getAsJsonObject();
            } else if (name.equals("areas")) {
                areas = e.getAsJsonArray();
            } else if (e.isJsonArray()) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement row : e.getAsJsonArray()) {
                    JsonObject o = row.getAsJsonObject();
                    for (String k : new ArrayList<String>(o.keySet())) {
                        // ids are kept (and answered) as strings of digits
                        if ((k.equals("id") || k.endsWith("_id")) && o.get(k).isJsonPrimitive()) {
                            o.addProperty(k, o.get(k).getAsString());
                        }
                    }
                    rows.add(o);
                }
                tables.put(name, rows);
            }
        }
        String[] created = {"users", "companies", "tasks", "forms", "orders", "feedback", "goods"};
        for (String name : created) {
            if (!tables.containsKey(name)) {
                tables.put(name, new ArrayList<JsonObject>());
            }
        }
        if (settings == null) settings = new JsonObject();
        if (areas == null) areas = new JsonArray();
        // Every picture the seed names under the file address is served as a plain picture.
        Matcher m = Pattern.compile(Pattern.quote(filesDomain) + "([A-Za-z0-9_.-]+\\.png)").matcher(text);
        while (m.find()) {
            if (!files.containsKey(m.group(1))) {
                files.put(m.group(1), picture(m.group(1)));
                fileTypes.put(m.group(1), "image/png");
            }
        }
    }

    private static String readSeed() {
        try {
            InputStream in = null;
            String path = System.getProperty("server.seed");
            if (path != null && path.length() > 0) {
                in = new FileInputStream(path);
            }
            if (in == null) {
                in = Store.class.getResourceAsStream("seed.json");
            }
            if (in == null && new File("stubs/server/seed.json").isFile()) {
                in = new FileInputStream("stubs/server/seed.json");
            }
            if (in == null) {
                throw new IllegalStateException("seed.json not found: not on the class path (server/seed.json), "
                        + "not at -Dserver.seed, not at stubs/server/seed.json");
            }
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A plain 240x160 picture, its colour taken from the name. */
    private static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 240, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- tables ----

    List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    JsonObject find(String table, String id) {
        if (id == null || id.length() == 0) return null;
        for (JsonObject row : table(table)) {
            if (id.equals(s(row, "id"))) return row;
        }
        return null;
    }

    JsonObject findBy(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value.equals(s(row, field))) return row;
        }
        return null;
    }

    /** Adds the row with the next free numeric id and returns that id. */
    String insert(String table, JsonObject row) {
        long max = 0;
        for (JsonObject r : table(table)) {
            max = Math.max(max, l(r, "id"));
        }
        String id = String.valueOf(max + 1);
        row.addProperty("id", id);
        table(table).add(row);
        return id;
    }

    String nextOrderSn() {
        orderSeq++;
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", orderSeq);
    }

    // ---- users ----

    JsonObject user(String id) {
        return find("users", id);
    }

    /** The active user with this phone, or null. */
    JsonObject userByPhone(String phone) {
        for (JsonObject u : table("users")) {
            if (phone.equals(s(u, "phone")) && "active".equals(s(u, "status"))) return u;
        }
        return null;
    }

    JsonObject userByToken(String token) {
        if (token == null || token.length() == 0) return null;
        JsonObject u = user(tokens.get(token));
        return u != null && "active".equals(s(u, "status")) ? u : null;
    }

    String newToken(JsonObject user) {
        String token = randomHex(16);
        tokens.put(token, s(user, "id"));
        return token;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---- values ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The field as text; "" when absent or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Epoch seconds as "yyyy-MM-dd HH:mm"; "" when unset. */
    static String time(long sec) {
        return sec <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(sec * 1000));
    }

    static String date(long sec) {
        return sec <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(sec * 1000));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** Splits "a,b,c" into a JSON array of its non-empty parts. */
    static JsonArray list(String csv) {
        JsonArray a = new JsonArray();
        for (String p : csv.split(",")) {
            if (p.trim().length() > 0) a.add(p.trim());
        }
        return a;
    }

    static String join(JsonArray a) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a) {
            if (sb.length() > 0) sb.append(',');
            sb.append(e.getAsString());
        }
        return sb.toString();
    }
}
