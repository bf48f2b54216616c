// Stand-in for the app's backend (device registration, app config, coupons): a small HTTP and HTTPS server
// on 127.0.0.1 with its state in memory. The app reaches it unchanged through the JVM's http.proxyHost/Port
// and, for https, https.proxyHost/Port: a CONNECT tunnel to the HTTPS server, whose key is the build's
// target/backend-tls.p12 (javax.net.ssl.trustStore).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    public static final Properties SETTINGS = new Properties();
    private static HttpServer server;
    private static ServerSocket tunnel;
    /** the paths asked for over plain HTTP */
    public static final Set<String> CLEARTEXT_PATHS = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> USERS = new HashMap<>();
    /** userid -> the ticket issued to it and not yet recorded */
    private static final Map<String, String> ISSUED = new HashMap<>();
    /** userid -> the tickets recorded for it */
    public static final Map<String, String> RECORDED = new HashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    /** Starts the servers once and points http.proxyPort and https.proxyPort at them. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            try (InputStream in = new FileInputStream("stubs/server/settings.properties")) {
                SETTINGS.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", BackendServer::handle);
            server.start();
            HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            tls.createContext("/", BackendServer::handle);
            tls.start();
            tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> tunnel(tls.getAddress().getPort()));
        }
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    private static SSLContext tlsContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** Answers each CONNECT with 200, then passes the bytes both ways between the caller and the HTTPS server, until it closes. */
    private static void tunnel(int tlsPort) {
        while (true) {
            Socket caller;
            try {
                caller = tunnel.accept();
            } catch (IOException e) {
                return;
            }
            daemon(() -> {
                // Every accepted CONNECT goes to the local HTTPS server on tlsPort, and the host
                // and port named in the request are never read. A real HTTP proxy opens its tunnel
                // to that named target instead, so this stub serves every https host the app asks
                // for, whatever its name.
                try (Socket c = caller; Socket tls = new Socket("127.0.0.1", tlsPort)) {
                    InputStream in = c.getInputStream();
                    // the CONNECT request ends with an empty line
                    for (int last4 = 0; last4 != 0x0d0a0d0a; ) {
                        int b = in.read();
                        if (b < 0) {
                            return;
                        }
                        last4 = (last4 << 8) | b;
                    }
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    daemon(() -> {
                        try {
                            in.transferTo(tls.getOutputStream());
                            tls.shutdownOutput();
                        } catch (IOException ignored) {
                        }
                    });
                    tls.getInputStream().transferTo(c.getOutputStream());
                } catch (IOException ignored) {
                }
            });
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!(exchange instanceof HttpsExchange)) {
            CLEARTEXT_PATHS.add(exchange.getRequestURI().getPath());
        }
        String query = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        String answer;
        synchronized (BackendServer.class) {
            answer = answer(exchange.getRequestURI().getPath(), params(query));
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/user/DeviceRegist": {
                String deviceId = p.get("deviceId");
                if (deviceId == null || deviceId.isEmpty()) {
                    return error("deviceId is empty");
                }
                String userid = USERS.computeIfAbsent(deviceId, d -> String.valueOf(100000 + IDS.incrementAndGet()));
                return "{\"code\":200,\"userid\":\"" + userid + "\",\"token\":\"" + UUID.randomUUID() + "\"}";
            }
            case "/api/WifiTask/getAppUserIsFreeEncry": {
                String pkg = p.get("PackageName");
                if (SETTINGS.getProperty(pkg + ".isLogin") == null) {
                    return error("unknown package");
                }
                return "{\"code\":200,\"data\":{\"isLogin\":" + SETTINGS.getProperty(pkg + ".isLogin")
                        + ",\"isOpen\":" + SETTINGS.getProperty(pkg + ".isOpen")
                        + ",\"isShowicon\":" + SETTINGS.getProperty(pkg + ".isShowicon") + "}}";
            }
            case "/ticket/InitUserTicket": {
                String userid = p.get("userid");
                if (!USERS.containsValue(userid)) {
                    return error("unknown user");
                }
                String ticketId = "T" + IDS.incrementAndGet();
                ISSUED.put(userid, ticketId);
                long validEnd = System.currentTimeMillis()
                        + TimeUnit.DAYS.toMillis(Long.parseLong(SETTINGS.getProperty("ticket.validDays")));
                return "{\"code\":200,\"detail\":{\"ticketId\":\"" + ticketId
                        + "\",\"ticketValue\":" + SETTINGS.getProperty("ticket.value")
                        + ",\"trigerMoney\":" + SETTINGS.getProperty("ticket.trigerMoney")
                        + ",\"validEnd\":\"" + new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date(validEnd)) + "\"}}";
            }
            case "/ticket/InsertUserTicket": {
                String userid = p.get("userid");
                String ticketId = p.get("ticketId");
                if (ticketId == null || !ticketId.equals(ISSUED.get(userid))) {
                    return error("ticket was not issued to this user");
                }
                ISSUED.remove(userid);
                RECORDED.put(userid, ticketId);
                return "{\"code\":200}";
            }
            default:
                return error("no such path " + path);
        }
    }

    private static String error(String message) {
        return "{\"code\":400,\"msg\":\"" + message + "\"}";
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
