// Stands in for the app's backend: the provisioning server, the account/OTP API (with an SMS-gateway
// stand-in printing to the console), balance, coupons, referral codes, rates, call billing, message
// centre, favourites, version check, and the SIP registrar/billing side (over HTTP) that the Linphone
// stand-in talks to. JDK only. Run: java stubs/server/BackendServer.java [port]  (default 18080, 0 = any).
// Rates, coupons, referral codes, messages and settings come from data/ beside this file; state is in memory.
// Calls are charged per started minute: ceil(duration/60) * rate, at most the balance left.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

public class BackendServer {
    static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";
    static final Random RND = new SecureRandom();
    static Properties rates, coupons, referrals, settings;
    static final List<String[]> messages = new ArrayList<>();
    static String base, domain;

    // In-memory state. The server uses one dispatcher thread, so handlers never run concurrently.
    static final Map<String, String> otps = new HashMap<>();         // number digits -> pending OTP
    static final Map<String, Account> accounts = new HashMap<>();    // username (number digits) -> account
    static final Set<String> usedCoupons = new HashSet<>();
    static final Map<String, Call> calls = new HashMap<>();          // call_id -> call

    static class Account {
        String username, password;
        BigDecimal balance;
        final Set<String> favs = new LinkedHashSet<>();
        final List<Map<String, Object>> payments = new ArrayList<>(); // newest first
    }

    static class Call {
        String username;
        BigDecimal rate, charge;  // charge stays null until the call has ended
        long duration;
    }

    record Reply(int code, String type, String body) {}

