// Stand-in for the app's API server (not available here): routes, sign check and {code, msg, data} replies.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

/**
 * One running server: its own State, its API routes (/api/&lt;path&gt;), its web pages (/&lt;name&gt;.htm)
 * and its raw routes (images, uploads). Every {@link #start(int)} makes fresh state.
 */
public class ApiServer {

    /** An API endpoint: returns the reply's data (null for none) or throws {@link Refuse}. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A web page: returns the HTML of the page. */
    public interface PageHandler {
        String handle(Request req) throws Exception;
    }

    /** A raw route: answers the exchange itself (status, type, bytes). */
    public interface RawHandler {
        void handle(Request req, HttpExchange exchange) throws Exception;
    }

    /**
     * The endpoint groups. A new group is one class with {@code static void register(ApiServer s)};
     * add it here.
     */
    static void registerAll(ApiServer s) {
        AccountApi.register(s);
        AppApi.register(s);
        FileApi.register(s);
        CouponApi.register(s);
        PersonalApi.register(s);
        HomeApi.register(s);
        GoodsApi.register(s);
        CartApi.register(s);
        AddressApi.register(s);
        WalletApi.register(s);
        MessageApi.register(s);
        ContentApi.register(s);
        OrderApi.register(s);
        StoreApi.register(s);
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Map<String, Handler> apis = new LinkedHashMap<>();
    final Map<String, PageHandler> pages = new LinkedHashMap<>();
    final Map<String, RawHandler> raws = new LinkedHashMap<>();
    final List<BiConsumer<Member, Map<String, Object>>> personalIndexParts = new ArrayList<>();
    final List<Runnable> stopHooks = new ArrayList<>();

    final AtomicInteger active = new AtomicInteger();
    HttpServer http;
    ExecutorService executor;
    State state;
    /** Where captchas and request lines are printed; captchas always, requests when verbose. */
    public PrintStream log = System.out;
    public boolean verbose;
    /** When set, every API request is answered with the maintenance code -100 and this message. */
    public String maintenance;

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.state = new State(s, "http://127.0.0.1:" + s.http.getAddress().getPort());
        registerAll(s);
        s.http.createContext("/", s::serve);
        s.executor = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8080"));
        ApiServer s = start(port);
        s.verbose = true;
        s.maintenance = System.getProperty("server.maintenance");
        String version = System.getProperty("server.version");
        if (version != null) {
            s.setVersion(version);
        }
        s.log.println("API server stand-in running at " + s.baseUrl() + " (API: " + s.baseUrl() + "/api/)");
        s.log.println("demo member: " + s.state.demoLogin());
    }

