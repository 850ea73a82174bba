// Stands in for the vendor's servers (member/store "TMS" hosts and the "ocbs" feedback host) that
// the app calls at http://<host>:8080/<context>/app.do and /upload.do. Written from the app's
// callers and reply beans; plain JDK HttpServer on 127.0.0.1, state in memory.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server stand-in. {@code new VendorServer(0).start()} binds a free loopback port; point the
 * app at it with the system property {@code telmeno.server.base = getBaseUrl()}.
 *
 * <pre>
 * POST|GET /&lt;context&gt;/app.do?v=2&amp;cmd=N&amp;params=&lt;encode(JSON)&gt;  reply: encode(JSON {"status":int,...})
 * POST     /&lt;context&gt;/upload.do  multipart (tag, fileName, fileSuffix, data, file)  reply: plain JSON
 * GET      /upload/&lt;tag&gt;/&lt;name&gt;  an uploaded file;  GET /video/&lt;lang&gt;/guide.mp4  the tutorial video
 * </pre>
 * Every context path is served by the same state: one member base, one shop, one feedback desk.
 */
public class VendorServer {
    public static final int OK = 0, FAILED = 1, TIMEOUT = 2, PARAMS_ERROR = 3, CHECK_ERROR = 4, EMPTY = 6,
            VERIFY_CODE_ERROR = 100, MEMBER_EXISTS = 101, PASSWORD_NAME_ERROR = 102, USER_NOT_EXISTS = 103,
            PASSWORD_ERROR = 104, ALREADY_SIGNED_IN = 105;

    private final int requestedPort;
    private final File dataDir;
    private HttpServer http;
    private ExecutorService pool;
    private final Clock clock = Clock.systemDefaultZone();
    private final AtomicInteger answered = new AtomicInteger();

    final MemberDesk members = new MemberDesk(this);
    final FeedbackDesk feedback = new FeedbackDesk(this);

    /** port 0 picks a free one; state in memory only. */
    public VendorServer(int port) {
        this(port, null);
    }

    /** dataDir (may be null): uploads are also written to dataDir/upload/, the video is read from dataDir/video/. */
    public VendorServer(int port, File dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
    }

    public synchronized VendorServer start() throws IOException {
        if (http != null) return this;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vendor-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:18080, the value for the system property telmeno.server.base. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---- settings and views for tests (nothing in the app calls these) ----

    /** Whether cmd 111 (order payment) succeeds. Default false: payment answers unpaid (status 1). */
    public void setPaymentsPaid(boolean paid) {
        members.paymentsPaid = paid;
    }

    /** How many requests this server has answered (the start command prints it). */
    public int answered() {
        return answered.get();
    }

    Clock clock() {
        return clock;
    }

    File dataDir() {
        return dataDir;
    }

    public MemberDesk members() {
        return members;
    }

    public FeedbackDesk feedback() {
        return feedback;
    }

    // ---- wire encoding (same as the native encryptV2/decryptV2 stand-in) ----

    /** Each UTF-16 unit as four lower-case hex digits. */
    public static String encode(String text) {
        StringBuilder sb = new StringBuilder(text.length() * 4);
        for (int i = 0; i < text.length(); i++) {
            String h = Integer.toHexString(text.charAt(i));
            sb.append("0000", h.length(), 4).append(h);
        }
        return sb.toString();
    }

    /** Four hex digits per char; anything else decodes to "". */
    public static String decode(String hex) {
        if (hex == null) return null;
        if (hex.length() % 4 != 0) return "";
        StringBuilder sb = new StringBuilder(hex.length() / 4);
        for (int i = 0; i < hex.length(); i += 4) {
            int v = 0;
            for (int k = 0; k < 4; k++) {
                int d = Character.digit(hex.charAt(i + k), 16);
                if (d < 0) return "";
                v = (v << 4) | d;
            }
            sb.append((char) v);
        }
        return sb.toString();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.endsWith("/app.do")) {
                Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
                JsonObject reply = dispatch(query.get("cmd"), params(query.get("params"), body), host(ex));
                send(ex, 200, "text/plain; charset=utf-8", encode(reply.toString()).getBytes(StandardCharsets.US_ASCII));
            } else if (path.endsWith("/upload.do")) {
                JsonObject reply = feedback.upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                byte[] file = feedback.uploadedFile(path.substring("/upload/".length()));
                if (file == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/octet-stream", file);
            } else if (path.startsWith("/video/")) {
                byte[] video = members.video(path.substring("/video/".length()));
                if (video == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "video/mp4", video);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            answered.incrementAndGet();
            ex.close();
        }
    }

    /** The command's JSON: the params query value, else a JSON object sent as the body, else {}. */
    private static JsonObject params(String encoded, byte[] body) {
        String text = encoded != null ? decode(encoded) : new String(body, StandardCharsets.UTF_8);
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // not JSON: no params
        }
        return null;
    }

    private JsonObject dispatch(String cmd, JsonObject p, String host) {
        int n;
        try {
            n = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            return status(PARAMS_ERROR);
        }
        if (n == 100) return members.verificationCode();
        if (p == null) return status(PARAMS_ERROR);
        switch (n) {
            case 101: return members.register(p);
            case 102: return members.login(p);
            case 103: return members.profile(p);
            case 104: return members.editProfile(p);
            case 105: return members.changePassword(p);
            case 106: return members.signIn(p);
            case 107: return members.catalogue(p);
            case 109: return members.order(p);
            case 111: return members.pay(p);
            case 400: return members.videoAddress(p, host);
            case 201: return feedback.create(p);
            case 205: return feedback.message(p);
            case 206: return feedback.thread(p);
            case 207: return feedback.chat(p);
            case 209: return feedback.solve(p);
            case 210: return feedback.autoReport(p);
            default: return status(PARAMS_ERROR);
        }
    }

    /** scheme://host:port the client used (the rebased address), for URLs handed back. */
    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (h != null ? h : "127.0.0.1:" + getPort());
    }

    static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static byte[] readFile(File f) {
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Run alone: {@code java -cp <gson.jar>:<classes> stubs.server.VendorServer [port=18080] [dataDir]}. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dir = args.length > 1 ? new File(args[1]) : null;
        VendorServer server = new VendorServer(port, dir).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("vendor server stand-in on " + server.getBaseUrl()
                + " (start the app with -Dtelmeno.server.base=" + server.getBaseUrl() + ")");
        Thread.currentThread().join();
    }
}
