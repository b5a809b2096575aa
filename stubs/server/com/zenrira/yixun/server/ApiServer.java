// Stands in for the app's HTTP back end (gaps/api.md): in-memory state seeded from seed.json, served over plain HTTP/1.1.
// (A ServerSocket loop, not com.sun.net.httpserver: that one rejects the "GET //api/..." request lines the app sends.)
package com.zenrira.yixun.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int EXPIRES_IN = 2592000;
    private static final String QUIZ = "quiz", SKITS = "skits";
    private static final int SRC_AD = 1, SRC_SIGN = 2, SRC_TRANSFER = 3, SRC_WITHDRAW = 4, SRC_OTHER = 5;
    private static final String DEFAULT_AVATAR = "/uploads/avatar/default.png";
    private static final Object UNAUTHORIZED = new Object(), WAIT = new Object();
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("/api/sms/send", "/api/user/register",
            "/api/user/login", "/api/ad/getcontent", "/api/ad/getserveterms", "/api/ad/contactqq", "/api/ad/settings",
            "/index/index/downloadapk"));

    // ---- state ----
    static class User {
        int id, overGold, puid, constraint, identity, stores, requests, signIn, notifySeen;
        String mobile, username, nickname, pwHash, salt, invite, avatar = DEFAULT_AVATAR, oaid = "",
                alipayAccount = "", alipayName = "", lat = "", lon = "", pending = "all";
        double gold, subsidy;
        long bantime, signInTime, createtime;
        boolean banned;
    }

    static class Watch {
        int uid, give; String channel, transid; long time; boolean settled;
    }

    static class GoldLog {
        int uid, source, fromUid; double gold, balance; String msg; long time;
    }

    static class Transfer {
        int from, to; double gold; long time;
    }

    static class Goods {
        int id, price, sold, storeId; String title, image, images, content, address;
    }

    static class GoodsOrder {
        int uid, goodsId, paid, status, verifier, storeId; String goodsName, image, orderNo, pin; long time, verifyTime;
    }

    /** A list row sent as is; uid says whose it is. */
    static class Row extends LinkedHashMap<String, Object> {
        final transient int uid;
        Row(int uid, Object... kv) {
            this.uid = uid;
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
        }
    }

    private final JsonObject config, settings;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Long> tokenExpire = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, event, time, used}
    private final List<JsonObject> questions = new ArrayList<>(), help = new ArrayList<>(), notices = new ArrayList<>();
    private final Map<String, int[]> dramas = new HashMap<>(); // id -> {gold, free episodes}
    private final Set<String> unlocks = new HashSet<>();
    private final List<Watch> watches = new ArrayList<>();
    private final Map<String, Integer> adOrders = new HashMap<>(); // order_sn -> uid
    private final List<GoldLog> goldLogs = new ArrayList<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final List<Row> withdrawals = new ArrayList<>(), dzLogs = new ArrayList<>(), subsidyLogs = new ArrayList<>(),
            shopOrders = new ArrayList<>(), adLogs = new ArrayList<>();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final List<GoodsOrder> goodsOrders = new ArrayList<>();
    private final Set<String> deniedIps = new HashSet<>();
    private final Map<String, String> refused = new HashMap<>(); // path -> msg of a code-0 reply
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private int nextUserId = 1;
    private ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ApiServer");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());

    private ApiServer() throws IOException {
        JsonObject seed;
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        config = seed.getAsJsonObject("config");
        settings = seed.getAsJsonObject("settings");
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.mobile = o.get("mobile").getAsString();
            u.salt = randomString(6);
            u.pwHash = hash(o.get("password").getAsString(), u.salt);
            u.username = o.get("username").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.invite = o.get("invitation_code").getAsString();
            u.gold = o.get("gold").getAsDouble();
            u.subsidy = o.get("subsidy_gold").getAsDouble();
            u.alipayAccount = o.get("alipayaccount").getAsString();
            u.alipayName = o.get("alipayname").getAsString();
            u.constraint = o.get("constraint").getAsInt();
            u.identity = o.get("identity").getAsInt();
            u.stores = o.get("stores").getAsInt();
            u.createtime = now - 86400L * o.get("days_ago").getAsLong();
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User inviter = byInvite(e.getAsJsonObject().get("inviter").getAsString());
            if (inviter != null) users.get(e.getAsJsonObject().get("id").getAsInt()).puid = inviter.id;
        }
        int qid = 1;
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("id", qid++);
            q.addProperty("beginningdata_text", fmt(now));
            questions.add(q);
        }
        for (JsonElement e : seed.getAsJsonArray("help")) help.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("announcements")) notices.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("dramas")) {
            JsonObject d = e.getAsJsonObject();
            dramas.put(d.get("id").getAsString(), new int[]{d.get("gold").getAsInt(), d.get("short_episodes").getAsInt()});
        }
        byte[] png = placeholderPng();
        uploads.put(DEFAULT_AVATAR, png);
        for (String p : settings.get("imageUrls").getAsString().split(",")) uploads.put(p.trim(), png);
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = o.get("id").getAsInt();
            g.title = o.get("title").getAsString();
            g.price = o.get("price").getAsInt();
            g.image = o.get("image").getAsString();
            g.images = o.get("images").getAsString();
            g.sold = o.get("sold").getAsInt();
            g.content = o.get("content").getAsString();
            g.address = o.get("store_address").getAsString();
            g.storeId = o.get("store_id").getAsInt();
            goods.put(g.id, g);
            uploads.put(g.image, png);
            for (String p : g.images.split(",")) uploads.put(p.trim(), png);
        }
        int sid = 1;
        for (JsonElement e : seed.getAsJsonArray("shop_orders")) {
            JsonObject o = e.getAsJsonObject();
            User u = byMobile(o.get("mobile").getAsString());
            List<Row> items = new ArrayList<>();
            for (JsonElement ge : o.getAsJsonArray("goods")) {
                JsonObject g = ge.getAsJsonObject();
                items.add(new Row(0, "title", g.get("title").getAsString(), "nums", g.get("nums").getAsInt(),
                        "price", g.get("price").getAsString(), "image", g.get("image").getAsString(),
                        "attrdata", g.get("attrdata").getAsString()));
                uploads.put(g.get("image").getAsString(), png);
            }
            shopOrders.add(new Row(u == null ? 0 : u.id, "id", String.valueOf(sid++), "amount", o.get("amount").getAsString(),
                    "order_sn", o.get("order_sn").getAsString(), "status_text", o.get("status_text").getAsString(),
                    "shippingfee", o.get("shippingfee").getAsString(), "status", o.get("status").getAsInt(), "order_goods", items));
        }
    }

    // ---- public API ----
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer();
            s.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            s.pool.execute(s::acceptLoop);
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        try {
            socket.close();
            synchronized (open) {
                for (Socket c : open) c.close();
            }
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /** Last SMS code sent to this mobile, or null. */
    public synchronized String smsCode(String mobile) {
        String[] s = sms.get(mobile);
        return s == null ? null : s[0];
    }

    /** Test hook: the isFengkong flag of a user. */
    public synchronized void setBanned(String mobile, boolean banned) {
        byMobile(mobile).banned = banned;
    }

    /** Test hook: a user's inviter by invite code; null leaves the user without one. */
    public synchronized void setInviter(String mobile, String inviteCode) {
        User inviter = byInvite(inviteCode);
        byMobile(mobile).puid = inviter == null ? 0 : inviter.id;
    }

    /** Test hook: a user's gold balance. */
    public synchronized double gold(String mobile) {
        return byMobile(mobile).gold;
    }

    /** Test hook: credits gold with a gold-log row of a source (1 ad .. 5 other). */
    public synchronized void addGoldLog(String mobile, double gold, int source, String msg) {
        addGold(byMobile(mobile), gold, source, msg, 0);
    }

    /** Test hook: {ad-failure count, ban start, ad error rows} of a user. */
    public synchronized long[] adFailures(String mobile) {
        User u = byMobile(mobile);
        return new long[]{u.requests, u.bantime, mine(adLogs, u.id).size()};
    }

    /** Test hook: getip refuses this address. */
    public synchronized void denyIp(String ip) {
        deniedIps.add(ip);
    }

    /** Test hook: a path answers code 0 with msg and no data, as a server in trouble does; null lifts it. */
    public synchronized void refuse(String path, String msg) {
        if (msg == null) refused.remove(path.toLowerCase(Locale.ROOT));
        else refused.put(path.toLowerCase(Locale.ROOT), msg);
    }

    /** Test hook: a user's avatar path, e.g. one with no file behind it. */
    public synchronized void setAvatar(String mobile, String path) {
        byMobile(mobile).avatar = path;
    }

    /** Test hook: {lat, lon} a user last sent to lon_lat. */
    public synchronized String[] location(String mobile) {
        User u = byMobile(mobile);
        return new String[]{u.lat, u.lon};
    }

    /** Test hook: a user's sign-in streak, last signed at noon daysAgo days ago. */
    public synchronized void setSignIn(String mobile, int days, int daysAgo) {
        byMobile(mobile).signIn = days;
        byMobile(mobile).signInTime = dayStart(daysAgo) + 43200;
    }

    /** Test hook: one value of /api/ad/settings, e.g. a daily ad limit. */
    public synchronized void setSetting(String key, int value) {
        settings.addProperty(key, value);
    }

    /** Test hook: one more goods item, in the first item's store and with its pictures. */
    public synchronized void addGoods(String title, int price) {
        Goods first = goods.values().iterator().next(), g = new Goods();
        g.id = Collections.max(goods.keySet()) + 1;
        g.title = title;
        g.price = price;
        g.image = first.image;
        g.images = first.images;
        g.content = "";
        g.address = first.address;
        g.storeId = first.storeId;
        goods.put(g.id, g);
    }

    /** Test hook: a user buys the last goods item count times, as /api/goods/buy does. */
    public synchronized void addGoodsOrders(String mobile, int count) {
        Req r = new Req();
        r.u = byMobile(mobile);
        r.p.put("goods_id", String.valueOf(Collections.max(goods.keySet())));
        for (int i = 0; i < count; i++) buyGoods(r);
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[ApiServer] listening on " + s.getBaseUrl());
        Thread.currentThread().join(); // the server threads are daemons: serve until killed
    }

    // ---- transport ----
    static class Req {
        String host, ip, token;
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        User u;
        boolean lastTry;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                open.add(c);
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: requests in turn (keep-alive), each answered with a Content-Length body. */
    private void serve(Socket c) {
        try {
            c.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            for (String line; (line = readLine(in)) != null; ) {
                if (line.isEmpty()) continue;
                String[] rl = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int colon = h.indexOf(':');
                    if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
                byte[] body;
                if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
                        b.write(readN(in, n));
                    while (!readLine(in).isEmpty()) { }
                    body = b.toByteArray();
                } else {
                    body = readN(in, parseInt(headers.containsKey("content-length") ? headers.get("content-length") : "0", 0));
                }
                Object[] res = handle(rl.length > 1 ? rl[1] : "/", headers, body, c.getInetAddress().getHostAddress());
                byte[] b = (byte[]) res[2];
                boolean close = "close".equalsIgnoreCase(headers.get("connection")) || line.endsWith("HTTP/1.0");
                String head = "HTTP/1.1 " + res[0] + (((Integer) res[0]) == 200 ? " OK" : " Error") + "\r\nContent-Type: " + res[1]
                        + "\r\nContent-Length: " + b.length + "\r\nConnection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write("HEAD".equals(rl[0]) ? new byte[0] : b);
                out.flush();
                if (close) break;
            }
        } catch (Exception ignored) {
            // connection dropped or timed out
        } finally {
            open.remove(c);
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) != '\n'; ) {
            if (ch < 0) return b.size() == 0 ? null : b.toString("ISO-8859-1");
            if (ch != '\r') b.write(ch);
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, k; off < n; off += k) if ((k = in.read(b, off, n - off)) < 0) throw new IOException("eof");
        return b;
    }

    /** Returns {status, content type, body bytes}. */
    private Object[] handle(String target, Map<String, String> headers, byte[] body, String ip) {
        Object out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            Req r = new Req();
            if (q >= 0) parseForm(target.substring(q + 1), r.p);
            String ct = headers.get("content-type");
            if (ct != null && ct.startsWith("multipart/")) parseMultipart(body, ct, r);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            r.host = headers.containsKey("host") ? headers.get("host") : "127.0.0.1:" + getPort();
            r.ip = ip;
            r.token = headers.get("token");
            if (r.token == null || r.token.isEmpty()) r.token = r.s("token");
            String key = path.toLowerCase(Locale.ROOT);
            if (key.startsWith("/uploads/")) {
                byte[] b;
                synchronized (this) {
                    b = uploads.get(path);
                }
                return new Object[]{b == null ? 404 : 200, contentType(path), b == null ? new byte[0] : b};
            }
            for (int i = 0; ; i++) {
                r.lastTry = i >= 30;
                out = route(key, r);
                if (out != WAIT) break;
                Thread.sleep(100);
            }
            if (out == UNAUTHORIZED) {
                status = 401;
                out = m("code", 401, "msg", "请登录后操作", "data", null);
            } else if (out == null) {
                status = 404;
                out = fail("接口不存在", null);
            } else if (out instanceof String) {
                type = "text/html; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = fail("服务器错误", null);
        }
        String text = out instanceof String ? (String) out : GSON.toJson(out);
        return new Object[]{status, type, text.getBytes(StandardCharsets.UTF_8)};
    }

    private synchronized Object route(String key, Req r) {
        if (!PUBLIC.contains(key) && (r.u = userByToken(r.token)) == null) return UNAUTHORIZED;
        if (refused.containsKey(key)) return fail(refused.get(key), null);
        switch (key) {
            case "/api/sms/send": return smsSend(r);
            case "/api/user/register": return register(r);
            case "/api/user/login": return login(r);
            case "/api/user/userinfo": return ok("", m("userinfo", userinfo(r.u, r)));
            case "/api/user/logout": tokens.remove(r.token); return ok("退出成功", null);
            case "/api/user/bind_alipay": return bindAlipay(r);
            case "/api/ad/update_user": return updateUser(r);
            case "/api/ad/update_avatar": return updateAvatar(r);
            case "/api/ad/binding": return binding(r);
            case "/api/ad/lon_lat": r.u.lat = r.s("lat"); r.u.lon = r.s("lon"); return ok("", null);
            case "/api/ad/settings": return appSettings();
            case "/api/ad/getcontent": return ok("", m("maincontent", cfg("maincontent"), "privacycontent", cfg("privacycontent")));
            case "/api/ad/getserveterms": return ok("", cfg("serveterms"));
            case "/api/ad/contactqq": return ok("", cfg("contactqq"));
            case "/api/ad/invitation_name": return ok("", m("Invitation_name", cfg("invitation_name")));
            case "/api/ad/announcement": return ok("", m("announcement", cfg("withdraw_hint")));
            case "/api/ad/notifylist": return notifyList(r);
            case "/api/ad/notice_all": return noticeAll();
            case "/api/ad/help": return ok("", page(r, new ArrayList<Object>(help)));
            case "/index/index/downloadapk": return downloadPage(r);
            case "/api/ad/isfengkong": return ok("", m("status", r.u.banned ? 1 : 0));
            case "/api/ad/getip": return deniedIps.contains(r.ip) ? fail("当前IP已被限制使用", r.ip) : ok("", r.ip);
            case "/api/ad/distance": return deniedIps.contains(r.ip)
                    ? ok("当前位置不在服务范围内", m("type", 4)) : ok("", m("type", 0));
            case "/api/ad/ad_fail": return adFail(r);
            case "/api/ad/watchad_error":
            case "/api/identitylevel/ad_log":
                adLogs.add(new Row(r.u.id, "path", key, "info", r.s("rewardaderror"), "time", now()));
                return ok("", null);
            case "/api/ad/questionlist": return questionList(r);
            case "/api/ad/answer_number": return answerNumber(r);
            case "/api/ad/period": return period(r);
            case "/api/ad/watchad": return credit(r, QUIZ, true);
            case "/api/ad/watchad_sigmob": return credit(r, r.p.get("distinguish") == null ? QUIZ
                    : "1".equals(r.s("distinguish")) ? SKITS : r.u.pending, false);
            case "/api/ad/last_one": return lastOne(r);
            case "/api/ad/ad_order": return adOrder(r);
            case "/api/ad/adaward_sigmob": return adAward(r);
            case "/api/ad/ad_task": return adTask(r);
            case "/api/ad/skitsunlock_time_text": return unlockText(r);
            case "/api/ad/skits_num": return ok("", String.valueOf(countToday(r.u.id, SKITS)));
            case "/api/ad/task": return signIn(r);
            case "/api/ad/skitsunlock_time": return skitsUnlockTime(r);
            case "/api/ad/getshortvideo": return shortVideo(r);
            case "/api/ad/gold_skits": return goldSkits(r);
            case "/api/ad/withdraw_money": return withdrawMoney();
            case "/api/ad/withdraw": return withdraw(r);
            case "/api/ad/withdraw_log": return ok("", page(r, mine(withdrawals, r.u.id)));
            case "/api/ad/dz_gold": return dzGold(r);
            case "/api/ad/dzgolddetails": return ok("", page(r, mine(dzLogs, r.u.id)));
            case "/api/identitylevel/subsidy_gold_log": return ok("", page(r, mine(subsidyLogs, r.u.id)));
            case "/api/ad/rank_goldlog": return rankGoldLog(r);
            case "/api/ad/transfer_gold": return transferGold(r);
            case "/api/ad/transfer_details": return transferDetails(r);
            case "/api/ad/statistics": return statistics(r);
            case "/api/ad/rank": return rank(r);
            case "/api/identitylevel/teamlevel": return teamLevel(r);
            case "/api/goods/goods_list": return goodsList(r);
            case "/api/goods/buy": return buyGoods(r);
            case "/api/goods/pin_code_order": return pinCodeOrder(r);
            case "/api/goods/no_user_goods_order": return goodsOrders(r);
            case "/api/goods/pin_code_log": return pinCodeLog(r);
            case "/addons/shop/api.order/index": return shopOrders(r);
            default: return null;
        }
    }

    // ---- users and auth ----
    private Object smsSend(Req r) {
        String mobile = r.s("mobile"), event = r.s("event").isEmpty() ? "register" : r.s("event");
        if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确", null);
        if ("register".equals(event) && byMobile(mobile) != null) return fail("该手机号已注册", null);
        String[] last = sms.get(mobile);
        long now = now();
        if (last != null && now - Long.parseLong(last[2]) < 60)
            return fail("发送太频繁，请" + (60 - (now - Long.parseLong(last[2]))) + "秒后再试", null);
        String code = String.format("%04d", rnd.nextInt(10000));
        sms.put(mobile, new String[]{code, event, String.valueOf(now), "0"});
        // No text message goes out here: the code is only printed, and smsCode() hands it to
        // tests, where the real back end sends it to the phone.
        System.out.println("[ApiServer] 短信验证码 " + mobile + " (" + event + "): " + code);
        return ok("发送成功", null);
    }

    private Object register(Req r) {
        String mobile = r.s("mobile"), username = r.s("username"), password = r.p.get("password");
        if (!mobile.matches("1\\d{10}")) return fail("手机号格式不正确", null);
        if (username.isEmpty()) return fail("请输入昵称", null);
        if (password == null || password.isEmpty()) return fail("请输入密码", null);
        if (byMobile(mobile) != null) return fail("该手机号已注册", null);
        String[] s = sms.get(mobile);
        if (s == null || !"register".equals(s[1]) || !"0".equals(s[3]) || !s[0].equals(r.s("smscode"))
                || now() - Long.parseLong(s[2]) > 600) return fail("验证码错误或已过期", null);
        User inviter = byInvite(r.s("code"));
        if (inviter == null) return fail("邀请码不存在", null);
        s[3] = "1";
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.username = username;
        u.nickname = username;
        u.salt = randomString(6);
        u.pwHash = hash(password, u.salt);
        u.invite = newDigits(6, code -> byInvite(code) != null);
        u.puid = inviter.id;
        u.oaid = r.s("oaid");
        u.createtime = now();
        users.put(u.id, u);
        return ok("注册成功", m("id", u.id));
    }

    private Object login(Req r) {
        String account = r.s("account").isEmpty() ? r.s("mobile") : r.s("account");
        String password = r.p.get("password");
        User u = byMobile(account);
        if (u == null || password == null || !hash(password, u.salt).equals(u.pwHash)) return fail("账号或密码错误", null);
        r.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(r.token, u.id);
        tokenExpire.put(r.token, now() + EXPIRES_IN);
        return ok("登录成功", m("userinfo", userinfo(u, r)));
    }

    private Map<String, Object> userinfo(User u, Req r) {
        return m("id", u.id, "token", r.token, "salt", u.salt, "username", u.username, "nickname", u.nickname,
                "mobile", u.mobile, "avatar", abs(r, u.avatar), "gold", num(u.gold), "expiretime", tokenExpire.get(r.token),
                "expires_in", EXPIRES_IN, "over_gold", u.overGold, "oaid", u.oaid, "invitation_code", u.invite,
                "whitelist", 0, "alipayaccount", u.alipayAccount, "alipayname", u.alipayName, "stores", u.stores,
                "puid", u.puid, "constraint", u.constraint, "requests_number", u.requests, "bantime", u.bantime,
                "identity", u.identity, "sign_in", u.signIn, "sign_in_time", u.signInTime, "subsidy_gold", num(u.subsidy),
                "cycle_time", "", "notifylist", u.notifySeen, "ad_num", countToday(u.id, null));
    }

    private Object bindAlipay(Req r) {
        if (r.s("alipayaccount").isEmpty() || r.s("alipayname").isEmpty()) return fail("请填写支付宝账号和姓名", null);
        r.u.alipayAccount = r.s("alipayaccount");
        r.u.alipayName = r.s("alipayname");
        return ok("绑定成功", null);
    }

    private Object updateUser(Req r) {
        if (r.s("username").isEmpty()) return fail("昵称不能为空", null);
        r.u.username = r.s("username");
        r.u.nickname = r.u.username;
        return ok("修改成功", m("username", r.u.username));
    }

    private Object updateAvatar(Req r) {
        byte[] b = r.files.get("avatar");
        if (b == null || b.length == 0) return fail("请选择图片", null);
        String name = r.fileNames.get("avatar").toLowerCase(Locale.ROOT);
        String ext = name.endsWith(".png") ? ".png" : name.endsWith(".webp") ? ".webp" : ".jpg";
        String path = "/uploads/avatar/" + r.u.id + "_" + System.currentTimeMillis() + ext;
        uploads.put(path, b);
        r.u.avatar = path;
        return ok("上传成功", m("avatar", abs(r, path)));
    }

    private Object binding(Req r) {
        if (r.u.puid != 0) return fail("您已绑定邀请人", null);
        User inviter = byInvite(r.s("code"));
        if (inviter == null || inviter.id == r.u.id) return fail("邀请码无效", null);
        for (User x = inviter; x != null; x = users.get(x.puid)) if (x.puid == r.u.id) return fail("邀请码无效", null);
        r.u.puid = inviter.id;
        return ok("绑定成功", null);
    }

    // ---- content ----
    private Object appSettings() {
        JsonObject s = settings.deepCopy();
        s.addProperty("questionCount", questions.size());
        return ok("", s);
    }

    private Object notifyList(Req r) {
        JsonObject latest = null;
        for (JsonObject n : notices)
            if (n.get("status").getAsInt() == 1 && (latest == null || n.get("id").getAsInt() > latest.get("id").getAsInt()))
                latest = n;
        if (latest == null) return ok("", m("id", 0, "announcement", "", "textcontent", "", "status", 0));
        r.u.notifySeen = latest.get("id").getAsInt();
        return ok("", latest);
    }

    private Object noticeAll() {
        List<Object> rows = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JsonObject n = notices.get(i);
            rows.add(m("id", n.get("id").getAsInt(), "announcement", n.get("announcement").getAsString(),
                    "textcontent", n.get("textcontent").getAsString()));
        }
        return ok("", rows);
    }

    private String downloadPage(Req r) {
        String code = r.s("invitation_code").replaceAll("[^0-9A-Za-z]", "");
        boolean valid = byInvite(code) != null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请注册</title></head><body>"
                + (valid ? "<p>邀请码：<b id=\"c\">" + code + "</b></p>"
                + "<button onclick=\"navigator.clipboard.writeText('" + code + "')\">复制邀请码并下载</button>"
                : "<p>邀请码无效</p>") + "</body></html>";
    }

    // ---- quiz and ad rewards ----
    private Object questionList(Req r) {
        return ok("", m("today_log_num", countToday(r.u.id, QUIZ), "user", m("id", r.u.id, "gold", num(r.u.gold)),
                "list", questions));
    }

    private Object answerNumber(Req r) {
        int n = countToday(r.u.id, QUIZ);
        return n >= limit(QUIZ) ? fail("今日答题次数已达上限", n) : ok("", n);
    }

    private Object period(Req r) {
        if (countToday(r.u.id, QUIZ) >= limit(QUIZ))
            return ok("今日答题次数已达上限", m("type", 2, "time", String.valueOf(secondsToMidnight())));
        long left = cooldownLeft(r.u.id, QUIZ);
        return left > 0 ? ok("操作太频繁，请稍后再试", m("type", 1, "time", String.valueOf(left)))
                : ok("", m("type", 0, "time", "0"));
    }

    /**
     * watchAd / watchAd_sigmob: credits one reward on a channel (quiz, skits, or a task-screen network).
     * A watchAd_sigmob watch stays unsettled until adaward_sigmob reports the ad closed.
     */
    private Object credit(Req r, String channel, boolean settled) {
        User u = r.u;
        if (!r.s("uid").isEmpty() && !r.s("uid").equals(String.valueOf(u.id))) return fail("用户信息不符", null);
        if (u.banned) return fail("您的账号已经被封禁", null);
        if (adBanned(u)) return fail("权重过低，请" + setInt("banHours") + "小时后再试", null);
        String transid = r.s("transid");
        boolean hasId = !transid.isEmpty() && !"空".equals(transid) && !"null".equals(transid);
        if (hasId) for (Watch w : watches) if (transid.equals(w.transid)) return fail("该奖励已发放", null);
        String refuse = capCheck(u.id, channel);
        if (refuse != null) return fail(refuse, null);
        int give = config.get("reward_gold").getAsInt();
        Watch w = new Watch();
        w.uid = u.id;
        w.give = give;
        w.channel = channel;
        w.transid = hasId ? transid : "";
        w.time = now();
        w.settled = settled;
        watches.add(w);
        addGold(u, give, SRC_AD, QUIZ.equals(channel) ? "答题奖励" : SKITS.equals(channel) ? "短剧广告奖励" : "看广告奖励", 0);
        u.requests = 0;
        User up = users.get(u.puid);
        int commission = (int) Math.floor(give * config.get("commission_rate").getAsDouble());
        if (up != null && commission > 0) addGold(up, commission, SRC_OTHER, "徒弟奖励(UID" + u.id + ")", u.id);
        return ok("奖励发放成功", m("give_gold", give, "user_gold", num(u.gold)));
    }

    private Object lastOne(Req r) {
        for (int i = watches.size() - 1; i >= 0; i--)
            if (watches.get(i).uid == r.u.id) return ok("", watches.get(i).give);
        return fail("暂无奖励记录", 0);
    }

    private Object adOrder(Req r) {
        String sn = "AD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newDigits(4, adOrders::containsKey);
        adOrders.put(sn, r.u.id);
        return ok("", m("order_sn", sn));
    }

    /** Settles a credited watch without crediting again; waits briefly for a watchAd_sigmob still on its way. */
    private Object adAward(Req r) {
        if (!"true".equalsIgnoreCase(r.s("isreward"))) return fail("未获得奖励", null);
        Watch found = null;
        for (Watch w : watches)
            if (w.uid == r.u.id && !w.transid.isEmpty()
                    && (w.transid.equals(r.s("transid")) || w.transid.equals(r.s("third_trans_id")))) found = w;
        if (found == null)
            for (int i = watches.size() - 1; i >= 0 && found == null; i--)
                if (watches.get(i).uid == r.u.id && !watches.get(i).settled) found = watches.get(i);
        if (found == null || found.settled) return r.lastTry || found != null ? fail("暂无可结算的奖励", null) : WAIT;
        found.settled = true;
        adOrders.remove(r.s("order_sn"));
        return ok("奖励已到账", m("isreward", 1, "give_gold", found.give, "gold", num(r.u.gold)));
    }

    private Object adTask(Req r) {
        int id = r.u.id;
        return ok("", m("today_all_sigmob", countToday(id, "all"), "ks_all_sigmob", countToday(id, "ks"),
                "csj_all_sigmob", countToday(id, "no"), "gdt_all_sigmob", countToday(id, "gdt"),
                "baidu_all_sigmob", countToday(id, "baidu"), "task_type", 0, "ad_msg_time", ""));
    }

    private Object unlockText(Req r) {
        String ch = r.s("diff_ad_num").toLowerCase(Locale.ROOT);
        if (!Arrays.asList("all", "ks", "no", "gdt", "baidu").contains(ch)) ch = "all";
        int n = countToday(r.u.id, ch), lim = limit(ch);
        if (n >= lim) return ok("今日广告次数已用完", m("type", 3, "time", "(" + n + "/" + lim + ")", "time_msg", "", "date_time", "0"));
        long left = cooldownLeft(r.u.id, ch);
        if (left > 0) return ok("请稍后再试，剩余", m("type", 1, "time", String.valueOf(left), "time_msg", "秒",
                "date_time", String.valueOf(left)));
        r.u.pending = ch;
        return ok("", m("type", 0, "time", "0", "time_msg", "", "date_time", "0"));
    }

    private Object adFail(Req r) {
        User u = r.u;
        long now = now();
        u.requests = parseInt(r.s("requests_number"), u.requests + 1);
        int lim = setInt("requestLimit"), hours = setInt("banHours");
        boolean banned = u.bantime > 0 && u.bantime + hours * 3600L > now;
        if (u.requests >= lim && !banned) u.bantime = now;
        String msg = u.requests >= lim ? "广告加载失败次数过多，请" + hours + "小时后再试" : "已记录";
        return fail(msg, m("requests_number", u.requests, "bantime", u.bantime));
    }

    private Object signIn(Req r) {
        User u = r.u;
        long today = dayStart(0);
        if (u.signInTime >= today) return fail("今日已签到", m("sign_in", u.signIn));
        u.signIn = u.signInTime >= dayStart(1) && u.signIn < 7 ? u.signIn + 1 : 1;
        u.signInTime = now();
        int g = setInt("shortVideoNum");
        addGold(u, g, SRC_SIGN, "签到奖励(第" + u.signIn + "天)", 0);
        return ok("签到成功", m("sign_in", u.signIn, "gold", g));
    }

    // ---- short dramas ----
    private Object skitsUnlockTime(Req r) {
        int n = countToday(r.u.id, SKITS), lim = limit(SKITS);
        if (n >= lim) return ok("今日解锁次数已用完", m("type", 3, "time", "(" + n + "/" + lim + ")"));
        long left = cooldownLeft(r.u.id, SKITS);
        return left > 0 ? ok("请稍后再试，剩余", m("type", 1, "time", left + "秒")) : ok("", m("type", 0, "time", "0"));
    }

    private int[] drama(String id) {
        int[] d = dramas.get(id);
        return d != null ? d : new int[]{config.get("drama_gold").getAsInt(), config.get("drama_free_episodes").getAsInt()};
    }

    private Object shortVideo(Req r) {
        int[] d = drama(r.s("id"));
        return ok("", m("gold", d[0], "short_episodes", d[1]));
    }

    private Object goldSkits(Req r) {
        String key = r.u.id + ":" + r.s("shortplay_id") + ":" + r.s("index");
        if (unlocks.contains(key)) return ok("已解锁", m("gold", num(r.u.gold)));
        if (parseInt(r.s("num"), 0) > 0) {
            int price = drama(r.s("shortplay_id"))[0];
            if (r.u.gold < price) return fail("余额不足", null);
            addGold(r.u, -price, SRC_OTHER, "短剧解锁:" + r.s("title") + " 第" + r.s("index") + "集", 0);
        }
        unlocks.add(key);
        return ok("解锁成功", m("gold", num(r.u.gold)));
    }

    // ---- money ----
    private Object withdrawMoney() {
        Map<String, Object> d = m();
        JsonArray a = config.getAsJsonArray("withdraw_money");
        for (int i = 0; i < a.size(); i++) d.put("withdraw_money" + (i + 1), a.get(i).getAsString());
        return ok("", d);
    }

    private Object withdraw(Req r) {
        User u = r.u;
        double yuan = parseDouble(r.s("num"));
        String money = null;
        for (JsonElement e : config.getAsJsonArray("withdraw_money"))
            if (Math.abs(e.getAsDouble() - yuan) < 0.001) money = e.getAsString();
        if (money == null) return fail("提现金额不正确", null);
        if (u.alipayAccount.isEmpty() || u.alipayName.isEmpty()) return fail("请先绑定支付宝", null);
        long need = Math.round(yuan * config.get("gold_per_yuan").getAsInt());
        if (u.gold < need) return fail("金币不足", null);
        addGold(u, -need, SRC_WITHDRAW, "提现" + money + "元", 0);
        u.overGold += need;
        withdrawals.add(0, new Row(u.id, "money", money, "gold", String.valueOf(need), "status_text", "审核中",
                "createtime_text", fmt(now()), "alipayaccount", u.alipayAccount, "alipayname", u.alipayName));
        return ok("提现申请已提交，请等待审核", null);
    }

    private Object dzGold(Req r) {
        double a = parseDouble(r.s("dz_gold"));
        if (!(a > 0)) return fail("请输入正确的金额", null);
        if (a > r.u.subsidy + 1e-9) return fail("电费余额不足", null);
        r.u.subsidy -= a;
        String t = fmt(now());
        dzLogs.add(0, new Row(r.u.id, "msg", "电费提现申请", "gold", numStr(a), "createtime", t));
        subsidyLogs.add(0, new Row(r.u.id, "gold", "-" + numStr(a), "gold_total", numStr(r.u.subsidy), "createtime", t));
        return ok("申请成功，请等待审核", null);
    }

    // ---- gold log and transfers ----
    private Object rankGoldLog(Req r) {
        int source = parseInt(r.s("source"), 0);
        List<Object> rows = new ArrayList<>();
        for (int i = goldLogs.size() - 1; i >= 0; i--) {
            GoldLog g = goldLogs.get(i);
            if (g.uid == r.u.id && (source == 0 || g.source == source))
                rows.add(m("msg", g.msg, "gold", (g.gold > 0 ? "+" : "") + numStr(g.gold), "createtime", fmt(g.time),
                        "source", g.source, "balance", num(g.balance)));
        }
        return ok("", page(r, rows));
    }

    private Object transferGold(Req r) {
        User u = r.u, to = users.get(parseInt(r.s("other_userid"), -1));
        if (to == null) return fail("对方UID不存在", null);
        if (to.id == u.id) return fail("不能转给自己", null);
        double g = parseDouble(r.s("gold_balance"));
        if (!(g > 0)) return fail("请输入正确的金币数量", null);
        if (g > u.gold + 1e-9) return fail("金币不足", null);
        addGold(u, -g, SRC_TRANSFER, "转出给UID" + to.id, 0);
        addGold(to, g, SRC_TRANSFER, "收到UID" + u.id + "转入", 0);
        Transfer t = new Transfer();
        t.from = u.id;
        t.to = to.id;
        t.gold = g;
        t.time = now();
        transfers.add(t);
        return ok("转账成功", null);
    }

    private Object transferDetails(Req r) {
        List<Object> rows = new ArrayList<>();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            Transfer t = transfers.get(i);
            if (t.from == r.u.id || t.to == r.u.id)
                rows.add(m("user_uid", String.valueOf(t.from == r.u.id ? t.to : t.from),
                        "status", t.from == r.u.id ? "转出" : "入账", "gold_transfer", numStr(t.gold), "time", fmt(t.time)));
        }
        return ok("", page(r, rows));
    }

    // ---- referral: statistics, ranks, team ----
    private Object statistics(Req r) {
        // *_gold/*_num: own rewards (gold, times); *_recommend_num: invitees (rank 2/3 lists);
        // *_recommend_gold: commission from invitees (rank 4/5)
        long today = dayStart(0);
        int totalInv = 0, todayInv = 0, totalNum = 0, todayNum = 0;
        for (User x : invitees(r.u.id)) {
            totalInv++;
            if (x.createtime >= today) todayInv++;
        }
        double totalGold = 0, todayGold = 0, totalRec = 0, todayRec = 0;
        for (GoldLog g : goldLogs) {
            if (g.uid != r.u.id || g.gold <= 0) continue;
            if (g.fromUid != 0) {
                totalRec += g.gold;
                if (g.time >= today) todayRec += g.gold;
            } else if (g.source == SRC_AD || g.source == SRC_SIGN) {
                totalGold += g.gold;
                totalNum++;
                if (g.time >= today) { todayGold += g.gold; todayNum++; }
            }
        }
        return ok("", m("total_gold", numStr(totalGold), "today_gold", numStr(todayGold), "total_num", totalNum,
                "today_num", todayNum, "total_recommend_gold", numStr(totalRec), "today_recommend_gold", numStr(todayRec),
                "total_recommend_num", totalInv, "today_recommend_num", todayInv));
    }

    private Object rank(Req r) {
        int type = parseInt(r.s("type"), 1);
        long today = dayStart(0);
        final Map<Integer, Double> score = new HashMap<>();
        List<User> list = new ArrayList<>();
        if (type == 1) {
            for (User x : users.values()) { list.add(x); score.put(x.id, x.gold); }
        } else if (type == 2 || type == 3) {
            for (User x : invitees(r.u.id)) if (type == 2 || x.createtime >= today) { list.add(x); score.put(x.id, (double) x.createtime); }
        } else {
            for (GoldLog g : goldLogs)
                if (g.uid == r.u.id && g.fromUid != 0 && (type == 4 || g.time >= today)) {
                    Double s = score.get(g.fromUid);
                    score.put(g.fromUid, (s == null ? 0 : s) + g.gold);
                }
            for (Integer id : score.keySet()) list.add(users.get(id));
        }
        list.sort((a, b) -> Double.compare(score.get(b.id), score.get(a.id)));
        List<Object> rows = new ArrayList<>();
        for (User x : list)
            rows.add(m("id", x.id, "nickname", x.username, "avatar", abs(r, x.avatar), "time", fmt(x.createtime),
                    "all_show_ad_gold", (int) (type == 1 ? x.gold : type >= 4 ? score.get(x.id) : 0), "gold", num(x.gold)));
        return ok("", page(r, rows).get("data"));
    }

    private Object teamLevel(Req r) {
        List<User> one = invitees(r.u.id), two = new ArrayList<>(), leaders = new ArrayList<>();
        for (User x : one) two.addAll(invitees(x.id));
        Deque<User> todo = new ArrayDeque<>(one);
        while (!todo.isEmpty()) {
            User x = todo.poll();
            if (x.identity == 1) leaders.add(x);
            todo.addAll(invitees(x.id));
        }
        int type = parseInt(r.s("type"), 1);
        List<User> pick = type == 2 ? two : type == 3 ? leaders : one;
        long today = dayStart(0);
        int todayNum = 0;
        List<Object> rows = new ArrayList<>();
        for (User x : pick) {
            if (x.createtime >= today) todayNum++;
            rows.add(m("userId", x.id, "username", x.username, "avatar", abs(r, x.avatar), "lastSeen", x.createtime));
        }
        return ok("", m("puid_num", one.size(), "two_num", two.size(), "three_num", leaders.size(), "total", pick.size(),
                "today_num", todayNum, "list", page(r, rows)));
    }

    // ---- goods ----
    private Object goodsList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Goods g : goods.values())
            rows.add(m("author", String.valueOf(g.id), "title", g.title, "content", String.valueOf(g.price), "summary", g.image,
                    "date", g.images, "count", g.sold, "type", g.content, "remark", g.address));
        return ok("", page(r, rows));
    }

    private Object buyGoods(Req r) {
        Goods g = goods.get(parseInt(r.s("goods_id"), -1));
        if (g == null) return fail("商品不存在", null);
        if (r.u.gold < g.price) return fail("金币不足", null);
        addGold(r.u, -g.price, SRC_OTHER, "兑换商品:" + g.title, 0);
        g.sold++;
        GoodsOrder o = new GoodsOrder();
        o.uid = r.u.id;
        o.goodsId = g.id;
        o.goodsName = g.title;
        o.image = g.image;
        o.paid = g.price;
        o.storeId = g.storeId;
        o.time = now();
        String prefix = "G" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        o.orderNo = prefix + newDigits(4, sn -> findOrder(null, prefix + sn) != null);
        o.pin = newDigits(8, pin -> findOrder(pin, null) != null);
        goodsOrders.add(o);
        return ok("兑换成功", m("order_number", o.orderNo, "pin_code", o.pin));
    }

    private GoodsOrder findOrder(String pin, String orderNo) {
        for (GoodsOrder o : goodsOrders) if (o.pin.equals(pin) || o.orderNo.equals(orderNo)) return o;
        return null;
    }

    private Object pinCodeOrder(Req r) {
        if (r.u.stores == 0) return fail("您不是核销员，无法核销", null);
        GoodsOrder o = findOrder(r.s("pin_code"), null);
        if (o == null) return fail("核销码不存在", null);
        if (o.storeId != r.u.stores) return fail("该订单不属于本店", null);
        if (o.status == 1) return fail("该核销码已使用", null);
        o.status = 1;
        o.verifier = r.u.id;
        o.verifyTime = now();
        return ok("核销成功", null);
    }

    private Object goodsOrders(Req r) {
        int status = parseInt(r.s("status"), 3);
        List<Object> rows = new ArrayList<>();
        for (int i = goodsOrders.size() - 1; i >= 0; i--) {
            GoodsOrder o = goodsOrders.get(i);
            boolean mine = o.uid == r.u.id || (r.u.stores != 0 && o.storeId == r.u.stores);
            if (mine && (status == 3 || o.status == status))
                rows.add(m("goods_name", o.goodsName, "time", fmt(o.time), "pin_code", o.pin, "paid_amount",
                        String.valueOf(o.paid), "order_number", o.orderNo, "status", String.valueOf(o.status),
                        "verifier_uid", o.verifier == 0 ? "" : String.valueOf(o.verifier), "image", o.image));
        }
        return ok("", page(r, rows));
    }

    private Object pinCodeLog(Req r) {
        List<GoodsOrder> done = new ArrayList<>();
        for (GoodsOrder o : goodsOrders) if (o.verifier == r.u.id) done.add(o);
        done.sort((a, b) -> Long.compare(b.verifyTime, a.verifyTime));
        List<Object> rows = new ArrayList<>();
        for (GoodsOrder o : done)
            rows.add(m("label", String.valueOf(o.uid), "title", o.pin, "value", o.goodsName, "description", fmt(o.verifyTime)));
        return ok("", page(r, rows));
    }

    @SuppressWarnings("unchecked")
    private Object shopOrders(Req r) {
        int status = parseInt(r.s("status"), 0); // 0 = all
        List<Object> rows = new ArrayList<>();
        for (Row o : shopOrders) {
            if (o.uid != r.u.id || (status != 0 && !o.get("status").equals(status))) continue;
            Row copy = new Row(o.uid);
            copy.putAll(o);
            List<Object> items = new ArrayList<>();
            for (Row g : (List<Row>) o.get("order_goods")) {
                Row gi = new Row(0);
                gi.putAll(g);
                gi.put("image", abs(r, (String) g.get("image")));
                items.add(gi);
            }
            copy.put("order_goods", items);
            rows.add(copy);
        }
        return ok("", page(r, rows));
    }

    // ---- helpers ----
    private User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null || tokenExpire.get(token) < now()) return null;
        return users.get(id);
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private User byInvite(String code) {
        if (code == null || code.isEmpty()) return null;
        for (User u : users.values()) if (u.invite.equals(code)) return u;
        return null;
    }

    private List<User> invitees(int id) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) if (u.puid == id) l.add(u);
        l.sort((a, b) -> Long.compare(b.createtime, a.createtime));
        return l;
    }

    private void addGold(User u, double g, int source, String msg, int fromUid) {
        u.gold += g;
        GoldLog l = new GoldLog();
        l.uid = u.id;
        l.gold = g;
        l.balance = u.gold;
        l.msg = msg;
        l.source = source;
        l.fromUid = fromUid;
        l.time = now();
        goldLogs.add(l);
    }

    private int countToday(int uid, String channel) {
        long today = dayStart(0);
        int n = 0;
        for (Watch w : watches) if (w.uid == uid && w.time >= today && (channel == null || channel.equals(w.channel))) n++;
        return n;
    }

    private long cooldownLeft(int uid, String channel) {
        long last = 0;
        for (Watch w : watches) if (w.uid == uid && channel.equals(w.channel)) last = Math.max(last, w.time);
        return last == 0 ? 0 : Math.max(0, last + setInt("cooldownSeconds") - now());
    }

    private int limit(String channel) {
        switch (channel) {
            case QUIZ: return setInt("dailyQuestionLimit");
            case SKITS: return config.get("skits_limit").getAsInt();
            case "ks": return setInt("ksAdLimit");
            case "no": return setInt("csjAdLimit");
            case "gdt": return setInt("gdtAdLimit");
            case "baidu": return setInt("baiduAdLimit");
            default: return setInt("allAdLimit");
        }
    }

    private String capCheck(int uid, String channel) {
        if (countToday(uid, channel) >= limit(channel)) return "今日次数已达上限";
        long left = cooldownLeft(uid, channel);
        return left > 0 ? "操作太频繁，请" + left + "秒后再试" : null;
    }

    /** Ad-failure ban: on while the count is at the limit and the ban has not run out; clears itself after. */
    private boolean adBanned(User u) {
        if (u.requests < setInt("requestLimit")) return false;
        if (u.bantime + setInt("banHours") * 3600L > now()) return true;
        u.requests = 0;
        return false;
    }

    private static <T extends Row> List<Object> mine(List<T> rows, int uid) {
        List<Object> l = new ArrayList<>();
        for (Row r : rows) if (r.uid == uid) l.add(r);
        return l;
    }

    private static Map<String, Object> page(Req r, List<Object> rows) {
        int page = Math.max(1, parseInt(r.s("page"), 1));
        int limit = Math.min(2000, Math.max(1, parseInt(r.s("limit"), 20)));
        int total = rows.size(), from = (page - 1) * limit;
        List<Object> slice = from >= total ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(total, from + limit)));
        return m("total", total, "per_page", limit, "current_page", page,
                "last_page", Math.max(1, (total + limit - 1) / limit), "data", slice);
    }

    private String cfg(String k) {
        return config.get(k).getAsString();
    }

    private int setInt(String k) {
        return settings.get(k).getAsInt();
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return m("code", 1, "msg", msg, "data", data == null ? m() : data);
    }

    private static Map<String, Object> fail(String msg, Object data) {
        return m("code", 0, "msg", msg, "data", data == null ? m() : data);
    }

    private static String abs(Req r, String path) {
        return path.startsWith("http") ? path : "http://" + r.host + path;
    }

    /** Whole numbers go out as integers, others rounded to 2 places. */
    private static Number num(double d) {
        double v = Math.round(d * 100) / 100.0;
        return v == Math.rint(v) ? (Number) (long) v : (Number) v;
    }

    private static String numStr(double d) {
        return String.valueOf(num(d));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Start of the day daysAgo days before today, local time. */
    private static long dayStart(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    private static long secondsToMidnight() {
        return dayStart(-1) - now();
    }

    private static String fmt(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000L));
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    private String newDigits(int n, Predicate<String> taken) {
        String s;
        do {
            StringBuilder b = new StringBuilder();
            b.append(1 + rnd.nextInt(9));
            while (b.length() < n) b.append(rnd.nextInt(10));
            s = b.toString();
        } while (taken.test(s));
        return s;
    }

    private String randomString(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(rnd.nextInt(chars.length())));
        return b.toString();
    }

    private static String hash(String password, String salt) {
        return md5(md5(password) + salt);
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, 0xCCCCCC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".webp") ? "image/webp" : "image/jpeg";
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String ct, Req r) {
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2, next = s.indexOf("\r\n" + delim, start);
            if (start < 2 || next < 0) break;
            String part = s.substring(start, next);
            int he = part.indexOf("\r\n\r\n");
            if (he >= 0) {
                String headers = part.substring(0, he);
                byte[] content = part.substring(he + 4).getBytes(StandardCharsets.ISO_8859_1);
                Matcher n = NAME.matcher(headers), f = FILE.matcher(headers);
                if (n.find()) {
                    if (f.find()) {
                        r.files.put(n.group(1), content);
                        r.fileNames.put(n.group(1), f.group(1));
                    } else {
                        r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next + 2;
        }
    }
}
