// Stand-in for the app's server, used by the start and the tests: lifecycle and routing.
package com.zalvotia.kidbook.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory HTTP server on 127.0.0.1. Routes by path only (the app rewrites every host to baseUrl()).
 * Endpoints live in *Api classes that call route()/routePrefix() from their register(server).
 */
public final class KidbookServer {
    final Store store = new Store();
    final Seed seed;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();   // exact path -> handler
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>(); // path prefix -> handler
    private final HttpServer http;
    private final ExecutorService pool;

    private KidbookServer(Seed seed) throws IOException {
        this.seed = seed;
        ConfigApi.register(this);
        UserApi.register(this);
        ReadApi.register(this);
        WebApi.register(this);
        FragmentApi.register(this);
        PageApi.register(this);
        EnglishApi.register(this);
        HomeApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "kidbook-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static KidbookServer start() {
        try {
            KidbookServer s = new KidbookServer(Seed.load());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start server", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code issued for phone and not yet used, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    /** Answers exactly this path. */
    void route(String path, Handler h) {
        routes.put(normalize(path), h);
    }

    /** Answers this path and everything below it; the rest of the path arrives as req.args. */
    void routePrefix(String prefix, Handler h) {
        prefixes.put(normalize(prefix), h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = normalize(rawPath(ex.getRequestURI()));
        byte[] upload;
        synchronized (store) {
            upload = path.startsWith("/upload/") ? store.uploads.get(path.substring(8)) : null;
        }
        if (upload != null) {                                 // an uploaded file, as it was sent
            ex.sendResponseHeaders(200, upload.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(upload);
            }
            return;
        }
        int status = 200;
        JsonObject reply;
        try {
            List<String> args = Collections.emptyList();
            Handler h = routes.get(path);
            if (h == null) {                                   // longest matching prefix
                String best = null;
                for (String p : prefixes.keySet())
                    if ((path.equals(p) || path.startsWith(p + "/")) && (best == null || p.length() > best.length())) best = p;
                if (best != null) {
                    h = prefixes.get(best);
                    args = Request.split(path.substring(best.length()));
                }
            }
            if (h == null) {
                status = 404;
                reply = Reply.error(404, 404, "not found: " + path);
                System.out.println("[server] 404 " + ex.getRequestMethod() + " " + path);
            } else {
                Request req = Request.parse(this, ex, path, args);
                Object data;
                synchronized (store) {                         // one handler at a time
                    data = h.handle(req);
                }
                if (data instanceof byte[]) {                  // a file: its bytes as they are
                    sendBytes(ex, 200, "application/octet-stream", (byte[]) data);
                    return;
                }
                reply = Reply.ok(data);
            }
        } catch (ApiError e) {
            reply = Reply.error(e.code, e.state, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Reply.error(500, 500, String.valueOf(e));
        }
        sendBytes(ex, status, "application/json; charset=utf-8", Reply.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The decoded path as sent; java.net.URI would read a leading "//x" as a host. */
    static String rawPath(URI uri) {
        String raw = uri.getScheme() != null ? uri.getRawPath() : uri.toString().replaceFirst("[?#].*$", "");
        try {
            return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return raw;
        }
    }

    /** Collapses double slashes and drops a trailing slash. */
    static String normalize(String path) {
        String p = ("/" + (path == null ? "" : path)).replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }
}
