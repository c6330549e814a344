// Stand-in for the app's server, used by the start and the tests: a parsed request.
package com.zalvotia.kidbook.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What a handler sees: method, path segments, query, headers and the parsed body. */
final class Request {
    /** One uploaded multipart file. */
    static final class Upload {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final KidbookServer server;
    final String method;
    final String path;
    final List<String> segments;                         // all path segments
    final List<String> args;                             // segments after the matched route
    final Map<String, String> query = new LinkedHashMap<>();
    final Headers headers;
    JsonElement body = JsonNull.INSTANCE;                // a JSON body
    final Map<String, String> form = new LinkedHashMap<>();    // form or multipart fields
    final Map<String, Upload> files = new LinkedHashMap<>();   // multipart files by field name

    private Request(KidbookServer server, HttpExchange ex, String path, List<String> args) {
        this.server = server;
        this.method = ex.getRequestMethod().toUpperCase();
        this.path = path;
        this.segments = split(path);
        this.args = args;
        this.headers = ex.getRequestHeaders();
    }

    static Request parse(KidbookServer server, HttpExchange ex, String path, List<String> args) throws IOException {
        Request r = new Request(server, ex, path, args);
        decodeForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] raw = readAll(ex.getRequestBody());
        if (raw.length == 0) return r;
        String type = r.header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(raw, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, boundary(r.header("Content-Type")), r.form, r.files);
        } else if (type.contains("x-www-form-urlencoded")) {
            decodeForm(text, r.form);
        } else if (type.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
            try {
                r.body = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new ApiError(400, "bad JSON body");
            }
        }
        return r;
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    /** The body as a JSON object, or an empty one. */
    JsonObject json() {
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** A named value from the JSON body, then form fields, then the query; null if absent or empty. */
    String param(String name) {
        JsonElement e = json().get(name);
        String v = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        if (v == null) v = form.get(name);
        if (v == null) v = query.get(name);
        return v == null || v.isEmpty() ? null : v;
    }

    /** The caller's token: v2 "Authorization", v1 "USER_TOKEN". */
    String token() {
        String t = header("Authorization");
        if (t != null && t.startsWith("Bearer ")) t = t.substring(7);
        if (t == null || t.isEmpty()) t = header("USER_TOKEN");
        return t == null || t.isEmpty() ? null : t.trim();
    }

    /** The signed-in user, or null. */
    User userOrNull() {
        return server.store.byToken(token());
    }

    /** The signed-in user; an unknown token answers 10010 "token expired". */
    User user() {
        User u = userOrNull();
        if (u == null) throw ApiError.tokenExpired();
        return u;
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return Collections.unmodifiableList(out);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void decodeForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private static String boundary(String contentType) {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) throw new ApiError(400, "multipart boundary missing");
        return m.group(1);
    }

    /** Splits multipart/form-data into text fields and files (bytes kept exact via ISO-8859-1). */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> form, Map<String, Upload> files) {
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;                   // closing delimiter
            start = s.indexOf("\r\n", start);
            int end = start < 0 ? -1 : s.indexOf("\r\n" + delim, start + 2);
            if (end < 0) break;
            String part = s.substring(start + 2, end);
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? part : part.substring(0, split);
            byte[] content = split < 0 ? new byte[0] : part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = null, filename = null, type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    String params = line.substring(line.indexOf(':') + 1);
                    Matcher n = NAME.matcher(params);
                    if (n.find()) name = n.group(1);
                    Matcher f = FILENAME.matcher(params);
                    if (f.find()) filename = f.group(1);
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (filename != null) files.put(name, new Upload(filename, type, content));
                else form.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query) + " args=" + args;
    }
}
