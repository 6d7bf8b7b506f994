// Stand-in for the app's API server (not available here): files/upload, the server's own upload addresses, stored files.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * files/upload (Data_files_upload: multipart "file" + imgType, answers data.fileName, the stored file's URL);
 * /upload/&lt;key&gt; takes a PUT or POST (raw body or a multipart file) for the addresses other groups hand out
 * ({@link State#uploadAddress}); /files/&lt;key&gt; serves what was stored.
 */
public class FileApi {

    static void register(ApiServer s) {
        s.on("files/upload", FileApi::upload);
        s.raw("/upload/", FileApi::uploadAt);
        s.raw("/files/", FileApi::file);
    }

    static Object upload(Request req) throws Refuse {
        req.member();
        Request.Upload u = req.files.get("file");
        if (u == null || u.bytes.length == 0) {
            throw new Refuse("请选择文件");
        }
        State.StoredFile f = req.state.store(u.fileName, u.contentType, u.bytes);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fileName", req.state.fileUrl(f.key));
        req.msg("上传成功");
        return data;
    }

    static void uploadAt(Request req, HttpExchange ex) throws Exception {
        String key = req.path.substring("/upload/".length());
        Map<String, Object> reply = new LinkedHashMap<>();
        if (key.isEmpty() || key.contains("/") || !(req.method.equals("PUT") || req.method.equals("POST"))) {
            reply.put("code", 0);
            reply.put("msg", "上传地址无效");
            ApiServer.send(ex, 400, "application/json; charset=utf-8", ApiServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!req.files.isEmpty()) {
            Request.Upload u = req.files.values().iterator().next();
            req.state.storeAt(key, u.fileName, u.contentType, u.bytes);
        } else {
            req.state.storeAt(key, key, req.contentType.isEmpty() ? "application/octet-stream" : req.contentType, req.body);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", req.state.fileUrl(key));
        reply.put("code", 1);
        reply.put("msg", "上传成功");
        reply.put("data", data);
        ApiServer.send(ex, 200, "application/json; charset=utf-8", ApiServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static void file(Request req, HttpExchange ex) throws Exception {
        State.StoredFile f = req.state.files.get(req.path.substring("/files/".length()));
        if (f == null) {
            ApiServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ApiServer.send(ex, 200, f.contentType, f.bytes);
    }
}
