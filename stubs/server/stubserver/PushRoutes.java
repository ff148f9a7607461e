/*
 * Part of the backend stand-in (see StubServer): the merchant's push client id and device token,
 * the push to the merchant's registered clients (through the push SDK stand-ins, which run in the
 * same process as the app), and the files the update check names.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.umeng.message.PushAgent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PushRoutes {

    static void register(StubServer server) {
        server.route("POST", "/v2/message/push/set", req -> {
            req.merchant.addProperty("clientId", req.param("clientId"));
            return StubServer.Reply.ok();
        });
        server.route("POST", "/v2/message/pushumeng/set", req -> {
            req.merchant.addProperty("deviceToken", req.param("deviceToken"));
            return StubServer.Reply.ok();
        });
        // The merchant's clients hear no more pushes, and the token ends.
        server.route("POST", "/v2/merchant/logout", req -> {
            req.merchant.remove("clientId");
            req.merchant.remove("deviceToken");
            server.logout(req.param("token"));
            return StubServer.Reply.ok();
        });

        // The platform's side: pushes the payload (a Push JSON) to the merchant; data = how many
        // clients it reached.
        server.openRoute("POST", "/push/send", req ->
                StubServer.Reply.ok(StubServer.GSON.toJsonTree(send(server, req.param("merchantId"), req.param("payload")))));

        server.openRoute("GET", "/download/*", req -> {
            File file = new File(State.DATA_DIR, "download/" + new File(req.path).getName());
            return file.isFile() ? StubServer.Reply.raw(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()))
                    : StubServer.Reply.raw(404, "text/plain", new byte[0]);
        });
    }

    /**
     * Sends the payload to each client the merchant has registered (Getui client id, Umeng device
     * token) and returns how many took it.
     */
    public static int send(StubServer server, String merchantId, String payload) throws Exception {
        JsonObject merchant = server.state.find("merchants", merchantId);
        int reached = 0;
        if (merchant != null && merchant.has("clientId")
                && PushManager.deliver(merchant.get("clientId").getAsString(), payload.getBytes(StandardCharsets.UTF_8))) {
            reached++;
        }
        if (merchant != null && merchant.has("deviceToken")
                && PushAgent.deliver(merchant.get("deviceToken").getAsString(), payload)) {
            reached++;
        }
        return reached;
    }
}