    public static void main(String[] args) throws IOException {
        Path data = Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/server/BackendServer.java")).resolveSibling("data");
        rates = load(data.resolve("rates.properties"));
        coupons = load(data.resolve("coupons.properties"));
        referrals = load(data.resolve("referrals.properties"));
        settings = load(data.resolve("settings.properties"));
        for (String line : Files.readAllLines(data.resolve("messages.txt"), StandardCharsets.UTF_8))
            if (!line.isBlank() && !line.startsWith("#")) messages.add(Arrays.copyOf(line.split("\\|", -1), 4));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 18080), 0);
        domain = "127.0.0.1:" + server.getAddress().getPort();
        base = "http://" + domain;
        server.createContext("/", BackendServer::exchange);
        server.start();
        System.out.println("listening on " + base);
    }

    static Properties load(Path file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(file)) { p.load(in); }
        return p;
    }

    static void exchange(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = handle(ex.getRequestURI().getPath(), params(ex));
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, TEXT, "server error");
        }
        byte[] body = r.body().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Query string and form body alike; a later value wins. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (s == null) continue;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }
        return p;
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // e.g. spaces sent as a bare '%'
            return s;
        }
    }

    static Reply handle(String path, Map<String, String> p) {
        switch (path) {
            case "/provision": case "/provision/": return new Reply(200, JSON, json(provision()));
            case "/api/number_send_otp": case "/api/change_number_otp": return sendOtp(digits(v(p, "mobile_number")));
            case "/api/otp_verification": return verifyOtp(p);
            case "/api/promo_code": {
                String referrer = referrals.getProperty(v(p, "reference_code").trim());
                return referrer == null ? fail("Invalid referral code") : ok("message", "Referral code applied", "referenced_by", referrer);
            }
            case "/api/balance": {
                Account a = accounts.get(v(p, "username"));
                return a == null ? new Reply(404, TEXT, "unknown account") : new Reply(200, TEXT, money(a.balance));
            }
            case "/api/recharge_no": return recharge(p);
            case "/api/check_rates": {
                // The app sends the destination's dial code as country_code and its own number as mobile_number.
                BigDecimal rate = rateFor(digits(v(p, "country_code")));
                return rate == null ? fail("No rate for this country") : ok("message", "Rate per minute", "rate", rate.toPlainString());
            }
            case "/api/credit_time": {
                Account a = accounts.get(v(p, "username"));
                BigDecimal rate = rateFor(dest(v(p, "destination_number")));
                if (a == null) return fail("Unknown account");
                if (rate == null) return fail("No rate for this destination");
                return ok("message", "Credit time in minutes", "credit_time", a.balance.max(BigDecimal.ZERO).divide(rate, 0, RoundingMode.FLOOR).toPlainString());
            }
            case "/api/call_charges": {
                Call c = calls.get(v(p, "call_id"));
                if (c == null || !c.username.equals(v(p, "username"))) return fail("Unknown call");
                if (c.charge == null) return fail("Call still in progress");
                return ok("data", List.of(obj("call_charges", c.charge.toPlainString(), "duration", String.valueOf(c.duration))));
            }
            case "/api/notification_msg": {
                int from = Math.min(Math.max(0, num(v(p, "from"))), messages.size());
                List<Object> page = new ArrayList<>();
                for (String[] m : messages.subList(from, Math.min(from + 10, messages.size())))
                    page.add(obj("title", m[0], "message", m[1], "created_date", m[2], "image_url", m[3] == null ? "" : m[3]));
                return ok("data", page);
            }
            case "/api/change_number": return changeNumber(p);
            case "/api/list_fav": {
                Account a = accounts.get(v(p, "user_number"));
                return a == null ? fail("Unknown account") : ok("data", new ArrayList<>(a.favs));
            }
            case "/api/add_fav": {
                Account a = accounts.get(v(p, "user_number"));
                String fav = digits(v(p, "favourite_number"));
                if (a == null) return fail("Unknown account");
                if (fav.isEmpty()) return fail("No number given");
                return ok("message", a.favs.add(fav) ? "Added to favourites" : "Already in favourites");
            }
            case "/api/payment_history": {
                Account a = accounts.get(v(p, "account_id"));
                return a == null ? fail("Unknown account") : ok("data", a.payments);
            }
            case "/api/emergency": return ok("provision_array", List.of(base + "/provision"));
            case "/shukran_api/api_version.php":
                return ok("data", obj("updated", compareVersions(settings.getProperty("latest_version"), v(p, "current_version")) > 0));
            case "/sip/register": {
                Account a = accounts.get(v(p, "username"));
                return a != null && a.password.equals(v(p, "password")) ? text(200, "OK") : text(403, "bad username or password");
            }
            case "/sip/call_start": return callStart(p);
            case "/sip/call_end": return callEnd(p);
            default: return text(404, "not found");
        }
    }

    // SMS-gateway stand-in: the "SMS" goes to the console.
    static void sms(String to, String text) {
        System.out.println("SMS to " + to + ": " + text);
    }

    static Reply sendOtp(String number) {
        if (number.isEmpty()) return fail("Mobile number missing");
        String otp = String.format("%04d", RND.nextInt(10000));
        otps.put(number, otp);
        sms(number, otp);
        return ok("message", "OTP sent");
    }

    static boolean otpMatches(String number, String otp) {
        if (!otp.equals(otps.get(number))) return false;
        otps.remove(number);
        return true;
    }

    static Reply verifyOtp(Map<String, String> p) {
        String number = digits(v(p, "mobile_number"));
        boolean facebook = "1".equals(v(p, "facebook_verified"));
        if (number.isEmpty() || !(facebook || otpMatches(number, v(p, "otp")))) return fail("Invalid OTP");
        Account a = accounts.get(number);
        boolean created = a == null;
        if (created) {
            a = new Account();
            a.username = number;
            a.password = randomSecret();
            a.balance = new BigDecimal(settings.getProperty("initial_balance", "0"));
            accounts.put(number, a);
        }
        return ok("message", created ? "Account created" : "Welcome back", "username", a.username, "password", a.password, "ratesheet_id", "1");
    }

    static Reply recharge(Map<String, String> p) {
        Account a = accounts.get(v(p, "username"));
        if (a == null || !a.password.equals(v(p, "password"))) return fail("Invalid username or password");
        String code = v(p, "coupon_number").trim();
        String value = coupons.getProperty(code);
        if (value == null) return fail("Invalid coupon");
        if (!usedCoupons.add(code)) return fail("Coupon already used");
        BigDecimal amount = new BigDecimal(value);
        a.balance = a.balance.add(amount);
        a.payments.add(0, obj("payment_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "recharge_amount", money(amount), "description", "Coupon " + code));
        return ok("message", "Recharged " + money(amount) + ", balance " + money(a.balance));
    }

    static Reply changeNumber(Map<String, String> p) {
        Account a = accounts.get(v(p, "username"));
        String number = digits(v(p, "mobile_number"));
        if (a == null) return fail("Unknown account");
        if (accounts.containsKey(number)) return fail("Number already registered");
        if (!otpMatches(number, v(p, "otp"))) return fail("Invalid OTP");
        accounts.remove(a.username);
        for (Call c : calls.values()) if (c.username.equals(a.username)) c.username = number;
        a.username = number;
        accounts.put(number, a);
        return ok("message", "Number changed", "data", List.of(obj("username", number)));
    }

    static Reply callStart(Map<String, String> p) {
        Account a = accounts.get(v(p, "username"));
        String id = v(p, "call_id");
        if (a == null || !a.password.equals(v(p, "password"))) return text(402, "unauthorized");
        if (id.isEmpty() || calls.containsKey(id)) return text(402, "bad call_id");
        BigDecimal rate = rateFor(dest(v(p, "to")));
        if (rate == null) return text(402, "no rate");
        if (a.balance.compareTo(rate) < 0) return text(402, "no balance");
        Call c = new Call();
        c.username = a.username;
        c.rate = rate;
        calls.put(id, c);
        return text(200, "OK");
    }

    static Reply callEnd(Map<String, String> p) {
        Call c = calls.get(v(p, "call_id"));
        if (c == null || !c.username.equals(v(p, "username"))) return text(404, "unknown call");
        if (c.charge == null) { // charged once per call id
            Account a = accounts.get(c.username);
            c.duration = Math.max(0, num(v(p, "duration")));
            BigDecimal due = c.rate.multiply(BigDecimal.valueOf((c.duration + 59) / 60));
            c.charge = due.min(a.balance.max(BigDecimal.ZERO));
            a.balance = a.balance.subtract(c.charge);
        }
        return text(200, c.charge.toPlainString());
    }

    /** Rate per minute of the longest dial-code prefix of the number, or null. */
    static BigDecimal rateFor(String number) {
        for (int i = number.length(); i > 0; i--) {
            String r = rates.getProperty(number.substring(0, i));
            if (r != null) return new BigDecimal(r.trim());
        }
        return null;
    }

    static Map<String, Object> provision() {
        Map<String, Object> m = obj("status", "success", "appstatus", "active", "allowed_country", settings.getProperty("allowed_country"),
                "provision_array", List.of(base + "/provision"), "domain", domain, "balance_link", base + "/api/balance?username=",
                "emergency_url", base + "/api/emergency", "emergency_no", "*#3636#", "whitelist", List.of(), "array_proxies", List.of(), "wsServers_array", List.of(),
                "Register_enable", "true", "codec", "PCMU", "transport", "udp", "transport_type", 2, "Recharge_ivr", "*123",
                "annexb", false, "IsSpecial", false, "dualmode_enable", false, "ptime", 20, "ptime_test", 20,
                "noise_red", "false", "no_vad", "false", "c2t", "120,140", "t2c", "120,140", "no_of_sockets", "2", "jbinit", "200",
                "jbmax", "-1", "jbminpre", "110", "jbmaxpre", "290", "event_polling_time", "30", "random_ping_time", "1,5",
                "random_ping_size", "100,200", "random_ping_delay", "0", "random_call_delay", "0", "random_pkt_timeInS", 0.0,
                "turnServers", obj(), "deviceInfo", obj("source", "", "samplerate", "", "framerate", "", "buffer", "", "echoCanceller", true));
        for (String k : "number_send_otp otp_verification promo_code check_rates recharge_no credit_time notification_msg call_charges change_number_otp change_number payment_history list_fav add_fav".split(" "))
            m.put(k, base + "/api/" + k);
        for (String k : "fund_transfer log_url port_generate_url Api_domain Referal_msg Share_msg wsServers wss_server stunServers IceTransportsType domain_new sip_proxy maxbitrate tunnel_ip tunnel_ip1 tunnel_ip2 raw_rtp_resend ec_option ec_tail rx_level tx_level".split(" "))
            m.put(k, "");
        for (String k : "random_ping_enable random_invite_enable random_register_enable random_Register_enable random_call_enable random_responseOK_enable random_Publish_enable".split(" "))
            m.put(k, "false");
        for (String k : "threshold_counter nagle_enable stop_timer qlen etislate_data_qlen etislate_wifi_qlen du_data_qlen du_wifi_qlen random_pkt_minsize random_pkt_maxsize random_pkt_mindelay random_pkt_maxdelay".split(" "))
            m.put(k, 0);
        for (String s : "random_before random_in_call random_before_tunnel random_in_call_tunnel".split(" "))
            for (String k : "is_send max_size min_size max_time min_time delay_time".split(" ")) m.put(k + "_" + s, 0);
        for (String s : "etislate_data etislate_wifi du_data du_wifi".split(" ")) {
            m.put(s + "_codec", "");
            m.put(s + "_ptime", 20);
        }
        return m;
    }

    // ---- small helpers ----

    static String v(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    static String digits(String s) {
        return s.replaceAll("\\D", "");
    }

    /** Dialled number as international digits: "+" and a leading "00" dropped. */
    static String dest(String s) {
        String d = digits(s);
        return d.startsWith("00") ? d.substring(2) : d;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String randomSecret() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(RND.nextInt(32)));
        return sb.toString();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply ok(Object... kv) {
        Map<String, Object> m = obj("status", "success");
        m.putAll(obj(kv));
        return new Reply(200, JSON, json(m));
    }

    static Reply fail(String message) {
        return new Reply(200, JSON, json(obj("status", "failure", "message", message)));
    }

    static Reply text(int code, String body) {
        return new Reply(code, TEXT, body);
    }

    static String json(Object o) {
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, val) -> j.add(json(k) + ":" + json(val)));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object e : c) j.add(json(e));
            return j.toString();
        }
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch)); else sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }
}
