// Stand-in for the app's API server (not available here): one request's params, files and member.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Params come from the query and from a form-urlencoded (or untyped) or multipart/form-data body (the body wins).
 */
public class Request {

    /** A file part of a multipart body. */
    public static class Upload {
        public String fileName;
        public String contentType;
        public byte[] bytes;
    }

    public final ApiServer server;
    public final State state;
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** The body as received (raw uploads read it). */
    public byte[] body = new byte[0];
    public String contentType = "";
    /** The success msg; a handler may change it with {@link #msg(String)}. */
    String msg = "操作成功";

    Request(ApiServer server, String method, String path) {
        this.server = server;
        this.state = server.state;
        this.method = method;
        this.path = path;
    }

    static Request read(ApiServer server, HttpExchange ex) throws IOException {
        Request req = new Request(server, ex.getRequestMethod(), ex.getRequestURI().getRawPath());
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String header = ex.getRequestHeaders().getFirst("Content-Type");
        req.contentType = header == null ? "" : header;
        req.body = readAll(ex.getRequestBody());
        String type = req.contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(req.body, boundary(req.contentType), req);
        } else if (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    /** The value, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public double doubleParam(String name, double def) {
        try {
            return Double.parseDouble(params.get(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The trimmed value; refuses (code 0) with "缺少参数 name" when it is absent or empty. */
    public String need(String name) throws Refuse {
        return need(name, "缺少参数 " + name);
    }

    /** The trimmed value; refuses (code 0) with msg when it is absent or empty. */
    public String need(String name, String msg) throws Refuse {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty() || v.equals("null")) {
            throw new Refuse(msg);
        }
        return v.trim();
    }

    /** The page number (param "page", HttpToolAx.setPageNum), 1 when absent. */
    public int page() {
        return Math.max(1, intParam("page", 1));
    }

    /** The page size (param "pageSize", HttpToolAx.setPageSize), def when absent. */
    public int pageSize(int def) {
        int n = intParam("pageSize", def);
        return n > 0 ? n : def;
    }

    /** The "token" param, or null when absent, empty or "null". */
    public String token() {
        String t = params.get("token");
        return t == null || t.isEmpty() || t.equals("null") ? null : t;
    }

    /** The member logged in with this request's token, or null. */
    public Member memberOrNull() {
        String t = token();
        return t == null ? null : state.byToken(t);
    }

    /** The member logged in with this request's token; refuses with -1 "请先登录" otherwise. */
    public Member member() throws Refuse {
        Member m = memberOrNull();
        if (m == null) {
            throw Refuse.needLogin();
        }
        return m;
    }

    /** Sets the msg of a successful reply. */
    public void msg(String msg) {
        this.msg = msg;
    }

    /** An absolute URL on this server for a path such as "/img/3.png". */
    public String url(String path) {
        return state.baseUrl + (path.startsWith("/") ? "" : "/") + path;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        // "?" as well as "&": a page URL like "a.htm?version=1" may get its params added after a second "?".
        for (String pair : s.split("[&?]")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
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

    static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                return part.substring(9).replace("\"", "");
            }
        }
        return "";
    }

    static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLine(body, start);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int next = indexOf(body, delim, dataStart);
            if (next < 0) {
                break;
            }
            int dataEnd = next - 2;
            if (dataEnd < dataStart) {
                dataEnd = dataStart;
            }
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    Upload u = new Upload();
                    u.fileName = fileName;
                    u.bytes = data;
                    u.contentType = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                            u.contentType = line.substring(13).trim();
                        }
                    }
                    req.files.put(name, u);
                } else {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    String v = part.substring(key.length() + 1);
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
        }
        return null;
    }

    static int skipLine(byte[] b, int from) {
        while (from < b.length && b[from] != '\n') {
            from++;
        }
        return from + 1;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
