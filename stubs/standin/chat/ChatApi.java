/*
 * Stand-in for the support-chat service's REST API (a small replacement written for this project): the
 * calls the library's Retrofit interfaces declare (Api, AuthApi, ChatApi, KnowledgeBaseApi) under /api/v1/ on
 * https://<org>.synevik.com and https://<org>.crunch.com, and the uploaded files under /files/.
 */
package standin.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.chat.ChatStore.Chat;
import standin.chat.ChatStore.Customer;
import standin.chat.ChatStore.Message;

/**
 * Serves one request per instance. serve builds the instance from the request's host, method, path
 * parts and query, then route picks a handler by method and path. Handlers read and change the
 * shared ChatStore and push live events through ChatServer, so serve must run while ChatStore.LOCK
 * is held. A Fail thrown during routing becomes a JSON error answer carrying its status.
 */
final class ChatApi {

    /**
     * Matches the application form of the header, Bearer product="<id>" secret="<secret>". Group 1
     * is the id, which may be negative, and group 2 is the secret, which may be empty. customer()
     * reads the same headers and skips values holding product=.
     */
    private static final Pattern PRODUCT = Pattern.compile("Bearer product=\"(-?\\d+)\" secret=\"([^\"]*)\"");

    /** An answer: status, content type and bytes. */
    static final class Answer {
        final int status;
        final String type;
        /**
         * For file answers these are the stored upload bytes; for JSON answers they are the UTF-8
         * encoding of the serialized element.
         */
        final byte[] bytes;

        Answer(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        /**
         * JSON answers are serialized with ChatServer's shared Gson and labelled as UTF-8.
         */
        static Answer json(int status, JsonElement json) {
            return new Answer(status, "application/json; charset=utf-8",
                    ChatServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answer. */
    static final class Fail extends RuntimeException {
        /**
         * serve catches this, so a handler's error reaches the client with this HTTP status
         * instead of escaping the server.
         */
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }

        /**
         * The error body is {"error": message, "status": status}. For example, a missing token
         * gives 401 with "access token missing or expired".
         */
        Answer answer() {
            JsonObject o = new JsonObject();
            o.addProperty("error", getMessage());
            o.addProperty("status", status);
            return Answer.json(status, o);
        }
    }

    private final ChatStore s;
    private final FullHttpRequest req;
    private final String host;
    private final String method;
    /**
     * Parts of the path after /api/v1/ with trailing slashes removed; for example,
     * chats/12/messages/ gives [chats, 12, messages].
     */
    private final String[] path;
    private final Map<String, List<String>> query;
    /**
     * Read once, so token expiry checks, new tokens and message times within one request all share
     * one instant.
     */
    private final long now = System.currentTimeMillis();

    private ChatApi(ChatStore s, FullHttpRequest req, String host, String method, String[] path,
                    Map<String, List<String>> query) {
        this.s = s;
        this.req = req;
        this.host = host;
        this.method = method;
        this.path = path;
        this.query = query;
    }

    /** Answers one request; call under ChatStore.LOCK. */
    static Answer serve(ChatStore s, FullHttpRequest req) {
        // The decoder separates the path from the query string; the same decoder supplies the
        // parameters.
        QueryStringDecoder q = new QueryStringDecoder(req.uri());
        String host = req.headers().get("Host", "");
        // A Host with a port, such as one ending in :8080, is compared without the port.
        int colon = host.indexOf(':');
        if (colon >= 0) host = host.substring(0, colon);
        String p = q.path();
        try {
            // The host must begin with the organisation's domain followed by a dot, ignoring case.
            // The dot keeps a longer label from matching: domain acme accepts acme.<rest> but not
            // acmecorp.<rest>.
            if (!host.toLowerCase(Locale.ROOT).startsWith(s.org.domain.toLowerCase(Locale.ROOT) + ".")) {
                throw new Fail(404, "unknown organisation: " + host);
            }
            // File downloads are answered before the API prefix check and need no token;
            // substring(7) drops "/files/".
            if (p.startsWith("/files/") && req.method().name().equals("GET")) {
                return file(s, p.substring(7));
            }
            if (!p.startsWith("/api/v1/")) throw new Fail(404, "not found: " + p);
            // substring(8) drops "/api/v1/".
            String rest = p.substring(8);
            while (rest.endsWith("/")) rest = rest.substring(0, rest.length() - 1);
            // For /api/v1/ itself, rest is empty and split gives one empty part. No route matches
            // that, so the request ends in 404.
            ChatApi api = new ChatApi(s, req, host, req.method().name(), rest.split("/"), q.parameters());
            // Every handler that returns normally is answered with status 200.
            return Answer.json(200, api.route());
        } catch (Fail f) {
            return f.answer();
        }
    }

    // ---- routing ----

    /** The path's wildcard parts when method and pattern ("chats/*" ...) match, else null. */
    private String[] match(String m, String pattern) {
        if (!method.equals(m)) return null;
        String[] parts = pattern.split("/");
        if (parts.length != path.length) return null;
        List<String> args = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("*")) args.add(path[i]);
            else if (!parts[i].equals(path[i])) return null;
        }
        return args.toArray(new String[0]);
    }

