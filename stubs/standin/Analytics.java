package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in answers of the analytics hosts (www.yiba.com.analytics) and of the update SDK's report
 * host (u.upd): each takes a well-formed post in and answers as the code expects; a malformed one
 * is refused.
 */
class Analytics {

    static void addRoutes(Map<String, HttpHandler> routes) {
        routes.put("/sdk-wifi/weshare/addFreeClick", Analytics::events);
        routes.put("/sdk/time/count/original", Analytics::sessions);
        routes.put("/2014-06-05/events", Analytics::mobileAnalytics);
        routes.put("/sdk/online/mac", Analytics::macs);
        routes.put("/upd/report", Analytics::updateReport);
    }

    /** events.example: the device's details with a batch of events, answered by resCode "200". */
    static void events(HttpExchange exchange) throws IOException {
        String text = new String(StandIn.body(exchange), StandardCharsets.UTF_8);
        boolean taken = hasArray(parse(text), "eventInfo");
        if (taken) {
            StandIn.take(exchange, text);
        }
        StandIn.answer(exchange, 200, "{\"resCode\":\"" + (taken ? "200" : "400") + "\"}");
    }

    /** sessions.example: an array of sessions, each with its duration, answered by status 1200. */
    static void sessions(HttpExchange exchange) throws IOException {
        String text = new String(StandIn.body(exchange), StandardCharsets.UTF_8);
        JsonElement json = parse(text);
        boolean taken = json != null && json.isJsonArray() && json.getAsJsonArray().size() > 0;
        for (int i = 0; taken && i < json.getAsJsonArray().size(); i++) {
            JsonElement session = json.getAsJsonArray().get(i);
            taken = session.isJsonObject() && session.getAsJsonObject().has("duration");
        }
        if (taken) {
            StandIn.take(exchange, text);
        }
        StandIn.answer(exchange, 200, "{\"status\":" + (taken ? 1200 : 1400) + "}");
    }

    /** The mobile-analytics endpoint: a gzipped {"events":[...]}, accepted with 202. */
    static void mobileAnalytics(HttpExchange exchange) throws IOException {
        byte[] body = StandIn.body(exchange);
        String text = null;
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            try {
                text = new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                text = null;
            }
        }
        if (text != null && hasArray(parse(text), "events")) {
            StandIn.take(exchange, text);
            StandIn.answer(exchange, 202, "");
        } else {
            StandIn.answer(exchange, 400, "{\"message\":\"bad request\"}");
        }
    }

    /** online.example: the MAC addresses seen on the device's LAN. */
    static void macs(HttpExchange exchange) throws IOException {
        String text = new String(StandIn.body(exchange), StandardCharsets.UTF_8);
        boolean taken = hasArray(parse(text), "macs");
        if (taken) {
            StandIn.take(exchange, text);
        }
        StandIn.answer(exchange, 200, "{\"resCode\":\"" + (taken ? "200" : "400") + "\"}");
    }

    /** update.example: a report of the update SDK (a JSON object), answered by status "ok". */
    static void updateReport(HttpExchange exchange) throws IOException {
        String text = new String(StandIn.body(exchange), StandardCharsets.UTF_8);
        JsonElement json = parse(text);
        boolean taken = json != null && json.isJsonObject();
        if (taken) {
            StandIn.take(exchange, text);
        }
        StandIn.answer(exchange, 200, "{\"status\":\"" + (taken ? "ok" : "fail") + "\"}");
    }

    private static boolean hasArray(JsonElement json, String key) {
        if (json == null || !json.isJsonObject()) {
            return false;
        }
        JsonObject object = json.getAsJsonObject();
        return object.has(key) && object.get(key).isJsonArray();
    }

    private static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
