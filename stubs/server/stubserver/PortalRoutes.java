/*
 * Part of the backend stand-in (see StubServer): the platform's portal, whose pages the shop tab
 * opens (setting delic.portal). Each page is a file in data/portal; a missing one is a 404.
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;

final class PortalRoutes {

    static final String PATH = "/portal/Power/";

    static void register(StubServer server) {
        server.openRoute("GET", PATH + "*", req -> {
            File page = new File(State.DATA_DIR, "portal/" + req.path.substring(PATH.length()));
            return page.isFile() ? StubServer.Reply.raw(200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()))
                    : StubServer.Reply.raw(404, "text/html; charset=utf-8", "<h1>Not found</h1>".getBytes("UTF-8"));
        });
    }
}
