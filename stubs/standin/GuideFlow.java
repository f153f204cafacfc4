package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in answer of the guide-flow host (api.guideflow.example,
 * guideflow.manager.GuideFlowManager): to a request naming the app (pkg, country, ver) it answers
 * the day's promotion, the file-sharing app of this repository, with the daily switch on; its
 * picture and logo are plain PNGs of one colour each, made on request. A request without the app
 * gets status 1.
 */
class GuideFlow {
    static final String HOST = "https://api.guideflow.example";

    static void addRoutes(Map<String, HttpHandler> routes) {
        routes.put("/sdk/dly/ask", GuideFlow::ask);
        routes.put("/sdk/dly/img/", GuideFlow::image);
    }

    static void ask(HttpExchange exchange) throws IOException {
        String text = new String(StandIn.body(exchange), StandardCharsets.UTF_8);
        JsonObject request;
        try {
            JsonElement json = JsonParser.parseString(text);
            request = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        if (!request.has("pkg") || !request.has("country") || !request.has("ver")) {
            StandIn.answer(exchange, 200, "{\"status\":1}");
            return;
        }
        StandIn.take(exchange, text);
        JsonObject data = new JsonObject();
        data.addProperty("dlySwitch", 1);
        data.addProperty("title", "Share files\\nwithout a network");
        data.addProperty("appName", "File Share");
        data.addProperty("appDesc", "Send photos, music and apps to a phone nearby over Wi-Fi.");
        data.addProperty("picUrl", HOST + "/sdk/dly/img/pic.png");
        data.addProperty("logoUrl", HOST + "/sdk/dly/img/logo.png");
        data.addProperty("btnText", "Download");
        data.addProperty("download", HOST + "/sdk/dly/download");
        data.addProperty("packageName", "com.braterix.www.sharefly");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.add("data", data);
        StandIn.answer(exchange, 200, answer.toString());
    }

    /** pic.png is a wide green picture, logo.png a small blue square; other names are not found. */
    static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/sdk/dly/img/".length());
        BufferedImage image;
        if (name.equals("pic.png")) {
            image = solid(320, 160, new Color(0x43A047));
        } else if (name.equals("logo.png")) {
            image = solid(96, 96, new Color(0x1E88E5));
        } else {
            StandIn.answer(exchange, 404, "");
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        OutputStream out = exchange.getResponseBody();
        png.writeTo(out);
        out.close();
    }

    private static BufferedImage solid(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }
}
