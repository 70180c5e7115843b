// Stand-in for the app's backend, which can't be had here: a small HTTP server on loopback that
// serves a data folder and answers the app's calls from it.
package com.obvizo.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the data folder: GET /files/{path} answers the file at that path, and each route answers
 * the calls under its path (see the Route classes beside this one).
 * Every request is logged as "METHOD /path?query", with a POST's form after a space.
 */
public class BackendServer {

    /** Answers the requests to one path. */
    public interface Route {
        /** The answer's status and JSON body. */
        Response handle(BackendServer server, Map<String, String> params) throws IOException;
    }

    public static class Response {
        final int status;
        final byte[] body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private final Map<String, Route> mRoutes = new LinkedHashMap<>();
    private final File mDataDir;
    private final List<String> mRequestLog = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer mServer;

    public BackendServer(File dataDir) {
        mDataDir = dataDir;
        mRoutes.put("/apiv3/feed", new FeedRoute());
        // Users: accounts and chat
        for (String action : new String[]{"signup", "login", "logout", "forgotpassword", "sociallogin"}) {
            mRoutes.put("/apiv3/user/" + action, new AccountRoute(action));
        }
        mRoutes.put("/apiv3/chat/conversations", new ChatRoute("list"));
        mRoutes.put("/apiv3/chat/messages", new ChatRoute("messages"));
        for (String action : new String[]{"delete", "read", "block"}) {
            mRoutes.put("/apiv3/chat/conversations/" + action, new ChatRoute(action));
        }
        mRoutes.put("/apiv3/getAdSettings", new AdSettingsRoute());
        mRoutes.put("/apiv3/chat/users", new ChatRoute("users"));
        mRoutes.put("/apiv3/chat/send", new ChatRoute("send"));
        mRoutes.put("/apiv3/geopush/list", new GeopushRoute(GeopushRoute.Call.LIST));
        mRoutes.put("/apiv3/geopush/ping", new GeopushRoute(GeopushRoute.Call.PING));
        mRoutes.put("/apiv3/comments", new CommentsRoute());
        mRoutes.put("/apiv3/search", new SearchRoute());
        mRoutes.put("/apiv3/newsletter/subscribe", new NewsletterRoute());
        // Users sections: the users search, a user's page
        mRoutes.put("/apiv3/users/search", new UsersSearchRoute(false));
        mRoutes.put("/apiv3/users/page", new UsersSearchRoute(true));
    }

    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public File getDataDir() {
        return mDataDir;
    }

    /** A file of the data folder, or null when it has none. */
    public File dataFile(String path) {
        File file = new File(mDataDir, path);
        return file.isFile() ? file : null;
    }

    /** The base URL of this server as the app reaches it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public List<String> getRequestLog() {
        return new ArrayList<>(mRequestLog);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        mRequestLog.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                + (body.isEmpty() ? "" : " " + body));
        Map<String, String> params = parseForm(query);
        params.putAll(parseForm(body));
        Route route = mRoutes.get(path);
        if (route != null) {
            Response response = route.handle(this, params);
            send(exchange, response.status, response.body);
            return;
        }
        if (path.startsWith("/files/")) {
            File file = new File(mDataDir, path.substring(1));
            if (file.isFile() && file.getCanonicalPath().startsWith(mDataDir.getCanonicalPath())) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
                return;
            }
        }
        send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return org.apache.commons.io.IOUtils.toByteArray(exchange.getRequestBody());
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
