/*
 * Stand-in for the support-chat service's data (a small replacement written for this project): the in-memory
 * organisation, customers, tokens, chats, messages, uploaded files and article ratings, seeded from
 * seed.json, and the JSON shapes the library reads (field names as its Gson models name them).
 */
package standin.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ChatStore {

    /** Every request and every agent step runs under this lock. */
    static final Object LOCK = new Object();
    static ChatStore state;

    static final int OPEN = 1;
    static final int CLOSED = 5;

    // ---- seed model (field names follow seed.json) ----

    static class Seed {
        Organisation organisation;
    }

    static class Organisation {
        String domain;
        String name;
        boolean teamOnline;
        boolean chatVisible;
        int tokenLifetimeSeconds;
        long agentTypingMillis;
        long agentAnswerMillis;
        List<Application> applications;
        List<JsonObject> agents;
        List<Department> departments;
        List<KbCategory> kb;
    }

    static class Application { int id; String secret; JsonObject attributes; }
    static class Department { int id; String name; int sortOrder; boolean online; boolean offline; }
    static class KbCategory { int id; String title; String description; int sortOrder; List<KbSection> sections; }
    static class KbSection { int id; String title; int sortOrder; List<KbArticle> articles; }
    static class KbArticle { int id; String title; String content; String updatedAt; }

    // ---- live model ----

    static class Customer {
        int id;
        /** The application the customer last signed in through. */
        int application;
        String userId;
        String name;
        String email;
        String phone;
        JsonObject customData;
        JsonObject device;
        boolean online;
        final List<JsonObject> events = new ArrayList<>();
    }

    static class Token { String value; int customerId; long expiresAt; }

    static class Chat {
        int id;
        int customerId;
        Integer department;
        Integer category;
        int status = OPEN;
        Integer agent;
        Integer rating;
        long createdAt;
        long lastMessageAt;
        final List<Message> messages = new ArrayList<>();
    }

    static class Message {
        int id;
        String cid;
        int chat;
        String from;
        Integer agent;
        String text;
        long createdAt;
        boolean read;
        boolean edited;
        JsonObject file;
        JsonObject techData;
    }

    static class StoredFile { String id; String name; String mime; byte[] bytes; }

    static class Rating { int id; int customerId; int article; int type; }

    final Organisation org;
    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new LinkedHashMap<>();
    final Map<String, Token> refreshTokens = new LinkedHashMap<>();
    final Map<Integer, Chat> chats = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    final Map<Integer, Rating> ratings = new LinkedHashMap<>();
    private int nextCustomer = 1001;
    private int nextChat = 501;
    private int nextMessage = 9001;
    private int nextRating = 1;
    private int nextEvent = 1;

    private ChatStore(Seed seed) {
        this.org = seed.organisation;
    }

    /** Reads the seed: -Dstandin.chatseed, the class path (standin/chat/seed.json), or the source tree. */
    static ChatStore load() {
        try {
            String prop = System.getProperty("standin.chatseed");
            Reader reader = null;
            if (prop != null) {
                reader = Files.newBufferedReader(new File(prop).toPath(), StandardCharsets.UTF_8);
            } else {
                InputStream in = ChatStore.class.getResourceAsStream("seed.json");
                if (in != null) {
                    reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                } else {
                    for (String p : new String[]{"stubs/standin/chat/seed.json", "../stubs/standin/chat/seed.json"}) {
                        if (new File(p).isFile()) {
                            reader = Files.newBufferedReader(new File(p).toPath(), StandardCharsets.UTF_8);
                            break;
                        }
                    }
                }
            }
            if (reader == null) throw new IllegalStateException("chat seed.json not found (set -Dstandin.chatseed)");
            try (Reader r = reader) {
                return new ChatStore(new Gson().fromJson(r, Seed.class));
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- look-ups ----

    Application application(int id) {
        for (Application a : org.applications) if (a.id == id) return a;
        return null;
    }

    JsonObject agent(Integer id) {
        if (id == null) return null;
        for (JsonObject a : org.agents) if (a.get("id").getAsInt() == id) return a;
        return null;
    }

    /** The agent who answers: the first one online and not disabled. */
    JsonObject answeringAgent() {
        for (JsonObject a : org.agents) {
            if (a.get("online").getAsBoolean() && !a.get("disabled").getAsBoolean()) return a;
        }
        return null;
    }

    Customer customerByUserId(String userId) {
        for (Customer c : customers.values()) if (userId.equals(c.userId)) return c;
        return null;
    }

    KbCategory category(int id) {
        for (KbCategory c : org.kb) if (c.id == id) return c;
        return null;
    }

    /** The article with its category and section (a three-element array), or null. */
    Object[] article(int id) {
        for (KbCategory c : org.kb) {
            for (KbSection s : c.sections) {
                for (KbArticle a : s.articles) if (a.id == id) return new Object[]{a, c, s};
            }
        }
        return null;
    }

    // ---- changes ----

    Customer newCustomer() {
        Customer c = new Customer();
        c.id = nextCustomer++;
        customers.put(c.id, c);
        return c;
    }

    /** A new token pair for the customer, living the organisation's token lifetime. */
    Token[] issueTokens(int customerId, long now) {
        Token access = new Token();
        access.value = UUID.randomUUID().toString();
        access.customerId = customerId;
        access.expiresAt = now + org.tokenLifetimeSeconds * 1000L;
        Token refresh = new Token();
        refresh.value = UUID.randomUUID().toString();
        refresh.customerId = customerId;
        accessTokens.put(access.value, access);
        refreshTokens.put(refresh.value, refresh);
        return new Token[]{access, refresh};
    }

    void dropTokens(int customerId) {
        accessTokens.values().removeIf(t -> t.customerId == customerId);
        refreshTokens.values().removeIf(t -> t.customerId == customerId);
    }

    Chat newChat(int customerId, Integer department, Integer category, long now) {
        Chat chat = new Chat();
        chat.id = nextChat++;
        chat.customerId = customerId;
        chat.department = department;
        chat.category = category;
        chat.createdAt = now;
        chat.lastMessageAt = now;
        chats.put(chat.id, chat);
        return chat;
    }

    Message addMessage(Chat chat, String from, Integer agent, String text, long now) {
        Message m = new Message();
        m.id = nextMessage++;
        m.chat = chat.id;
        m.from = from;
        m.agent = agent;
        m.text = text;
        m.createdAt = now;
        chat.messages.add(m);
        chat.lastMessageAt = now;
        return m;
    }

    Rating newRating(int customerId, int article, int type) {
        Rating r = new Rating();
        r.id = nextRating++;
        r.customerId = customerId;
        r.article = article;
        r.type = type;
        ratings.put(r.id, r);
        return r;
    }

    int nextEventId() {
        return nextEvent++;
    }

    // ---- counts ----

    /** Messages of the agent side (agent and tech) the customer has not read. */
    static int unread(Chat chat) {
        int n = 0;
        for (Message m : chat.messages) if (!"customer".equals(m.from) && !m.read) n++;
        return n;
    }

    int unreadChats(int customerId) {
        int n = 0;
        for (Chat c : chats.values()) if (c.customerId == customerId && unread(c) > 0) n++;
        return n;
    }

    // ---- JSON shapes ----

    /** A time as the library's TimeData reads it: epoch seconds with a three-digit millisecond fraction. */
    static String time(long millis) {
        return String.format("%d.%03d", millis / 1000, millis % 1000);
    }

    static String generatedName(Customer c) {
        return "Visitor " + c.id;
    }

    /** The customer as a chat carries it (NCustomer). */
    static JsonObject customerJson(Customer c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("device", c.id);
        o.addProperty("name", c.name);
        o.addProperty("generatedName", generatedName(c));
        o.addProperty("email", c.email);
        o.addProperty("unsubscribed", false);
        o.addProperty("blocked", false);
        o.addProperty("online", c.online);
        return o;
    }

    /** The customer's attributes (HCUser) as the device answers carry them. */
    static JsonObject userJson(Customer c) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", c.userId);
        o.addProperty("name", c.name);
        o.addProperty("email", c.email);
        o.addProperty("phone", c.phone);
        if (c.customData != null) o.add("customData", c.customData);
        o.addProperty("id", c.id);
        o.addProperty("blocked", false);
        return o;
    }

    /** NMessage. */
    static JsonObject messageJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        if (m.cid != null) o.addProperty("cid", m.cid);
        o.addProperty("chat", m.chat);
        o.addProperty("from", m.from);
        if (m.agent != null) o.addProperty("agent", m.agent);
        o.addProperty("type", "message");
        o.addProperty("text", m.text);
        o.addProperty("createdAt", time(m.createdAt));
        o.addProperty("read", m.read);
        o.addProperty("edited", m.edited);
        o.addProperty("accessibleByCustomers", true);
        if (m.file != null) o.add("file", m.file);
        if (m.techData != null) o.add("techData", m.techData);
        return o;
    }

    /** NChatData. */
    JsonObject chatJson(Chat chat) {
        JsonObject o = new JsonObject();
        o.addProperty("id", chat.id);
        o.addProperty("broadcast", false);
        o.addProperty("status", chat.status);
        o.add("customer", customerJson(customers.get(chat.customerId)));
        if (!chat.messages.isEmpty()) o.add("lastMessage", messageJson(chat.messages.get(chat.messages.size() - 1)));
        o.addProperty("unreadMessagesCount", unread(chat));
        JsonArray agents = new JsonArray();
        Integer last = null;
        for (Message m : chat.messages) {
            if (m.agent != null) {
                last = m.agent;
                boolean seen = false;
                for (JsonElement e : agents) if (e.getAsInt() == m.agent) seen = true;
                if (!seen) agents.add(m.agent);
            }
        }
        if (last != null) o.addProperty("lastCommunicatedAgent", last);
        o.add("communicatedAgents", agents);
        if (chat.department != null) o.addProperty("department", chat.department);
        o.addProperty("createdAt", time(chat.createdAt));
        o.addProperty("lastMessageAt", time(chat.lastMessageAt));
        return o;
    }

    /** NKbArticle. */
    static JsonObject articleJson(KbArticle a, KbCategory c, KbSection s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("title", a.title);
        o.addProperty("content", a.content);
        o.addProperty("category", c.id);
        o.addProperty("section", s.id);
        o.addProperty("updatedAt", a.updatedAt);
        return o;
    }

    /** NKbCategory; with sections, each section with its articles. */
    static JsonObject categoryJson(KbCategory c, boolean withSections) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("title", c.title);
        o.addProperty("description", c.description);
        o.addProperty("sortOrder", c.sortOrder);
        int count = 0;
        JsonArray sections = new JsonArray();
        for (KbSection s : c.sections) {
            count += s.articles.size();
            JsonObject so = new JsonObject();
            so.addProperty("id", s.id);
            so.addProperty("title", s.title);
            so.addProperty("category", c.id);
            so.addProperty("sortOrder", s.sortOrder);
            so.addProperty("articleCount", s.articles.size());
            JsonArray articles = new JsonArray();
            for (KbArticle a : s.articles) articles.add(articleJson(a, c, s));
            so.add("articles", articles);
            sections.add(so);
        }
        o.addProperty("articleCount", count);
        if (withSections) o.add("sections", sections);
        return o;
    }
}
