package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the public file host of the detect page's speed stage (SpeedDetectBiz): GET gives
 * its test file, a 4 MB body, so that the download takes a measurable time; POST (the upload
 * test) is taken in.
 */
class Speed {
    private static final byte[] FILE = new byte[4 << 20];

    static {
        new Random(8).nextBytes(FILE);
    }

    static void addRoutes(Map<String, HttpHandler> routes) {
        routes.put("/files/demouser/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("POST".equals(exchange.getRequestMethod())) {
                    StandIn.take(exchange, StandIn.body(exchange).length + " bytes");
                    StandIn.answer(exchange, 200, "");
                    return;
                }
                StandIn.take(exchange, exchange.getRequestMethod());
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.ms-powerpoint");
                exchange.sendResponseHeaders(200, FILE.length);
                OutputStream out = exchange.getResponseBody();
                out.write(FILE);
                out.close();
            }
        });
    }
}