    private JsonElement route() {
        // Routes are tried in order and the first match wins. Each match call reassigns a, which
        // then holds the wildcard values of the matching route.
        String[] a;
        // AuthApi
        if ((a = match("POST", "auth/token")) != null) return authorize();
        if ((a = match("POST", "auth/refresh")) != null) return refresh();
        // Api: application and customer
        if ((a = match("GET", "applications/*")) != null) return application(id(a[0]));
        if ((a = match("POST", "devices")) != null) return createDevice();
        if ((a = match("PUT", "devices/*")) != null) return updateDevice(id(a[0]));
        if ((a = match("POST", "customers/online")) != null) return online();
        if ((a = match("POST", "customers/logout")) != null) return logout();
        if ((a = match("POST", "customers/*/events")) != null) return customerEvent();
        // Api and ChatApi: chats and messages
        if ((a = match("GET", "chats")) != null) return chats();
        if ((a = match("GET", "chats/unread-count")) != null) return data(count(s.unreadChats(customer().id)));
        // chat() checks the token and the chat's owner before it is serialized.
        if ((a = match("GET", "chats/*")) != null) return data(s.chatJson(chat(a[0])));
        if ((a = match("PUT", "chats/*/read")) != null) return read(chat(a[0]));
        if ((a = match("POST", "chats/*/rating")) != null) return rate(chat(a[0]));
        if ((a = match("POST", "chats/*/end")) != null) return end(chat(a[0]));
        if ((a = match("GET", "chats/*/messages")) != null) return messages(chat(a[0]));
        if ((a = match("POST", "chats")) != null) return createChat();
        if ((a = match("POST", "chats/*/messages")) != null) return send(chat(a[0]));
        if ((a = match("PUT", "chats/*/messages/*")) != null) return edit(chat(a[0]), id(a[1]));
        if ((a = match("POST", "files")) != null) return upload();
        if ((a = match("GET", "applications/*/departments")) != null) return departments(id(a[0]));
        // broadcasts: the seed has none, so every one asked for is unknown
        if (path[0].equals("broadcast-chats") || path[0].equals("broadcasts")) {
            // Runs only for its check, so a request without a valid token answers 401 before the
            // 404.
            customer();
            // Names the third path part when there are three or more, else the second, else
            // nothing; for example, broadcasts/7 gives "no broadcast 7".
            throw new Fail(404, "no broadcast " + (path.length > 1 ? path[path.length > 2 ? 2 : 1] : ""));
        }
        // knowledge base
        if ((a = match("GET", "knowledge-base/config")) != null) return kbConfig();
        if ((a = match("GET", "kb/categories")) != null) return categories();
        if ((a = match("GET", "kb/categories/*")) != null) return category(id(a[0]));
        if ((a = match("GET", "kb/articles/*")) != null) return article(id(a[0]));
        if ((a = match("GET", "kb/search")) != null) return search();
        if ((a = match("POST", "kb/articles/*/rating")) != null) return rateArticle(id(a[0]));
        throw new Fail(404, "no route " + method + " /api/v1/" + String.join("/", path));
    }

    // ---- request parts ----

    private static int id(String text) {
        // A non-numeric id answers 404, the same as an unknown one, not 400.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Fail(404, "not an id: " + text);
        }
    }

    private String body() {
        return req.content().toString(StandardCharsets.UTF_8);
    }

