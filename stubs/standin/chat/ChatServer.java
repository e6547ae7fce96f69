/*
 * Stand-in for the support-chat service at https://<org>.synevik.com and https://<org>.crunch.com (a small
 * replacement written for this project): one TLS port serving the REST API (ChatApi) and the three socket.io
 * 1.x endpoints the library opens on the same host (/socket.io, /onliner, /service-socket.io; netty-socketio).
 * A client "subscribe"s to event ids and gets the events pushed under those ids; the agent answers a customer's
 * message by echoing it, after typing for a moment.
 */
package standin.chat;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import standin.chat.ChatStore.Chat;
import standin.chat.ChatStore.Customer;
import standin.chat.ChatStore.Message;
import standin.server.Tls;

public final class ChatServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final ObjectMapper JACKSON = new ObjectMapper();
    /** The socket.io paths the library opens; all go to the one socket.io server. */
    private static final String[] SOCKET_PATHS = {"/onliner/", "/service-socket.io/"};

    private static volatile SocketIOServer sockets;
    /** The text last reported typing under each typingInsight event id. */
    private static final Map<String, String> TYPED = new java.util.concurrent.ConcurrentHashMap<>();
    private static volatile ScheduledExecutorService timer;

    // ---- public API ----

    /** Binds bindAddress:port (e.g. 127.0.0.3:443) with the certificate of Tls.keyStore(). */
    public static void start(String bindAddress, int port) throws Exception {
        start(bindAddress, port, Tls.keyStore());
    }

    public static void start(String bindAddress, int port, KeyStore keyStore) throws Exception {
        synchronized (ChatStore.LOCK) {
            if (ChatStore.state == null) ChatStore.state = ChatStore.load();
        }
        Configuration config = new Configuration();
        // a run started right after another finds the port in TIME_WAIT
        config.getSocketConfig().setReuseAddress(true);
        config.setHostname(bindAddress);
        config.setPort(port);
        config.setKeyStore(new ByteArrayInputStream(Tls.toBytes(keyStore)));
        config.setKeyStorePassword(Tls.PASSWORD);
        config.setKeyStoreFormat(keyStore.getType());
        config.setSSLProtocol("TLSv1.2");
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        // REST calls and file uploads share the port: they reach RestHandler instead of a 400
        config.setAllowCustomRequests(true);
        config.setMaxHttpContentLength(32 * 1024 * 1024);
        SocketIOServer server = new SocketIOServer(config);
        server.setPipelineFactory(new Channels());
        server.addEventListener("subscribe", Map.class, (client, data, ack) -> {
            Object id = data.get("event_id");
            if (id != null) client.joinRoom(id.toString());
        });
        server.addEventListener("register", Map.class, (client, data, ack) -> register(client, data));
        // typing and other client events go to the other subscribers of their event id
        server.addEventListener("message", Map.class, (client, data, ack) -> {
            Object id = data.get("event_id");
            if (id != null && data.get("event_data") instanceof Map) {
                TYPED.put(id.toString(), String.valueOf(((Map<?, ?>) data.get("event_data")).get("messageText")));
            }
            if (id != null) server.getRoomOperations(id.toString()).sendEvent(id.toString(), client, data.get("event_data"));
        });
        server.addDisconnectListener(client -> {
            Object id = client.get("customer");
            if (id == null) return;
            synchronized (ChatStore.LOCK) {
                Customer c = ChatStore.state.customers.get((Integer) id);
                if (c != null) c.online = false;
            }
        });
        server.start();
        sockets = server;
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "standin-chat-agent");
                t.setDaemon(true);
                return t;
            });
        }
    }

    /** Drops every change (customers, tokens, chats, files, ratings) and reloads the seed. */
    public static void reset() {
        synchronized (ChatStore.LOCK) {
            ChatStore.state = ChatStore.load();
        }
        TYPED.clear();
    }

    /** What the customer was last seen typing in the chat (its typingInsight events), or null. */
    public static String typedIn(int chatId) {
        return TYPED.get("typingInsight[" + ChatStore.state.org.domain + "][" + chatId + "]");
    }

    /** The rating the customer gave the chat, or null. */
    public static Integer ratingOf(int chatId) {
        synchronized (ChatStore.LOCK) {
            Chat chat = ChatStore.state.chats.get(chatId);
            return chat == null ? null : chat.rating;
        }
    }

    /** The open connections of the messaging socket (/service-socket.io). */
    public static int messagingConnections() {
        SocketIOServer server = sockets;
        if (server == null) return 0;
        int n = 0;
        for (SocketIOClient c : server.getAllClients()) {
            if (SOCKET_PATHS[1].equals(c.getHandshakeData().getSingleUrlParam("via"))) n++;
        }
        return n;
    }

    /** The bytes of the last file uploaded under this name, or null. */
    public static byte[] uploaded(String name) {
        byte[] bytes = null;
        synchronized (ChatStore.LOCK) {
            for (ChatStore.StoredFile f : ChatStore.state.files.values()) if (f.name.equals(name)) bytes = f.bytes;
        }
        return bytes;
    }

    /** The application's tabs option: 1 chat only, 2 chats list, 3 chat with the knowledge base. */
    public static void setTabsOption(int option) {
        synchronized (ChatStore.LOCK) {
            for (ChatStore.Application app : ChatStore.state.org.applications) {
                app.attributes.addProperty("tabs_option", option);
            }
        }
    }

    /** Switches the application's pre-chat form (online and offline) on or off. */
    public static void setPreChatEnabled(boolean enabled) {
        synchronized (ChatStore.LOCK) {
            for (ChatStore.Application app : ChatStore.state.org.applications) {
                JsonObject forms = app.attributes.getAsJsonObject("chat_customer_profile");
                for (String key : new String[]{"online", "offline"}) {
                    forms.getAsJsonObject(key).addProperty("enabled", enabled);
                }
            }
        }
    }

    // ---- socket events ----

    /** "register" {organization, id, secret, type}: the customer's access token marks the client as the customer's. */
    private static void register(SocketIOClient client, Map<?, ?> data) {
        synchronized (ChatStore.LOCK) {
            ChatStore s = ChatStore.state;
            Object secret = data.get("secret");
            ChatStore.Token t = secret == null ? null : s.accessTokens.get(secret.toString());
            Object id = data.get("id");
            if (t == null || id == null || !String.valueOf(t.customerId).equals(id.toString())) return;
            client.set("customer", t.customerId);
            s.customers.get(t.customerId).online = true;
        }
    }

    /** Sends the event to the clients subscribed to its id. */
    static void push(String eventId, JsonObject data) {
        SocketIOServer server = sockets;
        if (server == null) return;
        try {
            server.getRoomOperations(eventId).sendEvent(eventId, JACKSON.readTree(GSON.toJson(data)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String event(ChatStore s, String name, int customerId) {
        return name + "[" + s.org.domain + "][" + customerId + "]";
    }

    /** chat[d][u].changed with the chat's state (SChatChanged). */
    static void pushChatChanged(ChatStore s, Chat chat) {
        JsonObject o = new JsonObject();
        o.addProperty("id", chat.id);
        o.addProperty("status", chat.status);
        o.addProperty("unreadMessagesCount", ChatStore.unread(chat));
        if (chat.agent != null) {
            o.addProperty("agent", chat.agent);
            o.addProperty("lastCommunicatedAgent", chat.agent);
        }
        o.addProperty("updatedAt", ChatStore.time(System.currentTimeMillis()));
        push(event(s, "chat", chat.customerId) + ".changed", o);
    }

    /** The chat's unread count, the customer's count of chats with unread messages, and the chat's state. */
    static void pushCounts(ChatStore s, Chat chat) {
        JsonObject unread = new JsonObject();
        unread.addProperty("chat", chat.id);
        unread.addProperty("unreadMessagesCount", ChatStore.unread(chat));
        push(event(s, "chat", chat.customerId) + ".unreadMessagesCount", unread);
        JsonObject nav = new JsonObject();
        nav.addProperty("unreadChats", s.unreadChats(chat.customerId));
        push(event(s, "navCounters", chat.customerId) + ".changed", nav);
        pushChatChanged(s, chat);
    }

    // ---- the agent ----

    /** The agent types, then answers the customer's message with its text and file. */
    static void answerLater(int chatId, int messageId) {
        ScheduledExecutorService t = timer;
        if (t == null) return;
        ChatStore.Organisation org = ChatStore.state.org;
        t.schedule(() -> typing(chatId, messageId), org.agentTypingMillis, TimeUnit.MILLISECONDS);
        t.schedule(() -> answer(chatId, messageId), org.agentTypingMillis + org.agentAnswerMillis,
                TimeUnit.MILLISECONDS);
    }

    private static void typing(int chatId, int messageId) {
        synchronized (ChatStore.LOCK) {
            ChatStore s = ChatStore.state;
            Chat chat = s.chats.get(chatId);
            Message m = chat == null ? null : find(chat, messageId);
            JsonObject agent = s.answeringAgent();
            if (m == null || agent == null) return;
            JsonObject user = new JsonObject();
            user.addProperty("id", agent.get("id").getAsInt());
            user.addProperty("type", "agent");
            user.add("name", agent.get("full_name"));
            user.add("avatar", agent.get("avatar"));
            JsonObject o = new JsonObject();
            o.add("user", user);
            o.addProperty("messageText", echo(m));
            push("typingInsight[" + s.org.domain + "][" + chatId + "]", o);
        }
    }

    private static void answer(int chatId, int messageId) {
        try {
            synchronized (ChatStore.LOCK) {
                ChatStore s = ChatStore.state;
                Chat chat = s.chats.get(chatId);
                Message m = chat == null ? null : find(chat, messageId);
                JsonObject agent = s.answeringAgent();
                if (m == null || agent == null) return;
                int agentId = agent.get("id").getAsInt();
                chat.agent = agentId;
                // the agent has read what the customer wrote
                for (Message x : chat.messages) {
                    if ("customer".equals(x.from) && !x.read) {
                        x.read = true;
                        push(event(s, "message", chat.customerId) + ".changed", ChatStore.messageJson(x));
                    }
                }
                Message reply = s.addMessage(chat, "agent", agentId, m.text, System.currentTimeMillis());
                if (m.file != null) reply.file = m.file.deepCopy();
                push(event(s, "message", chat.customerId) + ".added", ChatStore.messageJson(reply));
                pushCounts(s, chat);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static Message find(Chat chat, int id) {
        for (Message m : chat.messages) if (m.id == id) return m;
        return null;
    }

    /** What the agent is seen typing: the text, or the name of the file. */
    private static String echo(Message m) {
        if (m.text != null && !m.text.trim().isEmpty()) return m.text;
        return m.file != null && m.file.has("originalFilename") ? m.file.get("originalFilename").getAsString() : "";
    }

    // ---- the shared port ----

    /** netty-socketio's pipeline, with the library's three socket paths folded onto /socket.io and REST at the end. */
    private static final class Channels extends SocketIOChannelInitializer {
        @Override
        protected void addSocketioHandlers(ChannelPipeline pipeline) {
            super.addSocketioHandlers(pipeline);
            pipeline.addAfter(HTTP_AGGREGATOR, "chatSocketPaths", new SocketPaths());
            pipeline.addBefore(WRONG_URL_HANDLER, "chatRest", new RestHandler());
        }
    }

    private static final class SocketPaths extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (msg instanceof FullHttpRequest) {
                FullHttpRequest req = (FullHttpRequest) msg;
                for (String p : SOCKET_PATHS) {
                    // "via" keeps the path the client opened (socket.io's query always holds EIO)
                    if (req.uri().startsWith(p)) req.setUri("/socket.io/" + req.uri().substring(p.length()) + "&via=" + p);
                }
            }
            super.channelRead(ctx, msg);
        }
    }

    private static final class RestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
            ChatApi.Answer a;
            try {
                synchronized (ChatStore.LOCK) {
                    a = ChatApi.serve(ChatStore.state, req);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                JsonObject o = new JsonObject();
                o.addProperty("error", String.valueOf(e));
                o.addProperty("status", 500);
                a = ChatApi.Answer.json(500, o);
            }
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(a.status), Unpooled.wrappedBuffer(a.bytes));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, a.type);
            res.headers().set(HttpHeaderNames.CONTENT_LENGTH, a.bytes.length);
            boolean keepAlive = HttpUtil.isKeepAlive(req);
            HttpUtil.setKeepAlive(res, keepAlive);
            if (keepAlive) {
                ctx.writeAndFlush(res);
            } else {
                ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
            }
        }
    }
}
