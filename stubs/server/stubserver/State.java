/*
 * Part of the backend stand-in (see StubServer): the server's data, held in memory and seeded from
 * the JSON files in stubs/server/data, one file per table (orders.json -> "orders").
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class State {

    /** The seed folder, relative to the project's root unless the property delic.server.data is set. */
    public static final File DATA_DIR = new File(System.getProperty("delic.server.data", "stubs/server/data"));

    private final Map<String, JsonElement> tables = new HashMap<>();
    private int nextId = 1000;

    State() throws IOException {
        reset();
    }

    /** Drops every change: the tables are read again from the seed. */
    public void reset() throws IOException {
        tables.clear();
        File[] files = DATA_DIR.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed data in " + DATA_DIR.getAbsolutePath());
        }
        for (File file : files) {
            String name = file.getName().substring(0, file.getName().length() - ".json".length());
            tables.put(name, new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        }
    }

    /** A table that holds a list of records; created empty when the seed has none. */
    public JsonArray array(String table) {
        return tables.computeIfAbsent(table, k -> new JsonArray()).getAsJsonArray();
    }

    /** A table that holds one record. */
    public JsonObject object(String table) {
        return tables.computeIfAbsent(table, k -> new JsonObject()).getAsJsonObject();
    }

    /** The record of the table whose "id" is id, or null. */
    public JsonObject find(String table, String id) {
        for (JsonElement element : array(table)) {
            JsonObject record = element.getAsJsonObject();
            if (record.has("id") && record.get("id").getAsString().equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** A new id, unique in this server. */
    public String newId() {
        return String.valueOf(nextId++);
    }
}