    private JsonObject json() {
        String b = body();
        // An empty or blank body counts as {}, so handlers treat it as a body with no fields. Any
        // JSON value that is not an object answers 400.
        if (b.trim().isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(b);
        if (!e.isJsonObject()) throw new Fail(400, "a JSON object is expected");
        return e.getAsJsonObject();
    }

    private Map<String, List<String>> form() {
        // Parses a form-encoded body. The false argument tells the decoder the text has no path
        // part, so the whole body is read as parameters.
        return new QueryStringDecoder(body(), StandardCharsets.UTF_8, false).parameters();
    }

    /**
     * Returns null when the key is absent or has no values; later values of a repeated key are
     * ignored.
     */
    private static String first(Map<String, List<String>> m, String key) {
        List<String> v = m.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /**
     * A missing key and a JSON null both give null. getAsString also turns numbers into text, so 5
     * gives "5".
     */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Returns null when o is null, the key is missing or the value is not an object, which lets
     * calls chain, as in the walk down data.relationships.customer.data.attributes.
     */
    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /**
     * Only the first value of the key counts; when the key is absent the given default is
     * returned.
     */
    private int intQuery(String key, int otherwise) {
        String v = first(query, key);
        return v == null ? otherwise : Integer.parseInt(v);
    }

    /** The application named by the product/secret Authorization; 401 when the secret is not its own. */
    private ChatStore.Application product() {
        // Every Authorization header is tried in turn. The first whose application exists and
        // whose secret equals that application's secret decides.
        for (String h : req.headers().getAll("Authorization")) {
            Matcher m = PRODUCT.matcher(h.trim());
            if (m.matches()) {
                ChatStore.Application app = s.application(Integer.parseInt(m.group(1)));
                if (app != null && app.secret.equals(m.group(2))) return app;
            }
        }
        throw new Fail(401, "wrong application or secret");
    }

    /** The customer of the Bearer access token; 401 when the token is unknown or expired. */
    private Customer customer() {
        for (String h : req.headers().getAll("Authorization")) {
            String v = h.trim();
            // Only Bearer values without product= are access-token candidates.
            if (!v.startsWith("Bearer ") || v.contains("product=")) continue;
            ChatStore.Token t = s.accessTokens.get(v.substring(7).trim());
            // A token counts only while its expiresAt is later than this request's now.
            if (t != null && t.expiresAt > now) return s.customers.get(t.customerId);
        }
        throw new Fail(401, "access token missing or expired");
    }

    private Chat chat(String idText) {
        // The token is checked first, so no token gives 401. A chat that exists but belongs to
        // another customer gives the same 404 as a missing chat.
        Customer c = customer();
        Chat chat = s.chats.get(id(idText));
        if (chat == null || chat.customerId != c.id) throw new Fail(404, "no chat " + idText);
        return chat;
    }

    /**
     * Wraps a value as {"data": value}, the envelope most handlers answer with.
     */
    private static JsonObject data(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("data", e);
        return o;
    }

    private static JsonElement count(int n) {
        return new com.google.gson.JsonPrimitive(n);
    }

    /**
     * Live event names carry the domain in brackets and, for customer events, the customer id, as
     * in message[acme][42].added.
     */
    private String event(String name) {
        return name + "[" + s.org.domain + "]";
    }

    private String event(String name, int customerId) {
        return event(name) + "[" + customerId + "]";
    }

    // ---- auth ----

    private JsonObject authorize() {
        // The form is read first, then the application header is checked. The organization field
        // must equal the domain exactly, with case counted, unlike the host check.
        Map<String, List<String>> f = form();
        ChatStore.Application app = product();
        if (!s.org.domain.equals(first(f, "organization"))) throw new Fail(401, "wrong organisation");
        String userId = first(f, "userId");
        String visitorId = first(f, "visitorId");
        Customer c = null;
        // The customer is chosen in this order: a non-empty userId finds or creates the customer
        // bound to that user; otherwise visitorId is looked up as a customer id; failing both, a
        // new anonymous customer is made. The chosen customer is tied to the calling application
        // and gets a new token pair.
        if (userId != null && !userId.isEmpty()) {
            c = s.customerByUserId(userId);
            if (c == null) {
                c = s.newCustomer();
                c.userId = userId;
            }
        } else if (visitorId != null) {
            c = s.customers.get(id(visitorId));
        }
        if (c == null) c = s.newCustomer();
        c.application = app.id;
        return tokens(c.id);
    }

    private JsonObject refresh() {
        Map<String, List<String>> f = form();
        String value = first(f, "refreshToken");
        // remove takes the refresh token out of the store, so each one works once and a reused
        // token answers 401.
        ChatStore.Token old = value == null ? null : s.refreshTokens.remove(value);
        if (old == null) throw new Fail(401, "unknown refresh token");
        // The access tokens sent in Bearer headers are removed too, so the old access token stops
        // working after a refresh.
        for (String h : req.headers().getAll("Authorization")) {
            if (h.startsWith("Bearer ")) s.accessTokens.remove(h.substring(7).trim());
        }
        return tokens(old.customerId);
    }

    /**
     * issueTokens returns the pair as [access, refresh]. customerId sits beside data at the top
     * level, as in {"data": {...}, "customerId": 42}.
     */
    private JsonObject tokens(int customerId) {
        ChatStore.Token[] pair = s.issueTokens(customerId, now);
        JsonObject d = new JsonObject();
        d.addProperty("accessToken", pair[0].value);
        d.addProperty("refreshToken", pair[1].value);
        d.addProperty("expiresIn", s.org.tokenLifetimeSeconds);
        JsonObject o = data(d);
        o.addProperty("customerId", customerId);
        return o;
    }

    // ---- application and customer ----

    private JsonObject application(int id) {
        ChatStore.Application app = product();
        // Only the application named in the Authorization header can be fetched; any other id
        // answers 404 even if it exists.
        if (app.id != id) throw new Fail(404, "no application " + id);
        JsonObject agents = new JsonObject();
        // Agents are keyed by their id as text; JsonObject.add replaces an earlier agent that has
        // the same id.
        for (JsonObject a : s.org.agents) agents.add(a.get("id").getAsString(), a);
        JsonObject o = new JsonObject();
        o.addProperty("is_team_online", s.org.teamOnline);
        o.addProperty("is_mobile", true);
        o.addProperty("is_chat_visible", s.org.chatVisible);
        o.add("agents", data(agents));
        JsonObject d = new JsonObject();
        d.addProperty("id", app.id);
        d.add("attributes", app.attributes);
        o.add("data", d);
        o.add("operating_hours", JsonNull.INSTANCE);
        o.add("included", new JsonArray());
        return o;
    }

    /** NDeviceOut: data.attributes (the device) and data.relationships.customer.data.attributes (the user). */
    private JsonObject createDevice() {
        // Needs only the application header, not a customer token. The body's userId finds the
        // customer, and a body without userId makes a new anonymous customer.
        ChatStore.Application app = product();
        JsonObject d = obj(json(), "data");
        JsonObject user = obj(obj(obj(obj(d, "relationships"), "customer"), "data"), "attributes");
        String userId = str(user, "userId");
        Customer c = userId == null ? null : s.customerByUserId(userId);
        if (c == null) {
            c = s.newCustomer();
            c.userId = userId;
        }
        c.application = app.id;
        device(c, d, user);
        return deviceAnswer(c);
    }

    private JsonObject updateDevice(int deviceId) {
        Customer c = customer();
        // The device id is the customer id (see deviceAnswer), so a customer can update only their
        // own device.
        if (deviceId != c.id) throw new Fail(404, "no device " + deviceId);
        JsonObject d = obj(json(), "data");
        device(c, d, obj(obj(obj(obj(d, "relationships"), "customer"), "data"), "attributes"));
        return deviceAnswer(c);
    }

    /** Takes the device attributes and the user's non-null fields; custom data is joined. */
    private static void device(Customer c, JsonObject d, JsonObject user) {
        JsonObject attributes = obj(d, "attributes");
        // Sent attributes replace the stored device as a whole; without them the old device stays.
        if (attributes != null) c.device = attributes;
        if (user == null) return;
        if (str(user, "name") != null) c.name = str(user, "name");
        if (str(user, "email") != null) c.email = str(user, "email");
        if (str(user, "phone") != null) c.phone = str(user, "phone");
        JsonObject custom = obj(user, "customData");
        if (custom != null) {
            // customData is merged key by key, and a key sent again overwrites its earlier value.
            if (c.customData == null) c.customData = new JsonObject();
            for (Map.Entry<String, JsonElement> e : custom.entrySet()) c.customData.add(e.getKey(), e.getValue());
        }
    }

    /** One device per customer, under the customer's id (NDeviceResponse). */
    private static JsonObject deviceAnswer(Customer c) {
        JsonObject d = new JsonObject();
        // Device and customer share the id c.id. The customer appears only in included, beside the
        // device.
        d.addProperty("id", c.id);
        d.addProperty("type", "devices");
        if (c.device != null) d.add("attributes", c.device);
        JsonObject customer = new JsonObject();
        customer.addProperty("id", c.id);
        customer.addProperty("type", "customers");
        customer.add("attributes", ChatStore.userJson(c));
        JsonArray included = new JsonArray();
        included.add(customer);
        JsonObject o = data(d);
        o.add("included", included);
        return o;
    }

    private JsonObject online() {
        Customer c = customer();
        c.online = true;
        return data(ChatStore.customerJson(c));
    }

    private JsonObject logout() {
        Customer c = customer();
        // Clears online, then asks the store to drop the customer's tokens before answering.
        c.online = false;
        s.dropTokens(c.id);
        return data(ChatStore.customerJson(c));
    }

    /** Records the event ("name", "data") on the signed-in customer. */
    private JsonObject customerEvent() {
        Customer c = customer();
        JsonObject body = json();
        JsonObject e = new JsonObject();
        // The event gets the store's next event id and the request's time. Its name is null when
        // the body has none, and its data is kept as sent or JSON null.
        e.addProperty("id", s.nextEventId());
        e.addProperty("name", str(body, "name"));
        e.add("data", body.has("data") ? body.get("data") : JsonNull.INSTANCE);
        e.addProperty("createdAt", ChatStore.time(now));
        c.events.add(e);
        return data(e);
    }

    // ---- chats ----

    private JsonObject chats() {
        Customer c = customer();
        String search = first(query, "searchQuery");
        // The default of -1, or any value of 0 or below, turns the assignee filter off.
        int assignee = intQuery("assignee", -1);
        List<Chat> list = new ArrayList<>();
        for (Chat chat : s.chats.values()) {
            if (chat.customerId != c.id) continue;
            // For a positive assignee, chats with no agent or another agent are skipped.
            if (assignee > 0 && (chat.agent == null || chat.agent != assignee)) continue;
            // searchQuery keeps chats in which any message's text contains it, ignoring case.
            if (search != null && !mentions(chat, search)) continue;
            list.add(chat);
        }
        // Newest first: sorted by lastMessageAt descending.
        Comparator<Chat> latest = Comparator.comparingLong((Chat ch) -> ch.lastMessageAt).reversed();
        if ("unread".equals(first(query, "orderBy"))) {
            // false sorts before true, so chats with unread messages come first, each group newest
            // first. For example, an older chat with 1 unread precedes a newer chat with none.
            list.sort(Comparator.comparing((Chat ch) -> ChatStore.unread(ch) == 0).thenComparing(latest));
        } else {
            list.sort(latest);
        }
        int offset = intQuery("offset", 0);
        // limit defaults to the whole list. For example, offset 10 and limit 5 over 12 chats gives
        // indices 10 and 11.
        int limit = intQuery("limit", list.size());
        JsonArray out = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++) out.add(s.chatJson(list.get(i)));
        return data(out);
    }

    private static boolean mentions(Chat chat, String search) {
        String needle = search.toLowerCase(Locale.ROOT);
        for (Message m : chat.messages) {
            // Messages with no text, such as file-only ones, never match.
            if (m.text != null && m.text.toLowerCase(Locale.ROOT).contains(needle)) return true;
        }
        return false;
    }

    /** Marks the agent side's messages read. */
    private JsonObject read(Chat chat) {
        // Every message not from "customer" is marked read, tech messages included; then the new
        // counts are pushed.
        for (Message m : chat.messages) if (!"customer".equals(m.from)) m.read = true;
        ChatServer.pushCounts(s, chat);
        return data(s.chatJson(chat));
    }

    private JsonObject rate(Chat chat) {
        JsonObject body = json();
        // The rating is stored on the chat, announced as a tech message, and the chat change is
        // pushed.
        int rating = body.get("rating").getAsInt();
        chat.rating = rating;
        Customer c = s.customers.get(chat.customerId);
        JsonObject tech = new JsonObject();
        tech.addProperty("rating", rating);
        tech.addProperty("status", chat.status);
        techMessage(chat, c, displayName(c) + " rated the chat " + rating, tech);
        ChatServer.pushChatChanged(s, chat);
        return data(s.chatJson(chat));
    }

    private JsonObject end(Chat chat) {
        Customer c = s.customers.get(chat.customerId);
        chat.status = ChatStore.CLOSED;
        JsonObject tech = new JsonObject();
        tech.addProperty("status", ChatStore.CLOSED);
        // Whole seconds since the chat was created, sent as text; for example, 90 500 ms gives
        // "90".
        tech.addProperty("timeToClose", String.valueOf((now - chat.createdAt) / 1000));
        techMessage(chat, c, displayName(c) + " ended the chat", tech);
        // an application with chat rating on asks the customer to rate the ended chat
        ChatStore.Application app = s.application(c.application);
        // When the application's chat_rating attribute is true, a second tech message,
        // request_rating, follows the end message. Both come before the chat change is pushed.
        if (app != null && app.attributes.has("chat_rating") && app.attributes.get("chat_rating").getAsBoolean()) {
            techMessage(chat, c, "request_rating", null);
        }
        ChatServer.pushChatChanged(s, chat);
        return data(s.chatJson(chat));
    }

    /** A service message in the chat, read already, sent live to its customer. */
    private void techMessage(Chat chat, Customer c, String text, JsonObject tech) {
        // Sent from "tech" and marked read, so it never adds to the unread count; it is pushed as
        // message[domain][customer].added.
        Message m = s.addMessage(chat, "tech", null, text, now);
        m.techData = tech;
        m.read = true;
        ChatServer.push(event("message", c.id) + ".added", ChatStore.messageJson(m));
    }

    private static String displayName(Customer c) {
        // Falls back to the store's generated name when the name is null or empty.
        return c.name != null && !c.name.isEmpty() ? c.name : ChatStore.generatedName(c);
    }

    // ---- messages ----

    /** Newest first: limit/offset, or the messages before a message id. */
    private JsonObject messages(Chat chat) {
        List<Message> list = new ArrayList<>(chat.messages);
        // The list is a copy sorted by id descending, so the chat's own order is untouched.
        list.sort(Comparator.comparingInt((Message m) -> m.id).reversed());
        String before = first(query, "before");
        if (before != null) {
            long cut = Long.parseLong(before);
            // before=50 keeps ids 49 and below, which allows paging back from the oldest message
            // already shown.
            list.removeIf(m -> m.id >= cut);
        }
        int offset = intQuery("offset", 0);
        // At most 100 messages by default, after offset.
        int limit = intQuery("limit", 100);
        JsonArray out = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++) out.add(ChatStore.messageJson(list.get(i)));
        return data(out);
    }

