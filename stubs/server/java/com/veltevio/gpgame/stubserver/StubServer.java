/*
 * Stand-in for the store's server, which can't be had: a small HTTP server on this machine. It loads its
 * data from stubs/server/data (protobuf text format, one response message per file holding all items) and
 * answers each path with the protobuf bytes of the response message, selected and paged as the request asks.
 * Start: see README (or new StubServer(dataDir).start(0) in a test).
 */
package com.veltevio.gpgame.stubserver;

import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    /** Answers one path: the body to send with 200, or null for 404. */
    public interface Route {
        byte[] handle(Map<String, String> query) throws Exception;
    }

    public static final String PLACEHOLDER_PNG = "/img/placeholder.png";

    final File dataDir;
    /** The voucher orders and the pay center: a test marks an order paid or failed here. */
    public final VoucherRoutes vouchers;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        route(PLACEHOLDER_PNG, q -> Files.readAllBytes(new File(dataDir, "placeholder.png").toPath()));
        // each area's paths
        UpdateRoutes.register(this);
        GameListRoutes.register(this);
        vouchers = VoucherRoutes.register(this);
        ApkRoutes.register(this);
        DetailRoutes.register(this);
        ActionRoutes.register(this);
        GiftRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Reads data file name (text format) into the builder's message type. */
    @SuppressWarnings("unchecked")
    public <T extends Message> T load(String name, Message.Builder builder) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        TextFormat.merge(text.replace("${base}", url()), builder);
        return (T) builder.build();
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = null;
        try {
            Route route = routes.get(ex.getRequestURI().getPath());
            if (route != null) {
                body = route.handle(query(ex.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static int intParam(Map<String, String> q, String name, int def) {
        String v = q.get(name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    /** Starts the server on the port given (default 8686) with the data in stubs/server/data. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        StubServer server = new StubServer(new File("stubs/server/data")).start(port);
        System.out.println("stand-in server at " + server.url());
    }
}
