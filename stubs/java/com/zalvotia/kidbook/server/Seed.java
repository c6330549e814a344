// Stand-in for the app's server, used by the start and the tests: seed data loader.
package com.zalvotia.kidbook.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The seed JSON object; getters return copies so handlers may change them freely. */
final class Seed {
    static final String PROPERTY = "kidbook.seed";
    static final String DEFAULT_PATH = "stubs/server/seed.json";

    private final JsonObject root;

    private Seed(JsonObject root) {
        this.root = root;
    }

    /** Loads -Dkidbook.seed, else stubs/server/seed.json from the working dir or one of its parents. */
    static Seed load() {
        File file = find();
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Seed(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read seed " + file + ": " + e, e);
        }
    }

    private static File find() {
        String override = System.getProperty(PROPERTY);
        if (override != null) return new File(override);
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, DEFAULT_PATH);
            if (f.isFile()) return f;
        }
        throw new IllegalStateException("seed not found: " + DEFAULT_PATH + " (set -D" + PROPERTY + ")");
    }

    boolean has(String key) {
        return root.has(key);
    }

    /** The value at key, or JsonNull. */
    JsonElement get(String key) {
        JsonElement e = root.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    /** The object at key, or an empty object. */
    JsonObject obj(String key) {
        JsonElement e = get(key);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The array at key, or an empty array. */
    JsonArray arr(String key) {
        JsonElement e = get(key);
        return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
