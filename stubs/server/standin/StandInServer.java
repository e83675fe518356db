/*
 * Stand-in for the app's backend (content, upgrade, ad, pay, account and report servers): the real servers
 * are not rebuilt. It answers on 127.0.0.1 from the small data folder stubs/server/data (a file per path,
 * e.g. data/stat/game/home.json answers /stat/game/home) or from a handler that a test registers, and records
 * every request. start() sets the system property that points the app's HTTP layer at it.
 * Two paths answer from what the request carries: a game's detail by its gameId and the game account by the
 * posted service token.
 * Compiled for tests and the start only, not into the app.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {
    /** The system property the HTTP layer reads: requests to the code's ".example" hosts go to this base address. */
    public static final String BASE_PROPERTY = "h2mgc.server";

    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An answer: status, content type and body. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    private static final File DATA = new File("stubs/server/data");

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public StandInServer() {
        // a game's detail from data/stat/game/getWebGameDetail/<gameId>.json; an unknown game has no "data"
        on("/stat/game/getWebGameDetail", r -> {
            Response game = fromData("/stat/game/getWebGameDetail/" + param(r, "gameId"));
            return game.status == 200 ? game : Response.json("{\"errCode\":404}");
        });
        // the game account follows the posted service token; an empty token (or visitor token) gets no account
        on("/stat/login/account/serviceToken", r -> {
            String token = param(r, "serviceToken");
            return token == null || token.isEmpty() || "".equals(param(r, "visitorsServiceToken"))
                    ? Response.json("{\"code\":401}")
                    : Response.json("{\"code\":200,\"data\":{\"bind\":true,\"newUuid\":" + (token.hashCode() & 0x7fffffff)
                            + ",\"newToken\":\"tg-" + token + "\"}}");
        });
    }

    /** Starts on a free port of 127.0.0.1 and points the app at it. */
    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        System.setProperty(BASE_PROPERTY, baseUrl());
        return this;
    }

    public void stop() {
        System.clearProperty(BASE_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers requests to this path (without query) with the handler, in place of the data folder. */
    public StandInServer on(String path, Handler handler) {
        handlers.put(path, handler);
        return this;
    }

    /** The last request made to the path, or null. */
    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders(), body);
        requests.add(request);
        Response response;
        try {
            Handler handler = handlers.get(path);
            response = handler != null ? handler.handle(request) : fromData(path);
        } catch (RuntimeException | IOException e) {
            response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Response fromData(String path) throws IOException {
        File json = new File(DATA, path + ".json");
        if (json.isFile()) {
            return new Response(200, "application/json; charset=utf-8", Files.readAllBytes(json.toPath()));
        }
        File file = new File(DATA, path);
        if (file.isFile()) {
            return new Response(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
        return new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** A field of the request's query or form body, or null. */
    private static String param(Request request, String name) {
        for (String pair : (request.query + "&" + request.bodyText()).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2 && field[0].equals(name)) {
                return URLDecoder.decode(field[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
