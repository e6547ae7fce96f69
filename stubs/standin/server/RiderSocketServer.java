/*
 * Stand-in for the rider-tracking socket at https://socket.delivery.example/ (a small replacement written for
 * this project): a socket.io 1.x server (netty-socketio) that, while clients are connected, moves the rider of
 * each order on its way along the seed route and broadcasts "geolocation created" {userId, lat, lng}.
 */
package standin.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RiderSocketServer {

    public static final String EVENT = "geolocation created";

    private final SocketIOServer server;

    private RiderSocketServer(SocketIOServer server) {
        this.server = server;
    }

    /** Binds bindAddress:port (e.g. 127.0.0.2:443) with the certificate of Tls.keyStore(); one step a second. */
    public static void start(String bindAddress, int port) throws Exception {
        start(bindAddress, port, Tls.keyStore(), 1000);
    }

    public static void start(String bindAddress, int port, KeyStore keyStore, long stepMillis)
            throws Exception {
        synchronized (Store.LOCK) {
            if (Store.state == null) Store.state = Store.load();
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
        SocketIOServer server = new SocketIOServer(config);
        server.start();
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-rider");
            t.setDaemon(true);
            return t;
        });
        RiderSocketServer handle = new RiderSocketServer(server);
        timer.scheduleAtFixedRate(handle::step, stepMillis, stepMillis, TimeUnit.MILLISECONDS);
    }

    /** Moves every rider whose order is on its way one point on, and broadcasts the positions. */
    private void step() {
        try {
            if (server.getAllClients().isEmpty()) return;
            synchronized (Store.LOCK) {
                Store s = Store.state;
                for (Store.Order o : s.orders) {
                    Store.Rider rider = s.rider(o.riderId);
                    if (rider == null || rider.route.isEmpty() || !o.status.equals("Processing")) continue;
                    int at = s.riderProgress.getOrDefault(o.id, 0);
                    double[] p = rider.route.get(at);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("userId", rider.id);
                    data.put("lat", p[0]);
                    data.put("lng", p[1]);
                    server.getBroadcastOperations().sendEvent(EVENT, data);
                    if (at < rider.route.size() - 1) s.riderProgress.put(o.id, at + 1);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
