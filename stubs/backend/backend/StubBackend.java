// Stand-in for the rental backend the app calls (api.rental.example, app.example, portal.example
// and the ERP at port 8011): one small JDK HTTP server that does the work on its own in-memory
// data, loaded from stubs/backend/seed.json at start and on POST /stub/reset.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.net.ssl.*;
import static java.nio.charset.StandardCharsets.*;

public class StubBackend {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final Object LOCK = new Object();
    static final String OK = q("ok"), LOGIN = q("请先登录"), NF = q("数据不存在"), J = "application/json; charset=utf-8";
    static final Map<String, String> COMPLAIN = Map.of("1", "咨询", "2", "费用类", "3", "家私物品及报修类", "4", "服务质量及态度", "5", "建议");
    static final Map<String, String> SEX = Map.of("1", "女", "0", "男");
    static final String[] PROFILE = {"pwd", "name", "sex", "mobile", "email", "address", "CoopBankName", "CoopBankNo", "userface"};
    static List<HttpServer> servers;
    static ExecutorService pool;
    // the device's session: the last successful logon (cur null and guest true: a guest)
    static JsonObject db, ver, cur;
    static boolean guest;
    static String city, lastMsg;
    static int seq;
    static final Map<String, byte[]> files = new HashMap<>();

    record R(int code, String type, byte[] body) {}

