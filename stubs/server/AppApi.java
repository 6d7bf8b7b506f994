// Stand-in for the app's API server (not available here): queryversion, the .htm pages and the /img/ pictures.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * queryversion answers State.version (kkutils' Version). Every entry of seed.json "pages" is a page at
 * /&lt;key&gt; (e.g. /registagreementapp.htm, /commonshtml/packetsapp.htm), written from its title and
 * paragraphs; "{version}" in a paragraph is the request's version param, "{versionName}" and
 * "{versionContent}" the current release. /img/&lt;name&gt;.png is a solid PNG whose colour comes from the
 * name (size w x h from the query, 200 x 200 by default).
 */
public class AppApi {

    static void register(ApiServer s) {
        s.on("queryversion", AppApi::queryversion);
        for (String key : s.state.seed.getAsJsonObject("pages").keySet()) {
            s.page(key, req -> page(req, key));
        }
        s.raw("/img/", AppApi::image);
    }

    static Object queryversion(Request req) {
        return req.state.version.deepCopy();
    }

    static String page(Request req, String key) {
        JsonObject p = req.state.seed.getAsJsonObject("pages").getAsJsonObject(key);
        String title = p.get("title").getAsString();
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escape(title)).append("</title></head><body>")
                .append("<h3>").append(escape(title)).append("</h3>");
        for (JsonElement e : p.getAsJsonArray("paragraphs")) {
            html.append("<p>").append(escape(fill(req, e.getAsString()))).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    static String fill(Request req, String text) {
        return text.replace("{version}", req.param("version", ""))
                .replace("{versionName}", req.state.version.get("versionName").getAsString())
                .replace("{versionContent}", req.state.version.get("content").getAsString());
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void image(Request req, HttpExchange ex) throws IOException {
        String name = req.path.substring("/img/".length());
        int w = Math.min(2000, Math.max(1, req.intParam("w", 200)));
        int h = Math.min(2000, Math.max(1, req.intParam("h", 200)));
        int hash = name.hashCode();
        int rgb = 0x404040 | (hash & 0xbfbfbf);
        ApiServer.send(ex, 200, "image/png", png(w, h, rgb));
    }

    /** A w x h PNG of one colour (0xRRGGBB). */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", z.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