    /** CreateChatBody: the first message, department and category. */
    private JsonObject createChat() {
        Customer c = customer();
        JsonObject body = json();
        JsonElement dep = body.get("department");
        JsonElement cat = body.get("category");
        // department and category are optional; a missing key or JSON null leaves them null.
        Chat chat = s.newChat(c.id, dep == null || dep.isJsonNull() ? null : dep.getAsInt(),
                cat == null || cat.isJsonNull() ? null : cat.getAsInt(), now);
        // The first message is read from the body's "message" object.
        Message m = customerMessage(chat, obj(body, "message"));
        ChatServer.push(event("chat", c.id) + ".added", s.chatJson(chat));
        // Gets the new chat and message ids; whatever it produces is not part of this answer.
        ChatServer.answerLater(chat.id, m.id);
        return data(s.chatJson(chat));
    }

    /** SendMessageBody; a message to a closed chat opens it again. */
    private JsonObject send(Chat chat) {
        // The message is stored first; a closed chat is then reopened and its change pushed.
        Message m = customerMessage(chat, json());
        if (chat.status == ChatStore.CLOSED) {
            chat.status = ChatStore.OPEN;
            ChatServer.pushChatChanged(s, chat);
        }
        ChatServer.answerLater(chat.id, m.id);
        return data(ChatStore.messageJson(m));
    }

