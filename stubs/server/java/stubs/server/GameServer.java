/*
 * Stand-in for the game's servers (content, config, events, login and cloud save), which can't be had:
 * a small local HTTP server. It is not the real service; the start command and the tests run it on
 * this machine, and the app reaches it through the setting read in tools/HttpClientHolder.
 *
 * A request for http://<host>/<path> arrives here as /<host>/<path> (HttpClientHolder keeps the original
 * host in the path). GET answers from stubs/server/data/<host>/<path> (or <path>.json); "{{server}}" in a
 * text file becomes this server's own address, so the URLs it hands out point back at it; a *.gz path
 * whose file exists only unpacked is packed on the fly, and so is a *.zip path from the .svg of its name
 * (texture pictures, names starting with "t", come as a zip). POST and PUT keep what they receive: the body is
 * recorded for the path, and answered with the path's data file when there is one, else given back;
 * the login and cloud-save endpoints answer from what was saved (CloudSave). A host's directory answers
 * with its index.html (the community page's plain stand-in, social.example).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class GameServer {

    /** The system property that tools/HttpClientHolder reads: this server's address. */
    public static final String PROPERTY = "gameserver.url";

    private final HttpServer http;
    private final Path data;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final CloudSave cloud = new CloudSave();

    private GameServer(Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port over stubs/server/data and points the app at it. */
    public static GameServer start() throws IOException {
        GameServer server = new GameServer(Paths.get("stubs", "server", "data").toAbsolutePath());
        System.setProperty(PROPERTY, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets the answer for a path (with or without its query), taking precedence over the data files. */
    public void answer(String path, String body) {
        answers.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The bodies posted to a path, oldest first. */
    public List<String> received(String path) {
        return received.getOrDefault(path, new ArrayList<>());
    }

    public void stop() {
        System.clearProperty(PROPERTY);
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String method = exchange.getRequestMethod();
        byte[] body = null;
        if ("POST".equals(method) || "PUT".equals(method)) {
            body = readAll(exchange.getRequestBody());
            received.computeIfAbsent(path, p -> new ArrayList<>()).add(new String(body, StandardCharsets.UTF_8));
        }
        byte[] answer = query == null ? null : answers.get(path + "?" + query);
        if (answer == null) {
            answer = answers.get(path);
        }
        if (answer == null && body != null) {
            String saved = cloud.answer(path, new String(body, StandardCharsets.UTF_8));
            answer = saved == null ? null : saved.getBytes(StandardCharsets.UTF_8);
        }
        if (answer == null) {
            answer = file(path);
        }
        if (answer == null && body != null) {
            answer = body;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", contentType(path));
        if ("HEAD".equals(method)) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private byte[] file(String path) throws IOException {
        Path file = data.resolve(path.substring(1)).normalize();
        if (!file.startsWith(data)) {
            return null;
        }
        if (Files.isRegularFile(file.resolve("index.html"))) {
            file = file.resolve("index.html");
        }
        if (Files.isRegularFile(file)) {
            return text(file) ? fill(Files.readAllBytes(file)) : Files.readAllBytes(file);
        }
        Path json = Paths.get(file + ".json");
        if (Files.isRegularFile(json)) {
            return fill(Files.readAllBytes(json));
        }
        if (path.endsWith(".gz")) {
            byte[] plain = file(path.substring(0, path.length() - 3));
            if (plain != null) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                    gzip.write(plain);
                }
                return packed.toByteArray();
            }
        }
        if (path.endsWith(".zip")) {
            String svgPath = path.substring(0, path.length() - 4) + ".svg";
            byte[] svg = file(svgPath);
            if (svg != null) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(packed)) {
                    zip.putNextEntry(new ZipEntry(svgPath.substring(svgPath.lastIndexOf('/') + 1)));
                    zip.write(svg);
                }
                return packed.toByteArray();
            }
        }
        return null;
    }

    private byte[] fill(byte[] text) {
        return new String(text, StandardCharsets.UTF_8).replace("{{server}}", url()).getBytes(StandardCharsets.UTF_8);
    }

    private static boolean text(Path file) {
        String name = file.getFileName().toString();
        return name.endsWith(".json") || name.endsWith(".svg") || name.endsWith(".txt") || !name.contains(".");
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".svg")) return "image/svg+xml";
        if (path.endsWith("/")) return "text/html; charset=utf-8";
        if (path.endsWith(".gz") || path.endsWith(".zip")) return "application/octet-stream";
        return "application/json; charset=utf-8";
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