    /**
     * Sets the release that queryversion reports from "code,name,text,force", e.g.
     * "2,1.1,修复了一些问题,1" (force 1: the update is required); the text may hold commas.
     */
    void setVersion(String setting) {
        String[] parts = setting.split(",");
        synchronized (state) {
            state.version.addProperty("versionCode", Integer.parseInt(parts[0].trim()));
            state.version.addProperty("versionName", parts[1].trim());
            state.version.addProperty("content", String.join(",", Arrays.copyOfRange(parts, 2, parts.length - 1)));
            state.version.addProperty("isForce", parts[parts.length - 1].trim());
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:&lt;port&gt;", the value for HttpConfigAx's base URL. */
    public String baseUrl() {
        return state.baseUrl;
    }

    public State state() {
        return state;
    }

    /** The captcha last made for this phone and not yet used, or null. */
    public String captchaFor(String phone) {
        synchronized (state) {
            State.Captcha c = state.captchas.get(phone);
            return c == null ? null : c.code;
        }
    }

    public void stop() {
        for (Runnable r : stopHooks) {
            r.run();
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs r when the server stops (a group's own sockets and threads). */
    public void onStop(Runnable r) {
        stopHooks.add(r);
    }

    /** Adds an API endpoint; path as the app writes it after the base URL, e.g. "personal/index". */
    public void on(String path, Handler handler) {
        apis.put(path, handler);
    }

    /** Adds a web page; path without the leading slash, e.g. "registagreementapp.htm". */
    public void page(String path, PageHandler handler) {
        pages.put(path, handler);
    }

    /** Adds a raw route for every path that starts with prefix, e.g. "/img/". */
    public void raw(String prefix, RawHandler handler) {
        raws.put(prefix, handler);
    }

    /** Lets a group add or replace parts of personal/index's data (orderInfo, statInfo ...). */
    public void onPersonalIndex(BiConsumer<Member, Map<String, Object>> part) {
        personalIndexParts.add(part);
    }

    void serve(HttpExchange ex) throws IOException {
        active.incrementAndGet();
        try {
            serveImp(ex);
        } finally {
            active.decrementAndGet();
        }
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return active.get() > 0;
    }

    void serveImp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Request req = Request.read(this, ex);
            if (path.startsWith("/api/") && apis.containsKey(path.substring(5))) {
                body = api(apis.get(path.substring(5)), req, reply);
            } else if (pages.containsKey(path.replaceFirst("^/+", ""))) {
                String html;
                synchronized (state) {
                    html = pages.get(path.replaceFirst("^/+", "")).handle(req);
                }
                type = "text/html; charset=utf-8";
                body = html.getBytes(StandardCharsets.UTF_8);
            } else {
                RawHandler raw = rawFor(path);
                if (raw != null) {
                    synchronized (state) {
                        raw.handle(req, ex);
                    }
                    logLine(ex, path, "raw");
                    return;
                }
                status = 404;
                reply.put("code", 0);
                reply.put("msg", "接口不存在: " + path);
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace(log);
            status = 500;
            reply.clear();
            reply.put("code", 0);
            reply.put("msg", "服务器错误: " + e);
            body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        logLine(ex, path, reply.containsKey("code") ? "code " + reply.get("code") : "" + status);
        send(ex, status, type, body);
    }

    byte[] api(Handler handler, Request req, Map<String, Object> reply) throws Exception {
        try {
            if (maintenance != null) {
                throw new Refuse(-100, maintenance);
            }
            if (!signOk(req)) {
                throw new Refuse("签名错误");
            }
            Object data;
            synchronized (state) {
                data = handler.handle(req);
            }
            reply.put("code", 1);
            reply.put("msg", req.msg);
            if (data != null) {
                reply.put("data", data);
            }
        } catch (Refuse r) {
            reply.clear();
            reply.put("code", r.code);
            reply.put("msg", r.getMessage());
            if (r.data != null) {
                reply.put("data", r.data);
            }
        }
        return GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    RawHandler rawFor(String path) {
        for (Map.Entry<String, RawHandler> e : raws.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * HttpToolAx.sign(): md5 of the params sorted by key, "k=v" joined by "&amp;", plus "*SHOP*".
     * A file part enters with its file name as the value. A client that left a null token out of
     * the body signed it as "token=null", so that form is tried too.
     */
    static boolean signOk(Request req) {
        String sign = req.params.get("sign");
        if (sign == null) {
            return false;
        }
        TreeMap<String, String> tree = new TreeMap<>(req.params);
        for (Map.Entry<String, Request.Upload> f : req.files.entrySet()) {
            tree.put(f.getKey(), f.getValue().fileName);
        }
        tree.remove("sign");
        if (sign.equalsIgnoreCase(sign(tree))) {
            return true;
        }
        if (!tree.containsKey("token")) {
            tree.put("token", "null");
            return sign.equalsIgnoreCase(sign(tree));
        }
        return false;
    }

    public static String sign(TreeMap<String, String> tree) {
        if (tree.isEmpty()) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : tree.entrySet()) {
            b.append("&").append(e.getKey()).append("=").append(e.getValue());
        }
        return md5(b.substring(1) + "*SHOP*");
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : d) {
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    void logLine(HttpExchange ex, String path, String result) {
        if (verbose) {
            log.println(ex.getRequestMethod() + " " + path + " -> " + result);
        }
    }
}