    private Message customerMessage(Chat chat, JsonObject body) {
        if (body == null) throw new Fail(400, "message missing");
        // Stored as from "customer", with the body's text and the client's cid.
        Message m = s.addMessage(chat, "customer", null, str(body, "text"), now);
        m.cid = str(body, "cid");
        JsonObject f = obj(body, "file");
        if (f != null) {
            JsonObject file = new JsonObject();
            file.addProperty("originalFilename", str(f, "originalFilename"));
            file.addProperty("cdnName", str(f, "cdnName"));
            String mime = str(f, "mimeType");
            // the kind of file, "image" for image/png, as the chats list's label reads it
            file.addProperty("resourceType", (mime != null ? mime : mimeOf(str(f, "format"))).split("/")[0]);
            file.addProperty("extension", str(f, "format"));
            // size is copied only when present and not JSON null.
            if (f.has("size") && !f.get("size").isJsonNull()) file.addProperty("size", f.get("size").getAsLong());
            m.file = file;
        }
        return m;
    }

    /** UpdateMessageBody: the customer's own message gets the new text. */
    private JsonObject edit(Chat chat, int messageId) {
        Message m = null;
        // Only the customer's own messages match, so an id that belongs to an agent or tech
        // message answers 404.
        for (Message x : chat.messages) if (x.id == messageId && "customer".equals(x.from)) m = x;
        if (m == null) throw new Fail(404, "no message " + messageId);
        m.text = str(json(), "text");
        m.edited = true;
        ChatServer.push(event("message", chat.customerId) + ".changed", ChatStore.messageJson(m));
        return data(ChatStore.messageJson(m));
    }

