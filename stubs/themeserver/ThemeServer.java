// Stand-in for the app's theme server, written for this project: lists and serves the theme zips, thumbnails and dictionaries of one folder.
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

/**
 * POST GetData.php answers {"DIY_background":[...]} with one entry per <name>.zip in the folder:
 * its thumbnail is Thumb/<name>.png, the newest zip has the "New" ribbon, and an optional
 * <name>.properties beside the zip may set Category and Top_Ribbon. GET serves the folder's files.
 */
public class ThemeServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: ThemeServer <folder> <port, 0 = any free port>");
            System.exit(2);
        }
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Serves folder on 127.0.0.1; getAddress().getPort() gives the port, stop(0) stops it. */
    public static HttpServer start(File folder, int port) throws IOException {
        File root = folder.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.endsWith("/GetData.php") && exchange.getRequestMethod().equals("POST")) {
                    // Every theme of the folder is listed, whatever pack PName asks for
                    send(exchange, 200, "application/json", themeList(root).getBytes(StandardCharsets.UTF_8));
                } else if (exchange.getRequestMethod().equals("GET")) {
                    File file = new File(root, path).getCanonicalFile();
                    if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
                        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                    exchange.sendResponseHeaders(200, file.length());
                    try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
                        in.transferTo(out);
                    }
                } else {
                    send(exchange, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static String themeList(File root) throws IOException {
        File[] zips = root.listFiles((dir, name) -> name.endsWith(".zip"));
        if (zips == null) zips = new File[0];
        Arrays.sort(zips);
        File newest = null;
        for (File zip : zips) {
            if (newest == null || zip.lastModified() > newest.lastModified()) newest = zip;
        }
        StringBuilder json = new StringBuilder("{\"DIY_background\":[");
        for (int i = 0; i < zips.length; i++) {
            String name = zips[i].getName().substring(0, zips[i].getName().length() - 4);
            Properties props = new Properties();
            File propsFile = new File(root, name + ".properties");
            if (propsFile.isFile()) {
                try (Reader reader = Files.newBufferedReader(propsFile.toPath())) {
                    props.load(reader);
                }
            }
            if (i > 0) json.append(',');
            json.append('{');
            field(json, "Theme_Id", String.valueOf(i + 1)).append(',');
            field(json, "ThemeName", name).append(',');
            field(json, "ThemeFolder", zips[i].getName()).append(',');
            field(json, "Themepreview", name + ".png").append(',');
            field(json, "Category", props.getProperty("Category", "")).append(',');
            field(json, "Total_Count", String.valueOf(zips.length)).append(',');
            field(json, "Top_Ribbon", props.getProperty("Top_Ribbon", zips[i] == newest ? "New" : ""));
            json.append('}');
        }
        return json.append("]}").toString();
    }

    private static StringBuilder field(StringBuilder json, String key, String value) {
        json.append('"').append(key).append("\":\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') json.append('\\').append(c);
            else if (c < 0x20) json.append(String.format("\\u%04x", (int) c));
            else json.append(c);
        }
        return json.append('"');
    }

    private static String contentType(String name) {
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
