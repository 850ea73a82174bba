// Stands in for the vendor's member and store servers (app.do commands 100-111 and 400): written
// from the app's callers and its reply beans BeanMemberAll / BeanMemberDisplay. State in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static stubs.server.VendorServer.*;

/**
 * Accounts, verification codes, daily points, the dashboard-style shop and the video address.
 * All public members are for tests; the app reaches them through HTTP only.
 */
public class MemberDesk {
    /** Points a daily sign-in (cmd 106) adds. */
    public static final int DAILY_POINTS = 10;
    /** How many recently issued verification codes stay valid. */
    private static final int CODES_KEPT = 50;

    /** A dashboard style for sale (BeanMemberDisplay.DataBean). */
    static final class Style {
        final int id, dashboardType;
        final String nameEn, nameZh, imageUrl;
        final double price;
        final long date;

        Style(int id, int dashboardType, String nameEn, String nameZh, double price, String imageUrl, long date) {
            this.id = id;
            this.dashboardType = dashboardType;
            this.nameEn = nameEn;
            this.nameZh = nameZh;
            this.price = price;
            this.imageUrl = imageUrl;
            this.date = date;
        }
    }

    static final class Member {
        String password, name, address;
        int sex = 2, points;
        LocalDate lastSignIn;
        final Map<Integer, Long> owned = new LinkedHashMap<>(); // style id -> when it was acquired
    }

    static final class Order {
        final int id, goodsId;
        final String account;
        boolean paid;

        Order(int id, String account, int goodsId) {
            this.id = id;
            this.account = account;
            this.goodsId = goodsId;
        }
    }

    /**
     * The catalogue: the first style comes with every new account (the app then sets memberBuy to
     * 1), the second is bought (memberBuy 2 unlocks dashboard style 5).
     */
    private final Map<Integer, Style> catalogue = new LinkedHashMap<>();
    private final Map<String, Member> members = new HashMap<>();
    private final Map<Integer, Order> orders = new HashMap<>();
    private final Deque<String> codes = new ArrayDeque<>();
    private final Random random = new Random();
    private final VendorServer server;
    private int nextOrderId = 1;
    volatile boolean paymentsPaid;

    MemberDesk(VendorServer server) {
        this.server = server;
        long date = 1_500_000_000_000L;
        catalogue.put(1, new Style(1, 4, "Dashboard style 4", "仪表盘样式4", 0, "/images/dashboard/style4.png", date));
        catalogue.put(2, new Style(2, 5, "Dashboard style 5", "仪表盘样式5", 100, "/images/dashboard/style5.png", date));
    }

    // ---- commands ----

    /** 100: a new four-digit code; the app shows it and sends it back with 101/102. */
    synchronized JsonObject verificationCode() {
        String code = String.format("%04d", random.nextInt(10000));
        codes.addLast(code);
        while (codes.size() > CODES_KEPT) codes.removeFirst();
        JsonObject r = status(OK);
        r.addProperty("code", code);
        return r;
    }

    /** 101 {account, password, code, softwareTag}. */
    synchronized JsonObject register(JsonObject p) {
        String account = str(p, "account").trim(), password = str(p, "password");
        if (account.isEmpty() || password.isEmpty()) return status(PASSWORD_NAME_ERROR);
        if (!codeValid(str(p, "code"))) return status(VERIFY_CODE_ERROR);
        if (members.containsKey(account)) return status(MEMBER_EXISTS);
        Member m = new Member();
        m.password = password;
        m.name = account;
        m.address = "";
        m.owned.put(1, server.clock().millis());
        members.put(account, m);
        codes.remove(str(p, "code").trim());
        return status(OK);
    }

    /** 102 {account, password, code, softwareTag}. */
    synchronized JsonObject login(JsonObject p) {
        String account = str(p, "account").trim(), password = str(p, "password");
        if (account.isEmpty() || password.isEmpty()) return status(PASSWORD_NAME_ERROR);
        if (!codeValid(str(p, "code"))) return status(VERIFY_CODE_ERROR);
        Member m = members.get(account);
        if (m == null) return status(USER_NOT_EXISTS);
        if (!m.password.equals(password)) return status(PASSWORD_ERROR);
        codes.remove(str(p, "code").trim());
        return profileOf(m);
    }

    /** 103 {account}: name, sex, address, points. */
    synchronized JsonObject profile(JsonObject p) {
        Member m = members.get(str(p, "account").trim());
        return m == null ? status(USER_NOT_EXISTS) : profileOf(m);
    }

    /** 104 {account, name, sex, address}. */
    synchronized JsonObject editProfile(JsonObject p) {
        Member m = members.get(str(p, "account").trim());
        if (m == null) return status(USER_NOT_EXISTS);
        if (p.has("name")) m.name = str(p, "name");
        if (p.has("sex")) m.sex = num(p, "sex").intValue();
        if (p.has("address")) m.address = str(p, "address");
        return profileOf(m);
    }

    /** 105 {account, password, newPassword}. */
    synchronized JsonObject changePassword(JsonObject p) {
        Member m = members.get(str(p, "account").trim());
        if (m == null) return status(USER_NOT_EXISTS);
        if (!m.password.equals(str(p, "password"))) return status(PASSWORD_ERROR);
        if (str(p, "newPassword").isEmpty()) return status(PASSWORD_NAME_ERROR);
        m.password = str(p, "newPassword");
        return status(OK);
    }