    // ---- files ----

    /** Multipart part "file": stored in memory, served at https://<host>/files/<id>/<name>. */
    private JsonObject upload() {
        // Needs a valid customer token.
        customer();
        // false keeps the uploaded parts in memory rather than on disk.
        HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), req);
        try {
            InterfaceHttpData part = decoder.getBodyHttpData("file");
            if (!(part instanceof FileUpload)) throw new Fail(400, "part \"file\" missing");
            FileUpload up = (FileUpload) part;
            ChatStore.StoredFile f = new ChatStore.StoredFile();
            f.id = UUID.randomUUID().toString();
            // The stored name is URL-decoded, while the answer's originalFilename is the raw name
            // sent.
            f.name = URLDecoder.decode(up.getFilename(), "UTF-8");
            f.mime = up.getContentType();
            f.bytes = up.get();
            s.files.put(f.id, f);
            // Built on the request's own host, with the name encoded and + turned into %20; for
            // example, "my photo.png" becomes my%20photo.png.
            String url = "https://" + host + "/files/" + f.id + "/"
                    + URLEncoder.encode(f.name, "UTF-8").replace("+", "%20");
            int dot = f.name.lastIndexOf('.');
            JsonObject o = new JsonObject();
            o.addProperty("originalFilename", up.getFilename());
            o.addProperty("url", url);
            // The text after the last dot, lower-cased, or empty when there is none; for example,
            // Scan.PDF gives "pdf".
            o.addProperty("format", dot >= 0 ? f.name.substring(dot + 1).toLowerCase(Locale.ROOT) : "");
            o.addProperty("publicId", url);
            o.addProperty("bytes", f.bytes.length);
            return o;
        } catch (IOException e) {
            throw new Fail(400, "unreadable upload: " + e.getMessage());
        } finally {
            // Runs on every path, including a Fail, so the decoder's data is released.
            decoder.destroy();
        }
    }

    private static Answer file(ChatStore s, String rest) {
        int slash = rest.indexOf('/');
        // rest is "<id>/<name>". Only the part before the first slash is looked up, so the name in
        // the URL plays no part.
        ChatStore.StoredFile f = s.files.get(slash >= 0 ? rest.substring(0, slash) : rest);
        if (f == null) throw new Fail(404, "no file " + rest);
        // The type stored with the upload wins; without one, the type is guessed from the name.
        return new Answer(200, f.mime != null ? f.mime : mimeOf(f.name), f.bytes);
    }

    private static String mimeOf(String name) {
        // Only the name's ending is checked, without the dot, so "photo.JPEG" gives image/jpeg and
        // null gives application/octet-stream.
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        if (n.endsWith("png")) return "image/png";
        if (n.endsWith("jpg") || n.endsWith("jpeg")) return "image/jpeg";
        if (n.endsWith("gif")) return "image/gif";
        if (n.endsWith("pdf")) return "application/pdf";
        if (n.endsWith("txt")) return "text/plain";
        return "application/octet-stream";
    }

    // ---- departments ----

    private JsonObject departments(int applicationId) {
        customer();
        // Any existing application is accepted, not only the caller's own.
        if (s.application(applicationId) == null) throw new Fail(404, "no application " + applicationId);
        List<ChatStore.Department> sorted = new ArrayList<>(s.org.departments);
        sorted.sort(Comparator.comparingInt(d -> d.sortOrder));
        JsonArray online = new JsonArray();
        JsonArray offline = new JsonArray();
        for (ChatStore.Department d : sorted) {
            JsonObject o = new JsonObject();
            o.addProperty("id", d.id);
            o.addProperty("name", d.name);
            o.addProperty("sortOrder", d.sortOrder);
            // A department flagged both online and offline appears in both lists, and one flagged
            // neither appears in none.
            if (d.online) online.add(o);
            if (d.offline) offline.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("online", online);
        o.add("offline", offline);
        return o;
    }

    // ---- knowledge base ----

    private JsonObject kbConfig() {
        customer();
        int articles = 0;
        // Sums the articleCount that categoryJson reports for each category.
        for (ChatStore.KbCategory c : s.org.kb) articles += ChatStore.categoryJson(c, false).get("articleCount").getAsInt();
        JsonObject o = new JsonObject();
        // The knowledge base counts as enabled when any category exists.
        o.addProperty("enabled", !s.org.kb.isEmpty());
        o.addProperty("categories", s.org.kb.size());
        o.addProperty("articles", articles);
        return data(o);
    }

    private JsonArray categories() {
        customer();
        List<ChatStore.KbCategory> sorted = new ArrayList<>(s.org.kb);
        sorted.sort(Comparator.comparingInt(c -> c.sortOrder));
        JsonArray out = new JsonArray();
        for (ChatStore.KbCategory c : sorted) out.add(ChatStore.categoryJson(c, false));
        // Answered as a bare array sorted by sortOrder, without the data envelope.
        return out;
    }

    private JsonObject category(int id) {
        customer();
        ChatStore.KbCategory c = s.category(id);
        if (c == null) throw new Fail(404, "no category " + id);
        return ChatStore.categoryJson(c, true);
    }

    private JsonObject article(int id) {
        customer();
        Object[] found = s.article(id);
        if (found == null) throw new Fail(404, "no article " + id);
        // found holds the article, its category and its section, in that order.
        return ChatStore.articleJson((ChatStore.KbArticle) found[0], (ChatStore.KbCategory) found[1],
                (ChatStore.KbSection) found[2]);
    }

    /** Categories, sections and articles whose title (or description, or content) holds the query. */
    private JsonArray search() {
        customer();
        String q = first(query, "query");
        JsonArray out = new JsonArray();
        // A missing or blank query gives an empty array.
        if (q == null || q.trim().isEmpty()) return out;
        String needle = q.trim().toLowerCase(Locale.ROOT);
        for (ChatStore.KbCategory c : s.org.kb) {
            // Hits come in tree order: each category, then each of its sections followed by that
            // section's articles.
            if (has(c.title, needle) || has(c.description, needle)) out.add(hit(c.id, "category", c.title, c.description, null));
            for (ChatStore.KbSection sec : c.sections) {
                if (has(sec.title, needle)) out.add(hit(sec.id, "section", sec.title, null, c.id));
                for (ChatStore.KbArticle a : sec.articles) {
                    if (has(a.title, needle) || has(a.content, needle)) {
                        // An article hit's description is its content with HTML tags stripped.
                        out.add(hit(a.id, "article", a.title, a.content.replaceAll("<[^>]*>", ""), c.id));
                    }
                }
            }
        }
        return out;
    }

    private static boolean has(String text, String needle) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(needle);
    }

    /**
     * category is added only for section and article hits.
     */
    private static JsonObject hit(int id, String type, String title, String description, Integer category) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("description", description);
        if (category != null) o.addProperty("category", category);
        return o;
    }

    /** Body "type" (the rating) and "id": the customer's earlier rating of the article is changed, else a new one. */
    private JsonObject rateArticle(int articleId) {
        Customer c = customer();
        if (s.article(articleId) == null) throw new Fail(404, "no article " + articleId);
        JsonObject body = json();
        int type = body.get("type").getAsInt();
        int earlier = body.has("id") ? body.get("id").getAsInt() : -1;
        // Without an id in the body, the lookup uses -1.
        ChatStore.Rating r = s.ratings.get(earlier);
        // The earlier rating is changed only when it belongs to this customer and this article;
        // any other id, such as another customer's rating, makes a new rating.
        if (r != null && r.customerId == c.id && r.article == articleId) {
            r.type = type;
        } else {
            r = s.newRating(c.id, articleId, type);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("article", r.article);
        o.addProperty("type", r.type);
        return data(o);
    }
}
