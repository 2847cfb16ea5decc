/*
 * Stand-in for the app's backend (every api.*.example host the app names). Tests and the start host reach it
 * through the JVM's proxy settings: it listens on 127.0.0.1 as an HTTP proxy, answers plain requests itself
 * (routing on the path only) and terminates the https calls (CONNECT host:443) with the key in
 * stubs/backend/stub-tls.p12, whose certificate names each host that the app calls over https. The endpoints and their data live in Backend and stubs/backend/data.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StubServer {

    /** Folder stubs/backend (key store and data files). */
    static final File DIR = findDir();

    /** PKCS12 store (password "changeit") with the key of the app's https hosts; the host trusts it. */
    public static final String TRUST_STORE = new File(DIR, "stub-tls.p12").getPath();

    private final ServerSocket listener;
    private final SSLSocketFactory tls;
    private final Backend backend;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> delays = new ConcurrentHashMap<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-backend");
        t.setDaemon(true);
        return t;
    });

    private StubServer() throws Exception {
        backend = new Backend(new File(DIR, "data"));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(TRUST_STORE)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();
        listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::acceptLoop);
    }

    /** Loads the data files and listens on a free loopback port. */
    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** Stops listening and drops the open (keep-alive) connections. */
    public void stop() {
        try {
            listener.close();
            for (Socket socket : open) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** "Normal update" / "Force update" / "No update" publishes a newer release of that kind; null withdraws it. */
    public void setUpdateType(String type) {
        backend.setUpdateType(type);
    }

    /** Records kept by the server: "feedback", "views", "visits", "requests" ({"url": "METHOD target"}) (copies). */
    public List<JsonObject> records(String kind) {
        return backend.records(kind);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        System.out.println(server.port());
        Thread.currentThread().join();
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                final Socket socket = listener.accept();
                open.add(socket);
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            exchange(socket, new BufferedInputStream(socket.getInputStream()),
                    new BufferedOutputStream(socket.getOutputStream()), "");
        } catch (Exception ignored) {
            // client went away
        } finally {
            open.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Serves requests on one connection until it closes (keep-alive); a CONNECT continues inside TLS, where the
     * requests' targets are recorded with the tunnel's origin ("https://host").
     */
    private void exchange(Socket socket, InputStream in, OutputStream out, String origin) throws IOException {
        for (String line; (line = readLine(in)) != null; ) {
            if (line.isEmpty()) {
                continue;
            }
            int a = line.indexOf(' ');
            int b = line.lastIndexOf(' ');
            if (a < 0 || b <= a) {
                return;
            }
            String method = line.substring(0, a);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int c = h.indexOf(':');
                if (c > 0) {
                    headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
                }
            }
            if (method.equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.createSocket(socket, null, socket.getPort(), true);
                ssl.setUseClientMode(false);
                String host = line.substring(a + 1, b);
                exchange(ssl, new BufferedInputStream(ssl.getInputStream()),
                        new BufferedOutputStream(ssl.getOutputStream()), "https://" + host.replaceFirst(":443$", ""));
                return;
            }
            if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            for (Map.Entry<String, Long> d : delays.entrySet()) {
                if (line.contains("/" + d.getKey() + "/")) {
                    try {
                        Thread.sleep(d.getValue());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            Backend.Response r = backend.handle(method, origin + line.substring(a + 1, b), headers, readBody(in, headers));
            for (Map.Entry<String, String> e : answers.entrySet()) {
                if (line.contains("/" + e.getKey() + "/")) {
                    r = new Backend.Response(200, "application/json; charset=utf-8", e.getValue().getBytes(StandardCharsets.UTF_8));
                }
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status))
                    .append("\r\nContent-Type: ").append(r.type)
                    .append("\r\nContent-Length: ").append(r.body.length)
                    .append("\r\nCache-Control: no-cache\r\n");
            for (Map.Entry<String, String> e : r.headers.entrySet()) {
                head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            }
            boolean close = "close".equalsIgnoreCase(headers.get("Connection"))
                    || "close".equalsIgnoreCase(headers.get("Proxy-Connection"));
            head.append(close ? "Connection: close\r\n\r\n" : "Connection: keep-alive\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!method.equals("HEAD")) {
                out.write(r.body);
            }
            out.flush();
            if (close) {
                return;
            }
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        DataInputStream data = new DataInputStream(in);
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                byte[] chunk = new byte[n];
                data.readFully(chunk);
                body.write(chunk);
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
            return body.toByteArray();
        }
        String length = headers.get("Content-Length");
        byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
        data.readFully(body);
        return body;
    }

    /** One CRLF-terminated line as UTF-8 (raw query text may be unencoded), null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString("UTF-8");
            }
            line.write(c);
        }
        String s = line.toString("UTF-8");
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 201: return "Created";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Status";
        }
    }

    private static File findDir() {
        File dir = new File("stubs/backend");
        try {
            for (File f = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                 !dir.isDirectory() && f != null; f = f.getParentFile()) {
                dir = new File(f, "stubs/backend");
            }
        } catch (Exception ignored) {
        }
        return dir.getAbsoluteFile();
    }

    /** The server's copy of a user (the registration fields, the font and the three flags as set since), null if unknown. */
    public JsonObject user(String id) {
        return backend.user(id);
    }

    /** The main menus as served, sub-menus included (not copies): a test may change them before the app asks. */
    public List<JsonObject> menu() {
        return backend.menu();
    }

    /** settings.json as served (not a copy), e.g. its notification_sections: a test may change it before the app asks. */
    public JsonObject settings() {
        return backend.settings();
    }

    /** Publishes a newer item in that feed (a copy of its newest, with this title); returns its id. */
    public int publish(String feed, String titleField, String title) {
        try {
            return backend.publish(feed, titleField, title);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers requests of that endpoint (a path segment such as "register_user") only after a delay. */
    public void delay(String endpoint, long millis) {
        delays.put(endpoint, millis);
    }

    /** Answers requests of that endpoint (a path segment such as "get_weather_feed") with this JSON body instead. */
    public void answer(String endpoint, String json) {
        answers.put(endpoint, json);
    }
}
