package backend;

// Stand-in for the app's backend server (https://api.backend.example/tock-api/), which can't be had
// here: own code written from the app's calls and beans. State lives in memory; reference data comes
// from data.json; uploads and the media the data names are served under files/.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitario.milevideo.util.RegexUtil;
import com.mitario.milevideo.util.net.MiLeVideoApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    static final String BASE = "/tock-api/";
    static final String FILES = "https://api.backend.example/tock-api/files/";
    static final long DAY = 24L * 3600 * 1000;
    private static final Gson GSON = new Gson();

    private final JsonObject data;
    private final File media;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<Long, Video> videos = new LinkedHashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int userSeq = 10000, commentSeq, uploadSeq;

    static class User {
        String id, mobile, password, faceUrl = "", bankName = "", bankNum = "", equNum = "";
        int inviteCode, agreement, setPrivacy = 2, idAuth, livingAuth;
        double coin, frozen, orderActive, rewardActive;
        User inviter;
        final List<User> invitees = new ArrayList<>();
        final List<Map<String, Object>> rewards = new ArrayList<>(), deals = new ArrayList<>(), activity = new ArrayList<>();
        final List<Exchange> exchanges = new ArrayList<>();
    }

    static class Exchange {
        JsonObject tier;
        long end;
        String lastDone;
        double earned;
        boolean deducted;
    }

    static class Video {
        JsonObject info;
        final Set<String> likes = new HashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        int watches;
    }

    // Started once per JVM: Robolectric may load this class in several class loaders, so the guard and
    // the SMS codes live in system properties. Started from a daemon thread, so the server's threads
    // are daemons too and never keep the JVM alive.
    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperty("backend.started") != null) {
                return;
            }
            final Exception[] failure = new Exception[1];
            Thread t = new Thread(() -> {
                try {
                    start();
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (failure[0] != null) {
                throw new IllegalStateException("backend stand-in did not start", failure[0]);
            }
            System.setProperty("backend.started", "true");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        Thread.currentThread().join();
    }

    public static String lastSmsCode(String mobile) {
        return System.getProperty("backend.sms." + mobile);
    }

    public static void setLatestVersion(String versionNum) {
        System.setProperty("backend.version", versionNum);
    }

    private static void start() throws Exception {
        BackendServer backend = new BackendServer(new File(System.getProperty("backend.data", "stubs/backend/data.json")));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.tls.keystore", "target/tls/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("Backend stand-in serving https://api.backend.example/tock-api/ on 127.0.0.1:443");
    }

    BackendServer(File dataFile) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        media = new File(dataFile.getAbsoluteFile().getParentFile(), "media");
        for (JsonElement e : data.getAsJsonArray("videos")) {
            Video v = new Video();
            v.info = e.getAsJsonObject();
            videos.put(v.info.get("id").getAsLong(), v);
        }
    }

    // ---- HTTP ----

    static class Req {
        String method, path, token, body = "", fileName;
        byte[] file;
        final Map<String, String> query = new HashMap<>();
        JsonObject json = new JsonObject();

        Req(HttpExchange ex, String path) throws IOException {
            this.method = ex.getRequestMethod();
            this.path = path;
            String t = ex.getRequestHeaders().getFirst("token");
            token = t == null ? "" : t;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            byte[] bytes = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                readFilePart(new String(bytes, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
            } else {
                body = new String(bytes, StandardCharsets.UTF_8).trim();
                if (body.startsWith("{")) {
                    json = JsonParser.parseString(body).getAsJsonObject();
                }
            }
        }

        private void readFilePart(String all, String boundary) {
            for (String part : all.split("--" + boundary)) {
                int headEnd = part.indexOf("\r\n\r\n");
                int name = part.indexOf("filename=\"");
                if (headEnd > 0 && name > 0 && name < headEnd) {
                    fileName = part.substring(name + 10, part.indexOf('"', name + 10));
                    file = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    return;
                }
            }
        }

        String p(String key) {
            String v = query.get(key);
            if (v == null && json.has(key) && json.get(key).isJsonPrimitive()) {
                v = json.get(key).getAsString();
            }
            return v == null ? "" : v;
        }

        double num(String key) {
            try {
                return Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
            if (path.startsWith("files/")) {
                String name = path.substring(6);
                synchronized (this) {
                    out = uploads.get(name);
                }
                File f = new File(media, name);
                if (out == null && !name.contains("/") && !name.contains("..") && f.isFile()) {
                    out = Files.readAllBytes(f.toPath());
                }
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
                type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4"
                        : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
            } else {
                Req r = new Req(ex, path);
                Object answer;
                synchronized (this) {
                    answer = route(r);
                }
                if (answer instanceof String) {
                    type = "text/plain; charset=utf-8";
                    out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else {
                    out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(res(500, "Kesalahan server", null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> res(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(String msg, Object data) {
        return res(0, msg, data);
    }

    static Map<String, Object> fail(String msg) {
        return res(1, msg, null);
    }

    // ---- routes ----

    private Object route(Req r) {
        switch (r.path) {
            case MiLeVideoApi.GET_V_CODE: return getVcode(r);
            case MiLeVideoApi.CHECK_V_CODE: return codeOk(r.p("mobile"), r.p("smsCode")) ? ok("Kode verifikasi benar", null) : fail("Kode verifikasi salah");
            case MiLeVideoApi.REGIST: return regist(r);
            case MiLeVideoApi.LOGIN: return login(r);
            case MiLeVideoApi.CHECK_PHONE: return users.containsKey(r.p("mobile")) ? "false" : "true";
            case MiLeVideoApi.CHECK_INVITE_CODE: return byInvite(r.p("inviteCode")) != null ? ok("Kode undangan valid", null) : fail("Kode undangan tidak ada");
            case MiLeVideoApi.FORGETPWD: return forgetPwd(r);
            case MiLeVideoApi.CHECK_NEW_VERSION: return checkVersion();
            default: break;
        }
        User u = tokens.get(r.token);
        if (u == null) {
            return res(10021, "Informasi login Anda telah kedaluwarsa, silakan masuk lagi", null);
        }
        boolean delete = "DELETE".equals(r.method);
        switch (r.path) {
            case MiLeVideoApi.EXIT:
                tokens.remove(r.token);
                return ok("Berhasil keluar", null);
            case MiLeVideoApi.CHANGEPWD:
                if (!passOk(u, r.p("password"))) return fail("Kata sandi lama salah");
                if (r.p("newPassword").isEmpty()) return fail("Kata sandi baru kosong");
                u.password = r.p("newPassword");
                return ok("Kata sandi berhasil diubah", null);
            case MiLeVideoApi.CHANGE_HEAD:
                u.faceUrl = r.p("faceUrl").replaceFirst("^https?://", "");
                return ok("Foto profil diperbarui", null);
            case MiLeVideoApi.PERSONAL_SET:
                u.setPrivacy = (int) r.num("setPrivacy");
                return ok("Pengaturan disimpan", null);
            case MiLeVideoApi.GET_AGREE_ARGUMENT:
                u.agreement = (int) r.num("agreement");
                return ok("Berhasil", null);
            case MiLeVideoApi.GET_USER_INFO:
            case MiLeVideoApi.USERINFOS:
                return ok("Berhasil", map("user", userJson(u), "userInfo", map("orderActive", u.orderActive, "rewardActive", u.rewardActive,
                        "activeLevel", activeLevel(u), "idAuth", u.idAuth, "livingAuth", u.livingAuth, "coin", u.coin, "frozenCoin", u.frozen)));
            case MiLeVideoApi.IS_DEVICE:
                for (User o : users.values()) {
                    if (o != u && !u.equNum.isEmpty() && u.equNum.equals(o.equNum)) return "true";
                }
                return "false";
            case MiLeVideoApi.USER_FEED_BACK:
                feedback.add(u.mobile + ": " + r.body);
                return ok("Terima kasih atas masukan Anda", null);
            case MiLeVideoApi.UPLOAD_FILE: {
                if (r.file == null) return fail("Tidak ada berkas");
                String name = "up" + (++uploadSeq) + (r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : "");
                uploads.put(name, r.file);
                return ok("Berkas diunggah", FILES + name);
            }
            case MiLeVideoApi.VIDEO_LIST: {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Video v : videos.values()) list.add(videoJson(v, u));
                return ok("Berhasil", page(list, r));
            }
            case MiLeVideoApi.VIDEO_LIKE: {
                Video v = videos.get((long) r.num(r.p("videoId").isEmpty() ? "id" : "videoId"));
                if (v == null) return fail("Video tidak ditemukan");
                if (delete) v.likes.remove(u.id); else v.likes.add(u.id);
                return ok(delete ? "Batal suka" : "Disukai", map("zanCount", v.info.get("zanCount").getAsInt() + v.likes.size()));
            }
            case MiLeVideoApi.VIDEO_IS_LIKE: {
                Video v = videos.get((long) r.num("videoId"));
                return String.valueOf(v != null && v.likes.contains(u.id));
            }
            case MiLeVideoApi.VIDEO_COMMENTS: return delete ? deleteComment(r, u) : addComment(r, u);
            case MiLeVideoApi.VIDEO_COMMENTS_LIST: {
                Video v = videos.get((long) r.num("videoId"));
                if (v == null) return fail("Video tidak ditemukan");
                return ok("Berhasil", page(v.comments, r));
            }
            case MiLeVideoApi.WATCH_VIDEO_LIST: {
                Video v = videos.get((long) r.num("id"));
                if (v == null) return fail("Video tidak ditemukan");
                v.watches++;
                return ok("Berhasil", map("watchCount", v.watches));
            }
            case MiLeVideoApi.INSTALL_NUMS: {
                JsonElement c = data.getAsJsonObject("actionCoins").get(r.p("type"));
                if (c == null) return fail("Aksi tidak dikenal");
                u.coin = r2(u.coin + c.getAsDouble());
                reward(u, 0, c.getAsDouble(), null);
                return ok("Koin ditambahkan", map("coin", u.coin));
            }
            case MiLeVideoApi.USER_COIN: {
                double today = 0;
                for (Map<String, Object> rw : u.rewards) {
                    if (((String) rw.get("createDate")).startsWith(day(now()))) today += (Double) rw.get("coin");
                }
                return ok("Berhasil", map("coin", u.coin, "frozenCoin", u.frozen, "todayRewardCoin", r2(today)));
            }
            case MiLeVideoApi.EXCHANGE_VIP_LIST: {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("vipTiers")) {
                    JsonObject tier = e.getAsJsonObject().deepCopy();
                    tier.addProperty("use", used(u, tier.get("id").getAsString()) ? 1 : 0);
                    list.add(tier);
                }
                return ok("Berhasil", list);
            }
            case MiLeVideoApi.EXCHANGE_DETAIL: return exchange(r, u);
            case MiLeVideoApi.MYTASK_LIST: {
                expire(u);
                List<Map<String, Object>> tasks = new ArrayList<>();
                for (Exchange e : u.exchanges) {
                    if (e.deducted) continue;
                    tasks.add(map("vipId", e.tier.get("id").getAsString(), "vipName", e.tier.get("name").getAsString(),
                            "rewardCion", e.tier.get("rewardCion").getAsDouble(), "rewardActive", e.tier.get("rewardActive").getAsDouble(),
                            "expireDate", time(e.end), "state", day(now()).equals(e.lastDone) ? 1 : 0));
                }
                return ok("Berhasil", tasks);
            }
            case MiLeVideoApi.FINISH_TASK: return finishTasks(u);
            case MiLeVideoApi.INVITE_DETAILS:
                expire(u);
                return ok("Berhasil", u.activity);
            case MiLeVideoApi.USER_HUOYUE_NUM: {
                List<Map<String, Object>> done = new ArrayList<>(), notDone = new ArrayList<>();
                for (User invitee : u.invitees) {
                    (realName(invitee) == 1 ? done : notDone).add(map("mobile", invitee.mobile,
                            "faceUrl", invitee.faceUrl.isEmpty() ? "" : "https://" + invitee.faceUrl,
                            "active", r2(invitee.orderActive + invitee.rewardActive), "activeLevel", activeLevel(invitee),
                            "setPrivacy", invitee.setPrivacy));
                }
                return ok("Berhasil", map("inviteNum", u.invitees.size(), "realName0User", notDone, "realName1User", done));
            }
            case MiLeVideoApi.SPREAD_REWARDS_LIST: return ok("Berhasil", data.get("rewardRules"));
            case MiLeVideoApi.LEVEL_RULE_LIST: return ok("Berhasil", data.get("levelRules"));
            case MiLeVideoApi.MY_LEVEL:
                return ok("Berhasil", map("level", level(u), "inviteNum", u.invitees.size(), "ruleLevelList", data.get("levelRules")));
            case MiLeVideoApi.INVITE_USER:
                return ok("Berhasil", map("inviteCode", u.inviteCode, "downloadUrl", data.get("downloadUrl").getAsString()));
            case MiLeVideoApi.REWARDS_DETAILS: return ok("Berhasil", page(u.rewards, r));
            case MiLeVideoApi.DEAL_DETAILS: return ok("Berhasil", page(u.deals, r));
            case MiLeVideoApi.GOODS_DEPOSIT_LIST: return ok("Berhasil", data.get("coinPackages"));
            case MiLeVideoApi.DEPOSIT_BANK_LIST: return ok("Berhasil", data.get("depositBanks"));
            case MiLeVideoApi.GET_BANK_LIST: return ok("Berhasil", data.get("banks"));
            case MiLeVideoApi.CUSTOME_SERVICE_LIST: return ok("Berhasil", data.get("services"));
            case MiLeVideoApi.GOODS_RULE: return ok("Berhasil", data.get("goodsRule").getAsString());
            case MiLeVideoApi.GETCASH_RULE: return ok("Berhasil", data.get("getcashRule").getAsString());
            case MiLeVideoApi.GETCASH_TIME_TIPS: return ok("Berhasil", data.get("getcashTime").getAsString());
            case MiLeVideoApi.DEPOSIT_SAVE: {
                JsonObject goods = find("coinPackages", "id", r.p("goodsId"));
                if (goods == null) return fail("Paket koin tidak ditemukan");
                if (find("depositBanks", "bankName", r.p("bankName")) == null) return fail("Bank tidak ditemukan");
                deal(u, 1, 4, goods.get("coin").getAsDouble());
                return ok("Permintaan isi ulang terkirim, menunggu peninjauan", null);
            }
            case MiLeVideoApi.GETCASH: {
                double amount = r.num("coin");
                if (amount <= 0) return fail("Jumlah penarikan tidak valid");
                if (amount > u.coin) return fail("Saldo koin tidak cukup");
                u.coin = r2(u.coin - amount);
                u.frozen = r2(u.frozen + amount);
                deal(u, 3, 1, amount);
                return ok("Penarikan diajukan", map("coin", u.coin, "frozenCoin", u.frozen));
            }
            case MiLeVideoApi.CERTIFICATION_ID_AUTH: {
                String pic = r.p("idCardPic");
                if (!uploads.containsKey(pic.substring(pic.lastIndexOf('/') + 1))) return fail("Foto KTP belum diunggah");
                u.idAuth = 1;
                return ok("Verifikasi KTP berhasil", null);
            }
            case MiLeVideoApi.CERTIFICATION_HEAD_AUTH:
                if (r.p("livePic").isEmpty() || "null".equals(r.p("livePic"))) return fail("Verifikasi wajah gagal");
                u.livingAuth = 1;
                return ok("Verifikasi wajah berhasil", null);
            case MiLeVideoApi.CERTIFICATION_BIND_BANK_CARD:
                if (find("banks", "bankName", r.p("bankName")) == null) return fail("Bank tidak ditemukan");
                if (!r.p("bankNum").matches("\\d+")) return fail("Nomor kartu tidak valid");
                u.bankName = r.p("bankName");
                u.bankNum = r.p("bankNum");
                return ok("Kartu bank berhasil diikat", null);
            default:
                return res(404, "Tidak ditemukan", null);
        }
    }

    private Object getVcode(Req r) {
        String mobile = r.p("mobile");
        if (mobile.isEmpty()) return fail("Nomor ponsel kosong");
        if (!RegexUtil.getVcodeSign(mobile, r.p("smsType"), RegexUtil.getKey()).equals(r.p("sign"))) return fail("Tanda tangan tidak valid");
        // Unlike a backend with an SMS gateway, nothing is sent to the phone: the six-digit code
        // (100000 plus a draw below 900000, so 100000 to 999999) is kept in a JVM-wide system
        // property, which lastSmsCode reads back, and is printed to standard output.
        String code = String.valueOf(100000 + random.nextInt(900000));
        System.setProperty("backend.sms." + mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return ok("Kode verifikasi terkirim", null);
    }

    private static boolean codeOk(String mobile, String code) {
        return !code.isEmpty() && code.equals(lastSmsCode(mobile));
    }

    private static boolean passOk(User u, String given) {
        return !given.isEmpty() && (given.equals(u.password) || codeOk(u.mobile, given));
    }

    private Object regist(Req r) {
        String mobile = r.p("mobile"), invite = r.p("inviteCode");
        if (!codeOk(mobile, r.p("smsCode"))) return fail("Kode verifikasi salah");
        if (users.containsKey(mobile)) return fail("Nomor ponsel sudah terdaftar");
        User inviter = byInvite(invite);
        if (!invite.isEmpty() && inviter == null) return fail("Kode undangan tidak ada");
        User u = new User();
        u.id = String.valueOf(++userSeq);
        u.inviteCode = 600000 + userSeq;
        u.mobile = mobile;
        u.coin = data.get("signupCoin").getAsDouble();
        u.inviter = inviter;
        if (inviter != null) inviter.invitees.add(u);
        users.put(mobile, u);
        return ok("Pendaftaran berhasil", null);
    }

    private Object login(Req r) {
        User u = users.get(r.p("mobile"));
        if (u == null) return fail("Akun belum terdaftar");
        if (!passOk(u, r.p("password"))) return fail("Kata sandi atau kode verifikasi salah");
        u.equNum = r.p("equNum");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return ok("Berhasil masuk", map("token", token, "user", userJson(u)));
    }

    private Object forgetPwd(Req r) {
        User u = users.get(r.p("mobile"));
        if (u == null) return fail("Akun belum terdaftar");
        if (!codeOk(u.mobile, r.p("smsCode"))) return fail("Kode verifikasi salah");
        if (r.p("password").isEmpty()) return fail("Kata sandi kosong");
        u.password = r.p("password");
        return ok("Kata sandi berhasil diatur ulang", null);
    }

    private Object checkVersion() {
        JsonObject v = data.getAsJsonObject("version").deepCopy();
        String override = System.getProperty("backend.version");
        if (override != null) v.addProperty("versionNum", override);
        return ok("Berhasil", v);
    }

    private Object addComment(Req r, User u) {
        Video v = videos.get((long) r.num("videoId"));
        if (v == null) return fail("Video tidak ditemukan");
        String text = r.p("commContent").trim();
        if (text.isEmpty()) return fail("Komentar kosong");
        Map<String, Object> c = map("id", String.valueOf(++commentSeq), "userId", u.mobile, "faceUrl", u.faceUrl.isEmpty() ? null : u.faceUrl,
                "commContent", text, "createDate", time(now()));
        v.comments.add(0, c);
        return ok("Komentar terkirim", c);
    }

    private Object deleteComment(Req r, User u) {
        String id = r.p("id");
        for (Video v : videos.values()) {
            for (Map<String, Object> c : v.comments) {
                if (c.get("id").equals(id) && c.get("userId").equals(u.mobile)) {
                    v.comments.remove(c);
                    return ok("Komentar dihapus", null);
                }
            }
        }
        return fail("Komentar tidak ditemukan");
    }

    private Object exchange(Req r, User u) {
        String vipId = r.p("vipId");
        JsonObject tier = find("vipTiers", "id", vipId);
        if (tier == null) return fail("VIP tidak ditemukan");
        if ("1".equals(vipId) && used(u, vipId)) return fail("VIP percobaan hanya bisa ditukar sekali");
        double need = tier.get("needCoin").getAsDouble();
        if (u.coin < need) return fail("Koin tidak cukup");
        u.coin = r2(u.coin - need);
        Exchange e = new Exchange();
        e.tier = tier;
        e.end = now() + tier.get("useDay").getAsInt() * DAY;
        u.exchanges.add(e);
        deal(u, 2, 5, need);
        return ok("Penukaran berhasil", map("coin", u.coin));
    }

    private Object finishTasks(User u) {
        expire(u);
        String today = day(now());
        double coins = 0;
        for (Exchange e : u.exchanges) {
            if (e.deducted || today.equals(e.lastDone)) continue;
            e.lastDone = today;
            double coin = e.tier.get("rewardCion").getAsDouble(), active = e.tier.get("rewardActive").getAsDouble();
            coins += coin;
            e.earned += active;
            u.coin = r2(u.coin + coin);
            u.orderActive = r2(u.orderActive + active);
            reward(u, 0, coin, null);
            activity(u, 1, active);
            User inviter = u.inviter;
            if (inviter != null) {
                double commission = r2(coin * data.get("commissionPercent").getAsDouble() / 100);
                inviter.coin = r2(inviter.coin + commission);
                inviter.rewardActive = r2(inviter.rewardActive + active);
                reward(inviter, 1, commission, u.mobile);
                activity(inviter, 2, active);
            }
        }
        if (coins == 0) return fail("Tidak ada tugas yang terbuka");
        return ok("Tugas selesai", map("coin", r2(coins)));
    }

    // A VIP that has run out takes back the activity its tasks gave (activity record type 3).
    private void expire(User u) {
        for (Exchange e : u.exchanges) {
            if (!e.deducted && e.end < now()) {
                e.deducted = true;
                if (e.earned > 0) {
                    u.orderActive = r2(u.orderActive - e.earned);
                    activity(u, 3, e.earned);
                }
            }
        }
    }

    // ---- helpers ----

    private Map<String, Object> userJson(User u) {
        return map("id", u.id, "username", "Pengguna" + u.id, "mobile", u.mobile, "level", level(u), "faceUrl", u.faceUrl,
                "realName", realName(u), "bankName", u.bankName, "bankNum", u.bankNum, "inviteLevel", String.valueOf(activeLevel(u)),
                "inviteCode", u.inviteCode, "agreement", u.agreement, "setPrivacy", u.setPrivacy);
    }

    private Map<String, Object> videoJson(Video v, User u) {
        return map("id", v.info.get("id").getAsLong(), "title", v.info.get("title").getAsString(), "coverUrl", v.info.get("coverUrl").getAsString(),
                "videoUrl", v.info.get("videoUrl").getAsString(), "zanCount", v.info.get("zanCount").getAsInt() + v.likes.size(),
                "commCount", v.comments.size(), "zan", v.likes.contains(u.id));
    }

    private static int realName(User u) {
        return u.idAuth == 1 && u.livingAuth == 1 ? 1 : 0;
    }

    private int level(User u) {
        int level = 0;
        for (JsonElement e : data.getAsJsonArray("levelRules")) {
            JsonObject rule = e.getAsJsonObject();
            if (u.invitees.size() >= rule.get("popuLow").getAsInt()) level = rule.get("level").getAsInt();
        }
        return level;
    }

    // S-level: the highest rule whose activity, direct invites and invitees at its level are all met.
    private int activeLevel(User u) {
        int level = 0;
        JsonArray rules = data.getAsJsonArray("rewardRules");
        for (int i = 0; i < rules.size(); i++) {
            JsonObject rule = rules.get(i).getAsJsonObject();
            int below = 0;
            for (User invitee : u.invitees) {
                if (activeLevel(invitee) >= rule.get("inviteLevel").getAsInt()) below++;
            }
            if (u.orderActive + u.rewardActive >= rule.get("active").getAsDouble() && u.invitees.size() >= rule.get("popuNum").getAsInt()
                    && below >= rule.get("popuLeve").getAsInt()) {
                level = i + 1;
            }
        }
        return level;
    }

    private boolean used(User u, String vipId) {
        for (Exchange e : u.exchanges) {
            if (e.tier.get("id").getAsString().equals(vipId)) return true;
        }
        return false;
    }

    private User byInvite(String code) {
        for (User u : users.values()) {
            if (String.valueOf(u.inviteCode).equals(code)) return u;
        }
        return null;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Req r) {
        int limit = Math.max(1, (int) r.num("limit")), page = Math.max(1, (int) r.num("page"));
        int from = Math.min(all.size(), (page - 1) * limit);
        return map("total", all.size(), "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
    }

    private static void deal(User u, int type, int state, double coin) {
        u.deals.add(0, map("type", type, "state", state, "coin", (int) Math.round(coin), "createDate", time(now())));
    }

    private static void reward(User u, int type, double coin, String lowerMobile) {
        u.rewards.add(0, map("type", type, "coin", r2(coin), "lowerMobile", lowerMobile, "createDate", time(now())));
    }

    private static void activity(User u, int type, double active) {
        u.activity.add(0, map("type", type, "active", active, "createDate", time(now())));
    }

    // Wall time through java.util.Date: Robolectric rewrites System.currentTimeMillis() calls in the classes it loads.
    static long now() {
        return new Date().getTime();
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String day(long millis) {
        return time(millis).substring(0, 10);
    }
}
