// Stand-in for the app's link server: serves the splash and exit link lists from stubs/data/.
package linkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A small HTTP server on 127.0.0.1 (the app's link_server_url names port 8089):
 * /app_link/just_call_splash/ and /app_link/just_call_exit/ answer splash.json and exit.json of
 * the data folder, /icon/NAME.png a small generated PNG, /privacy/ privacy.html; any other path
 * answers 404. The data folder is the system property linkserver.data, else stubs/data.
 * Run: java linkserver.LinkServer [port] [data folder]
 */
public class LinkServer {
    public static final int DEFAULT_PORT = 8089;

    private static HttpServer server;
    private static File dataDir;
    private static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            System.setProperty("linkserver.data", args[1]);
        }
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Link server on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + dataDir.getAbsolutePath());
    }

    /** Starts the server (a running one is stopped first) and clears the request counts. */
    public static synchronized void start(int port) throws IOException {
        stop();
        dataDir = new File(System.getProperty("linkserver.data", "stubs/data"));
        HITS.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LinkServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** How many requests for path (e.g. "/app_link/gm/") came in since start. */
    public static int hits(String path) {
        AtomicInteger count = HITS.get(path);
        return count == null ? 0 : count.get();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        HITS.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        try {
            if (path.equals("/app_link/just_call_splash/")) {
                send(exchange, 200, "application/json; charset=utf-8", read("splash.json"));
            } else if (path.equals("/app_link/just_call_exit/")) {
                send(exchange, 200, "application/json; charset=utf-8", read("exit.json"));
            } else if (path.equals("/privacy/")) {
                send(exchange, 200, "text/html; charset=utf-8", read("privacy.html"));
            } else if (path.startsWith("/icon/") && path.endsWith(".png")) {
                // This stub serves no stored icons. Any /icon/NAME.png path gets a generated 48x48
                // PNG of one colour. Masking the path's hashCode with 0x7f7f7f and adding 0x404040
                // keeps each channel between 0x40 and 0xBF. The same path always yields the same
                // image.
                send(exchange, 200, "image/png", png(48, 48, path.hashCode()));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] read(String name) throws IOException {
        return Files.readAllBytes(new File(dataDir, name).toPath());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A w x h PNG of one opaque colour taken from seed. */
    private static byte[] png(int w, int h, int seed) throws IOException {
        int rgb = (seed & 0x7f7f7f) + 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            deflater.write(0);
            for (int x = 0; x < w; x++) {
                deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        deflater.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, w);
        putInt(header, 4, h);
        header[8] = 8; // bit depth
        header[9] = 2; // RGB
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] length = new byte[4];
        putInt(length, 0, data.length);
        out.write(length, 0, 4);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] crcBytes = new byte[4];
        putInt(crcBytes, 0, (int) crc.getValue());
        out.write(crcBytes, 0, 4);
    }

    private static void putInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }
}
