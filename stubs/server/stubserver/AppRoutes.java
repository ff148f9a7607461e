/*
 * Part of the backend stand-in (see StubServer): the update check and the pictures the app uploads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class AppRoutes {

    static void register(StubServer server) {
        // The latest release of the package asked for, from data/apk.json, with the address of its file.
        server.openRoute("GET", "/v2/check/apk", req -> {
            JsonObject apk = server.state.object("apk");
            if (!apk.get("pkg").getAsString().equals(req.param("pkg"))) {
                return StubServer.Reply.fail(404, "unknown package");
            }
            JsonObject update = apk.deepCopy();
            update.remove("pkg");
            update.addProperty("url", server.url() + "download/" + apk.get("pkg").getAsString() + ".apk");
            // In MB, as the app reads it: the size of the file the url serves (see PushRoutes).
            File file = new File(State.DATA_DIR, "download/" + apk.get("pkg").getAsString() + ".apk");
            update.addProperty("size", String.format(Locale.US, "%.2f", file.length() / 1024.0 / 1024.0));
            return StubServer.Reply.ok(update);
        });

        // Each file part becomes a picture; the list holds their ids in the order of the parts.
        Map<String, byte[]> pictures = new HashMap<>();
        server.route("POST", "/v2/upload/pictureofmerchant", req -> {
            JsonArray list = new JsonArray();
            for (byte[] picture : req.files.values()) {
                String id = server.state.newId();
                pictures.put(id, picture);
                JsonObject result = new JsonObject();
                result.addProperty("id", id);
                result.addProperty("url", server.url() + "picture/" + id);
                list.add(result);
            }
            return StubServer.Reply.okList(list);
        });
        server.openRoute("GET", "/picture/*", req -> {
            byte[] picture = pictures.get(req.path.substring("/picture/".length()));
            return picture == null ? StubServer.Reply.raw(404, "text/plain", new byte[0])
                    : StubServer.Reply.raw(200, "image/jpeg", picture);
        });
    }
}
