/*
 * Stands in for the app's own server, which can't be had. A small HTTP server (JDK
 * com.sun.net.httpserver + Gson) that does the work on in-memory state seeded from seed.json beside
 * this file (class path "/stubserver/seed.json"). Replies are the app's own model classes
 * (com.torleno.zshotel.model), so field names match. Tests and the start run it in-process on a free
 * loopback port: StubServer.start().baseUrl().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torleno.zshotel.model.BaseResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import javax.imageio.ImageIO;

public final class StubServer {
    static final Logger LOG = Logger.getLogger("stubserver");

    /** One route: computes a reply (a model object, or a {@link Reply}) from the request. */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A non-JSON reply: an HTML page, a redirect or an image. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String location;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }

        static Reply html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
                    + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply redirect(String url) {
            return new Reply(302, "text/plain", new byte[0], url);
        }
    }

    /** One request: method, path, parameters (names case-insensitive) and session. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final String sid;
        final Store.Account user;
        Store.Account newSession;

        Req(String method, String path, String sid, Store.Account user) {
            this.method = method;
            this.path = path;
            this.sid = sid;
            this.user = user;
        }

        /** The first of the names present; null for missing, empty or the client's "null". */
        String str(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty() && !v.equals("null")) {
                    return v.trim();
                }
            }
            return null;
        }

        int num(int def, String... names) {
            String v = str(names);
            if (v == null) {
                return def;
            }
            try {
                return (int) Math.round(Double.parseDouble(v));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(double def, String... names) {
            String v = str(names);
            if (v == null) {
                return def;
            }
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean bool(String... names) {
            String v = str(names);
            return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static byte[] png;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private volatile String lastSmsCode;
    private volatile String lastSmsMobile;

    private StubServer(int port) throws IOException {
        store = Store.load();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        String host = loopback.getHostAddress();
        if (host.contains(":")) {
            host = "[" + host + "]";
        }
        baseUrl = "http://" + host + ":" + http.getAddress().getPort();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        HotelRoutes.register(this);
        AccountRoutes.register(this);
        OrderRoutes.register(this);
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    /** Starts a server on the given loopback port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        LOG.info("stand-in server at " + s.baseUrl);
        return s;
    }

    /** Base URL without a trailing slash, e.g. for the system property api.base.url. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The last SMS code the server "sent" (written to its log); null before any. */
    public String lastSmsCode() {
        return lastSmsCode;
    }

    /** The mobile number the last SMS code went to. */
    public String lastSmsMobile() {
        return lastSmsMobile;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        System.out.flush();
    }

    void route(Handler h, String... paths) {
        for (String p : paths) {
            routes.put(key(p), h);
        }
    }

    void smsSent(String mobile, String code) {
        lastSmsMobile = mobile;
        lastSmsCode = code;
        LOG.info("SMS to " + mobile + ": code " + code);
    }

    private static String key(String path) {
        String k = path.toLowerCase(Locale.ROOT);
        while (k.length() > 1 && k.endsWith("/")) {
            k = k.substring(0, k.length() - 1);
        }
        return k;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String sid = sidOf(ex.getRequestHeaders().get("Cookie"));
            Object out;
            synchronized (store) {
                Req req = new Req(ex.getRequestMethod(), path, sid, store.userBySid(sid));
                parseParams(ex.getRequestURI().getRawQuery(), false, req.params);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    parseParams(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), true, req.params);
                }
                Handler h = routes.get(key(path));
                if (h != null) {
                    out = h.handle(req);
                } else if (path.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpg|jpeg|gif)$")) {
                    out = new Reply(200, "image/png", png(), null);
                } else {
                    out = fail("未知的接口: " + path);
                }
                if (req.newSession != null) {
                    String token = store.newSession(req.newSession);
                    ex.getResponseHeaders().add("Set-Cookie", "sid=" + token + "; expires=" + cookieDate() + "; path=/");
                }
            }
            if (out instanceof Reply) {
                Reply r = (Reply) out;
                if (r.location != null) {
                    ex.getResponseHeaders().add("Location", r.location);
                }
                send(ex, r.status, r.type, r.body);
            } else {
                // Non-ASCII is sent as \\u escapes, so the reply reads the same whatever charset the
                // client decodes it with.
                send(ex, 200, "application/json; charset=utf-8", asciiJson(GSON.toJson(out)).getBytes(StandardCharsets.US_ASCII));
            }
        } catch (Exception e) {
            LOG.warning("stand-in server: " + e);
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    asciiJson(GSON.toJson(fail("服务器错误: " + e))).getBytes(StandardCharsets.US_ASCII));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static BaseResult fail(String message) {
        BaseResult r = new BaseResult();
        r.Successed = false;
        r.ErrorMessage = message;
        return r;
    }

    static <T extends BaseResult> T ok(T r) {
        r.Successed = true;
        r.ErrorMessage = "";
        return r;
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String asciiJson(String json) {
        StringBuilder b = new StringBuilder(json.length() + 64);
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 128) {
                b.append(c);
            } else {
                b.append(String.format("\\u%04x", (int) c));
            }
        }
        return b.toString();
    }

    private static String cookieDate() {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
    }

    /** The sid from a Cookie header; the app sends back the whole Set-Cookie value. */
    private static String sidOf(List<String> headers) {
        if (headers == null) {
            return null;
        }
        for (String h : headers) {
            for (String part : h.split("[;,]")) {
                String p = part.trim();
                if (p.startsWith("sid=") && p.length() > 4) {
                    return p.substring(4);
                }
            }
        }
        return null;
    }

    /**
     * Query strings come percent-encoded as UTF-8, spaces as %20, so a bare '+' stays '+';
     * form bodies are URL-encoded, where '+' is a space.
     */
    private static void parseParams(String raw, boolean form, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /** The one placeholder image: a small plain PNG, made once. */
    static synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, 0xB0C4DE);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }
}
