// Stand-in for the app's API server (not available here): the server's state in memory, seeded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Members, tokens, captchas, uploads and the seed data (goods, categories, brands, stores, pages ...).
 * Handlers run one at a time (the server locks this object around each one).
 */
public class State {

    public static class Captcha {
        public String code;
        public long expiresAt;
    }

    /** A stored upload, served at /files/&lt;key&gt;. */
    public static class StoredFile {
        public String key;
        public String fileName;
        public String contentType;
        public byte[] bytes;
    }

    public static final long CAPTCHA_LIFE_MS = 10 * 60 * 1000;
    public static final int CAPTCHA_WAIT_SECONDS = 60;

    public final ApiServer server;
    /** "http://127.0.0.1:&lt;port&gt;"; "{base}" in seed.json is replaced by it. */
    public final String baseUrl;
    /** The seed as loaded; groups read and change their parts of it (see {@link #seed(String)}). */
    public final JsonObject seed;
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, Member> tokens = new LinkedHashMap<>();
    public final Map<String, Captcha> captchas = new LinkedHashMap<>();
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** The current app release that queryversion answers (fields of kkutils' Version). */
    public JsonObject version;
    public final Random random = new Random();
    int nextUuid = 10001;
    int nextFile = 1;

    State(ApiServer server, String baseUrl) throws IOException {
        this.server = server;
        this.baseUrl = baseUrl;
        this.seed = JsonParser.parseString(readSeed().replace("{base}", baseUrl)).getAsJsonObject();
        version = seed.getAsJsonObject("version");
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = newMember(o.get("phone").getAsString(), o.get("password").getAsString(), 0);
            m.payPassword = str(o, "payPassword", "");
            m.nickname = str(o, "nickname", m.nickname);
            m.grade = o.has("grade") ? o.get("grade").getAsInt() : 0;
            if (o.has("vipDays")) {
                m.expireTime = time(System.currentTimeMillis() + o.get("vipDays").getAsLong() * 24 * 3600 * 1000);
            }
            if (o.has("wallets")) {
                for (Map.Entry<String, JsonElement> w : o.getAsJsonObject("wallets").entrySet()) {
                    m.wallets.put(w.getKey(), w.getValue().getAsBigDecimal());
                }
            }
        }
    }

    static String readSeed() throws IOException {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return new String(Request.readAll(in), StandardCharsets.UTF_8);
            }
        }
        Path file = Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"));
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** Adds the top-level parts of another seed file of stubs/server (e.g. "seed-coupon.json") to the seed. */
    public void mergeSeed(String name) {
        try {
            String text;
            try (InputStream in = State.class.getResourceAsStream(name)) {
                text = in != null ? new String(Request.readAll(in), StandardCharsets.UTF_8)
                        : new String(Files.readAllBytes(Paths.get("stubs/server", name)), StandardCharsets.UTF_8);
            }
            JsonObject part = JsonParser.parseString(text.replace("{base}", baseUrl)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) {
                seed.add(e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + name, e);
        }
    }

    static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    /** The live seed part by name, e.g. seed("goods") is the goods array. */
    public JsonElement seed(String name) {
        return seed.get(name);
    }

    public JsonArray seedArray(String name) {
        return seed.getAsJsonArray(name);
    }

    /** A copy of a seed part as objects of the given type. */
    public <T> T seedAs(String name, Type type) {
        return ApiServer.GSON.fromJson(seed.get(name), type);
    }

    /** The first member of the seed, as "phone / password", for the start banner. */
    public String demoLogin() {
        Member m = members.values().iterator().next();
        return m.phone + " / " + m.password;
    }

    public Member byPhone(String phone) {
        return members.get(phone);
    }

    public Member byUuid(int uuid) {
        for (Member m : members.values()) {
            if (m.uuid == uuid) {
                return m;
            }
        }
        return null;
    }

    public Member byToken(String token) {
        return tokens.get(token);
    }

    public Member newMember(String phone, String password, int recommend) {
        Member m = new Member();
        m.uuid = nextUuid++;
        m.phone = phone;
        m.password = password;
        m.recommend = recommend;
        m.nickname = phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        m.headImg = baseUrl + "/img/head" + m.uuid + ".png";
        m.registerTime = time(System.currentTimeMillis());
        for (String w : new String[]{"cwallet", "vwallet", "candy", "active", "coupon", "contribute"}) {
            m.wallets.put(w, BigDecimal.ZERO);
        }
        members.put(phone, m);
        return m;
    }

    /** A new token for the member; earlier tokens stay valid (several devices). */
    public String login(Member m) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.put(token, m);
        m.failedLogins = 0;
        return token;
    }

    /** Makes a 6-digit captcha for the phone, replacing any earlier one, and prints it. */
    public String newCaptcha(String phone) {
        Captcha c = new Captcha();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expiresAt = System.currentTimeMillis() + CAPTCHA_LIFE_MS;
        captchas.put(phone, c);
        server.log.println("captcha for " + phone + ": " + c.code);
        return c.code;
    }

    /** Refuses unless code is the live captcha of the phone; does not use it up. */
    public void checkCaptcha(String phone, String code) throws Refuse {
        Captcha c = captchas.get(phone);
        if (c == null || c.expiresAt < System.currentTimeMillis()) {
            throw new Refuse("验证码已失效，请重新获取");
        }
        if (!c.code.equals(code)) {
            throw new Refuse("验证码错误");
        }
    }

    /** Uses up the phone's captcha (after the request it checked has succeeded). */
    public void useCaptcha(String phone) {
        captchas.remove(phone);
    }

    /** Stores bytes under a new key; returns the stored file (URL: {@link #fileUrl(String)}). */
    public StoredFile store(String fileName, String contentType, byte[] bytes) {
        String ext = fileName != null && fileName.lastIndexOf('.') > fileName.lastIndexOf('/')
                ? fileName.substring(fileName.lastIndexOf('.')) : "";
        return storeAt(newFileKey(ext), fileName, contentType, bytes);
    }

    /** A fresh key for a stored file, e.g. "f3.jpg" for ext ".jpg". */
    public String newFileKey(String ext) {
        return "f" + (nextFile++) + ext;
    }

    public StoredFile storeAt(String key, String fileName, String contentType, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.key = key;
        f.fileName = fileName;
        f.contentType = contentType;
        f.bytes = bytes;
        files.put(key, f);
        return f;
    }

    /** The address that accepts an upload (PUT or POST, raw or multipart) for key; it is then served at {@link #fileUrl}. */
    public String uploadAddress(String key) {
        return baseUrl + "/upload/" + key;
    }

    public String fileUrl(String key) {
        return baseUrl + "/files/" + key;
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
