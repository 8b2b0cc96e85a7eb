/*
 * Stand-in for the game's REST server (the "AppServer" the app's Retrofit services call).
 * The real server is not available, so this plain HTTP server answers every path of
 * com.daldavio.restful.service.* under /AppServer/ from in-memory state built by earlier requests.
 * No game can be played here (there is no game socket server): game/join answers 127.0.0.1 and
 * port+1, and a finished game gets a deterministic record dealt from its players and blinds.
 *
 * Start in-process:  GameServer.start(18080)  (daemon threads)
 * Separate process:  java -cp <classes>:<jackson jars> stubs.server.GameServer [port]
 */
package stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameServer {

    public static final int DEFAULT_PORT = 18080;
    static final String ROOT = "/AppServer/";
    static final ObjectMapper JSON = new ObjectMapper();

    /** Paths that work without a login token. */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "user/sign/smsCode", "user/sign/smsCodeForgetPassword", "user/sign/verifySmsCode",
            "user/sign/create", "user/sign/login", "user/sign/createVisitor", "user/sign/loginVisitor",
            "user/sign/editPassword", "user/sign/loginWithToken",
            "club/getMttRewardView", "game/getMttRewardInfo"));

    private static final Map<Integer, GameServer> RUNNING = new HashMap<>();

    /** The operator's switches: until this Unix time every request answers 594 (maintenance) with the time. */
    public volatile int maintenanceUntil;
    /** When set, a client whose version header is older answers 593 with this version and its download page. */
    public volatile String newestVersion, downloadUrl;
    /** The store's public key: user/addDiamonAndroid credits only receipts signed with it; none while unset. */
    public volatile PublicKey storeKey;

    final int port;
    final Store store;
    private HttpServer http;
    private ExecutorService pool;

    public GameServer(int port) {
        this.port = port;
        this.store = new Store(port + 1);
    }

    /** Starts a server on 127.0.0.1:port, or returns the one already running there. */
    public static synchronized GameServer start(int port) throws IOException {
        GameServer s = RUNNING.get(port);
        if (s == null) {
            s = new GameServer(port);
            s.open();
            RUNNING.put(port, s);
        }
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("[GameServer] listening on http://127.0.0.1:" + port + ROOT);
        while (true) {
            Thread.sleep(Long.MAX_VALUE);
        }
    }

    private void open() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "GameServer-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(ROOT, this::serve);
        // The dispatcher thread inherits the daemon flag of the thread that starts it.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        String type = "application/json; charset=utf-8";
        try {
            Req r = parse(ex);
            if (maintenanceUntil > Store.now()) {
                send(ex, 594, type, JSON.writeValueAsBytes(Store.obj("time", maintenanceUntil)));
                return;
            }
            if (newestVersion != null && older(ex.getRequestHeaders().getFirst("version"), newestVersion)) {
                send(ex, 593, type, JSON.writeValueAsBytes(Store.obj("version", newestVersion, "url", downloadUrl)));
                return;
            }
            synchronized (store) {
                store.tick();
                if (r.path.startsWith("photo/")) {
                    body = store.photos.get(r.path);
                } else {
                    if (!OPEN.contains(r.path)) {
                        Long uid = r.token == null ? null : store.tokens.get(r.token);
                        if (uid == null) {
                            throw new ApiError(595, 0, "token not found");
                        }
                        r.me = store.users.get(uid);
                    }
                    body = route(r);
                }
            }
            if (body instanceof byte[]) {
                byte[] img = (byte[]) body;
                send(ex, 200, img.length > 3 && img[1] == 'P' && img[2] == 'N' ? "image/png" : "image/jpeg", img);
                return;
            }
            if (body instanceof String) {
                type = "text/html; charset=utf-8";
            } else if (body == null) {
                throw new ApiError(404, 1, "not found: " + r.path);
            }
        } catch (ApiError e) {
            status = e.status;
            body = Store.obj("errorCode", e.code, "errorMessage", e.getMessage());
        } catch (NumberFormatException e) {
            status = 599;
            body = Store.obj("errorCode", 1, "errorMessage", "bad parameter: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Store.obj("errorCode", 0, "errorMessage", String.valueOf(e));
        }
        byte[] out = body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : JSON.writeValueAsBytes(body);
        send(ex, status, type, out);
    }

    /** Whether dotted version a (missing counts as oldest) is below b, part by part: 1.9 is below 1.10. */
    static boolean older(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0, q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private Object route(Req r) {
        if (r.path.startsWith("user/")) {
            return UserApi.handle(store, r, storeKey);
        }
        if (r.path.startsWith("record/")) {
            return RecordApi.handle(store, r);
        }
        Object o = ClubApi.handle(store, r); // club/ and alliance/
        return o != null ? o : GameApi.handle(store, r); // game/, lobby/ and the club/ game paths
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- request parsing: query string, form body (@Field) and multipart body (@Part) ----

    static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().substring(ROOT.length());
        r.token = ex.getRequestHeaders().getFirst("token");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1") + ROOT;
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (ct != null && ct.startsWith("multipart/")) {
            decodeMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
        }
        return r;
    }

    static void decodeForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Parts with a filename go to r.files, the others to r.params. */
    static void decodeMultipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, next - 2); // part ends with CRLF
            String name = attr(head, "name");
            if (name != null) {
                if (attr(head, "filename") != null) {
                    r.files.put(name, data);
                } else {
                    r.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: its path below /AppServer/, all parameters, uploaded files and the caller. */
    static final class Req {
        String path;
        String token;
        String base;
        Store.User me;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String str(String k) {
            return params.get(k);
        }

        /** A required text value; missing or blank is a parameter error. */
        String text(String k) {
            String v = params.get(k);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(599, 1, "missing " + k);
            }
            return v.trim();
        }

        long lng(String k) {
            return Long.parseLong(text(k));
        }

        int num(String k) {
            return Integer.parseInt(text(k));
        }

        boolean bool(String k) {
            return Boolean.parseBoolean(params.get(k));
        }

        /** Absent (null) or 0 for an optional id. */
        long optLong(String k) {
            String v = params.get(k);
            return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
        }

        /** Absolute URL of something this server serves, for the host the caller used. */
        String url(String path) {
            return path == null ? null : base + path;
        }
    }

    /** An error the app reads: status 599 with {errorCode, errorMessage}, or 595 for a bad token. */
    static final class ApiError extends RuntimeException {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        ApiError(int code, String message) {
            this(599, code, message);
        }
    }
}
