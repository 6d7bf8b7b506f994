// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import utils.kkutils.JsonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.db.MapDB;
import utils.kkutils.encypt.Md5Tool;
import utils.kkutils.json.JsonDataParent;

/**
 * One HTTP request through HttpURLConnection: an address, its parameters (in order) and GET or
 * POST. A POST sends the parameters as an application/x-www-form-urlencoded body, or as
 * multipart/form-data when one of them is a File. Every value goes as String.valueOf(value), so a
 * null value goes as the text "null"; a File part carries File.getPath() as its filename.
 */
public class HttpRequest {
    static final int CONNECT_TIMEOUT = 15000;
    static final int READ_TIMEOUT = 30000;
    static ExecutorService executor;
    static final AtomicInteger pending = new AtomicInteger();

    /** The proxy for the connection; null uses the system's. */
    public Proxy proxy;
    protected String urlStr = "";
    protected final Map<String, Object> queryMap = new LinkedHashMap<>();
    protected boolean isPost;
    protected boolean useCache;
    protected String[] cacheIgnoredKeys = new String[0];

    /** The address; parameters in its query part ("?a=1&b=2") are moved to the parameters. */
    public HttpRequest setUrlStr(String url) {
        url = url == null ? "" : url;
        int q = url.indexOf('?');
        if (q < 0) {
            urlStr = url;
            return this;
        }
        urlStr = url.substring(0, q);
        for (String pair : url.substring(q + 1).split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            queryMap.put(decode(key), decode(value));
        }
        return this;
    }

    public HttpRequest addQueryParams(String key, Object value) {
        queryMap.put(key, value);
        return this;
    }

    /** Adds every entry of params (none when it is null). */
    public HttpRequest addQueryParamsAll(Map<String, ?> params) {
        if (params != null) {
            queryMap.putAll(params);
        }
        return this;
    }

    public HttpRequest removeParams(String key) {
        queryMap.remove(key);
        return this;
    }

    /** The parameters themselves; changes to the map change the request. */
    public Map<String, Object> getQueryMap() {
        return queryMap;
    }

    public HttpRequest get() {
        isPost = false;
        return this;
    }

    public HttpRequest post() {
        isPost = true;
        return this;
    }

    /** The address with every parameter in its query part. */
    public String getUrlRequestGet() {
        String query = encodeParams(queryMap);
        return query.length() == 0 ? urlStr : urlStr + "?" + query;
    }

    /** Paths (the part of the address after the base URL) whose replies are kept for use offline. */
    public String[] getCacheList() {
        return new String[0];
    }

    /** Whether a reply may be kept. */
    public boolean canSaveCacheToLocal(String result) {
        return true;
    }

    public HttpRequest setUseCache() {
        return setUseCache(new String[0]);
    }

    /**
     * Keeps good replies of this request (see canSaveCacheToLocal) and answers from the kept one
     * when the network fails. The request is known by its address and parameters, leaving out
     * ignoredKeys (values that change on every call).
     */
    public HttpRequest setUseCache(String... ignoredKeys) {
        useCache = true;
        cacheIgnoredKeys = ignoredKeys == null ? new String[0] : ignoredKeys;
        return this;
    }

