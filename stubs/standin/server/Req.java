/*
 * Stand-in API server request (a small replacement written for this project): the query, form or JSON
 * parameters of one call, looked up case-insensitively, and the caller's session.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

final class Req {

    final String method;
    final String path;
    String arg;
    final Headers headers;
    final Map<String, JsonElement> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Store s;

    Req(String method, String path, String rawQuery, Headers headers, byte[] body, Store s) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.s = s;
        parseForm(rawQuery);
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                            params.put(en.getKey(), en.getValue());
                        }
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all: read as a form below
                    parseForm(text);
                }
            } else {
                parseForm(text);
            }
        }
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, new com.google.gson.JsonPrimitive(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---- parameters ----

    String str(String key) {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String str(String key, String def) {
        String v = str(key);
        return v == null ? def : v;
    }

    Double dbl(String key) {
        String v = str(key);
        if (v == null) return null;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    int num(String key, int def) {
        Double d = dbl(key);
        return d == null ? def : d.intValue();
    }

    boolean bool(String key, boolean def) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) return def;
        v = v.trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    JsonObject obj(String key) {
        JsonElement e = params.get(key);
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        if (e != null && e.isJsonPrimitive()) {
            try {
                JsonElement p = JsonParser.parseString(e.getAsString());
                if (p.isJsonObject()) return p.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not an object
            }
        }
        return null;
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    /**
     * The location of the call: LocationLat/LocationLng parameters, else the Meta-LocationLat/Lng headers;
     * null when absent or 0.
     */
    double[] loc() {
        double[] p = pair(dbl("LocationLat"), dbl("LocationLng"));
        if (p != null) return p;
        return pair(parse(header("Meta-LocationLat")), parse(header("Meta-LocationLng")));
    }

    static double[] pair(Double lat, Double lng) {
        if (lat == null || lng == null || (lat == 0 && lng == 0) || lat.isNaN() || lng.isNaN()) return null;
        return new double[]{lat, lng};
    }

    static Double parse(String s) {
        if (s == null) return null;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- session ----

    String token() {
        String auth = header("Authorization");
        if (auth == null) return null;
        auth = auth.trim();
        int sp = auth.indexOf(' ');
        return sp < 0 ? auth : auth.substring(sp + 1).trim();
    }

    /** The logged-in user, or null for a guest or an unknown token. */
    Store.User userOrNull() {
        String t = token();
        Integer id = t == null ? null : s.accessTokens.get(t);
        return id == null || id == 0 ? null : s.user(id);
    }

    /** The logged-in user; guests and unknown tokens get 401. */
    Store.User user() {
        Store.User u = userOrNull();
        if (u == null) throw Fail.unauthorized();
        return u;
    }
}
