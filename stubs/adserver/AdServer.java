// Stand-in for the SDK's ad server: serves the runtime config, the ad response, the creatives
// and answers the tracking/report endpoints, for the SDK's tests and the example host.
// It is NOT the real ad server. Data files lie beside this file; {{BASE}} in them is replaced by
// http://127.0.0.1:<port>. Run from the repository root: java stubs/adserver/AdServer.java PORT
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AdServer {

    /** The line of each request answered so far, as printed. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("adserver: listening on http://127.0.0.1:" + server.getAddress().getPort()
                + " (data in " + dir().getAbsolutePath() + ")");
        System.out.flush();
    }

    /** Binds 127.0.0.1:port (0 = any free port), starts the server and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> handle(ex, "http://127.0.0.1:" + server.getAddress().getPort()));
        // Daemon threads, so a test JVM can exit after server.stop(0).
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "adserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static File dir() {
        return new File(System.getProperty("adserver.dir", "stubs/adserver"));
    }

    private static void handle(HttpExchange ex, String base) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String line = "adserver: " + method + " " + ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
        String form = null;
        int code = 500;
        try {
            byte[] body;
            String type = "text/plain";
            File d = dir();
            if (method.equals("POST")) {
                form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                code = 200;
                body = bytes("ok");
            } else if (path.equals("/79apc.php")) {
                body = text(new File(d, "config.json"), base);
                type = "application/json";
                code = body == null ? 404 : 200;
            } else if (path.equals("/aj.php")) {
                body = text(new File(d, "ads.json"), base);
                type = "application/json";
                code = body == null ? 404 : 200;
            } else if (path.equals("/c/mraid.zip")) {
                body = zip(new File(d, "creatives"), "mraid");
                type = "application/zip";
                code = body == null ? 404 : 200;
            } else if (path.startsWith("/c/")) {
                File f = new File(new File(d, "creatives"), path.substring(3));
                String n = f.getName();
                boolean isText = n.endsWith(".html") || n.endsWith(".json") || n.endsWith(".txt");
                body = !safe(path) || !f.isFile() ? null : isText ? text(f, base) : Files.readAllBytes(f.toPath());
                type = contentType(n);
                code = body == null ? 404 : 200;
            } else if (path.startsWith("/vast/")) {
                File f = new File(new File(d, "vast"), path.substring(6) + ".txt");
                body = safe(path) ? text(f, base) : null;
                code = body == null ? 404 : 200;
            } else {
                code = 200;
                body = bytes("ok");
            }
            if (body == null) body = bytes("not found");
            ex.getResponseHeaders().set("Content-Type", type);
            send(ex, code, body);
        } catch (Throwable t) {
            code = 500;
            try {
                send(ex, 500, bytes("error: " + t));
            } catch (Throwable ignored) {
                // the client is gone; nothing more to do
            }
        } finally {
            ex.close();
            if (form != null) line += " -> " + code + " form=" + form.substring(0, Math.min(200, form.length()));
            else line += " -> " + code;
            requests.add(line);
            System.out.println(line);
            System.out.flush();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        boolean noBody = body.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static boolean safe(String path) {
        return !path.contains("..");
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** The file's text with {{BASE}} replaced, or null when there is no such file. */
    private static byte[] text(File f, String base) throws IOException {
        if (!f.isFile()) return null;
        return bytes(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{{BASE}}", base));
    }

    /** A zip of root/folder with entry names relative to root, or null when the folder is missing. */
    private static byte[] zip(File root, String folder) throws IOException {
        File dir = new File(root, folder);
        if (!dir.isDirectory()) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            addToZip(zos, dir, folder);
        }
        return out.toByteArray();
    }

    private static void addToZip(ZipOutputStream zos, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String name = prefix + "/" + f.getName();
            if (f.isDirectory()) {
                addToZip(zos, f, name);
            } else {
                zos.putNextEntry(new ZipEntry(name));
                zos.write(Files.readAllBytes(f.toPath()));
                zos.closeEntry();
            }
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".html")) return "text/html";
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }
}
