package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in of the outside ad service the Wi-Fi app's ad library talks to (com.braterix.adlibrary,
 * com.braterix.wifi.sdk.lib.task.TaskScheduler): the SDK config with each ad position's status
 * (api.example), the ad centre's config of each placement and the feed config
 * (api.adservice.example), one ad in each format the parsers read with its images, click and
 * impression trackers (adnet.example), and the event reports (stats.example). Not an ad service:
 * every placement gets the same few ads.
 */
class Ads {
    private static final String AD_HOST = "https://adnet.example/ad/";
    private static final String CLICK = AD_HOST + "click?package_name=com.example.adapp";
    /** Where each field of the JSON ad is: the key of its string value. */
    private static final String JSON_ANALYSIS = "{\"adTitle\":{\"key\":\"title\"},\"adDesc\":{\"key\":\"desc\"},"
            + "\"adImage\":{\"key\":\"image\"},\"adIconImage\":{\"key\":\"icon\"},\"adVideo\":{\"key\":\"video\"},"
            + "\"adAction\":{\"key\":\"click\"},\"adImpression\":{\"key\":\"impression\"},\"adComplete\":{\"key\":\"complete\"},"
            + "\"adBtnText\":{\"key\":\"button\"},\"adRating\":{\"key\":\"rating\"}}";
    /** Where each field of the XML ad is: a tag's text, or the url of the media tag of its type. */
    private static final String XML_ANALYSIS = "{\"adTitle\":{\"tagName\":\"title\"},\"adDesc\":{\"tagName\":\"desc\"},"
            + "\"adImage\":{\"tagName\":\"media\",\"index\":-1,\"paramName\":\"type\",\"paramValue\":\"image\",\"paramKey\":\"url\"},"
            + "\"adIconImage\":{\"tagName\":\"media\",\"index\":-1,\"paramName\":\"type\",\"paramValue\":\"icon\",\"paramKey\":\"url\"},"
            + "\"adAction\":{\"tagName\":\"click\"},\"adImpression\":{\"tagName\":\"impression\"},"
            + "\"adBtnText\":{\"tagName\":\"button\"},\"adRating\":{\"tagName\":\"rating\"}}";

    static void addRoutes(Map<String, HttpHandler> routes) {
        routes.put("/sdk-wifi/config/get", Ads::sdkConfig);
        routes.put("/aether/adCenter/askAdCenter", Ads::adCenter);
        routes.put("/aether/sdkPosition/get", Ads::feedConfig);
        routes.put("/aether/eventinfo/add", Ads::event);
        routes.put("/ad/", Ads::adNetwork);
    }

    /** api.example: positions 1 to 7 all show the SDK's own ads (status 2), and the app settings. */
    static void sdkConfig(HttpExchange exchange) throws IOException {
        StandIn.take(exchange, new String(StandIn.body(exchange), StandardCharsets.UTF_8));
        StringBuilder positions = new StringBuilder();
        for (int position = 1; position <= 7; position++) {
            positions.append(position > 1 ? "," : "").append("{\"adplaceid\":").append(position).append(",\"status\":2}");
        }
        StandIn.answer(exchange, 200, "{\"code\":200,\"data\":{\"adConfig\":[" + positions
                + "],\"appConfig\":{\"BD_MAX_COUNT\":\"5\",\"BD_FREQUENCY\":\"30\",\"BD_WIFI_TAG\":\"[\\\"baidu\\\"]\"}}}");
    }

