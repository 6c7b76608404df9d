/*
 * The backend stand-in's data: the tables of seed.json, held in memory and changed by requests.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class Store {
    private final JsonObject data;
    /** token -> doctor id */
    final Map<String, String> sessions = new HashMap<>();
    /** file id -> bytes: uploads, and the pictures the stand-in makes */
    final Map<String, byte[]> files = new HashMap<>();

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    JsonObject setting(String name) {
        return data.getAsJsonObject("settings").getAsJsonObject(name);
    }

    String newSession(String docId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, docId);
        return token;
    }
}