    /**
     * Sends the request on a background thread and hands the reply, read from JSON into clazzT, to
     * uiResultListener.onSuccess on the main thread. A request whose path is in getCacheList()
     * uses the cache (setUseCache()).
     * Failures: the callers only implement onSuccess and test isDataOk()/isDataOkAndToast(), so a
     * network, HTTP or JSON failure also ends in onSuccess, with a new clazzT (no-arg constructor)
     * whose code is -1 and whose msg says what failed; its other fields keep their defaults.
     */
    public <T extends JsonDataParent> HttpRequest send(final Class<T> clazzT, final HttpUiCallBack<T> uiResultListener) {
        if (isInCacheList()) {
            setUseCache();
        }
        final String cacheKey = useCache ? cacheKey() : null;
        final Map<String, Object> params = new LinkedHashMap<>(queryMap);
        final String url = urlStr;
        final boolean post = isPost;
        pending.incrementAndGet();
        executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendNow();
                } finally {
                    pending.decrementAndGet();
                }
            }

            void sendNow() {
                T data = null;
                String failure;
                try {
                    Reply reply = execute(url, params, post);
                    data = parse(reply.body, clazzT);
                    if (data != null) {
                        failure = null;
                        if (cacheKey != null && reply.status == HttpURLConnection.HTTP_OK && canSaveCacheToLocal(reply.body)) {
                            MapDB.saveObj(false, cacheKey, reply.body);
                        }
                    } else if (reply.status != HttpURLConnection.HTTP_OK) {
                        failure = "服务器错误（HTTP " + reply.status + "）";
                    } else {
                        failure = "数据解析失败";
                    }
                } catch (Exception e) {
                    LogTool.s("http failed: " + url + " " + e);
                    failure = "网络连接失败，请检查网络";
                    if (cacheKey != null) {
                        data = parse(MapDB.loadObjByDefault(cacheKey, String.class, null), clazzT);
                    }
                }
                if (data == null) {
                    data = failed(clazzT, failure);
                }
                deliver(uiResultListener, data);
            }
        });
        return this;
    }

    /** Requests sent whose reply is not yet handed to the main thread. */
    public static int pendingCount() {
        return pending.get();
    }

    /** A listed path matches the address that ends with "/" + path. */
    boolean isInCacheList() {
        String[] list = getCacheList();
        if (list == null) {
            return false;
        }
        for (String path : list) {
            if (urlStr.equals(path) || urlStr.endsWith("/" + path)) {
                return true;
            }
        }
        return false;
    }

    String cacheKey() {
        TreeMap<String, Object> kept = new TreeMap<>(queryMap);
        for (String key : cacheIgnoredKeys) {
            kept.remove(key);
        }
        return "http_cache_" + Md5Tool.md5(urlStr + "?" + encodeParams(kept));
    }

    static class Reply {
        int status;
        String body;
    }

    Reply execute(String url, Map<String, Object> params, boolean post) throws IOException {
        boolean multipart = false;
        for (Object value : params.values()) {
            if (value instanceof File) {
                multipart = true;
            }
        }
        String query = encodeParams(params);
        boolean sendBody = post || multipart;
        URL address = new URL(sendBody || query.length() == 0 ? url : url + "?" + query);
        HttpURLConnection conn = (HttpURLConnection) (proxy != null ? address.openConnection(proxy) : address.openConnection());
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            if (sendBody) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] body;
                if (multipart) {
                    String boundary = "----kkutils" + Long.toHexString(System.nanoTime());
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipartBody(params, boundary);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    body = query.getBytes(StandardCharsets.UTF_8);
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            Reply reply = new Reply();
            reply.status = conn.getResponseCode();
            InputStream in = reply.status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            reply.body = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
            LogTool.s("http " + (sendBody ? "POST " : "GET ") + url + " " + params + " -> " + reply.status + " " + shorten(reply.body));
            return reply;
        } finally {
            conn.disconnect();
        }
    }

    static byte[] multipartBody(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getPath() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                InputStream in = new FileInputStream(file);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue()).getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    static <T> T parse(String json, Class<T> clazzT) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return JsonTool.gson.fromJson(json, clazzT);
        } catch (Exception e) {
            LogTool.s("not the expected JSON: " + e);
            return null;
        }
    }

    static <T> T failed(Class<T> clazzT, String msg) {
        try {
            return JsonTool.gson.fromJson("{\"code\":-1,\"msg\":" + JsonTool.gson.toJson(msg) + "}", clazzT);
        } catch (Exception e) {
            LogTool.ex(e);
            return null;
        }
    }

    static <T> void deliver(final HttpUiCallBack<T> callBack, final T data) {
        if (callBack == null || data == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.onSuccess(data);
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }
        });
    }

    static String encodeParams(Map<String, ?> params) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (b.length() > 0) {
                b.append('&');
            }
            b.append(encode(e.getKey())).append('=').append(encode(String.valueOf(e.getValue())));
        }
        return b.toString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "HttpRequest");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return executor;
    }
}
