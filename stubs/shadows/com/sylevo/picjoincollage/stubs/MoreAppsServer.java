// Stand-in for the studio's "more apps" server: serves stubs/moreapps/apps.json and its icons on this machine.
package com.sylevo.picjoincollage.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A small HTTP server on 127.0.0.1 (a free port). GET /apps.json gives the JSON array of apps
 * (appName, iconPath, applink) from stubs/moreapps/apps.json, or the body given to serving(String);
 * "{server}" in it becomes this server's address, so each iconPath points at /icons/... here, which
 * gives the PNG of that name from stubs/moreapps/icons. Paths are read from the working directory
 * (the project directory under Maven).
 */
public class MoreAppsServer {

    public static final File DIR = new File("stubs/moreapps");

    private final HttpServer server;
    private final String body;

    private MoreAppsServer(String body) throws IOException {
        this.body = body;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server giving the shipped apps.json.
     */
    public static MoreAppsServer start() {
        return serving(null);
    }

    /**
     * Starts a server giving this body as apps.json (the shipped file when null).
     */
    public static MoreAppsServer serving(String body) {
        try {
            MoreAppsServer apps = new MoreAppsServer(body);
            apps.server.start();
            return apps;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String appsUrl() {
        return base() + "/apps.json";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        String type;
        if (path.equals("/apps.json")) {
            String json = body != null ? body
                    : new String(Files.readAllBytes(new File(DIR, "apps.json").toPath()), StandardCharsets.UTF_8);
            out = json.replace("{server}", base()).getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else {
            File icon = new File(new File(DIR, "icons"), path.substring(path.lastIndexOf('/') + 1));
            if (!path.startsWith("/icons/") || !icon.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            out = Files.readAllBytes(icon.toPath());
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
