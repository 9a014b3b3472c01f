// Stands in for the app's backend at app.example / api.example (every /appApi endpoint the app calls), on loopback http.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One process for both hosts: the path after /appApi/ picks the handler, every request must carry a
 * valid __sign, answers use the envelope OkCallback reads. All state lives in {@link #db}, loaded
 * from /backend/seed.json; tests may read and change it (an order is paid only when a test sets
 * its order_status to 2).
 */
public final class Backend {
    static final String SALT = "YOUR_SIGN_SALT";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId TZ = ZoneId.of("Asia/Shanghai");
    static final String[] KIND = {"", "视频", "音频", "直播", "图文", "系列课", "套餐", "会员", "", "题库", "电子书"};
    static final String[] LIB = {"", "视频", "音频", "直播", "图文", "视频资料", "音频资料"};
    static final String[] QTYPE = {"", "单选题", "多选题", "不定项选择题", "判断题", "填空题", "简答题"};
    static final String[] LIVE = {"", "直播中", "待开播", "已结束", "看回放"};

    /** The whole mutable state: seed data plus what users did. */
    public final JsonObject db;
    /** A list page that the server fails to give (code 500), as a busy server does; 0 = none. */
    public volatile int failPage;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Fn> routes = new HashMap<>();
    private final Random rnd = new Random();
    private final HttpServer http;

    interface Fn { Object run(Req r); }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request: decoded params and the user behind User-Token (u: logged in; pending: also a short-time token). */
    final class Req {
        final Map<String, String> p;
        JsonObject u, pending;
        String token = "", msg = "success";

        Req(Map<String, String> p, List<String> toks) {
            this.p = p;
            for (String t : toks == null ? List.<String>of() : toks) {
                JsonObject k = tokens().getAsJsonObject(t), usr = k == null ? null : Backend.this.user(k);
                if (usr == null) continue;
                if (num(usr, "status") == 0) throw new Fail(10014, "用户被禁用");
                pending = usr;
                token = t;
                if (num(k, "short") == 0) { u = usr; break; }
            }
        }

        String s(String k) { return p.getOrDefault(k, "").trim(); }
        int i(String k, int d) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return d; } }
        int n(String k) { return i(k, 0); }
        JsonObject g() { return goods(s("goods_sn")); }
        JsonObject user() { if (u == null) throw new Fail(10002, "请先登录"); return u; }
        int uid() { return id(user()); }
        String ok(String m) { return msg = m; }
    }

    private Backend(int port) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static Backend start(int port) {
        try { return new Backend(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        System.out.println("[backend] listening on http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).port());
    }

    /** The last SMS / e-mail code sent to this phone number (without area code) or address. */
    public String lastCode(String phoneOrEmail) { synchronized (db) { return codes.get(phoneOrEmail); } }

    /** First row of a db table whose fields equal the given values, e.g. one("orders", "order_sn", sn). */
    public JsonObject one(String table, Object... kv) { List<JsonObject> l = find(table, kv); return l.isEmpty() ? null : l.get(0); }

    // transport

    private void serve(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals("/") && ex.getRequestMethod().equals("POST")) { qiniu(ex); return; }
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        String path = ex.getRequestURI().getPath();
        JsonObject res;
        synchronized (db) {
            try {
                String sign = p.remove("__sign");
                Fn f = path.startsWith("/appApi/") ? routes.get(path.substring(8)) : null;
                if (f == null) throw new Fail(404, "接口不存在");
                if (!sign(p).equals(sign)) throw new Fail(10001, "签名错误");
                if (failPage > 0 && String.valueOf(failPage).equals(p.get("page"))) throw new Fail(500, "服务器繁忙");
                Req r = new Req(p, ex.getRequestHeaders().get("User-Token"));
                Object d = f.run(r);
                res = o("code", 200, "message", r.msg, "data", d == null ? "" : d);
            } catch (Fail e) {
                res = o("code", e.code, "message", e.getMessage(), "data", "");
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = o("code", 500, "message", "服务器错误：" + e, "data", "");
            }
        }
        System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " -> " + res.get("code"));
        reply(ex, 200, res);
    }

    private static void reply(HttpExchange ex, int status, JsonObject res) throws IOException {
        byte[] b = GSON.toJson(res).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Connection", "close"); // no kept-alive connection for a client to find closed later
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** Qiniu form upload (multipart token, key, file): keeps the key and size of the file under a token from qiniuInfo. */
    private void qiniu(HttpExchange ex) throws IOException {
        String b = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1), t = part(b, "token"), k = part(b, "key");
        JsonObject res;
        int st = 200;
        synchronized (db) {
            if (!arr("qiniu_tokens").contains(new JsonPrimitive(t))) { st = 401; res = o("error", "bad token"); }
            else { res = o("hash", hex(), "key", k); arr("qiniu_files").add(o("key", k, "size", b.length())); }
        }
        System.out.println("[backend] POST / (qiniu upload) -> " + st);
        ex.getResponseHeaders().set("X-Reqid", hex());
        reply(ex, st, res);
    }

    static String part(String body, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(body);
        return m.find() ? m.group(1) : "";
    }

    static void form(String s, Map<String, String> p) {
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** api.md §1.4: sorted k=v pairs joined by &, salt appended, MD5 in upper-case hex. */
    static String sign(Map<String, String> p) {
        StringJoiner j = new StringJoiner("&");
        new TreeMap<>(p).forEach((k, v) -> j.add(k + "=" + v));
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest((j + SALT).getBytes(UTF_8))) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // store

    JsonArray arr(String n) { if (!db.has(n)) db.add(n, new JsonArray()); return db.getAsJsonArray(n); }
    JsonObject obj(String n) { if (!db.has(n)) db.add(n, new JsonObject()); return db.getAsJsonObject(n); }
    JsonObject tokens() { return obj("tokens"); }
    JsonObject shop() { return obj("shop"); }
    List<JsonObject> all(String n) { return all(n, x -> true); }
    JsonObject user(JsonObject x) { return one("users", "id", num(x, "uid")); }

    List<JsonObject> all(String n, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(n)) if (f.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    List<JsonObject> find(String n, Object... kv) {
        return all(n, x -> {
            for (int i = 0; i < kv.length; i += 2) if (!str(x, (String) kv[i]).equals(String.valueOf(kv[i + 1]))) return false;
            return true;
        });
    }

    /** The user's rows, newest first. */
    List<JsonObject> mine(String n, JsonObject u, Object... kv) {
        Object[] a = Arrays.copyOf(kv, kv.length + 2);
        a[kv.length] = "uid";
        a[kv.length + 1] = u == null ? -1 : id(u);
        List<JsonObject> l = find(n, a);
        Collections.reverse(l);
        return l;
    }

    JsonObject my(String n, JsonObject u, Object... kv) { List<JsonObject> l = mine(n, u, kv); return l.isEmpty() ? null : l.get(0); }

    /** Appends a row with a fresh id (never reused; counters in db.seq). */
    JsonObject add(String n, JsonObject x) {
        int m = num(obj("seq"), n);
        for (JsonObject e : all(n)) m = Math.max(m, id(e));
        obj("seq").addProperty(n, m + 1);
        x.addProperty("id", m + 1);
        arr(n).add(x);
        return x;
    }

    int remove(String n, Predicate<JsonObject> f) {
        JsonArray a = arr(n);
        int c = 0;
        for (int i = a.size() - 1; i >= 0; i--) if (f.test(a.get(i).getAsJsonObject())) { a.remove(i); c++; }
        return c;
    }

    static JsonObject must(JsonObject x, String msg) { if (x == null) throw no(msg); return x; }
    static Fail no(String msg) { return new Fail(400, msg); }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    static long ts(JsonObject o, String k) { try { return (long) Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return 0; } }
    static int num(JsonObject o, String k) { return (int) ts(o, k); }
    static int id(JsonObject o) { return num(o, "id"); }
    static JsonArray arrOf(JsonObject o, String k) { return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray(); }
    static JsonElement tree(Object v) { return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v); }
    static JsonArray ja(Collection<?> l) { JsonArray a = new JsonArray(); for (Object x : l) a.add(tree(x)); return a; }
    static JsonObject o(Object... kv) { JsonObject j = new JsonObject(); for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], tree(kv[i + 1])); return j; }
    static JsonObject put(JsonObject a, JsonObject b) { b.entrySet().forEach(e -> a.add(e.getKey(), e.getValue())); return a; }
    static JsonObject pick(JsonObject a, String... keys) { JsonObject j = new JsonObject(); for (String k : keys) if (a != null && a.has(k)) j.add(k, a.get(k)); return j; }
    static long cents(String p) { try { return new BigDecimal(p).movePointRight(2).longValue(); } catch (RuntimeException e) { return 0; } }
    static String yuan(long c) { return BigDecimal.valueOf(c, 2).toPlainString(); }
    static long now() { return System.currentTimeMillis() / 1000; }
    static String fmt(long s, String pat) { return DateTimeFormatter.ofPattern(pat).format(Instant.ofEpochSecond(s).atZone(TZ)); }
    static String time(long s) { return fmt(s, "yyyy-MM-dd HH:mm:ss"); }
    static String hex() { return UUID.randomUUID().toString().replace("-", ""); }

    <T> List<T> slice(List<T> l, Req r) {
        int lim = Math.max(1, r.i("limit", 10)), pg = Math.max(1, r.i("page", 1));
        return l.subList(Math.min(l.size(), (pg - 1) * lim), Math.min(l.size(), pg * lim));
    }

    /** A paged list: data (the page), last_page, total (item count). */
    JsonObject page(List<?> l, Req r) {
        int lim = Math.max(1, r.i("limit", 10));
        return o("data", ja(slice(l, r)), "last_page", Math.max(1, (l.size() + lim - 1) / lim), "total", l.size());
    }

    void on(String path, Fn f) { routes.put(path, f); }

    /** Lets a test answer this path with its own data (null: data ""), as another server might. */
    public void answer(String path, Object data) { on(path, r -> data); }

    // accounts, ownership, points

    String token(JsonObject u, boolean shortTime) {
        String t = hex();
        tokens().add(t, o("uid", id(u), "short", shortTime ? 1 : 0));
        return t;
    }

    JsonObject login(JsonObject u, Req r) {
        if (num(u, "status") == 0) throw new Fail(10014, "用户被禁用");
        if (!r.s("registration_id").isEmpty()) u.addProperty("registration_id", r.s("registration_id"));
        r.ok("登录成功");
        return put(o("User_Token", token(u, false)), pick(u, "nickname", "avatar", "mobile"));
    }

    void checkCode(String to, String code) {
        if (to.isEmpty() || !code.equals(codes.get(to))) throw no("验证码错误");
        codes.remove(to);
    }

    JsonObject newUser(String k, String v, String nick) {
        return add("users", o("mobile", "", "area_code", "", "email", "", "password", "", "openid", "", "avatar", "", "point", 0, "total_point", 0, "status", 1, "nickname", nick, k, v));
    }

    void points(JsonObject u, long d, String title) {
        u.addProperty("point", num(u, "point") + d);
        if (d > 0) u.addProperty("total_point", num(u, "total_point") + d);
        add("points", o("uid", id(u), "title", title, "point", d, "point_type", d > 0 ? 1 : 2, "ts", now()));
    }

    /** A goods by goods_sn; a priced question-bank chapter or paper appears as goods_type 9. */
    JsonObject goods(String sn) {
        JsonObject g = sn.isEmpty() ? null : one("goods", "goods_sn", sn);
        if (g != null) return g;
        JsonObject c = must(sn.isEmpty() ? null : one("chapters", "goods_sn", sn), "商品不存在"), s = one("subjects", "id", num(c, "subject_id"));
        return o("id", id(c), "goods_sn", sn, "goods_type", 9, "goods_name", str(c, "title"), "title", str(c, "title"), "price", str(c, "price"), "thumb", str(s, "thumb"),
                "chapter_id", id(c), "mode", num(c, "mode"), "subject_id", id(s), "subject_title", str(s, "title"), "people_number", 0);
    }

    static List<JsonObject> lessons(JsonObject g) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arrOf(g, "lessons")) l.add(e.getAsJsonObject());
        for (JsonElement c : arrOf(g, "chapters")) for (JsonElement e : arrOf(c.getAsJsonObject(), "lessons")) l.add(e.getAsJsonObject());
        return l;
    }

    /** {series, directory item} of the first directory item that matches. */
    JsonObject[] lessonRef(Predicate<JsonObject> f) {
        for (JsonObject s : all("goods")) for (JsonObject l : lessons(s)) if (f.test(l)) return new JsonObject[]{s, l};
        return null;
    }

    JsonObject[] lessonOf(String sn) { return lessonRef(l -> str(l, "goods_sn").equals(sn)); }

    static String key(JsonObject l) { return l.has("goods_sn") ? str(l, "goods_sn") : "r" + id(l); }

    boolean paid(JsonObject u, String sn) { return my("orders", u, "goods_sn", sn, "order_status", 2) != null; }

    /** Free, paid, inside a paid package or series, or VIP-free for a VIP. */
    boolean owns(JsonObject u, JsonObject g) {
        String sn = str(g, "goods_sn");
        if (cents(str(g, "price")) == 0 || paid(u, sn) || num(g, "vip_free") == 1 && vipActive(u)) return true;
        for (JsonObject p : all("goods", x -> x.has("courses") || x.has("lessons") || x.has("chapters")))
            if ((arrOf(p, "courses").contains(new JsonPrimitive(sn)) || lessons(p).stream().anyMatch(l -> str(l, "goods_sn").equals(sn))) && owns(u, p)) return true;
        return false;
    }

    boolean tried(JsonObject g) {
        String sn = str(g, "goods_sn");
        return num(g, "is_try") == 1 || lessonRef(l -> str(l, "goods_sn").equals(sn) && num(l, "is_try") == 1) != null;
    }

    /** VipListBean per paid VIP card, expiring expire_month months after payment (0 = permanent). */
    JsonArray vips(JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject od : mine("orders", u, "order_status", 2)) {
            JsonObject g = one("goods", "goods_sn", str(od, "goods_sn"));
            if (num(g, "goods_type") != 7) continue;
            int m = num(g, "expire_month");
            LocalDate end = Instant.ofEpochSecond(ts(od, od.has("pay_ts") ? "pay_ts" : "ts")).atZone(TZ).toLocalDate().plusMonths(m);
            boolean exp = m > 0 && end.isBefore(LocalDate.now(TZ));
            a.add(o("goods_name", str(g, "goods_name"), "expire_time", m == 0 ? "" : end.toString(), "is_permanent", m == 0 ? 1 : 0, "is_expired", exp ? 1 : 0, "is_vip", exp ? 0 : 1));
        }
        return a;
    }

    boolean vipActive(JsonObject u) { for (JsonElement e : vips(u)) if (num(e.getAsJsonObject(), "is_vip") == 1) return true; return false; }

    /** The session a live goods shows: live now, else the next, else a replay, else an ended one. */
    static JsonObject session(JsonObject g) {
        for (int want : new int[]{1, 2, 4, 3}) for (JsonElement e : arrOf(g, "lives")) if (num(e.getAsJsonObject(), "live_status") == want) return e.getAsJsonObject();
        return null;
    }

    JsonObject study(JsonObject u, String key) { return my("studies", u, "key", key); }

    JsonObject book(Req r) { return must(one("ebooks", "goods_sn", r.s("goods_sn")), "电子书不存在"); }

    // views

    /** A goods as ClassDetailBean; media and paid text are withheld unless owned or open for trial. */
    JsonObject card(JsonObject g, JsonObject u) {
        JsonObject c = g.deepCopy();
        for (String k : new String[]{"lessons", "chapters", "courses", "lives", "teacher_ids", "tags", "vip_free", "collection_id", "cate_id"}) c.remove(k);
        int t = num(g, "goods_type");
        boolean own = owns(u, g);
        put(c, o("goods_type_text", KIND[t], "price_text", cents(str(g, "price")) == 0 ? "免费" : "¥" + str(g, "price"), "is_alone", g.has("is_alone") ? num(g, "is_alone") : 1,
                "annex_id", id(g), "wx_qrcode", str(shop(), "share_base"), "share_icon_path", str(g, "thumb")));
        if (g.has("courses")) c.addProperty("course_count", arrOf(g, "courses").size());
        if (t == 5) c.addProperty("course_count", lessons(g).size());
        JsonObject s = session(g);
        if (s != null) put(c, o("live_status", num(s, "live_status"), "live_time_text", fmt(ts(s, "start"), "MM月dd日 HH:mm") + "开播", "live_join_open", num(s, "live_status") == 1 ? 1 : 0,
                "live_id", id(s), "course_number", arrOf(g, "lives").size()));
        if (num(g, "course_mode") == 2) {
            int n = find("applies", "goods_sn", str(g, "goods_sn")).size();
            long now = now();
            put(c, o("apply_number", n, "has_number", Math.max(0, num(g, "course_people") - n), "status", now < ts(g, "apply_start_time") ? 2 : now > ts(g, "apply_end_time") ? 3 : 1));
        }
        if (!own && !tried(g)) {
            c.addProperty("annex_path", "");
            if (t == 4) c.addProperty("content", str(g, "summary"));
        }
        if (!own) c.addProperty("ware_address", "");
        return c;
    }

    List<JsonObject> cards(Predicate<JsonObject> f, JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : all("goods", x -> !x.has("is_alone") && num(x, "goods_type") <= 6 && f.test(x))) l.add(card(g, u));
        return l;
    }

    JsonArray teachers(JsonObject g) {
        JsonArray a = new JsonArray();
        for (JsonElement e : arrOf(g, "teacher_ids")) {
            JsonObject t = one("teachers", "id", e.getAsInt());
            if (t != null) a.add(put(t.deepCopy(), o("is_at", a.size() == 0 ? 0 : 1)));
        }
        return a;
    }

    static JsonObject ref(JsonObject l, String seriesSn) {
        return o("id", id(l), "title", str(l, "title"), "goods_sn", l.has("goods_sn") ? str(l, "goods_sn") : seriesSn, "lib_type", num(l, "lib_type"));
    }

    boolean follows(JsonObject u, String type, int item) { return my("follows", u, "type", type, "item_id", item) != null; }

    JsonObject detail(JsonObject g, JsonObject u) {
        String sn = str(g, "goods_sn");
        JsonObject c = card(g, u);
        JsonObject[] ref = lessonOf(sn);
        boolean own = owns(u, g);
        put(c, o("teachers", teachers(g), "is_follow", follows(u, "goods", id(g)) ? 1 : 0, "is_must_buy", own ? 0 : 1, "is_has_order", my("orders", u, "goods_sn", sn, "order_status", 1) != null ? 1 : 0,
                "is_bind_phone", u != null && str(u, "mobile").isEmpty() ? 1 : 0, "is_show_vip", num(g, "vip_free") * num(shop(), "is_show_vip"),
                "comment_number", find("comments", "goods_sn", sn, "lib_details_id", 0).size(), "is_ware_down", own ? 1 : 0, "current_time", num(study(u, sn), "current_time"),
                "is_remind", my("reminds", u, "goods_sn", sn) != null ? 1 : 0, "is_apply", my("applies", u, "goods_sn", sn) != null ? 1 : 0, "is_try", tried(g) ? 1 : 0,
                "related_goods", ref == null ? new JsonArray() : ja(List.of(card(ref[0], u)))));
        JsonObject tr = null, sd = null;
        for (JsonObject l : lessons(g)) {
            JsonObject s = study(u, key(l));
            if (tr == null && num(l, "is_try") == 1) tr = l;
            if (s != null && (sd == null || ts(s, "ts") >= ts(study(u, key(sd)), "ts"))) sd = l;
        }
        if (tr != null) { // 系列课有试看课
            c.add("try_data", ref(tr, sn));
            c.addProperty("is_try", 1);
        }
        if (sd != null) c.add("study_data", ref(sd, sn));
        return c;
    }

    /** A series directory item as CourseDirectoryBean, with the user's progress, sign-in and homework state. */
    JsonObject dirItem(JsonObject g, JsonObject l, JsonObject u, boolean own) {
        JsonObject d = l.deepCopy(), hw = l.has("homework") ? l.getAsJsonObject("homework") : null, st = study(u, key(l));
        for (String k : new String[]{"homework", "annex_path", "ware_address"}) d.remove(k);
        int id = id(l), lt = num(l, "lib_type"), dur = num(l, "duration");
        int pct = st == null ? 0 : dur > 0 ? Math.min(100, num(st, "current_time") * 100 / dur) : 100;
        put(d, o("lib_id", id(g), "item_id", id, "details_id", id, "goods_sn", l.has("goods_sn") ? str(l, "goods_sn") : str(g, "goods_sn"), "lib_type_text", LIB[lt],
                "is_try", num(l, "is_try"), "is_single", 0, "closed", 0, "orderby", id, "study_text", pct + "%", "percent", pct, "time_text", String.format("%02d:%02d", dur / 60, dur % 60),
                "is_show", own || num(l, "is_try") == 1 ? 1 : 0, "is_has_ware", num(l, "is_ware"), "is_has_homework", hw == null ? 0 : 1,
                "is_need_sign_in", num(l, "is_need_sign_in") == 1 && my("lesson_signs", u, "details_id", id) == null ? 1 : 0));
        if (lt == 3) {
            int ls = num(session(goods(str(l, "goods_sn"))), "live_status");
            put(d, o("live_status", ls, "live_text", LIVE[ls], "status", ls));
        }
        if (hw != null) {
            JsonObject sh = my("homeworks", u, "homework_id", id(hw));
            d.add("homework_data", o("id", id(hw), "is_approve", num(hw, "is_approve"), "approve_status", num(hw, "is_approve"))); // 作业须审批；学生的审批状态在 student_homework_data
            d.addProperty("is_has_student_homework", sh == null ? 0 : 1);
            if (sh != null) d.add("student_homework_data", pick(sh, "id", "approve_status"));
        }
        return d;
    }

    /** A home / micro-page item as HomeModelBean; goods, articles and e-books it names are filled in from the store. */
    JsonObject homeItem(JsonObject x) {
        JsonObject y = o("people_number", 0, "price", 0.0);
        if (x.has("goods_sn")) {
            JsonObject g = goods(str(x, "goods_sn"));
            put(y, put(card(g, null), o("menu_type", "goods", "title", str(g, "goods_name"), "goods_type_name", KIND[num(g, "goods_type")], "item_id", id(g), "price", cents(str(g, "price")) / 100.0)));
        } else if (x.has("article_id")) {
            JsonObject a = must(one("articles", "id", str(x, "article_id")), "文章不存在");
            put(y, put(pick(a, "id", "title", "thumb"), o("item_id", id(a), "menu_type", "article", "people_number", num(a, "views"))));
        } else if (x.has("ebook_sn")) {
            JsonObject b = must(one("ebooks", "goods_sn", str(x, "ebook_sn")), "电子书不存在");
            put(y, put(pick(b, "id", "goods_sn", "title", "author", "thumb", "people_number"), o("item_id", id(b), "price", cents(str(b, "price")) / 100.0)));
        }
        return put(y, x);
    }

    JsonObject modules(JsonObject def) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arrOf(def, "list")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonArray l = new JsonArray();
            arrOf(m, "list").forEach(i -> l.add(homeItem(i.getAsJsonObject())));
            m.add("list", l);
            out.add(m);
        }
        return o("list", out);
    }

    static JsonObject articleCard(JsonObject a) {
        return put(pick(a, "id", "cate_id", "title", "thumb", "seo_description", "views"), o("update_time_text", fmt(ts(a, "ts"), "yyyy-MM-dd")));
    }

    static boolean tagged(JsonObject x, int tag) { return arrOf(x, "tags").contains(new JsonPrimitive(tag)); }

    /** SearchCourseBean: goods sold alone split into course / live / package_app, plus articles. */
    JsonObject bucket(Predicate<JsonObject> gf, Predicate<JsonObject> af, JsonObject u) {
        JsonArray course = new JsonArray(), live = new JsonArray(), pkg = new JsonArray(), art = new JsonArray();
        for (JsonObject c : cards(gf, u)) (num(c, "goods_type") == 3 ? live : num(c, "goods_type") == 6 ? pkg : course).add(c);
        all("articles", af).forEach(a -> art.add(articleCard(a)));
        return o("course", course, "live", live, "package_app", pkg, "article", art);
    }

    /** CourseScheduleBean of one live session. */
    JsonObject schedule(JsonObject g, JsonObject s) {
        JsonObject t = one("teachers", "id", num(s, "teacher_id"));
        long st = ts(s, "start");
        int ls = num(s, "live_status");
        return put(pick(g, "goods_sn", "goods_name", "thumb", "course_mode", "course_people"), o("id", id(s), "live_id", id(s), "title", str(s, "title"), "teacher_name", str(t, "teacher_name"),
                "teacher_thumb", str(t, "thumb"), "live_status", ls, "live_join_open", ls == 1 ? 1 : 0, "dateString", fmt(st, "yyyy-MM-dd"), "startTime", fmt(st, "HH:mm"),
                "endTime", fmt(st + ts(s, "duration"), "HH:mm")));
    }

    // orders

    /** GoodsOrderBean price fields for a goods with an optional promo code and points (point_rate points = 1 yuan); a goods may set its own buy_point (null: none). */
    JsonObject price(JsonObject u, JsonObject g, String code, boolean usePoints) {
        String msg = "";
        long base = cents(str(g, "price")), cm = 0;
        int flag = 1;
        JsonObject cp = null;
        if (!code.isEmpty() && !code.equals("1")) {
            cp = one("coupons", "code", code);
            JsonArray only = arrOf(cp, "goods_sn");
            if (cp == null) msg = "优惠码不存在";
            else if (ts(cp, "expire_time") > 0 && ts(cp, "expire_time") < now()) msg = "优惠码已过期";
            else if (only.size() > 0 && !only.contains(new JsonPrimitive(str(g, "goods_sn")))) msg = "该优惠码不适用于此商品";
            else if (my("orders", u, "coupon_code", code, "order_status", 2) != null) msg = "优惠码已使用";
            else {
                flag = 2;
                int t = num(cp, "discount_type");
                cm = t == 1 ? base - base * cents(str(cp, "discount")) / 1000 : t == 2 ? Math.min(base, cents(str(cp, "coupon_money"))) : base;
            }
        }
        long rest = base - cm, rate = Math.max(1, num(shop(), "point_rate")), pts = num(u, "point");
        long usable = Math.min(pts, rest * rate / 100), used = usePoints ? usable : 0, pay = rest - used * 100 / rate;
        return o("price", yuan(pay), "coupon_flag", flag, "coupon_msg", msg, "coupon_code", flag == 2 ? code : "", "discount_type", num(cp, "discount_type"),
                "discount", str(cp, "discount"), "coupon_money", yuan(cm), "points_used", used, "point_deducted", yuan(used * 100 / rate), "buy_point", g.has("buy_point") ? g.get("buy_point") : pay / 100,
                "is_enable", pts > 0 ? 1 : 0, "point_flag", usable > 0 ? 2 : 1, "point_msg", usable > 0 ? "可用" + usable + "积分抵扣¥" + yuan(usable * 100 / rate) : "积分不足");
    }

    void buyable(JsonObject u, JsonObject g) {
        if (owns(u, g)) throw no("已购买，无需重复购买");
        if (g.has("is_alone") && num(g, "is_alone") == 0) throw no("该课程不单独出售");
        if (str(u, "mobile").isEmpty()) throw no("必须绑定手机号才能购买");
    }

    void close(JsonObject od) {
        od.addProperty("order_status", 3);
        if (num(od, "points_used") > 0) points(user(od), num(od, "points_used"), "订单取消退还");
    }

    /** OrderDetailBean. */
    JsonObject orderView(JsonObject od) {
        JsonObject g = goods(str(od, "goods_sn"));
        int st = num(od, "order_status"), pt = num(od, "pay_type"), m = num(g, "expire_month");
        return put(put(od.deepCopy(), pick(g, "goods_type", "goods_name", "thumb", "mode", "subject_title", "chapter_id", "subject_id")), o("goods_type_text", KIND[num(g, "goods_type")],
                "create_time", time(ts(od, "ts")), "pay_time", st == 2 ? time(ts(od, od.has("pay_ts") ? "pay_ts" : "ts")) : "", "pay_type_text", st != 2 ? "" : pt == 1 ? "微信支付" : pt == 2 ? "支付宝" : "无需支付",
                "over_time_text", st == 1 ? "<font color='#FF8A00'>请在30分钟内完成支付</font>" : "", "wap_expire_time_text", m > 0 ? m + "个月后" : "永久",
                "no_end_exam", my("records", user(od), "chapter_id", num(g, "chapter_id"), "status", 0) == null ? 0 : 1));
    }

    // question bank

    JsonObject chapter(int id) { return must(one("chapters", "id", id), "章节不存在"); }

    void bought(JsonObject u, JsonObject c) { if (cents(str(c, "price")) > 0 && !paid(u, str(c, "goods_sn"))) throw new Fail(21003, "题库未购买"); }

    /** The chapter / paper named by param id, which the user must have bought when it is priced. */
    JsonObject bank(Req r) { JsonObject c = chapter(r.n("id")); bought(r.user(), c); return c; }

    void dropOpen(JsonObject u, JsonObject c) { remove("records", x -> num(x, "uid") == id(u) && num(x, "chapter_id") == id(c) && num(x, "status") == 0); }

    /** The user's unfinished practice / exam record of a chapter, started if there is none. */
    JsonObject openRec(JsonObject u, JsonObject c) {
        JsonObject r = my("records", u, "chapter_id", id(c), "status", 0);
        return r != null ? r : add("records", o("uid", id(u), "chapter_id", id(c), "mode", num(c, "mode"), "answers", new JsonObject(), "use_time", 0, "status", 0, "ts", now()));
    }

    JsonObject rec(JsonObject u, int id) { return must(my("records", u, "id", id), "答题记录不存在"); }

    List<JsonObject> qs(JsonObject c) { return find("questions", "chapter_id", id(c)); }

    /** QuestionTypeBean list: the questions grouped by type, each with the answer saved in rec. */
    static JsonArray groups(List<JsonObject> l, JsonObject rec) {
        JsonArray out = new JsonArray();
        for (int t = 1; t <= 6; t++) {
            JsonArray g = new JsonArray();
            for (JsonObject q : l) if (num(q, "type_id") == t) {
                JsonObject a = rec == null ? null : rec.getAsJsonObject("answers").getAsJsonObject(str(q, "id")), x = q.deepCopy();
                if (rec != null) put(x, o("answer", str(a, "answer"), "is_done", a == null ? 0 : 1, "isRight", num(a, "right")));
                g.add(x);
            }
            if (g.size() > 0) out.add(o("type_id", t, "title", QTYPE[t], "question_number", g.size(), "questionList", g));
        }
        return out;
    }

    static String keys(String s) { char[] c = s.toUpperCase().replaceAll("[^A-Z]", "").toCharArray(); Arrays.sort(c); return new String(c); }

    /** Choice and true/false answers compare as sets of keys; fill-in answers as texts split by "；"; a short answer is not graded: any answer counts. */
    static boolean right(JsonObject q, String a) {
        String c = str(q, "correct_option");
        if (num(q, "type_id") <= 4) return !a.isEmpty() && keys(a).equals(keys(c));
        if (num(q, "type_id") == 6) return !a.isEmpty();
        return Arrays.asList(a.replace(" ", "").split("；")).equals(Arrays.asList(c.replace(" ", "").split("；")));
    }

    /** Questions of a chapter by type (0 = all) and cate (0 all, 1 not yet answered, 2 in the error list). */
    List<JsonObject> pool(JsonObject u, JsonObject c, int type, int cate) {
        Set<String> done = new HashSet<>();
        mine("records", u, "chapter_id", id(c)).forEach(r -> done.addAll(r.getAsJsonObject("answers").keySet()));
        return all("questions", q -> num(q, "chapter_id") == id(c) && (type <= 0 || num(q, "type_id") == type) && (cate != 1 || !done.contains(str(q, "id")))
                && (cate != 2 || my("errors", u, "question_id", id(q)) != null));
    }

    JsonObject examCard(JsonObject u, JsonObject c) {
        List<JsonObject> q = qs(c), done = mine("records", u, "chapter_id", id(c), "status", 1);
        return put(pick(c, "id", "title", "mode", "subject_id", "price", "goods_sn", "time_limit"), o("is_buy", cents(str(c, "price")) == 0 || paid(u, str(c, "goods_sn")) ? 1 : 0,
                "question_number", q.size(), "total_score", q.stream().mapToInt(x -> num(x, "score")).sum(), "done_number", q.size() - pool(u, c, 0, 1).size(),
                "score", done.stream().mapToInt(x -> num(x, "score")).max().orElse(0), "no_end_exam", my("records", u, "chapter_id", id(c), "status", 0) == null ? 0 : 1));
    }

    // endpoints: the path after /appApi/

    private void routes() {
        // configuration, captcha, files
        on("publicData", r -> shop());
        on("v1/about", r -> o("content", str(shop(), "about")));
        on("areaCode", r -> arr("area_codes"));
        on("getGeetest", r -> o("success", 1, "gt", hex(), "challenge", hex(), "new_captcha", true));
        on("v1/qiniuInfo", r -> { // an upload token in Qiniu's form (ak:sign:policy); the upload itself comes to qiniu()
            String t = "gzj:" + hex() + ":" + Base64.getUrlEncoder().encodeToString(GSON.toJson(o("scope", "gzj", "deadline", now() + 3600)).getBytes(UTF_8));
            arr("qiniu_tokens").add(t);
            return o("token", t);
        });
        on("v1/createAnnexFile", r -> {
            int uid = r.uid();
            if (r.s("file_path").isEmpty()) throw no("文件不能为空");
            return o("id", str(add("annexes", o("uid", uid, "title", r.s("title"), "file_type", r.s("file_type"), "hash", r.s("hash"), "file_path", r.s("file_path"))), "id"));
        });
        on("v1/addUserDownLog", r -> { add("downloads", o("uid", r.uid(), "ts", now())); return ""; });

        // account
        on("v1/sendCode", r -> {
            boolean mail = r.n("type") == 3;
            String to = r.s(mail && r.p.containsKey("email") ? "email" : "mobile"), c = String.format("%06d", rnd.nextInt(1000000));
            if (!to.matches(mail ? "[^@\\s]+@[^@\\s]+" : "\\d{5,15}")) throw no(mail ? "邮箱格式不正确" : "手机号格式不正确");
            codes.put(to, c);
            System.out.println("[backend] " + (mail ? "e-mail" : "SMS") + " code for " + r.s("area_code") + to + ": " + c);
            return r.ok("验证码已发送");
        });
        on("userLogin", r -> {
            JsonObject u = r.s("email").isEmpty() ? one("users", "mobile", r.s("mobile")) : one("users", "email", r.s("email"));
            if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(r.s("password"))) throw no("账号或密码错误");
            return login(u, r);
        });
        on("wapLogin", r -> {
            String m = r.s("mobile");
            checkCode(m, r.s("code"));
            JsonObject u = one("users", "mobile", m);
            return login(u != null ? u : put(newUser("mobile", m, "用户" + m.substring(Math.max(0, m.length() - 4))), o("area_code", r.s("area_code"))), r);
        });
        on("emailLogin", r -> {
            checkCode(r.s("email"), r.s("code"));
            JsonObject u = one("users", "email", r.s("email"));
            return login(u != null ? u : newUser("email", r.s("email"), r.s("email").split("@")[0]), r);
        });
        on("v1/wechatLogin", r -> { // 授权码 "wx_<openid>"；未绑定手机号的账号只得到短时 token
            String c = r.s("code");
            if (!c.startsWith("wx_") || c.length() < 4) throw no("微信授权失败");
            JsonObject u = one("users", "openid", c.substring(3));
            if (u == null) u = newUser("openid", c.substring(3), "微信用户");
            if (num(u, "status") == 0) throw new Fail(10014, "用户被禁用");
            r.ok("登录成功");
            return put(o("User_Token", token(u, str(u, "mobile").isEmpty())), pick(u, "nickname", "avatar", "mobile"));
        });
        on("v1/bindMobile", r -> {
            JsonObject u = r.pending, other = one("users", "mobile", r.s("mobile"));
            if (u == null) throw new Fail(10002, "请先登录");
            checkCode(r.s("mobile"), r.s("code"));
            if (other != null && other != u && r.u != null) throw no("该手机号已绑定其他账号"); // 换绑手机号
            if (other != null && other != u) { // 微信登录的短时 token 绑手机号：可合并账号
                codes.put("merge:" + r.token, r.s("mobile"));
                throw new Fail(10015, "该手机号已绑定其他账号");
            }
            put(u, o("mobile", r.s("mobile"), "area_code", r.s("area_code")));
            tokens().getAsJsonObject(r.token).addProperty("short", 0);
            return r.ok("绑定成功");
        });
        on("v1/forcedMerge", r -> {
            JsonObject u = r.pending;
            if (u == null) throw new Fail(10002, "请先登录");
            if (!r.s("mobile").equals(codes.remove("merge:" + r.token))) throw no("请先验证手机号");
            JsonObject other = must(one("users", "mobile", r.s("mobile")), "账号不存在"), t = tokens().getAsJsonObject(r.token);
            if (r.i("opt", 1) == 1) { // 登录手机号所在账号，微信并入该账号
                if (!str(u, "openid").isEmpty()) other.addProperty("openid", str(u, "openid"));
                u.addProperty("openid", "");
                t.addProperty("uid", id(other));
            } else { // 保留当前账号，手机号转到当前账号
                other.addProperty("mobile", "");
                put(u, o("mobile", r.s("mobile"), "area_code", r.s("area_code")));
            }
            t.addProperty("short", 0);
            return r.ok("合并成功");
        });
        on("v1/unregister", r -> {
            int uid = r.uid();
            remove("users", x -> id(x) == uid);
            tokens().entrySet().removeIf(e -> num(e.getValue().getAsJsonObject(), "uid") == uid);
            return r.ok("账号已注销");
        });
        on("v1/h5Token", r -> { r.user(); return r.token; });

        // home, pages, lists, search
        on("v1/home", r -> modules(obj("home")));
        on("v1/shopMicroPageLine", r -> modules(must(obj("micro_pages").getAsJsonObject(r.s("id")), "页面不存在")));
        on("v1/homeLive", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : all("goods", x -> num(x, "goods_type") == 3)) {
                JsonObject c = card(g, r.u);
                JsonObject[] s = lessonOf(str(g, "goods_sn"));
                if (s != null) c.add("seriesCourse", o("goods_sn", str(s[0], "goods_sn"), "series_goods_name", str(s[0], "goods_name")));
                if (num(c, "live_status") == 1 || num(c, "live_status") == 2) a.add(c);
            }
            return a;
        });
        on("v1/searchCourse", r -> bucket(g -> str(g, "goods_name").contains(r.s("keyword")), a -> str(a, "title").contains(r.s("keyword")), r.u));
        on("v1/tagList", r -> bucket(g -> tagged(g, r.n("cate_id")), a -> tagged(a, r.n("cate_id")), r.u));
        on("v1/cateCourse", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : all("goods_cates")) a.add(put(c.deepCopy(), o("goods", o("data", cards(g -> num(g, "cate_id") == id(c), r.u)))));
            return o("cateList", a, "goods_cate_type", 1);
        });
        on("v1/classRank", r -> {
            List<JsonObject> l = cards(g -> r.n("cate_id") <= 0 || num(g, "cate_id") == r.n("cate_id"), r.u);
            String s = r.s("sort");
            l.sort(Comparator.comparingLong(g -> s.equals("popularity") ? -num(g, "people_number") : s.equals("lowest") ? cents(str(g, "price")) : s.equals("highest") ? -cents(str(g, "price")) : id(g)));
            return page(l, r);
        });
        on("v1/liveList", r -> page(cards(g -> num(g, "goods_type") == 3 && (num(g, "course_mode") == 2) == (r.n("course_mode") == 2), r.u), r));
        on("v1/packageList", r -> page(cards(g -> num(g, "goods_type") == 6, r.u), r));
        on("v1/packageCourse", r -> {
            List<JsonObject> l = new ArrayList<>();
            arrOf(r.g(), "courses").forEach(e -> l.add(card(goods(e.getAsString()), r.u)));
            return page(l, r);
        });

        // articles
        on("v1/articleTagList", r -> arr("tags"));
        on("v1/articleCate", r -> arr("article_cates"));
        on("v1/articleList", r -> { // type 1: cate_id is a tag id
            int c = r.n("cate_id");
            List<JsonObject> l = new ArrayList<>();
            all("articles", a -> c <= 0 || (r.n("type") == 1 ? tagged(a, c) : num(a, "cate_id") == c)).forEach(a -> l.add(0, articleCard(a)));
            return page(l, r);
        });
        on("v1/articleDetail", r -> {
            JsonObject a = must(one("articles", "id", r.s("id")), "文章不存在"), pro = o("id", 0), next = o("id", 0);
            a.addProperty("views", num(a, "views") + 1);
            JsonArray others = new JsonArray(), tags = new JsonArray();
            for (JsonObject x : find("articles", "cate_id", num(a, "cate_id"))) {
                if (id(x) < id(a)) pro = pick(x, "id", "title");
                if (id(x) > id(a) && !next.has("title")) next = pick(x, "id", "title");
                if (id(x) != id(a) && others.size() < 3) others.add(articleCard(x));
            }
            arrOf(a, "tags").forEach(t -> tags.add(one("tags", "id", t.getAsInt())));
            return put(a.deepCopy(), o("update_time_text", time(ts(a, "ts")), "pro_article", pro, "next_article", next, "other_articles", others, "tags", tags));
        });

        // course detail and learning
        on("v1/goodsDetail", r -> detail(r.g(), r.u));
        on("v1/goodsLibDetails", r -> {
            JsonObject g = r.g();
            boolean own = owns(r.u, g), ch = g.has("chapters");
            List<JsonObject> top = new ArrayList<>();
            if (ch) for (JsonElement e : arrOf(g, "chapters")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray kids = new JsonArray();
                arrOf(c, "lessons").forEach(l -> kids.add(dirItem(g, l.getAsJsonObject(), r.u, own)));
                top.add(o("id", id(c), "lib_id", id(g), "title", str(c, "title"), "goods_list", kids, "is_show", 1));
            }
            else lessons(g).forEach(l -> top.add(dirItem(g, l, r.u, own)));
            if (r.s("orderby").equals("desc")) Collections.reverse(top);
            JsonObject pg = put(page(top, r), o("class_count", lessons(g).size(), "is_have_lib", ch ? 1 : 0));
            for (JsonObject l : lessons(g))
                if (num(l, "lib_type") == 3 && num(session(goods(str(l, "goods_sn"))), "live_status") == 1 && !pg.has("is_have_live"))
                    pg.add("is_have_live", o("live_text", "正在直播：" + str(l, "title"), "is_show", own ? 1 : 0, "goods_sn", str(l, "goods_sn"), "lib_type", 3));
            return pg;
        });
        on("v1/annexDetail", r -> { // a video / audio resource (lib_type 5/6) of a series, by directory id
            JsonObject s = r.g(), l = null;
            for (JsonObject x : lessons(s)) if (id(x) == r.n("id") && !x.has("goods_sn")) l = x;
            int id = id(must(l, "资源不存在"));
            boolean own = owns(r.u, s);
            return put(detail(s, r.u), o("id", id, "annex_id", id, "goods_type", num(l, "lib_type") == 5 ? 1 : 2, "goods_name", str(l, "title"),
                    "annex_path", own || num(l, "is_try") == 1 ? str(l, "annex_path") : "", "duration", num(l, "duration"), "current_time", num(study(r.u, "r" + id), "current_time"),
                    "is_try", num(l, "is_try"), "is_alone", 0, "is_follow", follows(r.u, "goods_lib_details", id) ? 1 : 0, "is_ware", num(l, "is_ware"), "ware_address", own ? str(l, "ware_address") : "",
                    "comment_number", find("comments", "goods_sn", str(s, "goods_sn"), "lib_details_id", id).size(), "related_goods", ja(List.of(card(s, r.u)))));
        });
        on("v1/studyAdd", r -> { // progress per lesson goods_sn, or per resource ("r" + annex_id)
            int uid = r.uid();
            String sn = r.s("goods_sn"), key = !sn.isEmpty() ? sn : "r" + r.s("annex_id");
            goods(sn.isEmpty() ? r.s("series_goods_sn") : sn);
            JsonObject st = my("studies", r.u, "key", key);
            if (st == null) st = add("studies", o("uid", uid, "key", key, "goods_sn", sn, "series_goods_sn", r.s("series_goods_sn"), "study_time", 0));
            put(st, o("study_time", num(st, "study_time") + r.n("study_time"), "current_time", r.n("current_time"), "live_id", r.n("live_id"), "ts", now()));
            return r.ok("学习记录已保存");
        });
        on("v1/livePath", r -> {
            JsonObject u = r.user(), g = r.g(), s = session(g);
            if (!owns(u, g)) throw no("请先购买课程");
            if (num(g, "course_mode") == 2 && my("applies", u, "goods_sn", str(g, "goods_sn")) == null && !paid(u, str(g, "goods_sn"))) throw no("请先报名");
            for (JsonElement e : arrOf(g, "lives")) if (id(e.getAsJsonObject()) == r.i("live_id", -1)) s = e.getAsJsonObject();
            int ls = num(must(s, "直播不存在"), "live_status");
            if (ls == 2 || ls == 3) throw no(ls == 2 ? "直播还未开始，请耐心等待！" : "直播已结束");
            return o("live_cloud", 1, "live_id", id(s), "live_status", ls, "room_id", ls == 4 ? str(s, "room_id") : "", "access_token", ls == 4 ? hex() : "",
                    "student_code", ls == 1 ? "stu-" + id(u) + "-" + id(s) : "");
        });
        on("v1/liveRemind", r -> {
            String sn = str(r.g(), "goods_sn");
            if (my("reminds", r.user(), "goods_sn", sn) != null) throw no("已预约");
            add("reminds", o("uid", r.uid(), "goods_sn", sn, "ts", now()));
            return r.ok("预约成功，开播前会提醒您");
        });
        on("v1/freeApply", r -> {
            JsonObject u = r.user(), g = r.g(), c = card(g, u);
            if (num(g, "course_mode") != 2) throw no("该课程无需报名");
            if (!owns(u, g)) throw no("请先购买课程");
            if (my("applies", u, "goods_sn", str(g, "goods_sn")) != null) throw no("您已报名");
            if (num(c, "status") != 1) throw no(num(c, "status") == 2 ? "报名未开始" : "报名已截止");
            if (num(c, "has_number") <= 0) throw no("报名人数已满");
            add("applies", o("uid", id(u), "goods_sn", str(g, "goods_sn"), "ts", now()));
            return r.ok("报名成功");
        });
        on("v1/classLiveList", r -> {
            r.user();
            JsonObject g = r.g();
            JsonArray a = new JsonArray();
            arrOf(g, "lives").forEach(s -> a.add(schedule(g, s.getAsJsonObject())));
            return a;
        });
        on("v1/goodsSignIn", r -> {
            int id = r.n("goods_id");
            JsonObject[] ref = lessonRef(l -> id(l) == id && num(l, "is_need_sign_in") == 1);
            if (ref == null) throw no("该课时无需签到");
            if (!owns(r.user(), ref[0])) throw no("请先购买课程");
            if (my("lesson_signs", r.u, "details_id", id) != null) throw no("已签到");
            add("lesson_signs", o("uid", r.uid(), "details_id", id, "ts", now()));
            return r.ok("签到成功");
        });
        on("v1/goodsLibDetailsHomeworkDetail", r -> {
            int id = r.n("details_id");
            JsonObject[] ref = lessonRef(l -> id(l) == id && l.has("homework"));
            JsonObject hw = must(ref == null ? null : ref[1].getAsJsonObject("homework"), "该课时没有作业"), sh = my("homeworks", r.user(), "homework_id", id(hw));
            return o("id", id(hw), "detailsId", id, "annexId", num(sh, "annex_id"), "summary", str(hw, "summary"), "is_approve", num(hw, "is_approve"),
                    "approve_status", num(sh, "approve_status"), "closed", 0, "create_time", ts(sh, "ts"), "update_time", ts(sh, "ts"), "annex_path", hw.get("annex_path"));
        });
        on("v1/goodsLibDetailsStudentHomeworkSubmit", r -> {
            int hid = r.n("homework_id");
            JsonObject[] ref = lessonRef(l -> l.has("homework") && id(l.getAsJsonObject("homework")) == hid);
            if (ref == null) throw no("作业不存在");
            if (!owns(r.user(), ref[0])) throw no("请先购买课程");
            must(my("annexes", r.u, "id", r.s("annex_id")), "文件不存在");
            JsonObject sh = my("homeworks", r.u, "homework_id", hid);
            if (sh == null) sh = add("homeworks", o("uid", r.uid(), "homework_id", hid));
            put(sh, o("annex_id", r.n("annex_id"), "approve_status", num(ref[1].getAsJsonObject("homework"), "is_approve") == 1 ? 0 : 1, "approve_msg", "", "ts", now()));
            return r.ok("提交作业成功");
        });
        on("v1/goodsLibDetailsStudentHomeworkDetail", r -> {
            JsonObject sh = must(my("homeworks", r.user(), "id", r.s("id")), "作业不存在"), a = one("annexes", "id", num(sh, "annex_id"));
            String url = str(shop(), "cdn") + str(a, "file_path");
            return put(pick(sh, "id", "approve_status", "approve_msg"), o("annex_path",
                    o("title", str(a, "title"), "file_size", "0", "file_path", url, "file_path_true", url, "avthumb", "", "duration", "0", "duration_time", 0, "file_type", str(a, "file_type"))));
        });
        on("v1/collectionInfo", r -> {
            int cid = num(r.g(), "collection_id");
            JsonObject col = one("collections", "id", cid);
            return o("is_relation", col == null ? 0 : 1, "is_required", num(col, "is_required"), "collection_id", cid, "collection_title", str(col, "title"),
                    "info", arrOf(col, "info"), "content", arrOf(my("forms", r.u, "collection_id", cid), "content"));
        });
        on("v1/createCollection", r -> { // content: JSON array of {"id": info id, "value": answer}
            int uid = r.uid();
            JsonObject col = must(one("collections", "id", r.s("collection_id")), "表单不存在");
            JsonArray a;
            try { a = JsonParser.parseString(r.s("content")).getAsJsonArray(); } catch (RuntimeException e) { throw no("表单内容格式错误"); }
            for (JsonElement i : arrOf(col, "info")) {
                boolean has = false;
                for (JsonElement x : a) has |= x.isJsonObject() && id(x.getAsJsonObject()) == id(i.getAsJsonObject()) && !str(x.getAsJsonObject(), "value").isEmpty();
                if (num(i.getAsJsonObject(), "is_required") == 1 && !has) throw no("请填写" + str(i.getAsJsonObject(), "title"));
            }
            remove("forms", x -> num(x, "uid") == uid && num(x, "collection_id") == id(col));
            add("forms", o("uid", uid, "collection_id", id(col), "goods_sn", r.s("goods_sn"), "content", a, "ts", now()));
            return r.ok("提交成功");
        });

        // comments and favourites
        on("v1/commentList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : find("comments", "goods_sn", r.s("goods_sn"), "lib_details_id", Math.max(0, r.n("lib_details_id")))) {
                JsonArray lk = arrOf(c, "likers");
                l.add(0, put(pick(user(c), "nickname", "avatar"), o("id", id(c), "content", str(c, "content"), "create_time", time(ts(c, "ts")), "likes", lk.size(),
                        "is_like", r.u != null && lk.contains(new JsonPrimitive(id(r.u))) ? 1 : 0)));
            }
            return page(l, r);
        });
        on("v1/commentAdd", r -> {
            int uid = r.uid();
            String sn = str(r.g(), "goods_sn");
            if (r.s("content").isEmpty()) throw no("评论内容不能为空");
            add("comments", o("uid", uid, "goods_sn", sn, "lib_details_id", Math.max(0, r.n("lib_details_id")), "content", r.s("content"), "likers", new JsonArray(), "ts", now()));
            return r.ok("评论成功");
        });
        on("v1/commentLike", r -> {
            JsonPrimitive me = new JsonPrimitive(r.uid());
            JsonArray lk = must(one("comments", "id", r.s("comment_id")), "评论不存在").getAsJsonArray("likers");
            boolean like = r.s("operation_type").equals("addLike");
            if (lk.contains(me) == like) throw no(like ? "已点赞" : "未点赞");
            if (like) lk.add(me); else lk.remove(me);
            return r.ok(like ? "点赞成功" : "取消点赞成功");
        });
        on("v1/userFollowAdd", r -> { // toggles
            int uid = r.uid();
            if (remove("follows", x -> num(x, "uid") == uid && str(x, "type").equals(r.s("type")) && num(x, "item_id") == r.n("item_id")) > 0) return r.ok("取消收藏成功");
            add("follows", o("uid", uid, "type", r.s("type"), "item_id", r.n("item_id"), "goods_sn", str(r.g(), "goods_sn"), "ts", now()));
            return r.ok("收藏成功");
        });
        on("v1/userFollow", r -> { // type: goods_type to keep, 0 = all
            JsonArray a = new JsonArray();
            for (JsonObject f : mine("follows", r.user())) {
                JsonObject g = goods(str(f, "goods_sn")), c = card(g, r.u), l = null;
                if (str(f, "type").equals("goods_lib_details")) for (JsonObject x : lessons(g)) if (id(x) == num(f, "item_id")) l = x;
                if (l != null) put(c, o("id", id(l), "goods_name", str(l, "title"), "goods_type", num(l, "lib_type") == 5 ? 1 : 2, "is_resources", 1));
                c.addProperty("follow_id", id(f));
                if (r.n("type") <= 0 || num(c, "goods_type") == r.n("type")) a.add(c);
            }
            return a;
        });
        on("v1/userFollowDel", r -> { // followIds: follow ids joined by any separator
            int uid = r.uid();
            List<String> ids = Arrays.asList(r.s("followIds").split("[^0-9]+"));
            if (remove("follows", x -> num(x, "uid") == uid && ids.contains(str(x, "id"))) == 0) throw no("收藏不存在");
            return r.ok("删除成功");
        });

        // e-books
        on("v1/ebookDetail", r -> put(book(r).deepCopy(), o("wx_qrcode", str(shop(), "share_base"))));
        on("v1/ebookMenu", r -> arrOf(book(r), "menu"));
        on("v1/ebookShareNum", r -> {
            r.user();
            JsonObject b = book(r);
            b.addProperty("share_num", num(b, "share_num") + 1);
            return r.ok("分享成功");
        });

        // teachers
        on("v1/teacherList", r -> page(all("teachers"), r));
        on("v1/teacherDetail", r -> must(one("teachers", "id", r.s("id")), "讲师不存在"));
        on("v1/teacherCourse", r -> page(cards(g -> arrOf(g, "teacher_ids").contains(new JsonPrimitive(r.n("id"))), r.u), r));
        on("v1/teacherCommentList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : find("teacher_qa", "teacher_id", r.n("teacher_id")))
                l.add(0, put(put(pick(user(q), "nickname", "avatar"), pick(q, "id", "content", "reply", "likes")), o("createTime", time(ts(q, "createTime")))));
            return page(l, r);
        });
        on("v1/teacherCommentAdd", r -> {
            int uid = r.uid();
            must(one("teachers", "id", r.s("teacher_id")), "讲师不存在");
            if (r.s("content").isEmpty()) throw no("提问内容不能为空");
            add("teacher_qa", o("teacher_id", r.n("teacher_id"), "uid", uid, "content", r.s("content"), "reply", "", "likes", 0, "createTime", now()));
            return r.ok("提问成功，请等待老师回复");
        });
        on("v1/myTeacherCommentList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject q : mine("teacher_qa", r.user())) {
                JsonObject t = one("teachers", "id", num(q, "teacher_id"));
                a.add(put(pick(q, "id", "content", "reply", "createTime"), o("teacherName", str(t, "teacher_name"), "avatar", str(t, "thumb"))));
            }
            return a;
        });

        // orders and VIP
        on("v1/orderGoods", r -> {
            JsonObject u = r.user(), g = r.g();
            buyable(u, g);
            int m = num(g, "expire_month");
            return put(put(card(g, u), price(u, g, "", false)), o("over_time_text", num(g, "goods_type") == 7 && m > 0 ? "有效期" + m + "个月" : "永久有效"));
        });
        on("v1/orderCheckCoupon", r -> put(o("goods_sn", str(r.g(), "goods_sn")), price(r.user(), r.g(), r.s("coupon_code"), r.n("is_check") == 1)));
        on("v1/orderAdd", r -> { // a pending order of the same goods is reused, or replaced when a code or points are given
            JsonObject u = r.user(), g = r.g(), od = my("orders", u, "goods_sn", str(g, "goods_sn"), "order_status", 1);
            buyable(u, g);
            if (od != null && r.s("coupon_code").isEmpty() && r.n("is_check") == 0) od.addProperty("pay_type", r.i("pay_type", 1));
            else {
                if (od != null) close(od);
                JsonObject pr = price(u, g, r.s("coupon_code"), r.n("is_check") == 1);
                if (!r.s("coupon_code").isEmpty() && num(pr, "coupon_flag") != 2) throw no(str(pr, "coupon_msg"));
                if (num(pr, "points_used") > 0) points(u, -num(pr, "points_used"), "订单抵扣");
                od = add("orders", put(o("order_sn", "O" + fmt(now(), "yyyyMMddHHmmss") + String.format("%04d", arr("orders").size() + 1), "uid", id(u), "goods_sn", str(g, "goods_sn"),
                        "price", str(g, "price"), "coupon_deducted", str(pr, "coupon_money"), "pay_price", str(pr, "price"), "pay_type", r.i("pay_type", 1), "order_status", 1, "ts", now()),
                        pick(pr, "coupon_code", "point_deducted", "points_used")));
                if (cents(str(pr, "price")) == 0) put(od, o("order_status", 2, "pay_ts", now(), "pay_type", 0)); // 无需支付
            }
            r.ok("下单成功");
            return put(pick(od, "order_sn", "goods_sn", "pay_price", "pay_type"), o("is_pay", num(od, "order_status") == 2 ? 1 : 0, "goods_type", num(g, "goods_type")));
        });
        on("v1/orderStatus", r -> pick(orderView(must(my("orders", r.user(), "order_sn", r.s("order_sn")), "订单不存在")), "order_sn", "order_status", "goods_sn", "goods_type"));
        on("v1/orderDetail", r -> orderView(must(my("orders", r.user(), "order_sn", r.s("order_sn")), "订单不存在")));
        on("v1/orderClose", r -> {
            JsonObject od = must(my("orders", r.user(), "order_sn", r.s("order_sn")), "订单不存在");
            if (num(od, "order_status") != 1) throw no("该订单不能取消");
            close(od);
            return r.ok("订单已取消");
        });
        on("v1/orderList", r -> { // order_status 0 = all
            List<JsonObject> l = new ArrayList<>();
            mine("orders", r.user()).stream().filter(x -> r.n("order_status") <= 0 || num(x, "order_status") == r.n("order_status")).forEach(x -> l.add(orderView(x)));
            return page(l, r);
        });
        on("v1/vipInfo", r -> {
            JsonObject u = r.user();
            JsonArray cards = new JsonArray();
            all("goods", g -> num(g, "goods_type") == 7).forEach(g -> cards.add(card(g, u)));
            boolean pending = mine("orders", u, "order_status", 1).stream().anyMatch(od -> num(goods(str(od, "goods_sn")), "goods_type") == 7);
            return o("vip_list", vips(u), "list", cards, "vip_text", str(shop(), "vip_text"), "is_has_order", pending ? 1 : 0, "h5_link", str(shop(), "vip_h5_link"),
                    "is_bind_phone", str(u, "mobile").isEmpty() ? 1 : 0);
        });

        // personal centre
        on("v1/userCenter", r -> {
            JsonObject u = r.user();
            JsonArray hist = new JsonArray();
            Set<String> seen = new HashSet<>();
            for (JsonObject st : mine("studies", u)) {
                String sn = str(st, "goods_sn").isEmpty() ? str(st, "series_goods_sn") : str(st, "goods_sn");
                if (seen.add(sn) && hist.size() < 10) hist.add(card(goods(sn), u));
            }
            return put(pick(u, "avatar", "nickname", "mobile", "point", "total_point"), o("vip_list", vips(u), "is_show_vip", num(shop(), "is_show_vip"),
                    "is_sign", my("signs", u, "date", fmt(now(), "yyyy-MM-dd")) == null ? 0 : 1, "list", o("data", hist)));
        });
        on("v1/signin", r -> {
            JsonObject u = r.user();
            String day = fmt(now(), "yyyy-MM-dd");
            if (my("signs", u, "date", day) != null) throw no("今日已签到");
            add("signs", o("uid", id(u), "date", day));
            int p = num(shop(), "sign_point");
            points(u, p, "每日签到");
            r.ok("签到成功");
            return o("point", p, "total", num(u, "point"));
        });
        on("v1/userPointRule", r -> { r.user(); return put(pick(shop(), "sign_point", "point_rate"), o("content", str(shop(), "point_rule"))); });
        on("v1/userPointList", r -> { // point_type 1 earned, 2 spent, 0 all
            JsonObject u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : mine("points", u)) if (r.n("point_type") <= 0 || num(p, "point_type") == r.n("point_type")) l.add(put(p.deepCopy(), o("create_time", time(ts(p, "ts")))));
            return put(pick(u, "point", "total_point"), o("list", page(l, r)));
        });
        on("v1/studyRecord", r -> { // goods_type 0 = all
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject st : mine("studies", r.user())) {
                JsonObject g = goods(str(st, "goods_sn").isEmpty() ? str(st, "series_goods_sn") : str(st, "goods_sn"));
                int dur = num(g, "duration");
                if (r.n("goods_type") <= 0 || num(g, "goods_type") == r.n("goods_type"))
                    l.add(put(card(g, r.u), put(pick(st, "study_time", "series_goods_sn"), o("study_text", (dur > 0 ? Math.min(100, num(st, "current_time") * 100 / dur) : 100) + "%", "update_time", time(ts(st, "ts"))))));
            }
            return page(l, r);
        });
        on("v1/liveTable", r -> { // sessions of lives the user signed up for, reserved or bought, on live_time (yyyy-MM-dd; empty = all)
            JsonObject u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject g : all("goods", x -> x.has("lives"))) {
                String sn = str(g, "goods_sn");
                if (my("applies", u, "goods_sn", sn) != null || my("reminds", u, "goods_sn", sn) != null || cents(str(g, "price")) > 0 && owns(u, g)) arrOf(g, "lives").forEach(s -> {
                    JsonObject x = schedule(g, s.getAsJsonObject());
                    if (r.s("live_time").isEmpty() || str(x, "dateString").equals(r.s("live_time"))) a.add(x);
                });
            }
            return a;
        });
        on("v1/messageList", r -> { // listing a page marks its messages read
            JsonObject u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : all("messages", m -> num(m, "uid") == 0 || num(m, "uid") == id(u)))
                l.add(0, put(pick(m, "id", "title", "content"), o("create_time", time(ts(m, "ts")), "is_read", my("reads", u, "kind", "m", "ref", id(m)) != null ? 1 : 0)));
            JsonObject pg = put(page(l, r), o("unread_num", l.stream().filter(m -> num(m, "is_read") == 0).count()));
            for (JsonElement e : pg.getAsJsonArray("data")) if (num(e.getAsJsonObject(), "is_read") == 0) add("reads", o("uid", id(u), "kind", "m", "ref", id(e.getAsJsonObject())));
            return pg;
        });
        on("v1/announcementList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : all("notices")) l.add(0, put(pick(n, "id", "title"), o("publish_time", time(ts(n, "ts")), "is_read", my("reads", r.u, "kind", "n", "ref", id(n)) != null ? 1 : 0)));
            return put(page(l, r), o("unread_num", l.stream().filter(n -> num(n, "is_read") == 0).count()));
        });
        on("v1/announcementLine", r -> {
            JsonObject u = r.user(), n = must(one("notices", "id", r.s("id")), "公告不存在");
            if (my("reads", u, "kind", "n", "ref", id(n)) == null) add("reads", o("uid", id(u), "kind", "n", "ref", id(n)));
            return put(pick(n, "id", "title", "content"), o("publish_time", time(ts(n, "ts")), "is_read", 1));
        });

        // question bank
        on("v1/getBankCategoryList", r -> arr("bank_cates"));
        on("v1/getSubjectListByBank", r -> {
            JsonArray a = new JsonArray();
            find("subjects", "bank_id", r.n("bank_id")).forEach(s -> a.add(put(s.deepCopy(), o("chapter_number", find("chapters", "subject_id", id(s)).size()))));
            return o("bank_id", r.n("bank_id"), "data", a);
        });
        on("v1/getSubjectDetail", r -> { // the subject's practice chapters
            JsonObject s = must(one("subjects", "id", r.s("subject_id")), "科目不存在");
            List<JsonObject> l = new ArrayList<>();
            find("chapters", "subject_id", id(s), "mode", 1).forEach(c -> l.add(examCard(r.u, c)));
            return put(page(l, r), pick(s, "id", "title"));
        });
        on("v1/getPracticeNumber", r -> {
            JsonObject u = r.user(), c = bank(r);
            JsonArray types = new JsonArray();
            for (int t = 1; t <= 6; t++) {
                final int tt = t;
                if (qs(c).stream().anyMatch(q -> num(q, "type_id") == tt)) types.add(o("id", t, "title", QTYPE[t], "question_number", pool(u, c, t, r.n("cate")).size()));
            }
            return o("cateList", ja(List.of(o("cate", 0, "title", "全部"), o("cate", 1, "title", "未做题"), o("cate", 2, "title", "错题"))), "data", types, "limitList", ja(List.of(5, 10, 20)),
                    "question_number", qs(c).size(), "done_number", qs(c).size() - pool(u, c, 0, 1).size());
        });
        on("v1/getPracticeList", r -> {
            JsonObject u = r.user(), c = bank(r);
            JsonObject rec = openRec(u, c);
            List<JsonObject> l = pool(u, c, r.n("type_id"), r.n("cate"));
            return put(page(l, r), o("exam_id", id(rec), "chapter_id", id(c), "data", groups(slice(l, r), rec)));
        });
        on("v1/doPracticeQuestion", r -> { // data "1" right, "0" wrong; wrong answers go to the error list
            JsonObject u = r.user(), rec = rec(u, r.n("exam_id")), q = one("questions", "id", r.s("id"));
            if (q == null || num(q, "chapter_id") != num(rec, "chapter_id")) throw no("题目不存在");
            if (num(rec, "status") == 1) throw no("试卷已提交");
            boolean ok = right(q, r.s("answer"));
            rec.getAsJsonObject("answers").add(str(q, "id"), o("answer", r.s("answer"), "right", ok ? 1 : 0));
            JsonObject e = my("errors", u, "question_id", id(q));
            if (!ok && e == null) add("errors", o("uid", id(u), "question_id", id(q), "chapter_id", num(q, "chapter_id"), "answer", r.s("answer"), "ts", now()));
            else if (!ok) e.addProperty("answer", r.s("answer"));
            r.ok(ok ? "回答正确" : "回答错误");
            return ok ? "1" : "0";
        });
        on("v1/clearRecord", r -> {
            int uid = r.uid(), cid = id(chapter(r.n("id")));
            remove("records", x -> num(x, "uid") == uid && num(x, "chapter_id") == cid);
            return r.ok("清除记录成功");
        });
        on("v1/getExamList", r -> {
            JsonObject u = r.user();
            int sub = r.i("subject_id", -1);
            List<JsonObject> l = new ArrayList<>();
            all("chapters", c -> num(c, "mode") == r.i("mode", 2) && (sub <= 0 || num(c, "subject_id") == sub)).forEach(c -> l.add(examCard(u, c)));
            return page(l, r);
        });
        on("v1/addExam", r -> { // a fresh record; data.id is the exam_id for doPracticeQuestion / saveUserRecordExam
            JsonObject u = r.user(), c = bank(r);
            dropOpen(u, c);
            return o("id", str(openRec(u, c), "id"));
        });
        on("v1/getExamDetail", r -> { // the paper with the answers of the unfinished record (started if none)
            JsonObject u = r.user(), c = bank(r);
            JsonObject rec = openRec(u, c);
            return put(pick(c, "title", "mode", "time_limit"), o("exam_id", id(rec), "use_time", num(rec, "use_time"), "data", groups(qs(c), rec)));
        });
        on("v1/saveUserExamTime", r -> {
            rec(r.user(), r.n("exam_id")).addProperty("use_time", r.n("use_time"));
            return r.ok("保存成功");
        });
        on("v1/clearExamRecord", r -> { // data: the new record id
            JsonObject u = r.user(), c = chapter(r.n("id"));
            dropOpen(u, c);
            return str(openRec(u, c), "id");
        });
        on("v1/saveUserRecordExam", r -> { // hands the paper in and scores it per question type
            JsonObject u = r.user(), rec = rec(u, r.n("exam_id")), c = chapter(num(rec, "chapter_id"));
            JsonArray list = new JsonArray();
            int total = 0, score = 0, rn = 0;
            for (JsonElement e : groups(qs(c), rec)) {
                int r1 = 0, e1 = 0, ts1 = 0, rs = 0;
                for (JsonElement x : e.getAsJsonObject().getAsJsonArray("questionList")) {
                    JsonObject q = x.getAsJsonObject();
                    ts1 += num(q, "score");
                    if (right(q, str(q, "answer"))) { r1++; rs += num(q, "score"); } else if (num(q, "is_done") == 1) e1++;
                }
                total += ts1;
                score += rs;
                rn += r1;
                list.add(put(pick(e.getAsJsonObject(), "title", "question_number"), o("right_score", rs, "total_score", ts1, "right_number", r1, "error_number", e1)));
            }
            put(rec, o("status", 1, "use_time", r.i("use_time", num(rec, "use_time")), "score", score));
            r.ok("交卷成功");
            return o("exam_id", id(rec), "title", str(c, "title"), "score", score, "total_score", total, "right_number", rn, "use_time", num(rec, "use_time"), "list", list);
        });
        on("v1/readParse", r -> {
            JsonObject rec = rec(r.user(), r.n("exam_id"));
            return groups(qs(chapter(num(rec, "chapter_id"))), rec);
        });
        on("v1/errorList", r -> { // subject_id -1 or absent = all
            int sub = r.i("subject_id", -1);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : mine("errors", r.user())) {
                JsonObject q = one("questions", "id", num(e, "question_id")), c = one("chapters", "id", num(q, "chapter_id"));
                if (sub <= 0 || num(c, "subject_id") == sub)
                    l.add(put(q.deepCopy(), o("answer", str(e, "answer"), "is_done", 1, "chapter_list", ja(c == null ? List.of() : List.of(pick(c, "id", "subject_id", "title", "mode"))))));
            }
            return put(page(l, r), o("data", groups(slice(l, r), null)));
        });
        on("v1/delError", r -> {
            int uid = r.uid();
            if (remove("errors", x -> num(x, "uid") == uid && num(x, "question_id") == r.n("question_id")) == 0) throw no("错题不存在");
            return r.ok("移除成功");
        });
        on("v1/getQuestionDetail", r -> {
            JsonObject u = r.user(), q = must(one("questions", "id", r.s("id")), "题目不存在"), c = chapter(num(q, "chapter_id"));
            bought(u, c);
            return put(q.deepCopy(), o("show_title", str(c, "title")));
        });
        on("v1/myChapterList", r -> { // chapters and papers the user bought or practised
            JsonObject u = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : all("chapters", c -> paid(u, str(c, "goods_sn")) || my("records", u, "chapter_id", id(c)) != null))
                l.add(put(examCard(u, c), o("subject_title", str(one("subjects", "id", num(c, "subject_id")), "title"))));
            return page(l, r);
        });
    }
}
