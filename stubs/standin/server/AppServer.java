/*
 * Stand-in for the app's HTTPS API server (a small replacement written for this project): one router for the
 * hosts app.example and orders.example under /webapi/api/v2/, /webapi/api/ (V1) and /webapi/ (token), plus the
 * payment pages and the images the seed data names. State is in memory, seeded from seed.json.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.SSLContext;

public final class AppServer {

    /** A handler answers a JSON element (or a Fail). */
    interface Handler {
        JsonElement handle(Req r);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static volatile String maintenance;

    static {
        AccountApi.register();
        CatalogApi.register();
        CartApi.register();
        OrderApi.register();
        CampaignApi.register();
        // GET "" on the base: the maintenance screen polls it until it answers 2xx
        route("v2", "GET", "", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("Message", "Service available");
            return o;
        });
    }

    // ---- public API ----

    /** Starts the API server on bindAddress:port (e.g. 127.0.0.1:443) with the given TLS context. */
    public static void start(String bindAddress, int port, SSLContext ssl) throws IOException {
        synchronized (Store.LOCK) {
            if (Store.state == null) Store.state = Store.load();
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(bindAddress, port), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            t.setUncaughtExceptionHandler((th, e) -> e.printStackTrace());
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", AppServer::serve);
        server.start();
    }

    /** Same, with the certificate of Tls.keyStore() (the -Dstandin.keystore file, or one made now). */
    public static void start(String bindAddress, int port) throws Exception {
        start(bindAddress, port, Tls.sslContext(Tls.keyStore()));
    }

    /** Drops every change (sessions, carts, orders, ...) and reloads seed.json. */
    public static void reset() {
        synchronized (Store.LOCK) {
            Store.state = Store.load();
        }
    }

    /** What the app has logged of the given type ("action": General/logAction, "feedbackPrompt": Order/FeedbackPromptChoice), oldest first. */
    public static List<JsonObject> logged(String type) {
        synchronized (Store.LOCK) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : Store.state.log) {
                if (type.equals(e.get("type").getAsString())) out.add(e.deepCopy());
            }
            return out;
        }
    }

    /** The store publishes a new app version: App/Info reports it, and whether the update is forced. */
    public static void releaseVersion(String version, boolean forced) {
        synchronized (Store.LOCK) {
            Store.state.seed.app.addProperty("version", version);
            Store.state.seed.app.addProperty("forceUpdate", forced);
        }
    }

    /** The home screen's notice (App/Info's notice) becomes this one, with no button titles and no link. */
    public static void publishNotice(String noticeId, String text, String type) {
        JsonObject notice = new JsonObject();
        notice.addProperty("noticeId", noticeId);
        notice.addProperty("notice", text);
        notice.addProperty("type", type);
        synchronized (Store.LOCK) {
            Store.state.seed.app.add("notice", notice);
        }
    }

    /**
     * Maintenance: a non-null message makes every API call answer 503 with that message; null turns it off
     * (and clears -Dstandin.maintenance, which switches it on too).
     */
    public static void setMaintenance(String message) {
        maintenance = message;
        if (message == null) System.clearProperty("standin.maintenance");
    }

    // ---- routing ----

    static void route(String base, String method, String path, Handler h) {
        ROUTES.put(base + " " + method + " " + path.toLowerCase(Locale.ROOT), h);
    }

    private static String maintenanceMessage() {
        String m = maintenance;
        if (m == null || m.isEmpty()) m = System.getProperty("standin.maintenance");
        return m == null || m.isEmpty() ? null : m;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (System.getProperty("standin.log") != null) System.out.println("server: " + ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path == null) path = "/";
            String low = path.toLowerCase(Locale.ROOT);
            byte[] body = readAll(ex.getRequestBody());
            if (low.startsWith("/img/")) {
                image(ex, path.substring(5));
                return;
            }
            if (low.startsWith("/payment/")) {
                payment(ex, path.substring(9).trim(), body);
                return;
            }
            String base;
            String rest;
            if (low.startsWith("/webapi/api/v2/") || low.equals("/webapi/api/v2")) {
                base = "v2";
                rest = path.length() > 15 ? path.substring(15) : "";
            } else if (low.startsWith("/webapi/api/")) {
                base = "v1";
                rest = path.substring(12);
            } else if (low.startsWith("/webapi/")) {
                base = "login";
                rest = path.substring(8);
            } else {
                send(ex, 404, Fail.message(404, "No HTTP resource was found that matches the request URI.").body);
                return;
            }
            String m = maintenanceMessage();
            if (m != null) {
                send(ex, 503, Fail.message(503, m).body);
                return;
            }
            rest = rest.trim();
            while (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1).trim();
            while (rest.startsWith("/")) rest = rest.substring(1).trim();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String key = base + " " + method + " " + rest.toLowerCase(Locale.ROOT);
            Handler h = ROUTES.get(key);
            String arg = null;
            if (h == null && rest.contains("/")) {
                int cut = rest.lastIndexOf('/');
                h = ROUTES.get(base + " " + method + " " + rest.substring(0, cut).trim().toLowerCase(Locale.ROOT) + "/*");
                arg = rest.substring(cut + 1).trim();
            }
            if (h == null) {
                send(ex, 404, Fail.message(404, "No HTTP resource was found that matches the request URI '"
                        + ex.getRequestURI() + "'.").body);
                return;
            }
            JsonElement answer;
            synchronized (Store.LOCK) {
                Req r = new Req(method, rest, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, Store.state);
                r.arg = arg;
                try {
                    answer = h.handle(r);
                } catch (Fail f) {
                    send(ex, f.status, f.body);
                    return;
                }
            }
            send(ex, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Fail.message(500, "An error has occurred.").body);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- payment pages ----

    /**
     * /payment/{PRN} (GET or POST): the gateway page. The user does not pay: it redirects to the return URL with
     * success=false. /payment/return is that return page.
     */
    private static void payment(HttpExchange ex, String prn, byte[] body) throws IOException {
        if (prn.equalsIgnoreCase("return")) {
            String q = ex.getRequestURI().getQuery();
            boolean ok = q != null && q.contains("success=true");
            html(ex, 200, ok ? "Payment complete." : "Payment was not completed.");
            return;
        }
        String location;
        synchronized (Store.LOCK) {
            Store.Payment p = Store.state.payments.get(prn);
            if (p == null) {
                html(ex, 404, "Unknown payment.");
                return;
            }
            location = CartApi.RETURN_URL + "?success=false&PRN=" + p.prn;
        }
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    private static void html(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- images ----

    /** /img/{name}.png: a small PNG in a colour taken from the name. */
    private static void image(HttpExchange ex, String name) throws IOException {
        if (!name.toLowerCase(Locale.ROOT).endsWith(".png")) {
            html(ex, 404, "Not found.");
            return;
        }
        byte[] png = png(32, 32, name.hashCode());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png);
        }
    }

    static byte[] png(int w, int h, int seed) throws IOException {
        int rgb = (seed & 0x7f7f7f) | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