    /** 106 {account}: once a day adds DAILY_POINTS; bonusPoints is the new total. */
    synchronized JsonObject signIn(JsonObject p) {
        Member m = members.get(str(p, "account").trim());
        if (m == null) return status(USER_NOT_EXISTS);
        LocalDate today = LocalDate.now(server.clock());
        if (today.equals(m.lastSignIn)) return status(ALREADY_SIGNED_IN);
        m.lastSignIn = today;
        m.points += DAILY_POINTS;
        JsonObject r = profileOf(m);
        r.addProperty("bonusPoints", m.points);
        return r;
    }

    /** 107 {account, condition, language}: condition 1 = the styles owned, else the whole catalogue. */
    synchronized JsonObject catalogue(JsonObject p) {
        Member m = members.get(str(p, "account").trim());
        if (m == null) return status(USER_NOT_EXISTS);
        boolean ownedOnly = num(p, "condition").intValue() == 1;
        boolean zh = str(p, "language").startsWith("zh");
        JsonArray data = new JsonArray();
        for (Style s : catalogue.values()) {
            Long since = m.owned.get(s.id);
            if (ownedOnly && since == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("name", zh ? s.nameZh : s.nameEn);
            o.addProperty("dashboardType", s.dashboardType);
            o.addProperty("price", s.price);
            o.addProperty("imageUrl", s.imageUrl);
            o.addProperty("date", since != null ? since : s.date);
            o.addProperty("owned", since != null);
            data.add(o);
        }
        JsonObject r = status(OK);
        r.add("data", data);
        return r;
    }

    /** 109 {account, goodsId, goodsName, goodsType, quantity, totalPrice}: an unpaid order. */
    synchronized JsonObject order(JsonObject p) {
        String account = str(p, "account").trim();
        if (!members.containsKey(account)) return status(USER_NOT_EXISTS);
        Style s = catalogue.get(num(p, "goodsId").intValue());
        if (s == null) return status(PARAMS_ERROR);
        Order o = new Order(nextOrderId++, account, s.id);
        orders.put(o.id, o);
        JsonObject r = status(OK);
        r.addProperty("orderId", o.id);
        return r;
    }

    /**
     * 111 {account, id, buyingMode}: payment is billing, so unless a test called
     * setPaymentsPaid(true) the order stays unpaid and the reply is FAILED. When paid, the price is
     * taken from the member's points and the style becomes owned.
     */
    synchronized JsonObject pay(JsonObject p) {
        Member m = members.get(str(p, "account").trim());
        if (m == null) return status(USER_NOT_EXISTS);
        Order o = orders.get(num(p, "id").intValue());
        if (o == null || !o.account.equals(str(p, "account").trim())) return status(PARAMS_ERROR);
        if (o.paid) return status(OK);
        Style s = catalogue.get(o.goodsId);
        if (!paymentsPaid || m.points < s.price) return status(FAILED);
        m.points -= (int) Math.ceil(s.price);
        o.paid = true;
        m.owned.putIfAbsent(s.id, server.clock().millis());
        return profileOf(m);
    }

    /** 400 {softwareId, softwareName, oemname, language}: the tutorial video, served by this server. */
    JsonObject videoAddress(JsonObject p, String base) {
        JsonObject r = status(OK);
        r.addProperty("videoUrl", base + "/video/" + (str(p, "language").startsWith("zh") ? "zh" : "en") + "/guide.mp4");
        return r;
    }

    /** GET /video/<lang>/guide.mp4: dataDir/video/<lang>/guide.mp4 if there, else nothing (404). */
    byte[] video(String path) {
        File dir = server.dataDir();
        if (dir == null || path.contains("..")) return null;
        return readFile(new File(new File(dir, "video"), path));
    }

    // ---- views for tests ----

    /** A member as registration (cmd 101) leaves it; password as the app sends it (encoded). */
    public synchronized void addMember(String account, String password) {
        Member m = new Member();
        m.password = password;
        m.name = account;
        m.address = "";
        m.owned.put(1, server.clock().millis());
        members.put(account, m);
    }

    public synchronized int points(String account) {
        Member m = members.get(account);
        return m == null ? -1 : m.points;
    }

    public synchronized void setPoints(String account, int points) {
        Member m = members.get(account);
        if (m != null) m.points = points;
    }

    public synchronized boolean owns(String account, int styleId) {
        Member m = members.get(account);
        return m != null && m.owned.containsKey(styleId);
    }

    /** The code cmd 100 issued last, or null. */
    public synchronized String lastCode() {
        return codes.peekLast();
    }

    // ---- helpers ----

    private boolean codeValid(String code) {
        return codes.contains(code.trim());
    }

    private static JsonObject profileOf(Member m) {
        JsonObject r = status(OK);
        r.addProperty("name", m.name);
        r.addProperty("sex", m.sex);
        r.addProperty("address", m.address);
        r.addProperty("points", m.points);
        return r;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Number num(JsonObject o, String key) {
        try {
            return Double.valueOf(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