    public static synchronized void start() {
        if (servers != null) return;
        reset();
        pool = Executors.newCachedThreadPool();
        servers = new ArrayList<>();
        try {
            Files.deleteIfExists(Path.of("target/stub-backend.log")); // each start logs afresh
            listen(HttpServer.create(addr("stub.http", 80), 50));
            listen(HttpServer.create(addr("stub.erp", 8011), 50));
            File ks = new File("target/stub-keys/server.jks");
            if (!ks.exists()) log("no " + ks + ": https not started");
            else {
                char[] pw = "changeit".toCharArray();
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(KeyStore.getInstance(ks, pw), pw);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer s = HttpsServer.create(addr("stub.https", 443), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                listen(s);
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (servers == null) return;
        for (HttpServer s : servers) s.stop(0);
        pool.shutdownNow();
        servers = null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        log("backend stand-in started");
        Thread.currentThread().join();
    }

    static InetSocketAddress addr(String prop, int port) {
        return new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), Integer.getInteger(prop, port));
    }

    static void listen(HttpServer s) {
        s.createContext("/", StubBackend::serve);
        s.setExecutor(pool);
        s.start();
        servers.add(s);
    }

    static void reset() {
        synchronized (LOCK) {
            try {
                db = JsonParser.parseString(Files.readString(Path.of(System.getProperty("stub.dir", "stubs/backend"), "seed.json"))).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ver = db.getAsJsonObject("version");
            cur = null;
            guest = false;
            city = s(obj(a("cities").get(0)), "name");
            lastMsg = "";
            seq = 1000;
            files.clear();
        }
    }

    static void log(String line) {
        line = LocalTime.now().withNano(0) + " " + line;
        System.out.println("[stub] " + line);
        try {
            Files.createDirectories(Path.of("target"));
            Files.writeString(Path.of("target/stub-backend.log"), line + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {
        }
    }

    // ---- HTTP ----

    static void serve(HttpExchange x) throws IOException {
        byte[] body = x.getRequestBody().readAllBytes();
        String path = x.getRequestURI().getPath().replaceAll("/+", "/"), ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = new LinkedHashMap<>();
        form(x.getRequestURI().getRawQuery(), p);
        byte[] file = ct.startsWith("multipart/") ? multipart(body, ct, p) : null;
        if (file == null) form(new String(body, ISO_8859_1), p);
        log(x.getRequestMethod() + " " + (x instanceof HttpsExchange ? "https://" : "http://") + x.getRequestHeaders().getFirst("Host") + " " + path + " " + p);
        R r;
        try {
            synchronized (LOCK) {
                r = route(path, p, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new R(500, J, q("服务器错误").getBytes(UTF_8));
        }
        x.getResponseHeaders().set("Content-Type", r.type);
        x.sendResponseHeaders(r.code, r.body.length);
        x.getResponseBody().write(r.body);
        x.close();
    }

    // form-urlencoded pairs; the bytes are UTF-8 (raw non-ASCII bytes arrive as ISO-8859-1 chars)
    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            if (!kv.isEmpty() && !(v.isEmpty() && p.containsKey(k))) p.put(k, v); // an empty form field keeps the query's value (lists send type=)
        }
    }

    static String dec(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else b.write(c == '+' ? ' ' : c);
        }
        return b.toString(UTF_8);
    }

    // multipart/form-data: text fields go to p, a file field's name maps to its file name; returns the file bytes
    static byte[] multipart(byte[] body, String ct, Map<String, String> p) {
        String b = "--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        byte[] file = new byte[0];
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(b))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("\\bname=\"([^\"]*)\"(.*filename=\"([^\"]*)\")?").matcher(part);
            if (h < 0 || !m.find() || m.start() > h) continue;
            byte[] v = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (m.group(3) != null) file = v;
            p.put(m.group(1), m.group(3) != null ? new String(m.group(3).getBytes(ISO_8859_1), UTF_8) : new String(v, UTF_8));
        }
        return file;
    }

    static R ok(String json) {
        return new R(200, J, json.getBytes(UTF_8));
    }

    static R route(String path, Map<String, String> p, byte[] file) throws Exception {
        if (path.startsWith("/api/")) {
            String r = api(path.substring(5), p, file);
            return r == null ? new R(404, J, q("接口不存在").getBytes(UTF_8)) : ok(r);
        }
        if (path.startsWith("/upload/")) {
            byte[] f = files.get(path.substring(8));
            return new R(200, f == null || path.endsWith(".png") ? "image/png" : "image/jpeg", f == null ? png(path) : f);
        }
        JsonObject c = path.startsWith("/files/contract-") ? find(path.replaceAll("\\D", ""), "contracts") : null;
        if (c != null) return new R(200, "application/msword", String.join("\r\n", contractText(c)).getBytes(UTF_8));
        String id = p.getOrDefault("id", "");
        switch (path) {
            case "/stub/reset":
                reset();
                return ok(OK);
            case "/stub/version":
                if (p.containsKey("versionCode")) ver.addProperty("versionCode", n(p.get("versionCode")));
                for (String k : List.of("versionName", "updateInfo")) if (p.containsKey(k)) ver.addProperty(k, p.get(k));
                return ok(OK);
            case "/APP/Settings/version.json":
                return ok(ver.toString());
            case "/APP/update.apk":
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try (ZipOutputStream z = new ZipOutputStream(b)) {
                    z.putNextEntry(new ZipEntry("version.txt"));
                    z.write(ver.toString().getBytes(UTF_8));
                }
                return new R(200, "application/vnd.android.package-archive", b.toByteArray());
            case "/GD_RentOutContract/OutContractAgreement":
            case "/GD_RentInContract/InContractAgreement":
                c = find(id, "contracts");
                String html = c == null ? "<p>合同不存在</p>" : "<h3>租赁合同协议</h3><p>" + String.join("</p><p>", contractText(c)) + "</p><p>请阅读以上条款后点击签约。</p>";
                return new R(c == null ? 404 : 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>租赁合同协议</title></head><body>" + html + "</body></html>").getBytes(UTF_8));
        }
        return new R(404, J, q("接口不存在").getBytes(UTF_8));
    }

    static List<String> contractText(JsonObject c) {
        return List.of("租赁合同（" + s(c, "type") + "）", "合同编号：" + s(c, "id"), "房屋地址：" + s(c, "PropertyAddr"),
                "甲方：" + s(c, "PartyA"), "乙方：" + s(c, "PartyB"), "月租金：" + s(c, "RentPrice") + "元，押金：" + s(c, "Deposit") + "元",
                "租期：" + s(c, "RentDateFrom") + " 至 " + s(c, "RentDateTo"), "合同状态：" + s(c, "status2") + " " + s(c, "status1"));
    }

    // a solid placeholder image for pictures that were never uploaded (the seed's photos)
    static byte[] png(String name) throws IOException {
        java.awt.image.BufferedImage i = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) i.setRGB(x, y, name.hashCode() & 0x7f7f7f | 0x606060);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(i, "png", b);
        return b.toByteArray();
    }

    // ---- data helpers ----

    static String q(String s) {
        return G.toJson(s);
    }

    static JsonObject obj(JsonElement e) {
        return e.getAsJsonObject();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String opt(Map<String, String> p, String k, String def) {
        String v = p.get(k);
        return v == null || v.isEmpty() ? def : v;
    }

    static JsonArray a(String c) {
        JsonArray r = db.getAsJsonArray(c);
        if (r == null) db.add(c, r = new JsonArray());
        return r;
    }

    static Stream<JsonObject> all(String c) {
        return a(c).asList().stream().map(StubBackend::obj);
    }

    static Predicate<JsonObject> by(String k, String v) {
        return o -> s(o, k).equals(v);
    }

    static JsonObject find(String id, String... cs) {
        for (String c : cs) for (JsonElement e : a(c)) if (s(obj(e), "id").equals(id)) return obj(e);
        return null;
    }

    static JsonObject add(String c, JsonObject o) {
        JsonObject r = put(new JsonObject(), "id", String.valueOf(++seq));
        o.entrySet().forEach(e -> {
            if (!e.getKey().equals("id")) r.add(e.getKey(), e.getValue());
        });
        a(c).add(put(r, "CreateTime", now()));
        return r;
    }

    static String now() {
        return LocalDateTime.now().withSecond(0).withNano(0).toString().replace('T', ' ');
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2)
            if (kv[i + 1] instanceof Number) o.addProperty((String) kv[i], (Number) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o;
    }

    static JsonObject form(Map<String, String> p, String... skip) {
        JsonObject r = new JsonObject();
        p.forEach((k, v) -> {
            if (!Arrays.asList(skip).contains(k)) r.addProperty(k, v);
        });
        return r;
    }

    // what the app sees of a record: everything but the keys starting with _
    static JsonObject out(JsonObject o) {
        JsonObject r = new JsonObject();
        o.entrySet().forEach(e -> {
            if (!e.getKey().startsWith("_")) r.add(e.getKey(), e.getValue().deepCopy());
        });
        return r;
    }

    static boolean has(JsonObject o, String k, String v) {
        return o.has(k) && o.getAsJsonArray(k).contains(new JsonPrimitive(v));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String uid() {
        return cur == null ? "guest" : s(cur, "id");
    }

    static boolean party(JsonObject o, String u) {
        return u.equals(s(o, "_owner")) || u.equals(s(o, "_tenant")) || u.equals(s(o, "_staff"));
    }

    static JsonObject user(String account) {
        return all("users").filter(by("account", account)).findFirst().orElse(null);
    }

    static JsonObject opt(Object id, Object name) {
        return put(new JsonObject(), "valueField", id, "txtField", name);
    }

    // the node of the city > district > area > estate tree with that id, and its children
    static JsonObject node(JsonArray l, String id) {
        for (JsonElement e : l) {
            JsonObject o = obj(e), k = kids(o) == null ? null : node(kids(o), id);
            if (s(o, "id").equals(id)) return o;
            if (k != null) return k;
        }
        return null;
    }

    static JsonArray kids(JsonObject o) {
        return o.entrySet().stream().filter(e -> e.getValue().isJsonArray()).map(e -> e.getValue().getAsJsonArray()).findFirst().orElse(null);
    }

    static String cityName(String v) {
        return all("cities").filter(c -> s(c, "id").equals(v) || s(c, "name").equals(v)).map(c -> s(c, "name")).findFirst().orElse(city);
    }

    static JsonObject newUser(String mobile, String pwd, String name, String cityV) {
        return add("users", put(new JsonObject(), "account", mobile, "pwd", pwd, "name", name, "sex", "", "mobile", mobile, "email", "", "address", "",
                "Cityname", cityName(cityV), "userface", "", "EmpId", "-1", "CoopId", "-1", "CustId", "K" + (seq + 1), "isOnlyRentOut", 0, "CoopBankName", "", "CoopBankNo", ""));
    }

    static String md5(String s) throws NoSuchAlgorithmException {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) s.charAt(i);
        StringBuilder h = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) h.append(String.format("%02x", x & 0xff));
        return h.toString();
    }

    static JsonArray photos(String csv, String title) {
        JsonArray r = new JsonArray();
        for (String f : csv.split(",")) if (!f.isBlank()) r.add(put(new JsonObject(), "Title", title, "Img", f.trim()));
        return r;
    }

    /** One record of a collection as a detail object, or the not-found answer. */
    static String detail(String id, String coll, Function<JsonObject, JsonObject> view) {
        JsonObject x = find(id, coll);
        return x == null ? NF : (view == null ? out(x) : view.apply(x)).toString();
    }

    // a list answer: sorted by sortname/sortorder, paged by page/rp
    static String rows(Stream<JsonObject> st, Map<String, String> p, Function<JsonObject, JsonObject> view) {
        List<JsonObject> l = st.collect(Collectors.toList());
        String sn = p.getOrDefault("sortname", "");
        if (!sn.isEmpty()) {
            Comparator<JsonObject> c = Comparator.comparingInt(o -> n(s(o, sn)));
            l.sort("desc".equals(p.get("sortorder")) ? c.reversed() : c);
        }
        int rp = n(p.getOrDefault("rp", "0")), pg = Math.max(1, n(p.getOrDefault("page", "1")));
        if (rp > 0) l = l.subList(Math.min(l.size(), (pg - 1) * rp), Math.min(l.size(), pg * rp));
        JsonArray r = new JsonArray();
        for (JsonObject o : l) r.add(view == null ? out(o) : view.apply(o));
        return r.toString();
    }

    // ---- computed views ----

    static JsonObject msg(JsonObject m) {
        return put(out(m), "status", has(m, "_read", uid()) ? "已读" : "未读", "flagSorce", n(s(m, "Score")) == 0 || has(m, "_claimed", uid()) ? "1" : "0");
    }

    static boolean joined(JsonObject act) {
        return all("joins").anyMatch(j -> s(j, "activityId").equals(s(act, "id")) && s(j, "_uid").equals(uid()));
    }

    static JsonObject act(JsonObject act) {
        return put(out(act), "num", all("joins").filter(by("activityId", s(act, "id"))).count(),
                "statue", joined(act) || s(act, "EndDate").compareTo(today()) < 0 ? "1" : "0");
    }

    static boolean settled(JsonObject b) {
        return s(b, "PayStatus").startsWith("已");
    }

    static JsonObject bill(JsonObject b) {
        JsonObject o = out(b);
        if (!settled(b) && s(b, "PayDate").compareTo(today()) < 0) o.addProperty("PayStatus", "已逾期");
        return o;
    }

    static JsonObject contract(JsonObject c) {
        String ap = all("applies").filter(by("ContractId", s(c, "id"))).reduce((x, y) -> y)
                .map(x -> s(x, "kind") + "：" + s(x, "status") + "（" + s(x, "CreateTime") + "）").orElse("");
        return put(out(c), "buildingName", s(find(s(c, "propertyid"), "properties"), "buildingName"), "ApplyInfo", ap);
    }

    // the three coded fields must be numbers for the app's decoder: drop any that is not
    static JsonObject codes(JsonObject o) {
        for (String k : List.of("PropertyFurniture", "PropertyUsage", "PropertyDirection")) if (o.has(k) && !s(o, k).matches("\\d+")) o.remove(k);
        return o;
    }

    static boolean listing(JsonObject o, JsonObject q, boolean inCity) {
        if (inCity && !s(o, "city").equals(city)) return false;
        String r = s(q, "region"), rm = s(q, "room"), t = s(q, "adress");
        String[] pr = s(q, "price").replace("以上", "-0").split("-"), xy = s(q, "CoX2Y").split("-");
        int v = n(s(o, o.has("AvgPrice") ? "AvgPrice" : s(o, "type").equals("2") ? "SalePrice" : "RentPrice"));
        return (r.isEmpty() || r.equals("-1") || s(o, "districtId").equals(r))
                && (pr.length != 2 || v >= n(pr[0]) && (n(pr[1]) == 0 || v <= n(pr[1])))
                && (rm.isEmpty() || rm.equals("-1") || (rm.equals("5") ? n(s(o, "Room")) >= 5 : s(o, "Room").equals(rm)))
                && (xy.length != 2 || !xy[1].matches("[\\d.]+") || near(o, Double.parseDouble(xy[1]), Double.parseDouble(xy[0])))
                && (s(o, "Title") + s(o, "Address") + s(o, "buildingName")).contains(t);
    }

    // 附近: the record's lat/lng lies within 3 km of the device's position
    static boolean near(JsonObject o, double lat, double lng) {
        if (!o.has("lat")) return false;
        double dy = (Double.parseDouble(s(o, "lat")) - lat) * 111, dx = (Double.parseDouble(s(o, "lng")) - lng) * 111 * Math.cos(Math.toRadians(lat));
        return Math.hypot(dx, dy) <= 3;
    }

    static int last(String pid, String kind) {
        return all("readings").filter(r -> s(r, "Propertyid").equals(pid) && s(r, "kind").equals(kind)).reduce((x, y) -> y).map(r -> n(s(r, "DisplayNum"))).orElse(0);
    }

    static int sum(String c, String k) {
        return all(c).filter(by("_uid", uid())).mapToInt(o -> n(s(o, k))).sum();
    }

    // ---- the API ----

    static String api(String name, Map<String, String> p, byte[] file) throws Exception {
        JsonObject q, x;
        try {
            q = JsonParser.parseString("{" + p.getOrDefault("query", "") + "}").getAsJsonObject();
        } catch (Exception e) {
            q = new JsonObject();
        }
        String id = s(q, "id").isEmpty() ? p.getOrDefault("id", "") : s(q, "id"), u = uid(), me = cur == null ? "游客" : s(cur, "name");
        switch (name) {
            // session and account
            case "Api_App_logon": {
                String user = p.getOrDefault("user", ""), pwd = p.getOrDefault("pwd", "");
                if (user.isEmpty()) {
                    cur = null;
                    guest = true;
                    return OK;
                }
                x = user(user);
                if (x == null || !s(x, "pwd").equals(pwd)) return q("用户名或密码错误");
                cur = x;
                guest = false;
                city = s(x, "Cityname");
                return OK;
            }
            case "Base_App_UserInformation": {
                if (cur == null && !guest) return q("");
                x = cur != null ? put(out(cur), "sex", SEX.getOrDefault(s(cur, "sex"), ""), "sex_hideValue", s(cur, "sex")) : put(new JsonObject(), "name", "游客", "userface", "", "EmpId", "-1", "CoopId", "-1", "CustId", "-1", "isOnlyRentOut", 0);
                x.remove("pwd");
                return put(x, "Cityname", city).toString();
            }
            case "Api_App_SmsSend":
                log("SMS to " + p.get("moblie") + ": " + p.get("context"));
                return q("已申请联系管理员处理中");
            case "Api_App_Regedition": {
                String m = opt(p, "mobile", opt(p, "phone", opt(p, "user", "")));
                if (m.isEmpty() || opt(p, "pwd", "").isEmpty()) return q("手机号和密码不能为空");
                if (user(m) != null) return q("该手机号已注册");
                x = newUser(m, p.get("pwd"), opt(p, "name", "用户" + m.substring(Math.max(0, m.length() - 4))), opt(p, "Cityname", p.getOrDefault("city", "")));
                for (String k : PROFILE) if (!opt(p, k, "").isEmpty() && !k.equals("mobile")) x.addProperty(k, p.get(k));
                return OK;
            }
            case "User_App_UpdateApply": {
                x = opt(p, "account", "").isEmpty() ? cur : user(p.get("account"));
                if (x == null) return opt(p, "account", "").isEmpty() ? LOGIN : q("该账号不存在");
                if (p.containsKey("pwd2") && !p.get("pwd2").equals(p.get("pwd"))) return q("两次输入的密码不一致");
                for (String k : PROFILE) if (!opt(p, k, "").isEmpty()) x.addProperty(k, p.get(k));
                if (!opt(p, "phone", "").isEmpty()) x.addProperty("mobile", p.get("phone")); // the change-phone page's new number
                return OK;
            }
            case "Api_App_UploadFile": {
                x = user(p.getOrDefault("account", ""));
                if (x == null || file == null || file.length == 0 || !md5(s(x, "pwd")).equals(p.get("password"))) return q("上传失败：账号或密码不正确");
                String f = p.getOrDefault("theFile", ""), fn = "u" + (++seq) + (f.contains(".") ? f.substring(f.lastIndexOf('.')) : ".jpg");
                files.put(fn, file);
                Files.createDirectories(Path.of("target/stub-uploads"));
                Files.write(Path.of("target/stub-uploads", fn), file);
                if ("1".equals(p.get("face"))) x.addProperty("userface", "/upload/" + fn);
                return put(new JsonObject(), "filename", "/upload/" + fn).toString();
            }
            // city, places and departments
            case "Base_App_CityList":
                return all("cities").map(c -> opt(s(c, "id"), s(c, "name"))).collect(JsonArray::new, JsonArray::add, JsonArray::addAll).toString();
            case "Base_App_SelectedCityList":
                return all("cities").sorted(Comparator.comparing(c -> !s(c, "name").equals(city)))
                        .map(c -> s(c, "name").equals(city) ? put(opt(s(c, "id"), city), "selected", "1") : opt(s(c, "id"), s(c, "name")))
                        .collect(JsonArray::new, JsonArray::add, JsonArray::addAll).toString();
            case "Base_App_SetSelectedCity":
                city = cityName(id);
                if (cur != null) cur.addProperty("Cityname", city);
                return OK;
            case "Base_App_DistrictList":
            case "Base_App_AreaList":
            case "Base_App_EstateList": {
                x = node(a("cities"), id.isEmpty() ? all("cities").filter(by("name", city)).map(c -> s(c, "id")).findFirst().orElse("") : id);
                JsonArray r = new JsonArray();
                if (x != null && kids(x) != null) kids(x).forEach(e -> r.add(opt(s(obj(e), "id"), s(obj(e), "name"))));
                return r.toString();
            }
            case "Base_App_DeptList":
                return all("depts").map(d -> opt(s(d, "id"), s(d, "name"))).collect(JsonArray::new, JsonArray::add, JsonArray::addAll).toString();
            case "Base_App_BankList":
                return all("banks").map(b -> opt(s(b, "name"), s(b, "name"))).collect(JsonArray::new, JsonArray::add, JsonArray::addAll).toString();
            case "Base_App_DeptInformation":
                return detail(id, "depts", null);
            // listings, comments, bookings
            case "Property_App_RentAndSaleList": {
                JsonObject fq = q;
                return rows(all("properties").filter(o -> listing(o, fq, false)), p, null);
            }
            case "Property_App_RentList":
            case "Property_App_SaleList": {
                JsonObject fq = q;
                String t = name.contains("Rent") ? "1" : "2";
                return rows(all("properties").filter(o -> s(o, "type").equals(t) && listing(o, fq, true)), p, null);
            }
            case "Property_App_NewHouseList": {
                JsonObject fq = q;
                return rows(all("newHouses").filter(o -> listing(o, fq, true)), p, null);
            }
            case "Property_App_Detail":
                x = find(id, "properties", "recommendPros");
                return x == null ? NF : codes(out(x)).toString();
            case "Property_App_NewHouseDetail":
                return detail(id, "newHouses", null);
            case "Base_App_UserOwnPropertyList":
                return rows(all("properties").filter(o -> party(o, u)), p, o -> put(out(o), "valueField", s(o, "id"), "txtField", s(o, "Address")));
            case "Property_App_CommentDetailList":
                return rows(all("comments").filter(by("propertyId", id)), p, null);
            case "Property_App_AddCommentDetail":
                add("comments", put(form(p, "id"), "propertyId", id, "UserName", me, "_uid", u));
                return OK;
            case "Start_App_BookComeList":
                return rows(all("bookings").filter(by("_uid", u)), p, null);
            case "Property_App_AddBookCome": {
                if (cur == null) return LOGIN;
                JsonObject h = find(p.getOrDefault("propertyId", ""), "properties", "newHouses");
                if (h == null) return q("房源不存在");
                add("bookings", put(form(p), "_uid", u, "Title", s(h, "Title"), "Address", s(h, "Address"), "status", "待看房", "OwnerName", "", "OwnerMobile", "", "Score", ""));
                return OK;
            }
            case "Property_App_UpdateBookCome":
                x = find(id, "bookings");
                if (x == null) return NF;
                if (s(x, "OwnerName").isEmpty() && s(x, "OwnerMobile").isEmpty()) return q("没有跟进记录，您无法评分");
                if (s(x, "status").equals("已评价")) return q("您已评价过");
                for (Map.Entry<String, JsonElement> e : form(p, "id", "type").entrySet()) x.add(e.getKey(), e.getValue());
                x.addProperty("status", "已评价");
                return OK;
            // complaints, referrals and their follow-ups
            case "Start_App_GetComplainList":
                return rows(all("complaints").filter(by("_uid", u)), p, null);
            case "Start_App_AddComplain": {
                if (cur == null) return LOGIN;
                String t = p.getOrDefault("ComplainType", "");
                x = add("complaints", put(form(p), "ComplainTypeName", COMPLAIN.getOrDefault(t, t), "Name", me, "Mobile", s(cur, "mobile"), "status", "待处理", "_uid", u));
                // a work order for the staff member who looks after the user's contract, or the first one
                String staff = Stream.concat(all("contracts").filter(c -> party(c, u)).map(c -> s(c, "_staff")),
                        all("users").filter(v -> !s(v, "EmpId").equals("-1")).map(v -> s(v, "id"))).findFirst().orElse("");
                add("orders", put(new JsonObject(), "_staff", staff, "sueid", s(x, "id"), "Title", "投诉处理：" + s(x, "ComplainTypeName"), "Content", s(x, "Content"),
                        "CustName", me, "CustMobile", s(cur, "mobile"), "Address", s(cur, "address"), "status", "待处理", "Result", ""));
                return OK;
            }
            case "Start_App_GetComplainFollowList":
            case "Start_App_RecommendProFollowList":
            case "Start_App_RecommendCusFollowList":
                return rows(all("follows").filter(by("refId", id)), p, null);
            case "Start_App_RecommendProList":
                return rows(all("recommendPros").filter(by("_uid", u)), p, null);
            case "Start_App_RecommendCusList":
                return rows(all("recommendCus").filter(by("_uid", u)), p, null);
            case "Start_App_AddRecommendpro":
                if (cur == null) return LOGIN;
                add("recommendPros", put(form(p), "type", opt(p, "type", "1"), "flagGDEmpty", "0", "status", "待跟进", "_uid", u)).add("PhotoUrl", new JsonArray());
                return OK;
            case "Start_App_AddRecommendCus": {
                if (cur == null) return LOGIN;
                String m = opt(p, "Mobile", "");
                // the referred customer gets an account with the password the app sends
                if (!m.isEmpty() && user(m) == null) newUser(m, opt(p, "CustomerPwd", "888888"), opt(p, "Name", "客户"), opt(p, "city", ""));
                add("recommendCus", put(form(p, "CustomerPwd"), "Type", opt(p, "Type", "1"), "status", "待跟进", "_uid", u,
                        "Square", opt(p, "SquareMin", "") + "-" + opt(p, "SquareMax", ""), "Price", opt(p, "PriceMin", "") + "-" + opt(p, "PriceMax", "")));
                return OK;
            }
            case "Start_App_RecommendCusDetail":
                return detail(id, "recommendCus", null);
            // messages and activities
            case "Start_App_GetMesList":
                return rows(all("messages").filter(m -> s(m, "_uid").isEmpty() || s(m, "_uid").equals(u)), p, StubBackend::msg);
            case "Start_App_GetMessCount":
                return "[{\"count\":" + all("messages").filter(m -> (s(m, "_uid").isEmpty() || s(m, "_uid").equals(u)) && !has(m, "_read", u)).count() + "}]";
            case "Start_App_GetMesDetail":
                x = find(id, "messages");
                if (x == null) return NF;
                lastMsg = id;
                return msg(x).toString();
            case "Start_App_UpdateMesStatus":
                x = find(id, "messages");
                if (x != null && !has(x, "_read", u)) x.getAsJsonArray("_read").add(u);
                return x == null ? NF : OK;
            case "Start_App_GetGameScore":
                x = find(opt(p, "id", lastMsg), "messages");
                if (cur == null) return LOGIN;
                if (x == null || n(s(x, "Score")) == 0) return q("该消息没有奖励");
                if (has(x, "_claimed", u)) return q("您已领取过");
                x.getAsJsonArray("_claimed").add(u);
                add("scores", put(new JsonObject(), "_uid", u, "Score", n(s(x, "Score")), "Remark", "领取奖励：" + s(x, "Title")));
                return OK;
            case "Start_App_GDActivelist": {
                boolean mine = s(q, "MyActive").equals("true");
                return rows(all("activities").filter(o -> !mine || joined(o)), p, StubBackend::act);
            }
            case "Start_App_GDActiveDetail":
                return detail(id, "activities", StubBackend::act);
            case "Start_App_GDGameList":
                return rows(all("joins").filter(by("activityId", id)), p, null);
            case "Start_App_GDAddGame":
                x = find(id, "activities");
                if (cur == null) return LOGIN;
                if (x == null) return NF;
                if (joined(x)) return q("您已参与过");
                if (s(x, "EndDate").compareTo(today()) < 0) return q("活动已结束");
                add("joins", put(new JsonObject(), "activityId", id, "_uid", u, "Name", me, "Mobile", s(cur, "mobile")));
                return OK;
            // contracts
            case "Rent_App_GetRentList": {
                String t = p.getOrDefault("qtype", "");
                return rows(all("contracts").filter(c -> party(c, u) && (t.isEmpty() || s(c, "type").equals(t.equals("1") ? "出租" : "承租"))), p, StubBackend::contract);
            }
            case "Rent_App_GetRentDetail":
                return detail(id, "contracts", StubBackend::contract);
            case "Rent_App_SignRent":
                x = find(id, "contracts");
                if (x == null) return NF;
                if (!s(x, "status1").equals("待确认")) return q("当前合同状态不能签约");
                put(x, "status1", "已审批", "SignDate", today());
                return OK;
            case "Rent_App_ContinueApply":
            case "Rent_App_LeaveApply":
            case "Rent_App_BankAccountApply": {
                x = find(p.getOrDefault("ContractId", ""), "contracts");
                if (x == null) return NF;
                if (!s(x, "status1").equals("已审批") || !s(x, "status2").equals("合同新增")) return q("当前合同状态不能办理");
                String k = name.contains("Continue") ? "续租申请" : name.contains("Leave") ? "退租申请" : "银行账户变更";
                add("applies", put(form(p), "kind", k, "status", "待审批", "_uid", u));
                if (k.equals("退租申请")) put(x, "status2", "合同退租", "status1", "待审批");
                if (k.equals("续租申请")) {
                    String from = opt(p, "begindate", s(x, "RentDateTo"));
                    add("contracts", put(x.deepCopy(), "RentDateFrom", from, "RentDateTo", opt(p, "RentDateTo", LocalDate.parse(from).plusYears(1).toString()),
                            "RentPrice", opt(p, "RentPrice", s(x, "RentPrice")), "status1", "待审批", "SignDate", ""));
                    x.addProperty("status1", "已续租");
                }
                return OK;
            }
            case "Rent_App_ContractDownload":
                x = find(p.getOrDefault("ContractId", ""), "contracts");
                if (x == null) return NF;
                if (!s(x, "status1").equals("已审批")) return q("合同未生效，不能下载");
                return put(new JsonObject(), "filename", "/files/contract-" + s(x, "id") + ".doc").toString();
            case "Rent_App_GetFurnList":
                return rows(all("furniture").filter(by("PropertyId", id)), p, null);
            case "Rent_App_GetFurnDetail":
                return detail(id, "furniture", null);
            case "Rent_App_AddNewFurn":
                add("furniture", put(form(p, "photoUrl"), "AddName", me)).add("PhotoUrl", photos(p.getOrDefault("photoUrl", ""), "资产图片"));
                return OK;
            case "Rent_App_UpdateFurn":
                x = find(id, "furniture");
                return x != null && a("furniture").remove(x) ? OK : NF;
            // bills, scores, money
            case "Start_App_GetPayList":
            case "Start_App_GetOutComeList": {
                String k = name.contains("Pay") ? "pay" : "income";
                return rows(all("bills").filter(b -> s(b, "ContractId").equals(id) && s(b, "kind").equals(k)), p, StubBackend::bill);
            }
            case "Start_App_GetPayDetail":
            case "Start_App_GetOutComeDetail": // type: the contract side, 1 出租 or 0 承租
                x = find(id, "bills");
                return x == null || !s(x, "type").equals(Map.of("1", "出租", "0", "承租").get(p.getOrDefault("type", ""))) ? NF : bill(x).toString();
            case "Start_APP_AddPayFailDetail":
                x = find(id, "bills");
                if (x == null) return NF;
                if (settled(x)) return q("该款项已结清");
                if (s(x, "OrderNo").isEmpty()) x.addProperty("OrderNo", "PO" + id + "-" + (++seq));
                // the order is for what is still owed: the total less what was paid (ActuMoney)
                return put(bill(x), "ActuMoney", String.valueOf(Integer.parseInt(s(x, "TotalMoney")) - Integer.parseInt(s(x, "ActuMoney")))).toString();
            case "User_App_MyScore":
                return put(new JsonObject(), "TotalScore", sum("scores", "Score")).toString();
            case "User_App_MyScoreList":
                return rows(all("scores").filter(by("_uid", u)), p, null);
            case "User_App_MyMoney":
                if (cur == null || s(cur, "CustId").equals("-1")) return q("只有客户才有数据");
                return put(new JsonObject(), "name", me, "TotalMoney", sum("money", "Money"), "Count", all("money").filter(by("_uid", u)).count()).toString();
            case "User_App_MyMoneyList":
                return rows(all("money").filter(by("_uid", u)), p, null);
            case "Start_App_MyWithholdingList":
                return rows(all("withholds").filter(by("_uid", u)), p, null);
            case "Start_App_MyWithholdingDetails":
                return detail(id, "withholds", null);
            case "Start_App_UserConfirm":
                x = find(id, "withholds");
                if (x == null) return NF;
                if (!s(x, "Type").equals("待确认")) return q("该代扣已处理");
                put(x, "Type", "true".equals(opt(p, "tpye", p.get("type"))) ? "已扣" : "不同意", "remark", p.getOrDefault("remark", ""), "ConfirmTime", today());
                return OK;
            // meter readings and house photos
            case "User_App_GetLastDisplayNum":
                x = find(id, "properties");
                return x == null ? NF : put(new JsonObject(), "id", id, "Address", s(x, "Address"), "lastWaterDisplayNum", last(id, "water"),
                        "lastEleDisplayNum", last(id, "ele"), "lastGasDisplayNum", last(id, "gas")).toString();
            case "User_App_RoomWaterList":
            case "User_App_RoomEleList":
            case "User_App_RoomGasList": {
                String k = name.substring(13, name.length() - 4).toLowerCase();
                return rows(all("readings").filter(r -> s(r, "Propertyid").equals(id) && s(r, "kind").equals(k)), p, null);
            }
            case "User_App_AddRoomWaterEleGas": {
                String pid = p.getOrDefault("Propertyid", "");
                String[][] ks = {{"water", "Water"}, {"ele", "Ele"}, {"gas", "Gas"}};
                if (find(pid, "properties") == null) return NF;
                for (String[] k : ks) {
                    if (opt(p, k[1] + "DisplayNum", "").isEmpty()) return q("读数不能为空");
                    if (n(p.get(k[1] + "DisplayNum")) < last(pid, k[0])) return q("本期读数需大于等于上期读数");
                }
                for (String[] k : ks) {
                    int v = n(p.get(k[1] + "DisplayNum")), l = last(pid, k[0]);
                    all("readings").filter(r -> s(r, "Propertyid").equals(pid) && s(r, "kind").equals(k[0])).forEach(r -> r.addProperty("IsEdit", "1"));
                    add("readings", put(new JsonObject(), "Propertyid", pid, "kind", k[0], "DisplayNum", v, "LastDisplayNum", l, "Usage", v - l, "ReadDate", today(), "IsEdit", "0", "ReadName", me));
                }
                return OK;
            }
            case "User_App_GetOneWaterEleGas":
                return detail(id, "readings", null);
            case "User_App_EditRoomWaterEleGas": {
                x = find(id, "readings");
                if (x == null) return NF;
                int v = n(p.getOrDefault("editNum", "")), l = n(s(x, "LastDisplayNum"));
                if (s(x, "IsEdit").equals("1")) return q("该读数已锁定，不能修改");
                if (v < l) return q("本期读数需大于等于上期读数");
                put(x, "DisplayNum", v, "Usage", v - l, "ReadDate", today(), "ReadName", me);
                return OK;
            }
            case "User_App_AddPropertyImg":
                x = find(id, "properties");
                if (x == null) return NF;
                x.getAsJsonArray("PhotoUrl").addAll(photos(p.getOrDefault("PhotoUrl", ""), "房源图片"));
                return OK;
            // staff: work orders and achievements
            case "User_App_OrderList":
                return rows(all("orders").filter(by("_staff", u)), p, null);
            case "User_App_Order":
                return put(new JsonObject(), "total", all("orders").filter(by("_staff", u)).count(), "todo",
                        all("orders").filter(o -> s(o, "_staff").equals(u) && !s(o, "status").equals("已处理")).count(),
                        "done", all("orders").filter(o -> s(o, "_staff").equals(u) && s(o, "status").equals("已处理")).count()).toString();
            case "User_App_OrderDetail":
                return detail(id, "orders", null);
            case "User_App_OrderFollow":
            case "User_App_OrderFollowTo": {
                x = find(id, "orders");
                if (x == null) return NF;
                String st = name.endsWith("To") ? "处理中" : "已处理", text = opt(p, "Content", opt(p, "Result", ""));
                for (Map.Entry<String, JsonElement> e : form(p, "id", "sueid", "Content").entrySet()) x.add(e.getKey(), e.getValue());
                put(x, "status", st, "Result", text, "DealName", me, "DealTime", now());
                JsonObject c = find(s(x, "sueid"), "complaints");
                if (c != null) c.addProperty("status", st);
                add("follows", put(new JsonObject(), "refId", c != null ? s(c, "id") : id, "Content", text, "FollowName", me));
                return OK;
            }
            case "User_App_Achievement": {
                String t = p.getOrDefault("type", "yueji");
                Map<String, JsonObject> g = new TreeMap<>(Comparator.reverseOrder());
                all("contracts").filter(c -> s(c, "_staff").equals(u) && s(c, "SignDate").length() >= 7).forEach(c -> {
                    String d = s(c, "SignDate"), k = t.equals("year") ? d.substring(0, 4) + "年"
                            : t.equals("quarter") ? d.substring(0, 4) + "年第" + (n(d.substring(5, 7)) + 2) / 3 + "季度" : d.substring(0, 4) + "年" + d.substring(5, 7) + "月";
                    JsonObject r = g.computeIfAbsent(k, kk -> put(new JsonObject(), "id", kk, "Period", kk, "Count", 0, "OutCount", 0, "InCount", 0, "RentTotal", 0));
                    put(r, "Count", n(s(r, "Count")) + 1, "RentTotal", n(s(r, "RentTotal")) + n(s(c, "RentPrice")));
                    String ck = s(c, "type").equals("出租") ? "OutCount" : "InCount";
                    put(r, ck, n(s(r, ck)) + 1);
                });
                return rows(g.values().stream(), p, null);
            }
        }
        return null;
    }
}
