package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for every outside server the code calls (no such server can be had here). stubs/hosts
 * points the code's host names at 127.0.0.1, where this serves HTTP on port 80 and HTTPS on port 443
 * with the self-signed certificate that build/standin_cert.py makes. One handler per path; a host's
 * answers sit in one class (Analytics, ...) that puts its paths in routes(). What a handler takes in
 * is kept per path (received), as a server keeps what is posted to it.
 *
 * Tests: StandIn.start() before, StandIn.stop() after, run under flock /tmp/standin.lock.
 * By hand: mvn -q compile exec:java -Dexec.mainClass=standin.StandIn (from the project's root).
 */
public class StandIn {

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static final Map<String, BlockingQueue<String>> received = new ConcurrentHashMap<String, BlockingQueue<String>>();

    static Map<String, HttpHandler> routes() {
        Map<String, HttpHandler> routes = new LinkedHashMap<String, HttpHandler>();
        Analytics.addRoutes(routes);
        Crash.addRoutes(routes);
        GuideFlow.addRoutes(routes);
        Speed.addRoutes(routes);
        Ads.addRoutes(routes);
        return routes;
    }

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        for (BlockingQueue<String> queue : received.values()) {
            queue.clear();
        }
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (Map.Entry<String, HttpHandler> route : routes().entrySet()) {
            http.createContext(route.getKey(), route.getValue());
            https.createContext(route.getKey(), route.getValue());
        }
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        https.setExecutor(executor);
        http.start();
        https.start();
    }

    /**
     * Lets an exchange in progress end (a second at most): stopped at once, a connection being
     * accepted can stay open unanswered, and its client waits out its read timeout.
     */
    public static synchronized void stop() {
        if (http != null) {
            http.stop(1);
            https.stop(1);
            executor.shutdownNow();
            http = null;
            https = null;
        }
    }

    /**
     * What the handler of this path took in since the last start, oldest first.
     */
    public static BlockingQueue<String> received(String path) {
        BlockingQueue<String> queue = received.get(path);
        if (queue == null) {
            received.putIfAbsent(path, new LinkedBlockingQueue<String>());
            queue = received.get(path);
        }
        return queue;
    }

    static void take(HttpExchange exchange, String text) {
        received(exchange.getRequestURI().getPath()).add(text);
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/server.p12"));
        keyStore.load(in, password);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in: http://127.0.0.1:80 and https://127.0.0.1:443, paths " + routes().keySet());
    }
}
