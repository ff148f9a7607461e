/*
 * Stand-in for the app's backend, which cannot be had here: a small working server on 127.0.0.1
 * that answers the endpoints of com.torvara.delic.http.api.ApiInterface in HttpResult's envelope
 * ({code, message, data, list}; code 200 is success). Its state lives in memory, seeded from the
 * JSON files in stubs/server/data. Tests start it in-process; the app finds it through the system
 * property delic.server (see HttpClient).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_LOGIN_EXPIRED = 8001;

    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** A request: its parameters (query, form or multipart text), JSON body, files and merchant. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonObject json;
        /** The merchant the token names, or null. */
        public JsonObject merchant;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The first value of the parameter (or JSON member), "" when absent. */
        public String param(String name) {
            List<String> values = params.get(name);
            if (values != null && !values.isEmpty()) {
                return values.get(0);
            }
            if (json != null && json.has(name) && json.get(name).isJsonPrimitive()) {
                return json.get(name).getAsString();
            }
            return "";
        }

        public int intParam(String name, int defValue) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }

        void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    /** A reply: the envelope for the app, or raw bytes for pages and files. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        private static Reply envelope(int code, String message, JsonElement data, JsonElement list) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("message", message);
            if (data != null) {
                envelope.add("data", data);
            }
            if (list != null) {
                envelope.add("list", list);
            }
            return new Reply(200, "application/json; charset=utf-8",
                    envelope.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply ok() {
            return envelope(CODE_SUCCESS, "success", null, null);
        }

        public static Reply ok(JsonElement data) {
            return envelope(CODE_SUCCESS, "success", data, null);
        }

        public static Reply okList(JsonElement list) {
            return envelope(CODE_SUCCESS, "success", null, list);
        }

        /** Both an object under data and a list under list. */
        public static Reply ok(JsonElement data, JsonElement list) {
            return envelope(CODE_SUCCESS, "success", data, list);
        }

        public static Reply fail(int code, String message) {
            return envelope(code, message, null, null);
        }

        public static Reply raw(int status, String contentType, byte[] body) {
            return new Reply(status, contentType, body);
        }
    }

    public static final Gson GSON = new Gson();

    public final State state;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Integer> served = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        state = new State();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        // No executor: requests are served one at a time, so handlers need no locking.
        http.setExecutor(null);
        Routes.registerAll(this);
        http.start();
    }

    /** Starts a server on the port (0 for any free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** Back to the seed data, with no one logged in. */
    public void reset() throws IOException {
        state.reset();
        tokens.clear();
        served.clear();
    }

    public void stop() {
        http.stop(0);
    }

    /** The base address the app is pointed at, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** An endpoint that needs a valid token. */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** An endpoint open to anyone. */
    public void openRoute(String method, String path, Handler handler) {
        route(method, path, handler);
        openRoutes.add(method + " " + path);
    }

    /** Issues a login token naming the merchant. */
    public String login(String merchantId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, merchantId);
        return token;
    }

    public void logout(String token) {
        tokens.remove(token);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, "server error: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        served.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
    }

    /** How many requests for the path have been answered. */
    public int served(String path) {
        return served.getOrDefault(path, 0);
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Req req = new Req(method, path);
        parseQuery(req, exchange.getRequestURI().getRawQuery());
        parseBody(req, exchange);
        String key = method + " " + path;
        String wildcard = method + " " + path.substring(0, path.lastIndexOf('/') + 1) + "*";
        String merchantId = tokens.get(req.param("token"));
        req.merchant = merchantId == null ? null : state.find("merchants", merchantId);
        if (req.merchant == null && !openRoutes.contains(key) && !openRoutes.contains(wildcard)) {
            return Reply.fail(CODE_LOGIN_EXPIRED, "Please log in again");
        }
        Handler handler = routes.containsKey(key) ? routes.get(key) : routes.get(wildcard);
        if (handler == null) {
            return Reply.raw(404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
        }
        return handler.handle(req);
    }

    private static void parseQuery(Req req, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(Req req, HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(req, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json")) {
            req.json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server on its own: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] listening on " + server.url());
    }
}
