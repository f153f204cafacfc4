package com.braterix.www.sharefly.utils.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Replacement for the 1.x API of the embedded NanoHTTPD server that FastShareServer is written
 * against (it is not on Maven Central): it hands on to org.nanohttpd:nanohttpd 2.3.1. As in 1.x, the
 * constructor listens at once, and each request comes to serve(uri, method, header, parms, files)
 * with the header names in lower case and the query and form parameters decoded. A server made
 * on a port that an earlier one of this process holds takes the port over (a restarted service's
 * server replaces the old one).
 */
public abstract class NanoHTTPD {

    private static final Map<Integer, fi.iki.elonen.NanoHTTPD> RUNNING = new HashMap<>();

    private final fi.iki.elonen.NanoHTTPD server;

    /** root: the folder 1.x serves files from when serve is not overridden; serve answers all here. */
    public NanoHTTPD(int port, File root) throws IOException {
        server = new fi.iki.elonen.NanoHTTPD(port) {
            @Override
            public fi.iki.elonen.NanoHTTPD.Response serve(String uri, Method method, Map<String, String> headers,
                                                          Map<String, String> parms, Map<String, String> files) {
                com.braterix.www.sharefly.utils.server.NanoHTTPD.Response response = NanoHTTPD.this.serve(uri, method.name(), properties(headers), properties(parms), properties(files));
                return response == null ? newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
                        : response.served();
            }
        };
        synchronized (RUNNING) {
            fi.iki.elonen.NanoHTTPD earlier = RUNNING.remove(port);
            if (earlier != null) {
                earlier.stop();
            }
            server.start(fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            RUNNING.put(port, server);
        }
    }

    private static Properties properties(Map<String, String> map) {
        Properties properties = new Properties();
        properties.putAll(map);
        return properties;
    }

    public void stop() {
        synchronized (RUNNING) {
            RUNNING.values().remove(server);
        }
        server.stop();
    }

    public abstract Response serve(String uri, String method, Properties header, Properties parms, Properties files);

    public static class Response {
        /** "200 OK" and the like. */
        public String status;
        public String mimeType;
        public InputStream data;
        public Properties header = new Properties();

        public Response(String status, String mimeType, InputStream data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public Response(String status, String mimeType, String txt) {
            this(status, mimeType, new ByteArrayInputStream(txt.getBytes(StandardCharsets.UTF_8)));
            addHeader("Content-Length", "" + txt.getBytes(StandardCharsets.UTF_8).length);
        }

        public void addHeader(String name, String value) {
            header.put(name, value);
        }

        /** A body with a Content-Length goes out in one piece, any other chunked. */
        fi.iki.elonen.NanoHTTPD.Response served() {
            fi.iki.elonen.NanoHTTPD.Response.Status code = fi.iki.elonen.NanoHTTPD.Response.Status.lookup(Integer.parseInt(status.substring(0, 3)));
            String length = header.getProperty("Content-Length");
            fi.iki.elonen.NanoHTTPD.Response response = length != null
                    ? fi.iki.elonen.NanoHTTPD.newFixedLengthResponse(code, mimeType, data, Long.parseLong(length))
                    : fi.iki.elonen.NanoHTTPD.newChunkedResponse(code, mimeType, data);
            for (String name : header.stringPropertyNames()) {
                if (!"Content-Length".equals(name)) {
                    response.addHeader(name, header.getProperty(name));
                }
            }
            return response;
        }
    }
}
