package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in answer of the crash host (crash.example, service.CrashReporter): takes in a crash report
 * (a JSON object with the app's package and the stack trace) and answers code 1; anything else gets
 * code 0, which leaves the report on the device for a later try.
 */
class Crash {

    static void addRoutes(Map<String, HttpHandler> routes) {
        routes.put("/alpha/sdk-crash-upload", Crash::upload);
    }

    static void upload(HttpExchange exchange) throws IOException {
        String text = new String(StandIn.body(exchange), StandardCharsets.UTF_8);
        boolean taken = false;
        try {
            JsonElement json = JsonParser.parseString(text);
            JsonObject report = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            taken = report.has("package") && report.has("crash_info") && !report.get("crash_info").getAsString().isEmpty();
        } catch (RuntimeException e) {
            taken = false;
        }
        if (taken) {
            StandIn.take(exchange, text);
        }
        StandIn.answer(exchange, 200, "{\"code\":" + (taken ? 1 : 0) + "}");
    }
}