    /**
     * api.adservice.example: the config of the posted placement. Placement 5 (the list's bottom
     * banner) gets the HTML ad, 6, 10 and 11 the XML ad, the others the JSON ad.
     */
    static void adCenter(HttpExchange exchange) throws IOException {
        String text = new String(StandIn.body(exchange), StandardCharsets.UTF_8);
        JsonElement json = parse(text);
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("adPositionID")) {
            StandIn.answer(exchange, 200, "{\"code\":400}");
            return;
        }
        StandIn.take(exchange, text);
        int position = json.getAsJsonObject().get("adPositionID").getAsInt();
        JsonObject config = new JsonObject();
        config.addProperty("adResource", "adnet");
        config.addProperty("requestType", "get");
        config.addProperty("contentType", "application/json");
        String format = position == 5 ? "html" : position == 6 || position == 10 || position == 11 ? "xml" : "json";
        config.addProperty("responseType", format);
        config.addProperty("requestUrl", AD_HOST + format + "?lang={lang}&package_name=com.example.adapp&placement=" + position);
        config.add("analysis", parse("{\"jsonAnalysis\":" + JSON_ANALYSIS + ",\"xmlAnalysis\":" + XML_ANALYSIS + "}"));
        JsonObject data = new JsonObject();
        data.addProperty("managerURL", config.toString());
        data.addProperty("level", 1);
        data.addProperty("adType", "html".equals(format) ? "webview" : "image");
        data.addProperty("cpm", 1);
        StandIn.answer(exchange, 200, "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}");
    }

    /** api.adservice.example: where the feed ad sits in the Wi-Fi list. */
    static void feedConfig(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String packageName = query != null && query.startsWith("packageName=") ? query.substring(12) : "";
        StandIn.answer(exchange, 200, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"id\":1,\"packageName\":\"" + packageName
                + "\",\"position\":1,\"wifiPosition\":2}}");
    }

    /** stats.example: an event report, a JSON object naming its event. */
    static void event(HttpExchange exchange) throws IOException {
        String text = new String(StandIn.body(exchange), StandardCharsets.UTF_8);
        JsonElement json = parse(text);
        boolean taken = json != null && json.isJsonObject() && json.getAsJsonObject().has("eventType");
        if (taken) {
            StandIn.take(exchange, text);
        }
        StandIn.answer(exchange, taken ? 200 : 400, "{\"code\":" + (taken ? 200 : 400) + "}");
    }

    /** adnet.example: the ad in JSON, XML or HTML, its two images, and the trackers. */
    static void adNetwork(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(4);
        String impression = AD_HOST + "impression?format=" + name;
        if (name.equals("json") || name.equals("xml") || name.equals("html")) {
            StandIn.take(exchange, exchange.getRequestURI().getQuery());
        }
        switch (name) {
            case "json":
                send(exchange, 200, "application/json", ("{\"ad\":{\"title\":\"Fast Cleaner\",\"desc\":\"Frees space in one tap\","
                        + "\"image\":\"" + AD_HOST + "image.png\",\"icon\":\"" + AD_HOST + "icon.png\",\"click\":\"" + CLICK
                        + "\",\"impression\":\"" + impression + "\",\"button\":\"Get it\",\"rating\":\"4.5\"}}").getBytes(StandardCharsets.UTF_8));
                break;
            case "xml":
                send(exchange, 200, "text/xml", ("<ad><title>Wi-Fi Booster</title><desc>A faster connection</desc>"
                        + "<media type=\"image\" url=\"" + AD_HOST + "image.png\"/><media type=\"icon\" url=\"" + AD_HOST + "icon.png\"/>"
                        + "<click>" + CLICK + "</click><impression>" + impression + "</impression>"
                        + "<button>Install</button><rating>4.0</rating></ad>").getBytes(StandardCharsets.UTF_8));
                break;
            case "html":
                send(exchange, 200, "text/html", ("<html><body><a href=\"" + CLICK + "\">Travel deals: tap to see</a></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                break;
            case "image.png":
            case "icon.png":
                send(exchange, 200, "image/png", png(name.startsWith("image") ? 0xFF1E88E5 : 0xFFFFA000));
                break;
            case "click":
                StandIn.take(exchange, exchange.getRequestURI().getQuery());
                exchange.getResponseHeaders().set("Location", "market://details?id=com.example.adapp");
                send(exchange, 302, "text/plain", new byte[0]);
                break;
            case "impression":
                StandIn.take(exchange, exchange.getRequestURI().getQuery());
                send(exchange, 200, "text/plain", new byte[0]);
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static byte[] png(int colour) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
