/*
 * Stand-in for the account's cloud server (GUIDE section 4): a small HTTP server on 127.0.0.1
 * that answers the app's cloud requests in the envelope the request classes parse
 * ({"errorCode": "" on success or a code, "failureDetails", "data"}). It routes on the endpoint
 * names of ApiUrls ("<server>/api/<name>", parameters in the query string, posted as a form or as
 * a JSON object).
 * Its account and devices come from stubs/cloud-data.json; what the app saves (renames, rules,
 * shares, push subscriptions, invites, SOS contacts ...) is kept in memory and returned to the
 * matching query; devices bound by uid come from stubs/devices.json, the device SDK stand-in's list. Purchases, paid cloud services and device licences answer not bought / not
 * licensed. Plain Java 17 and gson only, so it runs in the test JVM and in the start command's JVM.
 * A second listener, HTTPS on another free port with the stand-in's own certificate for 127.0.0.1
 * (stubs/cloudstub/cloudstub.p12, which it makes the JVM trust), is the rich media server's secure
 * address: the alarm pictures.
 */
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer {

    /** Error codes of this stand-in (the envelope's errorCode). */
    public static final String ERR_PARAM = "20001";
    public static final String ERR_NO_USER = "20010";
    public static final String ERR_WRONG_PASSWORD = "20011";
    public static final String ERR_USER_EXISTS = "20012";
    public static final String ERR_NO_DEVICE = "20015";
    public static final String ERR_SOS_FULL = "20019";
    public static final String ERR_SUB_ADDED = "20040";
    public static final String ERR_DEVICE_ADDED = "20042";
    public static final String ERR_CODE_INVALID = "20060";
    public static final String ERR_THIRD_BOUND = "20084";
    public static final String ERR_READ_ONLY = "20090";
    public static final String ERR_NO_PUSH_RIGHT = "20091";
    public static final String ERR_INVITE_MEMBER = "20302";
    public static final String ERR_NOT_BOUGHT = "20500";
    public static final String ERR_NO_LICENSE = "20501";
    public static final String ERR_NO_RECORDS = "50106";
    public static final String ERR_UNKNOWN = "10404";

    private static final String DEFAULT_DATA = "stubs/cloud-data.json";
    private static final String KEYSTORE = "stubs/cloudstub/cloudstub.p12";
    private static final String KEYSTORE_PASSWORD = "cloudstub";
    /** The free service that a device of freeServiceMacs can take. */
    private static final String FREE_CODE = "P-FREE-30DAYS";
    private static final String FREE_NAME = "Free smart push";
    /** The free smart recognition service that a device of smartFreeServiceMacs is offered instead (its activity code and name). */
    private static final String SMART_FREE_CODE = "SMARTCUSTOMIZESERVICE";
    private static final String SMART_FREE_NAME = "Free smart recognition";
    /** The picture of every snapshot the cloud keeps (review covers, alarm pictures): a grey 16x9 PNG. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAEUlEQVR42mNoIBEwjGoYFBoAGJ/YAYWbcUoAAAAASUVORK5CYII=");

    private final HttpServer http;
    private final HttpsServer https;
    private final JsonObject db;
    /** The devices that exist (the device SDK stand-in's list, stubs/devices.json): what binding by uid can add. */
    private final JsonArray registry;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private JsonObject current;
    private int counter = 9000;

    /** One request: its endpoint name and its parameters (query string and posted form or JSON). */
    static final class Call {
        String name;
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        String p(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
            }
            return "";
        }

        int i(int def, String... keys) {
            try {
                return Integer.parseInt(p(keys).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long l(long def, String key) {
            try {
                return Long.parseLong(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A refused request: its error code and text. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String details) {
            super(details);
            this.code = code;
        }
    }

    /** A reply whose fields sit at the root of the envelope rather than under "data". */
    static final class Top {
        final JsonObject fields;

        Top(JsonObject fields) {
            this.fields = fields;
        }
    }

    /** Starts on a free loopback port with stubs/cloud-data.json (or -Dcloudstub.data=file). */
    public static CloudServer start() throws IOException {
        return start(0);
    }

    /** Starts on the given port (0: a free one). */
    public static CloudServer start(int port) throws IOException {
        byte[] data = Files.readAllBytes(new File(System.getProperty("cloudstub.data", DEFAULT_DATA)).toPath());
        File devices = new File(System.getProperty("ivyio.devices", "stubs/devices.json"));
        JsonArray registry = devices.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(devices.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("devices") : new JsonArray();
        return new CloudServer(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject(), registry, port);
    }

    private CloudServer(JsonObject data, JsonArray registry, int port) throws IOException {
        db = data;
        this.registry = registry;
        current = arr("users").get(0).getAsJsonObject();
        datesFromAges();
        registerAccount();
        registerDevices();
        registerIot();
        registerMessages();
        registerServices();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloudstub");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::serve);
        https.setExecutor(http.getExecutor());
        https.start();
    }

    /**
     * TLS with the stand-in's own certificate (stubs/cloudstub/cloudstub.p12, for 127.0.0.1), which
     * this machine is made to trust, as a phone would trust the real server's.
     */
    private static SSLContext tls() throws IOException {
        // trusted first: a TLS context made before would keep the trust it found
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(KEYSTORE)) {
                keys.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** For example "http://127.0.0.1:40123": the value for ApiUrls.setServerUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** For example "https://127.0.0.1:40124": the rich media server's secure address (alarm pictures). */
    public String getSecureBaseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** The server's data as it stands: the data file plus what the app saved. */
    public JsonObject getData() {
        return db;
    }

    public static void main(String[] args) throws Exception {
        CloudServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud stand-in at " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        Call c = new Call();
        String path = ex.getRequestURI().getPath();
        readForm(c, ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                c.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            readForm(c, body);
        }
        c.name = path.substring(path.lastIndexOf('/') + 1);
        Function<Call, Object> handler = routes.get(c.name);
        if (path.startsWith("/files/record/") && path.endsWith(".m3u8")) {
            send(ex, 200, playlist(c.name).getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
            return;
        }
        if (path.startsWith("/files/review/") && path.endsWith(".m3u8")) {
            // a smart review clip: one ten-second segment
            String key = c.name.substring(0, c.name.length() - ".m3u8".length());
            send(ex, 200, ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n" + key + "-0.ts\n#EXT-X-ENDLIST\n")
                    .getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl");
            return;
        }
        if (path.startsWith("/files/alarm/")) {
            // "<mediaId>.jpg": the picture of a message the cloud holds
            JsonObject m;
            synchronized (db) {
                m = find(arr("alarmMessages"), c.name.replace(".jpg", ""), "mediaId");
            }
            send(ex, m != null ? 200 : 404, m != null ? PICTURE : new byte[0], "image/png");
            return;
        }
        if (path.startsWith("/files/promotion/")) {
            // a promotion's picture (promotions' "picture")
            send(ex, 200, PICTURE, "image/png");
            return;
        }
        if (path.startsWith("/files/user-guide/") && path.endsWith(".mp4")) {
            send(ex, 200, VIDEO, "video/mp4");
            return;
        }
        if (path.startsWith("/files/") || handler == null && path.startsWith("/api/") && PAGES.contains(c.name)) {
            String page = "<html><body><h1>" + c.name + "</h1><p>" + c.p.toString() + "</p></body></html>";
            send(ex, 200, page.getBytes(StandardCharsets.UTF_8), path.endsWith(".html") || !path.startsWith("/files/")
                    ? "text/html; charset=utf-8" : "application/octet-stream");
            return;
        }
        JsonObject reply = new JsonObject();
        try {
            if (handler == null) throw new Fail(ERR_UNKNOWN, "unknown endpoint " + path);
            Object result;
            synchronized (db) {
                result = handler.apply(c);
            }
            reply.addProperty("errorCode", "");
            reply.addProperty("failureDetails", "");
            if (result instanceof Top) {
                for (Map.Entry<String, JsonElement> e : ((Top) result).fields.entrySet()) reply.add(e.getKey(), e.getValue());
            } else if (result != null) {
                reply.add("data", json(result));
            }
        } catch (Fail f) {
            reply.addProperty("errorCode", f.code);
            reply.addProperty("failureDetails", f.getMessage());
        }
        send(ex, handler == null ? 404 : 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /** Web pages the app opens in a WebView (purchase, free-service and activity pages). */
    private static final List<String> PAGES = Arrays.asList("unusedFreeService", "directActivityCenter", "analyzeFace");

    /** The guide videos: a placeholder MP4 of ten seconds with no picture (its file type and movie header boxes). */
    private static final byte[] VIDEO = placeholderVideo();

    private static byte[] placeholderVideo() {
        ByteBuffer b = ByteBuffer.allocate(136);
        b.putInt(20).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII));
        b.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII)).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(10000).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) b.putInt(m);
        return b.put(new byte[24]).putInt(1).array();
    }

    private static void readForm(Call c, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                c.p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void on(Function<Call, Object> handler, String... names) {
        for (String n : names) routes.put(n, handler);
    }

    // ---------------------------------------------------------------- account

    private void registerAccount() {
        on(c -> {
            if (c.p("username").isEmpty() || c.p("password").isEmpty()) throw new Fail(ERR_PARAM, "user name and password are required");
            JsonObject u = user(c.p("username"));
            if (u == null) throw new Fail(ERR_NO_USER, "no such account");
            if (!c.p("password").equals(str(u, "password"))) throw new Fail(ERR_WRONG_PASSWORD, "wrong password");
            current = u;
            return session(u);
        }, "login");
        on(c -> {
            for (JsonElement u : arr("users")) {
                if (find(list(u.getAsJsonObject(), "thirdAccounts"), c.p("thirdUserId"), "thirdUserId") != null) {
                    current = u.getAsJsonObject();
                    JsonObject s = session(current);
                    s.addProperty("needBind", "false");
                    return s;
                }
            }
            return obj("needBind", "true");
        }, "thirdPartyLogin");
        on(c -> {
            if (c.p("username").isEmpty() || c.p("password").isEmpty()) throw new Fail(ERR_PARAM, "user name and password are required");
            if (user(c.p("username")) != null) throw new Fail(ERR_USER_EXISTS, "account exists");
            JsonObject u = obj("userId", String.valueOf(10001 + arr("users").size()), "username", c.p("username"),
                    "password", c.p("password"), "zone", "COM", "nickname", c.p("username"), "email", c.p("email"),
                    "country", "US", "betaStatus", "0");
            arr("users").add(u);
            return obj("userId", str(u, "userId"), "username", str(u, "username"), "country", str(u, "country"));
        }, "register", "registerChs");
        on(c -> obj("userId", str(current, "userId"), "username", str(current, "username"), "nickname", str(current, "nickname"),
                "name", str(current, "name"), "gender", intOf(current, "gender"), "phoneNo", str(current, "phoneNo"),
                "betaStatus", str(current, "betaStatus"), "country", str(current, "country"), "ipCountry", str(current, "ipCountry"),
                "subscribeEdm", intOf(current, "subscribeEdm"), "email", str(current, "email"), "zone", str(current, "zone")), "userInfo");
        on(c -> {
            setIf(current, "nickname", c.p("nickName"));
            setIf(current, "phoneNo", c.p("phoneNo"));
            setIf(current, "gender", c.p("gender"));
            setIf(current, "address", c.p("address"));
            return null;
        }, "modifyAccountInfo");
        on(c -> relation(), "bindRelation");
        on(c -> {
            removeWhere(list(current, "thirdAccounts"), t -> c.p("type").equals(str(t, "thirdType")));
            return relation();
        }, "unbindRelation");
        on(c -> {
            for (JsonElement u : arr("users")) {
                if (find(list(u.getAsJsonObject(), "thirdAccounts"), c.p("thirdUserId"), "thirdUserId") != null) {
                    throw new Fail(ERR_THIRD_BOUND, "third-party account already bound");
                }
            }
            String type = c.p("thirdPartyType");
            removeWhere(list(current, "thirdAccounts"), t -> type.equals(str(t, "thirdType")));
            list(current, "thirdAccounts").add(obj("thirdType", type, "thirdUserId", c.p("thirdUserId"), "name", c.p("nickname", "name")));
            return relation();
        }, "bindThirdAccount");
        on(c -> {
            JsonObject u = user(c.p("account", "email"));
            (u == null ? current : u).addProperty("verifyCode", String.valueOf(100000 + (counter++ * 7919) % 900000));
            return null;
        }, "sendCodeForBindingEmail", "sendCodeEmail");
        on(c -> {
            JsonObject u = user(c.p("username"));
            return obj("yes", u != null && !c.p("code").isEmpty() && c.p("code").equals(str(u, "verifyCode"))).toString();
        }, "resetPwdCodeValid");
        on(c -> {
            JsonObject u = user(c.p("username"));
            if (u == null) throw new Fail(ERR_NO_USER, "no such account");
            if (c.p("verifyCode", "code").isEmpty() || !c.p("verifyCode", "code").equals(str(u, "verifyCode"))) {
                throw new Fail(ERR_CODE_INVALID, "wrong verification code");
            }
            setIf(u, "password", c.p("password"));
            return null;
        }, "resetPwd", "resetPwdBySms");
        on(c -> arr("protocols"), "marketActivityStatus");
        on(c -> {
            JsonObject o = obj("userId", str(current, "userId"), "tag", "u" + str(current, "userId"),
                    "storeTag", "s" + str(current, "userId"), "alexaTag", "a" + str(current, "userId"), "subtoken", "sub-" + str(current, "userId"));
            for (String k : new String[]{"url", "securityUrl", "sendMsgUrl", "sendMsgUrlSecure", "securitySendMsgUrl",
                    "alexaUrl", "securityAlexaUrl"}) o.addProperty(k, getBaseUrl());
            for (String k : new String[]{"storeUrl", "securityStoreUrl"}) o.addProperty(k, getBaseUrl() + "/files/store.html");
            return o;
        }, "cloudServerInfo");
        on(c -> new Top(obj("url", getBaseUrl(), "securityUrl", getSecureBaseUrl())), "richMediaServerDomain");
        on(c -> obj("url", getBaseUrl(), "userId", c.p("userId")), "accessAddress", "altAccessAddress");
        on(c -> obj("sign", "sign-" + str(current, "userId"), "subsign", "subsign-" + str(current, "userId"),
                "expire", String.valueOf(System.currentTimeMillis() / 1000 + 7200), "subToken", "sub-" + str(current, "userId")), "cloudAccount");
        on(c -> obj("msgPageSize", 20, "server", getBaseUrl()), "serverConfig");
        on(c -> obj("link", intOf(current, c.name.startsWith("alexa") ? "alexaStatus" : "googleStatus") == 1), "alexaStatus", "googleLinkStatus");
        on(c -> 1, "supports24H");
        on(c -> 0, "supportCrv");
        on(c -> db.get("appUpdate"), "appUpdateInfo");
        on(c -> intOf(current, "disablePromotion"), "promotionSwitch");
        on(c -> {
            current.addProperty("disablePromotion", c.i(0, "switchStatus"));
            return null;
        }, "switchPopup");
        on(c -> intOf(current, "familyShield"), "familyMemberShield");
        on(c -> obj("userId", str(current, "userId"), "startTime", "22:00", "endTime", "07:00", "isOpen", intOf(current, "disturbOpen")), "disturbTime");
        on(c -> String.valueOf(intOf(current, "lastBlockId")), "lastBlockId");
        on(c -> arr("activities"), "activityCenterMsg");
        on(c -> {
            current.addProperty("praise", c.i(0, "praise"));
            return null;
        }, "updatePraise");
        on(c -> null, "enableMsgOptimize");
        on(c -> {
            current.addProperty("grantCode", "grant-" + (++counter));
            list(current, "grantCodes").add(str(current, "grantCode"));
            return str(current, "grantCode");
        }, "authorizeGrantCode");
        on(c -> {
            // the Alexa link's code exchange: only a grant code this cloud issued, once
            if (!list(current, "grantCodes").remove(new JsonPrimitive(c.p("code")))) throw new Fail(ERR_CODE_INVALID, "unknown code");
            return null;
        }, "alexaCodeExchange");
        on(c -> {
            JsonArray list = new JsonArray();
            JsonObject dev = device(c.p("macAddr"));
            for (String type : new String[]{"alexa", "google"}) {
                list.add(obj("type", type, "userId", str(current, "userId"), "macAddr", c.p("macAddr"), "status", intOf(current, type + "Status"),
                        "region", dev != null && dev.has("region") ? str(dev, "region") : str(current, type + "Region"), "nickName", dev != null && dev.has("smartName") ? str(dev, "smartName") : str(current, "nickname")));
            }
            return list;
        }, "alexaGoogleDeviceName");
        on(c -> {
            String type = "2".equals(c.p("type")) ? "google" : "alexa";
            if (c.p("token").isEmpty() || !c.p("token").equals(str(current, "grantCode"))) throw new Fail(ERR_CODE_INVALID, "unknown grant code");
            current.addProperty(type + "Status", 1);
            current.addProperty(type + "Region", c.p("region"));
            return null;
        }, "updateAlexaGoogleStatus");
        on(c -> {
            JsonObject dev = needDevice(c.p("macAddr"));
            dev.addProperty("smartName", c.p("deviceName"));
            dev.addProperty("region", c.p("region"));
            return null;
        }, "updateSmartDeviceName");
        on(c -> {
            JsonArray list = new JsonArray();
            for (String mac : c.p("macAddr").split(",")) {
                JsonObject dev = device(mac);
                if (dev != null) {
                    // enable: the device's own voice assistant link mark where its data gives one, else the account's link
                    list.add(obj("mac", mac, "googleSupport", 1, "alexaSupport", dev.has("alexaSupport") ? intOf(dev, "alexaSupport") : 1,
                            "enable", dev.has("enable") ? intOf(dev, "enable") : intOf(current, "alexaStatus") | intOf(current, "googleStatus")));
                }
            }
            return list;
        }, "comparedDevice");
        on(c -> db.get("functionSwitches"), "functionSwitchStatus");
        on(c -> arr("members"), "familyMembers");
        on(c -> {
            String name = c.p("userId");
            String account = c.p("inviterId");
            if (name.isEmpty() || account.isEmpty()) throw new Fail(ERR_PARAM, "name and account are required");
            if (account.equalsIgnoreCase(str(current, "username")) || find(arr("members"), account, "account") != null) {
                throw new Fail(ERR_INVITE_MEMBER, "already in the family");
            }
            arr("members").add(obj("id", "M" + (++counter), "name", name, "account", account, "status", 0));
            return null;
        }, "invitationFamilyMember");
        on(c -> {
            JsonObject m = find(arr("members"), c.p("memberId", "ipId"), "id");
            if (m == null) throw new Fail(ERR_PARAM, "no such member");
            if (c.name.equals("deleteMember")) {
                arr("members").remove(m);
                // the user no longer shares any of the account's devices
                for (JsonArray list : deviceLists()) {
                    for (JsonElement dev : list) {
                        if (dev.getAsJsonObject().has("shareUsers")) removeWhere(dev.getAsJsonObject().getAsJsonArray("shareUsers"), e -> e.getAsString().equalsIgnoreCase(str(m, "account")));
                    }
                }
            }
            else m.addProperty("name", c.p("memberName"));
            return null;
        }, "updateMember", "deleteMember");
    }

    private JsonObject session(JsonObject u) {
        return obj("openId", str(u, "userId"), "userId", str(u, "userId"), "username", str(u, "username"),
                "accessToken", "at-" + str(u, "userId") + "-" + (++counter), "refreshToken", "rt-" + str(u, "userId"),
                "expiresIn", 7200, "betaStatus", str(u, "betaStatus"), "country", str(u, "country"),
                "nickname", str(u, "nickname"), "firstLogin", false);
    }

    private JsonObject relation() {
        return obj("email", str(current, "email"), "phone", str(current, "phoneNo"), "thirdAccount", list(current, "thirdAccounts").toString());
    }

    private JsonObject user(String name) {
        return find(arr("users"), name, "username");
    }

    // ---------------------------------------------------------------- devices

    private void registerDevices() {
        on(c -> deviceList(), "allDevices");
        on(c -> {
            String mac = c.p("macAddr");
            if (mac.isEmpty()) throw new Fail(ERR_PARAM, "mac is required");
            if (device(mac) != null) throw new Fail(ERR_DEVICE_ADDED, "device already added");
            JsonObject cam = obj("id", String.valueOf(++counter), "macAddr", mac, "ipcUid", c.p("ipcUid"),
                    "username", c.p("username"), "password", c.p("password"), "deviceName", c.p("deviceName"),
                    "ip", "127.0.0.1", "sharedType", 0, "createTime", System.currentTimeMillis(), "connSelectType", "0", "hasusertag", 1);
            arr("ipcList").add(cam);
            return obj("id", str(cam, "id"));
        }, "addDevice");
        on(c -> {
            JsonObject dev = needDevice(c.p("id", "macAddr"));
            for (Map.Entry<String, String> e : c.p.entrySet()) {
                String key = e.getKey();
                if (key.equals("id") || key.equals("macAddr") || key.equals("ivid") || key.equals("extra") || e.getValue().isEmpty()) continue;
                if (key.equals("deviceName") && dev.has("devName")) key = "devName";
                if (key.equals("username") && dev.has("user")) key = "user";
                dev.addProperty(key, e.getValue());
            }
            return null;
        }, "modifyDevice", "updateBpiInfo", "updateUserPwdForStation", "updateNvrName", "updateNvrUser", "updateHasUserTag",
                "renameCamera", "renameBaseStation", "updateCameraData");
        on(c -> {
            if (!removeDevice(c.p("id", "ivid", "deviceId", "peerId", "macAddr"))) throw new Fail(ERR_NO_DEVICE, "no such device");
            return null;
        }, "deleteDevice", "deleteNvr", "deleteIotCamera", "deleteIotDevice", "deleteIpcSubdevice", "cancelSharedCamera", "deleteSharedCamera");
        on(c -> obj("count", list(needDevice(c.p("macAddr")), "shareUsers").size()), "deleteCheck");
        on(c -> {
            JsonObject gw = gateway(c);
            JsonArray subs = list(gw, "subDeviceList");
            JsonObject sub = find(subs, c.p("imei"), "imei");
            if (c.i(1, "action") == 0) {
                if (sub == null) throw new Fail(ERR_NO_DEVICE, "no such accessory");
                subs.remove(sub);
                return null;
            }
            if (sub != null) throw new Fail(ERR_SUB_ADDED, "this accessory is already added");
            sub = obj("subDeviceType", c.p("subDeviceType"), "deviceNo", subs.size() + 1, "ivid", str(gw, "ivid") + "-" + c.p("imei"),
                    "imei", c.p("imei"), "deviceName", "Accessory " + (subs.size() + 1));
            subs.add(sub);
            gw.addProperty("lastTime", System.currentTimeMillis());
            return sub;
        }, "gatewaySubDevice");
        on(c -> {
            JsonArray out = new JsonArray();
            for (String uid : c.p("uids").split(",")) {
                if (!uid.isEmpty()) out.add(obj("oldUid", uid, "status", firstOf(needDevice(uid), "migrateStatus").isEmpty() ? 2 : num(str(device(uid), "migrateStatus"))));
            }
            return out;
        }, "migrateUid");
        on(c -> {
            JsonArray out = new JsonArray();
            JsonObject dev = device(c.p("uid"));
            if (dev != null && dev.has("migratedUid")) out.add(obj("oldUid", c.p("uid"), "migratedUid", str(dev, "migratedUid")));
            return out;
        }, "migratedUid");
        on(c -> {
            needDevice(c.p("uid")).addProperty("migrateStatus", c.i(0, "status"));
            return null;
        }, "setMigrate");
        on(c -> {
            if (device(c.p("macAddr")) != null) throw new Fail(ERR_DEVICE_ADDED, "device already added");
            JsonObject bpi = obj("id", String.valueOf(++counter), "macAddr", c.p("macAddr"), "uid", c.p("uid"),
                    "username", c.p("username"), "password", c.p("password"), "deviceName", c.p("deviceName"),
                    "channelCount", c.i(0, "channelCount"), "hasusertag", 1, "createTime", System.currentTimeMillis(), "connSelectType", "0");
            arr("bpiBaseList").add(bpi);
            return obj("id", str(bpi, "id"));
        }, "addBpi");
        on(c -> {
            needDevice(c.p("macAddr")).addProperty("channelCount", c.i(0, "channelCount"));
            return "";
        }, "updateChannelList");
        on(c -> {
            if (find(arr("iotGwList"), c.p("macAddr"), "mac", "ivid") != null) throw new Fail(ERR_DEVICE_ADDED, "device already added");
            JsonObject gw = obj("ivid", "GW" + (++counter), "mac", c.p("macAddr"), "deviceName", "Gateway", "createTime", System.currentTimeMillis(),
                    "defenseStatus", 0, "online", 1, "hasusertag", 1, "subDeviceList", new JsonArray());
            arr("iotGwList").add(gw);
            return obj("ivid", str(gw, "ivid"));
        }, "addGwDevice");
        on(c -> {
            JsonObject gw = find(arr("iotGwList"), c.p("macAddr", "gwMac"), "mac", "ivid");
            if (gw == null && c.name.equals("addSubExtraInfo")) {
                // An accessory's own ivid: the app renames the accessory (subMac carries the name).
                for (JsonElement g : arr("iotGwList")) {
                    JsonObject sub = find(list(g.getAsJsonObject(), "subDeviceList"), c.p("gwMac"), "ivid");
                    if (sub != null) {
                        sub.addProperty("deviceName", c.p("subMac"));
                        return null;
                    }
                }
            }
            if (gw == null) throw new Fail(ERR_NO_DEVICE, "no such gateway");
            setIf(gw, "deviceName", c.p("name", "model"));
            JsonArray subs = list(gw, "subDeviceList");
            if (!c.p("subMac").isEmpty() && find(subs, c.p("subMac"), "ivid", "imei") == null) {
                subs.add(obj("subDeviceType", "1A", "deviceNo", subs.size() + 1, "ivid", c.p("subMac"), "imei", c.p("subMac"), "deviceName", c.p("subMac")));
            }
            return null;
        }, "addGwExtraInfo", "addSubExtraInfo");
        on(c -> {
            JsonObject known = find(registry, c.p("pid"), "uid", "mac");
            if (known == null) throw new Fail(ERR_NO_DEVICE, "unknown device " + c.p("pid"));
            if (device(c.p("pid")) != null || device(str(known, "mac")) != null) throw new Fail(ERR_DEVICE_ADDED, "device already added");
            if ("ringbell".equals(str(known, "type"))) {
                // a ring bell joins the account's ring bells, under the ivid its configuration gave it
                JsonObject bell = obj("ivid", "IVY-" + str(known, "mac"), "macAddr", str(known, "mac"), "deviceName", str(known, "name"),
                        "productName", "RB1", "createTime", System.currentTimeMillis(), "online", 1);
                list(db.getAsJsonObject("iotList"), "bell").add(bell);
                return str(bell, "ivid");
            }
            JsonObject cam = obj("id", String.valueOf(++counter), "macAddr", str(known, "mac"), "ipcUid", c.p("pid"),
                    "username", str(known, "user"), "password", str(known, "password"), "deviceName", str(known, "name"),
                    "ip", str(known, "ip"), "ipPort", known.get("port"), "mediaPort", known.get("port"), "sharedType", 0,
                    "createTime", System.currentTimeMillis(), "appVersion", str(known, "firmware"), "connSelectType", "0", "hasusertag", 1);
            arr("ipcList").add(cam);
            return str(cam, "id");
        }, "iotBindDevice");
        on(c -> {
            JsonObject dev = device(c.p("deviceId"));
            if (dev == null) throw new Fail(ERR_NO_DEVICE, "device not added yet");
            return obj("id", firstOf(dev, "id", "ivid"));
        }, "queryAddIotDeviceInfo");
        on(c -> obj("requestId", c.p("requestId"), "status", device(c.p("token")) == null ? "waiting" : "success"), "queryIpcSubAddResult");
        on(c -> {
            JsonObject dev = device(c.p("ivid"));
            JsonObject config = obj("ivid", dev != null ? firstOf(dev, "ivid", "id") : "IVY-" + c.p("ivid"), "protocol", c.p("deviceId"),
                    "devServerInfo", obj("ipOrHost", "127.0.0.1", "port", getPort()));
            // a listed IoT-platform camera registered under this ivid: its uid
            JsonObject known = find(registry, c.p("ivid"), "ivid");
            if (known != null) config.addProperty("uid", str(known, "uid"));
            return config;
        }, "iotDeviceConfig");
        on(c -> {
            JsonObject dev = device(c.p("ivid"));
            return dev == null ? "" : firstOf(dev, "productId", "productName");
        }, "iotProductByDeviceId");
        on(c -> {
            JsonArray list = new JsonArray();
            for (String ivid : c.p("uid").split(",")) {
                JsonObject dev = device(ivid);
                if (dev != null) list.add(obj("ivid", ivid, "lastTime", dev.has("lastTime") ? dev.get("lastTime").getAsLong() : 0L));
            }
            return list;
        }, "deviceStatusLastTime");
        on(c -> {
            String user = c.p("shareUser");
            list(needDevice(c.p("ipId")), "shareUsers").add(user);
            // the user shared with is invited as a member of the account (status 1: invited)
            if (find(arr("members"), user, "account") == null) {
                arr("members").add(obj("id", "M" + (++counter), "name", user.split("@")[0], "account", user, "status", 1));
            }
            return null;
        }, "addShareUser");
        on(c -> {
            // support asks for the firmware versions of a camera whose diagnosis the user has allowed
            for (JsonElement e : list(current, "debugDevices")) {
                if ("AUTHORIZED".equals(str(e, "optStatus"))) e.getAsJsonObject().addProperty("optStatus", "CHECK_VERSION");
            }
            return list(current, "debugDevices");
        }, "debugAllStatus");
        on(c -> {
            removeWhere(list(current, "debugDevices"), e -> c.p("macAddr").equalsIgnoreCase(str(e, "macAddr")));
            list(current, "debugDevices").add(obj("macAddr", c.p("macAddr"), "optStatus", c.p("status")));
            return null;
        }, "debugModifyStatus");
        on(c -> {
            needDevice(c.p("deviceId")).addProperty("debugVersion", c.p("version"));
            return null;
        }, "debugSaveVersion");
        on(c -> obj("downloadUri", getBaseUrl() + "/files/debug/" + c.p("ivid") + ".bin"), "debugFirmware");
        // the remote diagnosis tips' texts of one of the account's cameras
        on(c -> {
            needDevice(c.p("macAddr"));
            return arr("copyrightContent");
        }, "copyrightContent");
    }

    /** The device lists in the shape the device list request reads. */
    private JsonObject deviceList() {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"ipcList", "bpiBaseList", "nvrList", "iotGwList"}) {
            JsonArray list = arr(k).deepCopy();
            for (JsonElement e : list) {
                JsonObject d = e.getAsJsonObject();
                if (d.has("password")) d.addProperty("password", Base64.getEncoder().encodeToString(str(d, "password").getBytes(StandardCharsets.UTF_8)));
            }
            out.add(k, list);
        }
        JsonObject iot = db.getAsJsonObject("iotList").deepCopy();
        for (JsonElement e : list(iot, "smoke_sensor")) {
            JsonObject s = e.getAsJsonObject();
            s.addProperty("deviceBaseInfo", s.get("deviceBaseInfo").toString());
        }
        out.add("iotList", iot);
        JsonArray ilks = arr("ilksList").deepCopy();
        for (JsonElement e : ilks) {
            JsonObject details = e.getAsJsonObject().getAsJsonObject("details");
            details.addProperty("metadata", details.get("metadata").toString());
        }
        out.add("ilksList", ilks);
        return out;
    }

    /** Every list that holds devices of the account. */
    private List<JsonArray> deviceLists() {
        List<JsonArray> lists = new ArrayList<>();
        for (String k : new String[]{"ipcList", "bpiBaseList", "nvrList", "iotGwList", "ilksList"}) lists.add(arr(k));
        for (Map.Entry<String, JsonElement> kind : db.getAsJsonObject("iotList").entrySet()) lists.add(kind.getValue().getAsJsonArray());
        for (JsonElement gw : arr("iotGwList")) lists.add(list(gw.getAsJsonObject(), "subDeviceList"));
        return lists;
    }

    /** Any device of the account by MAC, id, uid or ivid (ring bells also by their MAC property). */
    private JsonObject device(String key) {
        if (key == null || key.isEmpty()) return null;
        for (JsonArray list : deviceLists()) {
            JsonObject d = find(list, key, "macAddr", "mac", "id", "ipcUid", "uid", "ivid", "deviceId", "imei");
            if (d != null) return d;
        }
        for (JsonElement e : arr("ilksList")) {
            if (key.equalsIgnoreCase(prop(e.getAsJsonObject(), "macAddr"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject needDevice(String key) {
        JsonObject d = device(key);
        if (d == null) throw new Fail(ERR_NO_DEVICE, "no such device " + key);
        return d;
    }

    private boolean removeDevice(String key) {
        JsonObject d = device(key);
        for (JsonArray list : deviceLists()) {
            if (d != null && list.remove(d)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- gateways, IoT devices, rules

    private void registerIot() {
        on(c -> list(gateway(c), "defenseSettings"), "queryDefenseSetting");
        on(c -> {
            for (JsonElement gw : arr("iotGwList")) {
                removeWhere(list(gw.getAsJsonObject(), "defenseSettings"), e -> c.p("id").equals(str(e, "id")));
            }
            return null;
        }, "deleteDefenseSetting");
        on(c -> {
            JsonObject gw = gateway(c);
            JsonObject status = gw.getAsJsonObject("hostStatus").deepCopy();
            status.addProperty("defenseStatus", intOf(gw, "defenseStatus"));
            status.addProperty("online", intOf(gw, "online"));
            return obj("hostStatus", status, "subDeviceList", list(gw, "subDeviceList"));
        }, "queryDeviceInfo");
        on(c -> str(gateway(c), "language"), "queryLanguage");
        on(c -> {
            JsonObject info = needDevice(c.p("ivid")).getAsJsonObject("deviceBaseInfo");
            List<String> alarms = Arrays.asList(str(info, "alarming").split(","));
            return obj("online", intOf(info, "online") == 1, "smokeAlarm", alarms.contains("1706"), "lowBatteryAlarm", alarms.contains("2906"),
                    "lastMsgTime", str(info, "lastMsgTime"), "lastMsgType", str(info, "lastMsgType"));
        }, "smokeSensorStatus");
        on(c -> {
            boolean conditions = "true".equals(c.p("upload"));
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("deviceFunctions").entrySet()) {
                JsonObject dev = device(e.getKey());
                JsonArray functions = list(e.getValue().getAsJsonObject(), conditions ? "conditions" : "actions");
                if (dev == null || functions.size() == 0) continue;
                String name = firstOf(dev, "deviceName", "devName");
                out.add(obj("ivid", e.getKey(), "deviceName", name.isEmpty() ? str(dev.get("deviceBaseInfo"), "deviceName") : name,
                        "productType", str(e.getValue(), "productType"), "functions", functions));
            }
            return out;
        }, "deviceFunctionList");
        on(c -> String.valueOf(intOf(gateway(c), "online")), "gwOnlineStatus");
        on(c -> intOf(gateway(c), "alarmDuration"), "queryDefenseAlarmDuration");
        on(c -> {
            gateway(c).addProperty("alarmDuration", c.i(0, "time"));
            return null;
        }, "setDefenseAlarmDuration");
        on(c -> {
            current.addProperty("defenseFlag" + c.p("defenseType"), c.i(0, "defenseFlag"));
            return null;
        }, "updateDefenseFlag");
        on(c -> {
            JsonObject status = gateway(c).getAsJsonObject("hostStatus");
            boolean alarming = intOf(status, "alarm") == 1;
            status.addProperty("alarm", 0);
            return alarming;
        }, "resetAlarm");
        on(c -> {
            needDevice(c.p("ivid")).addProperty("lastTime", System.currentTimeMillis());
            return "ok";
        }, "iotDeviceReboot");
        on(c -> ringbellProperties(ringbell(c.p("ivid"))), "devProperties");
        on(c -> {
            JsonObject rb = ringbell(c.p("superId"));
            JsonElement cmd = parse(c.p("command"));
            if (cmd == null || !cmd.isJsonObject()) throw new Fail(ERR_PARAM, "command is required");
            for (Map.Entry<String, JsonElement> e : cmd.getAsJsonObject().entrySet()) {
                setProp(rb, e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString(), false);
            }
            // a reset bell that gets its account back is set up again
            if (cmd.getAsJsonObject().has("password")) setProp(rb, "resetStatus", "0", false);
            return null;
        }, "setDevControl");
        on(c -> {
            JsonObject dev = device(c.p("deviceId"));
            if (dev != null && dev.has("hostStatus") && "defenseStatus".equals(c.p("property"))) {
                dev.addProperty("defenseStatus", c.i(0, "value"));
                dev.addProperty("lastTime", System.currentTimeMillis());
                return null;
            }
            setProp(ringbell(c.p("deviceId")), c.p("property"), c.p("value"), true);
            return null;
        }, "setIotDeviceProperty");
        on(c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("ilksList")) list.add(obj("productId", str(e, "productId"), "lastUpdateTime", e.getAsJsonObject().getAsJsonObject("bizProperties").get("createTime")));
            return list;
        }, "ilksTslLastUpdateTime");
        on(c -> arr("tslLanguage"), "ilksTslLanguage");
        on(c -> {
            JsonObject dev = ringbell(c.p("deviceId"));
            int progress = upgradeProgress(dev);
            JsonObject fw = latestIot(dev);
            if (fw == null && !dev.has("upgrade")) return null;
            JsonObject info = obj("id", "up-" + str(dev, "id"), "deviceId", str(dev, "id"), "deviceName", prop(dev, "deviceName"),
                    "productId", str(dev, "productId"), "version", fw == null ? prop(dev, "firmwareVersion") : str(fw, "version"),
                    "firmwareId", str(fw, "firmwareId"), "versionOrder", str(fw, "versionOrder"), "firmwareDescription", str(fw, "firmwareDescription"),
                    "firmwareSupportAutoUpgrade", fw != null, "userAutoUpgradeSwitch", "1".equals(str(dev, "silentUpgrade")),
                    "progress", progress, "taskId", str(dev.get("upgrade"), "taskId"), "taskName", "upgrade",
                    "state", obj("value", !dev.has("upgrade") ? (fw == null ? "latest" : "ready") : progress >= 100 ? "success" : "processing"),
                    "mode", obj("value", "manual"));
            if (progress >= 100) dev.remove("upgrade");
            return info;
        }, "iotUpgradeInfo");
        on(c -> {
            JsonObject dev = device(c.p("deviceId", "productId"));
            JsonObject fw = dev == null ? null : latestIot(dev);
            if (fw == null) return null;
            JsonArray list = new JsonArray();
            list.add(obj("status", 1, "firmwareName", str(fw, "firmwareId"), "downloadUri", getBaseUrl() + "/files/fw/" + str(fw, "firmwareId"),
                    "desEnglish", str(fw, "firmwareDescription"), "desChinese", str(fw, "firmwareDescription"), "version", str(fw, "version")));
            return list;
        }, "iotFirmwareUpgradeInfo");
        on(c -> {
            JsonObject dev = ringbell(c.p("deviceId"));
            if (!dev.get("online").getAsBoolean()) throw new Fail(ERR_NO_DEVICE, "device offline");
            if (latestIot(dev) == null) throw new Fail(ERR_PARAM, "firmware is up to date");
            dev.add("upgrade", obj("taskId", "task-" + (++counter), "start", System.currentTimeMillis()));
            return null;
        }, "iotFirmwareUpgrade");
        on(c -> {
            JsonObject dev = ringbell(c.p("macAddr"));
            int progress = upgradeProgress(dev);
            return obj("progress", progress, "status", progress >= 100 ? "success" : "upgrading", "version", prop(dev, "firmwareVersion"));
        }, "iotFirmwareUpgradeStatus");
        on(c -> {
            needDevice(c.p("macAddr", "deviceId")).addProperty("silentUpgrade", c.p("state"));
            return null;
        }, "updateSilentUpgrade");
        on(c -> obj("deviceId", c.p("deviceId"), "enable", "1".equals(str(needDevice(c.p("deviceId")), "silentUpgrade"))), "silentUpgrade");

        on(c -> {
            JsonArray out = arr("rules").deepCopy();
            for (JsonElement r : out) {
                for (JsonElement x : list(r.getAsJsonObject(), "iotSmartCtrlExe")) {
                    x.getAsJsonObject().addProperty("exeJson", x.getAsJsonObject().get("exeJson").toString());
                }
            }
            return out;
        }, "queryIotRule");
        on(c -> {
            rule(c.p("ruleId")).addProperty("status", c.i(0, "enable"));
            return null;
        }, "updateIotRuleStatus");
        on(c -> {
            arr("rules").remove(rule(c.p("ruleId")));
            return null;
        }, "deleteIotRule");
        on(c -> {
            rule(c.p("sceneId")).addProperty("lastRun", System.currentTimeMillis());
            return null;
        }, "executeTapToRun");
        on(c -> arr("ruleEngines"), "allRuleEngineByUser");
        on(c -> {
            JsonElement rule = parse(c.p("rule"));
            if (rule == null || !rule.isJsonObject()) throw new Fail(ERR_PARAM, "rule is required");
            JsonObject r = rule.getAsJsonObject();
            if (str(r, "name").trim().isEmpty()) throw new Fail(ERR_PARAM, "rule name is required");
            JsonObject old = find(arr("ruleEngines"), str(r, "id"), "id");
            if (old != null) {
                arr("ruleEngines").remove(old);
                if (!r.has("state")) r.add("state", old.get("state"));
            } else {
                r.addProperty("id", "RE" + (++counter));
            }
            if (!r.has("state")) r.add("state", obj("text", "stopped", "value", "stopped"));
            arr("ruleEngines").add(r);
            return str(r, "id");
        }, "saveRuleEngine");
        on(c -> {
            String state = c.name.startsWith("start") ? "started" : "stopped";
            engine(c.p("ruleId")).add("state", obj("text", state, "value", state));
            return state;
        }, "startRuleEngine", "stopRuleEngine");
        on(c -> {
            arr("ruleEngines").remove(engine(c.p("ruleId")));
            return null;
        }, "deleteRuleEngine");
    }

    private JsonObject gateway(Call c) {
        JsonObject gw = find(arr("iotGwList"), c.p("ivid", "deviceId", "ipId", "macAddr"), "ivid", "mac");
        if (gw == null) throw new Fail(ERR_NO_DEVICE, "no such gateway");
        return gw;
    }

    /** A device with TSL properties (ring bell) by its id, ivid or MAC. */
    private JsonObject ringbell(String key) {
        JsonObject dev = device(key);
        if (dev == null || !dev.has("properties")) throw new Fail(ERR_NO_DEVICE, "no such device " + key);
        return dev;
    }

    private JsonObject rule(String id) {
        JsonObject r = find(arr("rules"), id, "id");
        if (r == null) throw new Fail(ERR_PARAM, "no such rule");
        return r;
    }

    private JsonObject engine(String id) {
        JsonObject r = find(arr("ruleEngines"), id, "id");
        if (r == null) throw new Fail(ERR_PARAM, "no such rule");
        return r;
    }

    /** A ring bell's properties in the flat form the properties request reads. */
    private JsonObject ringbellProperties(JsonObject rb) {
        return obj("deviceName", prop(rb, "deviceName"), "online", rb.get("online").getAsBoolean() ? 1 : 0,
                "resetStatus", "1".equals(prop(rb, "resetStatus")) ? 1 : 0, "wifi_signal", num(prop(rb, "wifiStrength")),
                "nightlight_switch", "true".equals(prop(rb, "nightLight")) ? 1 : 0,
                "promptlight_enable", "true".equals(prop(rb, "indicatorLight")) ? 1 : 0,
                "ring_setting", obj("volume", num(prop(rb, "volume")), "time", num(prop(rb, "ringDuration"))),
                "version", obj("appVersion", prop(rb, "firmwareVersion"), "sysVersion", prop(rb, "sysVersion")),
                "account", obj("user", prop(rb, "username"), "password", prop(rb, "password")));
    }

    private static String prop(JsonObject dev, String name) {
        return str(find(list(dev, "properties"), name, "property"), "value");
    }

    /** Sets a TSL property; set from the app, an unknown or read-only property is refused. */
    private void setProp(JsonObject dev, String name, String value, boolean fromApp) {
        if (fromApp) {
            JsonObject def = find(list(dev.getAsJsonObject("details").getAsJsonObject("metadata"), "properties"), name, "id");
            if (def == null) throw new Fail(ERR_PARAM, "no such property " + name);
            if ("true".equals(str(def.get("expands"), "readOnly"))) throw new Fail(ERR_READ_ONLY, "property " + name + " is read-only");
        }
        JsonObject p = find(list(dev, "properties"), name, "property");
        if (p == null) {
            p = obj("id", str(dev, "id") + "-" + name, "deviceId", str(dev, "id"), "property", name, "propertyName", name);
            list(dev, "properties").add(p);
        }
        p.addProperty("value", value);
        p.addProperty("formatValue", value);
        dev.addProperty("lastTime", System.currentTimeMillis());
    }

    /** The newer firmware for the device's product, or null when it runs the latest. */
    private JsonObject latestIot(JsonObject dev) {
        JsonObject all = db.getAsJsonObject("iotFirmware");
        JsonObject fw = all.has(str(dev, "productId")) ? all.getAsJsonObject(str(dev, "productId")) : null;
        return fw == null || str(fw, "version").equals(prop(dev, "firmwareVersion")) ? null : fw;
    }

    /** Progress of an upgrade grows with the time since it started, done after 3 s; then the device runs the new version. */
    private int upgradeProgress(JsonObject dev) {
        if (!dev.has("upgrade")) return 0;
        int progress = (int) Math.min(100, (System.currentTimeMillis() - dev.getAsJsonObject("upgrade").get("start").getAsLong()) / 30);
        JsonObject fw = latestIot(dev);
        if (progress >= 100 && fw != null) setProp(dev, "firmwareVersion", str(fw, "version"), false);
        return progress;
    }

    // ---------------------------------------------------------------- messages, push, reviews

    private void registerMessages() {
        on(c -> arr("systemMessages"), "systemMessage");
        on(c -> {
            long below = c.l(0, "minMsgId");
            int page = c.i(20, "pageSize");
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement e : arr("alarmMessages")) sorted.add(e.getAsJsonObject());
            sorted.sort((a, b) -> Long.compare(Long.parseLong(str(b, "msgId")), Long.parseLong(str(a, "msgId"))));
            JsonArray out = new JsonArray();
            for (JsonObject m : sorted) {
                if (out.size() < page && (below <= 0 || Long.parseLong(str(m, "msgId")) < below)) out.add(m);
            }
            return obj("msgList", out, "minMsgNum", page);
        }, "offlineMessage");
        on(c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("alarmMessages")) {
                if (intOf(e.getAsJsonObject(), "type") == 18) list.add(e);
            }
            return list;
        }, "latestDoorBell");
        on(c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("alarmMessages")) {
                JsonObject m = e.getAsJsonObject();
                list.add(obj("macAddr", str(m, "mac"), "msgTpye", intOf(m, "type"), "msgId", str(m, "msgId"), "time", str(m, "ipcTimes"),
                        "audio", intOf(current, "bellAudio" + str(m, "mac"))));
            }
            return obj("audioBellDevices", list);
        }, "audio");
        on(c -> {
            current.addProperty("bellAudio" + c.p("deviceId"), c.i(0, "value"));
            return "";
        }, "setAudio");
        on(c -> {
            JsonArray list = new JsonArray();
            for (String mac : c.p("macAddrs").split("\\|")) {
                if (!mac.isEmpty()) list.add(obj("ipcMac", mac, "subscribed", !list(current, "pushOff").contains(new JsonPrimitive(mac))));
            }
            return list;
        }, "pushSubscribeStatus");
        on(c -> {
            String mac = c.p("macAddr");
            JsonObject dev = needDevice(mac);
            if (intOf(dev, "sharedType") != 0 && !"true".equals(str(dev, "pushAllowed"))) throw new Fail(ERR_NO_PUSH_RIGHT, "no push permission on a shared device");
            removeWhere(list(current, "pushOff"), e -> e.getAsString().equals(mac));
            return null;
        }, "pushOpen");
        on(c -> {
            for (String mac : c.p("macAddr").split("[|,]")) {
                if (!mac.isEmpty() && !list(current, "pushOff").contains(new JsonPrimitive(mac))) list(current, "pushOff").add(mac);
            }
            return null;
        }, "pushClose");
        on(c -> {
            current.addProperty("pushClient", c.p("clientId", "registrationId"));
            return null;
        }, "fcmLogin", "jpushLogin");
        on(c -> {
            current.addProperty("pushClient", "");
            return null;
        }, "fcmLogout", "jpushLogout");
        on(c -> current.has("timeZone") ? obj("timeZone", intOf(current, "timeZone"), "timeOffset", intOf(current, "timeOffset")) : null, "timeZone");
        on(c -> {
            current.addProperty("timeZone", c.i(0, "timeZone"));
            current.addProperty("timeOffset", c.i(0, "timeOffset"));
            return null;
        }, "setTimeZone");
        on(c -> obj("showPraise", "true".equals(str(current, "showPraise"))), "notifyFlag");
        on(c -> obj("userId", str(current, "userId"), "praise", intOf(current, "praise"), "timeZone", intOf(current, "timeZone"),
                "disablePromotion", intOf(current, "disablePromotion")), "userSettings");
        on(c -> {
            JsonObject dev = needDevice(c.p("macAddr"));
            return obj("pushMsg", intOf(dev, "sharedType") == 0 || "true".equals(str(dev, "pushAllowed")));
        }, "pushMsg");
        on(c -> {
            List<String> macs = Arrays.asList(c.p("macAddrs").replaceAll("[\\[\\]\" ]", "").split(","));
            Map<String, JsonArray> byDevice = new TreeMap<>();
            for (JsonElement e : arr("smartReviews")) {
                JsonObject r = e.getAsJsonObject();
                long t = r.get("startTime").getAsLong();
                if (macs.contains(str(r, "devId")) && t >= c.l(0, "beginTime") && t <= c.l(Long.MAX_VALUE, "endTime")) {
                    byDevice.computeIfAbsent(str(r, "devId"), k -> new JsonArray())
                            .add(obj("recordType", str(r, "recordType"), "startTime", String.valueOf(t), "keyId", str(r, "devId") + "-" + t));
                }
            }
            JsonArray records = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byDevice.entrySet()) records.add(obj("devId", e.getKey(), "records", e.getValue()));
            return new Top(obj("recordList", records));
        }, "smartReviewList");
        on(c -> Base64.getEncoder().encodeToString(PICTURE), "reviewCover");
        on(c -> new Top(obj("secureUrl", getBaseUrl() + "/files/review/" + c.p("macAddr") + "-" + c.p("timestamp", "detailId")
                + (c.name.equals("smartReviewDownload") ? ".mp4" : ".m3u8"))), "smartReviewVideo", "smartReviewDownload");
    }

    // ---------------------------------------------------------------- cloud services, purchases, recordings, firmware

    private void registerServices() {
        on(c -> {
            String mac = c.p("macAddr");
            boolean smart = contains(arr("smartFreeServiceMacs"), mac);
            if (!smart && !contains(arr("freeServiceMacs"), mac) || intOf(needDevice(mac), "sharedType") != 0) {
                throw new Fail(ERR_NOT_BOUGHT, "no free service for this device");
            }
            removeWhere(arr("grants"), g -> mac.equals(str(g, "ipcMac")));
            JsonArray mine = new JsonArray();
            // the free service: its rich push (P) and, beside it, cloud recording (S, with the camera's stream);
            // the free smart recognition service: intelligent recognition (A)
            for (String code : smart ? new String[]{"A" + FREE_CODE.substring(1)} : new String[]{FREE_CODE, "S" + FREE_CODE.substring(1)}) {
                JsonObject grant = obj("ipcMac", mac, "grantId", "G" + (++counter), "grantStatus", "1", "permissionCode", code,
                        "permissionName", smart ? SMART_FREE_NAME : FREE_NAME, "permissionValue", "30", "userTag", "u" + str(current, "userId"),
                        "streamId", code.startsWith("S") ? mac : "", "belongServer", "1", "channelCount", 1,
                        "endTime", System.currentTimeMillis() + 30L * 86400000L);
                arr("grants").add(grant);
                mine.add(grant);
            }
            return mine;
        }, "activeFree");
        on(c -> {
            JsonObject g = find(arr("grants"), c.p("macAddr"), "grantId");
            if (g == null) throw new Fail(ERR_NOT_BOUGHT, "service not bought");
            g.addProperty("grantStatus", "1");
            return null;
        }, "active");
        on(c -> {
            JsonArray out = new JsonArray();
            String mac = c.p("macAddr", "ivid");
            boolean open = c.name.equals("cloudServerOpen");
            for (JsonElement g : arr("grants")) {
                if ((mac.isEmpty() || mac.equals(str(g, "ipcMac"))) && (!open || str(g, "permissionCode").startsWith("S"))) out.add(g);
            }
            return open ? new Top(obj("sysDate", System.currentTimeMillis(), "data", out)) : out;
        }, "cloudServerOpen", "validActiveGrantData", "queryOrderNotActive");
        on(c -> null, "notActiveGrantData");
        on(c -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : arr("grants")) {
                if (c.p("macAddr").equals(str(g, "ipcMac"))) out.add(g);
            }
            return out;
        }, "deviceGrant");
        on(c -> {
            JsonArray eligible = new JsonArray();
            for (String mac : c.p("macAddrs").split(",")) {
                if (contains(arr("freeServiceMacs"), mac) && find(arr("grants"), mac, "ipcMac") == null) eligible.add(mac);
            }
            return obj("macAddrs", eligible, "count", eligible.size());
        }, "smartFreeCloud");
        on(c -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : arr("grants")) {
                out.add(obj("ipcMac", str(g, "ipcMac"), "isFree", 1, "isGive", 1, "freeProductName", str(g, "permissionName"),
                        "desc", str(g, "permissionName"), "richMediaProductName", str(g, "permissionName"), "isCrv", 0,
                        "funList", new JsonArray(), "endTime", g.getAsJsonObject().get("endTime"), "recurring", 0));
            }
            return out;
        }, "queryUserUsingService");
        on(c -> obj("ipcMac", c.p("macAddr"), "allowable", 0, "universalCode", 0, "unallowCode", 0), "devStorageInfo");
        on(c -> {
            JsonArray out = new JsonArray();
            for (String k : new String[]{"ipcList", "bpiBaseList"}) {
                for (JsonElement e : arr(k)) out.add(obj("ipcMac", str(e, "macAddr"), "allowable", 0));
            }
            return out;
        }, "userStorageInfo");
        on(c -> {
            // the device's service (a grant: only the free one can be had); none bought, no expiry
            JsonObject g = find(arr("grants"), c.p("macAddr"), "ipcMac");
            long end = g == null ? 0 : g.get("endTime").getAsLong();
            return obj("macAddr", c.p("macAddr"), "expireTime", end / 1000, "leftSeconds", g == null ? 0 : (end - System.currentTimeMillis()) / 1000,
                    "productName", str(g, "permissionName"));
        }, "cloudServiceExpiredTime");
        on(c -> {
            String mac = c.p("macAddr");
            JsonObject g = find(arr("grants"), mac, "ipcMac");
            JsonObject dev = device(mac);
            // 2 a service is granted, 1 a free service is on offer (not yet taken), 0 none
            boolean smart = contains(arr("smartFreeServiceMacs"), mac);
            int status = g != null ? 2 : (smart || contains(arr("freeServiceMacs"), mac)) && dev != null && intOf(dev, "sharedType") == 0 ? 1 : 0;
            return obj("userId", str(current, "userId"), "macAddr", mac, "name", g != null ? str(g, "permissionName") : status == 1 ? smart ? SMART_FREE_NAME : FREE_NAME : "",
                    "description", "", "startTime", 0, "endTime", g == null ? 0 : g.get("endTime").getAsLong(), "validPeriod", status == 1 ? "30 days" : "",
                    "status", status, "flag", 0, "activityCode", status == 1 ? smart ? SMART_FREE_CODE : FREE_CODE : "", "aiStatus", "0");
        }, "currentService");
        on(c -> new Top(obj("prdGroupList", arr("products"))), "upgradeList");
        on(c -> {
            JsonObject group = arr("products").get(0).getAsJsonObject();
            JsonObject prd = group.getAsJsonArray("treatyPrdList").get(0).getAsJsonObject();
            // the camera's promotion (promotions): its flags, activity code and picture; none: the flags "0"
            JsonObject promo = find(arr("promotions"), c.p("macAddr"), "macAddr");
            // a live-bottom picture ("2") puts the promotion in the live view's new panel
            JsonArray uris = new JsonArray();
            if (!str(promo, "liveBottomPicture").isEmpty()) uris.add(obj("2", getBaseUrl() + str(promo, "liveBottomPicture")));
            return new Top(obj("forwardType", 2, "url", getBaseUrl() + "/files/purchase.html?macAddr=" + c.p("macAddr"),
                    "serialNo", str(prd, "serialNo"), "serialName", str(prd, "name"), "currencyDesc", str(prd, "currencyDesc"),
                    "recurring", str(group, "recurring"), "popupFlag", promo == null ? "0" : str(promo, "popupFlag"),
                    "activityFlag", promo == null ? "0" : str(promo, "activityFlag"), "activityCode", promo == null ? "0" : str(promo, "activityCode"),
                    "downloadUri", promo == null ? "" : getBaseUrl() + str(promo, "picture"), "downloadUris", uris,
                    "multiCurrencyTreatyPrdList", prd.get("multiCurrencyTreatyPrdList")));
        }, "promotionProduct");
        on(c -> {
            throw new Fail(ERR_NOT_BOUGHT, "not paid");
        }, "purchaseResult", "validSerial", "activateCoupon", "couponRedeem", "couponByCode");
        on(c -> {
            JsonObject g = find(arr("grants"), c.p("macAddr"), "ipcMac");
            if (g == null || !str(g, "permissionCode").startsWith("P")) throw new Fail(ERR_NOT_BOUGHT, "rich media service not bought");
            g.addProperty("grantStatus", "1");
            g.addProperty("switch", c.p("status"));
            return null;
        }, "switchRichMedia");
        on(c -> {
            throw new Fail(ERR_NO_LICENSE, "not licensed");
        }, "updatePedestrianLicenseStatus");
        on(c -> obj("macAddr", c.p("macAddr"), "type", c.p("type"), "status", 0), "licenseStatus");
        on(c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("ipcList")) {
                JsonArray switches = new JsonArray();
                for (JsonElement s : arr("smartSwitches")) switches.add(obj("switchName", s, "initialized", 1));
                out.add(obj("mac", str(e, "macAddr"), "switches", switches));
            }
            return out;
        }, "allSmartSwitch");
        on(c -> {
            JsonArray out = new JsonArray();
            out.add(switchValues(needDevice(c.p("macAddr"))));
            return out;
        }, "querySmartSwitchStatus");
        on(c -> {
            JsonArray names = arr("smartSwitches");
            int type = c.i(0, "type");
            if (type < 1 || type > names.size()) throw new Fail(ERR_PARAM, "no such switch");
            switchValues(needDevice(c.p("ipId"))).addProperty(names.get(type - 1).getAsString(), String.valueOf(c.i(0, "value")));
            return null;
        }, "updateSmartSwitchStatus");
        on(c -> arr("faces"), "queryImageBaseInfo");
        on(c -> {
            if (!arr("faces").remove(find(arr("faces"), c.p("id"), "id"))) throw new Fail(ERR_PARAM, "no such face");
            return null;
        }, "deleteBaseFaceInfo");
        on(c -> {
            JsonObject f = find(arr("faces"), c.p("faceId"), "id");
            if (f == null) throw new Fail(ERR_PARAM, "no such face");
            f.addProperty("label", c.p("label"));
            return null;
        }, "updateBaseFaceLabel");
        // a face's picture: the base64 image that FileUtil.downloadFaceDetectPic decodes
        on(c -> {
            JsonObject f = find(arr("faces"), c.p("id"), "id");
            if (f == null) throw new Fail(ERR_PARAM, "no such face");
            return str(f, "picture");
        }, "queryUserBaseImage");
        on(c -> obj("mediaId", c.p("mediaId"), "faces", new JsonArray()).toString(), "aiFacePosition");

        on(c -> {
            JsonArray dates = new JsonArray();
            for (JsonElement e : records(c.p("macAddr", "userId"))) {
                JsonPrimitive day = new JsonPrimitive(format("yyyyMMdd", e.getAsJsonObject().get("startTime").getAsLong()));
                if (!dates.contains(day)) dates.add(day);
            }
            return new Top(obj("dateList", dates));
        }, "recordDate");
        on(c -> {
            String day = String.format(Locale.US, "%04d%02d%02d", c.i(0, "year"), c.i(0, "month"), c.i(0, "day"));
            JsonArray list = new JsonArray();
            for (JsonElement e : records(c.p("deviceId"))) {
                JsonObject r = e.getAsJsonObject();
                if (day.equals(format("yyyyMMdd", r.get("startTime").getAsLong()))) {
                    JsonArray item = new JsonArray();
                    item.add(r.get("startTime"));
                    item.add(r.get("endTime"));
                    item.add(r.get("type"));
                    list.add(item);
                }
            }
            if (list.size() == 0) throw new Fail(ERR_NO_RECORDS, "no recordings that day");
            return new Top(obj("recordList", list));
        }, "cloudVideoList");
        on(c -> {
            String name = getBaseUrl() + "/files/record/" + c.p("deviceId", "macAddr", "userId") + "-" + c.p("time", "timestamp");
            return new Top(obj("secureUrl", name + (c.name.equals("cloudVideoDownload") ? ".mp4" : ".m3u8"), "secureIFrameUrl", name + ".jpg"));
        }, "cloudVideo", "cloudVideoDownload");
        on(c -> {
            JsonObject dev = device(c.p("macAddr"));
            String product = dev == null ? c.p("productName") : firstOf(dev, "productName");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("firmware")) {
                JsonObject f = e.getAsJsonObject();
                if (product.equalsIgnoreCase(str(f, "productName")) && (dev == null || !str(f, "appVersion").equals(str(dev, "appVersion")))) {
                    JsonObject o = f.deepCopy();
                    o.addProperty("downloadUri", getBaseUrl() + str(f, "downloadUri"));
                    list.add(o);
                }
            }
            return new Top(obj("firmwareList", list));
        }, "firmwareLatest");
        on(c -> arr("sos"), "querySos");
        on(c -> {
            if (c.p("name").isEmpty() || c.p("number").isEmpty()) throw new Fail(ERR_PARAM, "name and number are required");
            // index -1 (the app's "new contact") adds one under the next free index
            JsonObject s = c.i(-1, "index") < 0 ? null : find(arr("sos"), c.p("index"), "index");
            if (s == null) {
                if (arr("sos").size() >= 5) throw new Fail(ERR_SOS_FULL, "too many contacts");
                int next = 1;
                for (JsonElement e : arr("sos")) next = Math.max(next, e.getAsJsonObject().get("index").getAsInt() + 1);
                s = obj("index", c.i(-1, "index") < 0 ? next : c.i(next, "index"));
                arr("sos").add(s);
            }
            s.addProperty("name", c.p("name"));
            s.addProperty("number", c.p("number"));
            return null;
        }, "addSos");
        on(c -> {
            removeWhere(arr("sos"), s -> c.p("index").equals(str(s, "index")));
            return null;
        }, "deleteSos");
    }

    /** A camera's smart detection switches, each "0" until the app turns it on. */
    private JsonObject switchValues(JsonObject dev) {
        if (!dev.has("switchValues")) {
            JsonObject values = new JsonObject();
            for (JsonElement s : arr("smartSwitches")) values.addProperty(s.getAsString(), "0");
            dev.add("switchValues", values);
        }
        return dev.getAsJsonObject("switchValues");
    }

    /** The HLS playlist of a cloud recording ("<mac>-<startTime>.m3u8"): segments of up to 10 s over its length. */
    private String playlist(String file) {
        String key = file.substring(0, file.length() - ".m3u8".length());
        int dash = key.lastIndexOf('-');
        long seconds = 0;
        synchronized (db) {
            for (JsonElement e : records(key.substring(0, Math.max(dash, 0)))) {
                if (key.substring(dash + 1).equals(str(e, "startTime"))) {
                    seconds = e.getAsJsonObject().get("endTime").getAsLong() - e.getAsJsonObject().get("startTime").getAsLong();
                }
            }
        }
        StringBuilder out = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
        for (long done = 0; done < seconds; done += 10) {
            out.append("#EXTINF:").append(Math.min(10, seconds - done)).append(".0,\n").append(key).append('-').append(done / 10).append(".ts\n");
        }
        return out.append("#EXT-X-ENDLIST\n").toString();
    }

    private JsonArray records(String mac) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("cloudRecords")) {
            if (!mac.isEmpty() && mac.equalsIgnoreCase(str(e, "macAddr"))) out.add(e);
        }
        return out;
    }

    /** Times in the data file are ages ("ago", seconds before the server starts), so the data stays recent. */
    private void datesFromAges() {
        long now = System.currentTimeMillis() / 1000;
        for (String k : new String[]{"alarmMessages", "cloudRecords", "smartReviews"}) {
            for (JsonElement e : arr(k)) {
                JsonObject o = e.getAsJsonObject();
                long t = now - o.remove("ago").getAsLong();
                if (k.equals("alarmMessages")) {
                    o.addProperty("ipcTimes", String.valueOf(t));
                    o.addProperty("date", format("yyyy-MM-dd HH:mm:ss", t));
                } else {
                    o.addProperty("startTime", t);
                    if (o.has("seconds")) o.addProperty("endTime", t + o.remove("seconds").getAsLong());
                }
            }
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    private JsonArray arr(String name) {
        return list(db, name);
    }

    private static JsonArray list(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray list, String value, String... keys) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : list) {
            for (String k : keys) {
                if (value.equalsIgnoreCase(str(e, k))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void removeWhere(JsonArray list, Predicate<JsonElement> test) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (test.test(list.get(i))) list.remove(i);
        }
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.getAsString().equalsIgnoreCase(value)) return true;
        }
        return false;
    }

    private static String str(JsonElement o, String key) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement v = o.getAsJsonObject().get(key);
        if (v == null || v.isJsonNull()) return "";
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    private static int intOf(JsonObject o, String key) {
        return num(str(o, key));
    }

    private static int num(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String firstOf(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!str(o, k).isEmpty()) return str(o, k);
        }
        return "";
    }

    private static void setIf(JsonObject o, String key, String value) {
        if (!value.isEmpty()) o.addProperty(key, value);
    }

    private static JsonElement parse(String text) {
        try {
            return text.isEmpty() ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonElement json(Object value) {
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        return value == null ? JsonNull.INSTANCE : new JsonPrimitive(value.toString());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000));
    }
}
