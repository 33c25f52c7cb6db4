/*
 * Stand-in for the account's cloud server (GUIDE section 4): a small HTTP server on 127.0.0.1
 * that answers the app's cloud requests in the envelope the request classes parse
 * ({"errorCode": "" on success or a code, "failureDetails", "data"}). Its account and devices come
 * from stubs/cloud-data.json; what the app saves (renames, rules, shares, read marks, push
 * subscriptions, invites ...) is kept in memory and returned to the matching query. Purchases,
 * paid cloud services and device licences answer not bought / not licensed.
 * Plain Java 17 and gson only, so it runs in the test JVM and in the start command's JVM.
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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class CloudServer {

    /** Error codes of this stand-in (errorCode of the envelope). */
    public static final String ERR_PARAM = "20001";
    public static final String ERR_NO_USER = "20010";
    public static final String ERR_WRONG_PASSWORD = "20011";
    public static final String ERR_USER_EXISTS = "20012";
    public static final String ERR_NO_DEVICE = "20015";
    public static final String ERR_DEVICE_ADDED = "20042";
    public static final String ERR_THIRD_BOUND = "20084";
    public static final String ERR_READ_ONLY = "20090";
    public static final String ERR_SOS_FULL = "20019";
    public static final String ERR_INVITE_NO_USER = "20301";
    public static final String ERR_INVITE_MEMBER = "20302";
    public static final String ERR_NOT_BOUGHT = "20500";
    public static final String ERR_NO_LICENSE = "20501";
    public static final String ERR_CODE_INVALID = "20060";
    public static final String ERR_NO_RECORDS = "50106";
    public static final String ERR_UNKNOWN = "10404";

    private static final String DEFAULT_DATA = "stubs/cloud-data.json";

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    private JsonObject current;
    private int counter = 1000;

    /** One request: its endpoint name, path, and its parameters (query, form or JSON body). */
    static final class Call {
        String name;
        String path;
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        JsonElement body;

        String p(String... keys) {
            for (String k : keys) {
                String v = p.get(k);
                if (v != null && !v.isEmpty()) return v;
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

    /** Starts on a free loopback port with stubs/cloud-data.json (or -Dcloudstub.data). */
    public static CloudServer start() throws IOException {
        return start(0);
    }

    public static CloudServer start(int port) throws IOException {
        return new CloudServer(new File(System.getProperty("cloudstub.data", DEFAULT_DATA)), port);
    }

    public CloudServer(File dataFile, int port) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        db = JsonParser.parseString(text).getAsJsonObject();
        current = arr("users").get(0).getAsJsonObject();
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
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The server's data as it stands (the data file plus what the app saved). */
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
        c.path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) c.p.put(h.getKey(), h.getValue().get(0));
        }
        readForm(c, query);
        String trimmed = body.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            c.body = JsonParser.parseString(trimmed);
            if (c.body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : c.body.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    c.p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            readForm(c, body);
        }
        if (c.path.startsWith("/files/")) {
            send(ex, 200, ("stand-in file " + c.path).getBytes(StandardCharsets.UTF_8), "application/octet-stream");
            return;
        }
        JsonObject reply = new JsonObject();
        int status = 200;
        Function<Call, Object> handler = resolve(c);
        try {
            if (handler == null) throw new Fail(ERR_UNKNOWN, "unknown endpoint " + c.path);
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
            if (handler == null) status = 404;
            reply.addProperty("errorCode", f.code);
            reply.addProperty("failureDetails", f.getMessage());
        }
        send(ex, status, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void readForm(Call c, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            c.p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Finds the handler by the path (whole, then each segment from the last) or a named command. */
    private Function<Call, Object> resolve(Call c) {
        List<String> names = new ArrayList<>();
        String path = c.path.replaceAll("^/+|/+$", "");
        names.add(path);
        String[] segments = path.split("/");
        for (int i = segments.length - 1; i >= 0; i--) names.add(segments[i]);
        for (String key : new String[]{"method", "cmd", "command", "apiName", "api", "action"}) names.add(c.p(key));
        for (String n : names) {
            if (routes.containsKey(n)) {
                c.name = n;
                return routes.get(n);
            }
        }
        return null;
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
            String name = c.p("username", "userName", "user", "account", "loginName", "email");
            String pwd = c.p("password", "pwd", "passwd");
            if (name.isEmpty() || pwd.isEmpty()) throw new Fail(ERR_PARAM, "user name and password are required");
            JsonObject u = user(name);
            if (u == null) throw new Fail(ERR_NO_USER, "no such account");
            if (!passwordMatches(u, pwd)) throw new Fail(ERR_WRONG_PASSWORD, "wrong password");
            current = u;
            return session(u);
        }, "authorize");
        on(c -> {
            String thirdId = c.p("thirdUserId", "openid", "openId", "uid");
            for (JsonElement e : arr("users")) {
                for (JsonElement t : thirdAccounts(e.getAsJsonObject())) {
                    if (!thirdId.isEmpty() && thirdId.equals(str(t, "thirdUserId"))) {
                        current = e.getAsJsonObject();
                        JsonObject s = session(current);
                        s.addProperty("needBind", "false");
                        return s;
                    }
                }
            }
            return obj("needBind", "true");
        }, "authorize_for_thirdparty");
        on(c -> {
            String name = c.p("username", "userName", "email", "account");
            if (name.isEmpty() || c.p("password", "pwd").isEmpty()) throw new Fail(ERR_PARAM, "user name and password are required");
            if (user(name) != null) throw new Fail(ERR_USER_EXISTS, "account exists");
            JsonObject u = obj("userId", String.valueOf(10001 + arr("users").size()), "username", name,
                    "password", c.p("password", "pwd"), "zone", "COM", "nickname", name, "email", c.p("mail", "email"),
                    "country", c.p("country", "userId"), "betaStatus", "0");
            arr("users").add(u);
            return obj("userId", str(u, "userId"), "username", name, "country", str(u, "country"));
        }, "user.regist_v2");
        on(c -> me(), "user.get_user_info");
        on(c -> {
            setIf(current, "nickname", c.p("nickName", "nickname"));
            setIf(current, "phoneNo", c.p("phoneNo", "phone"));
            setIf(current, "gender", c.p("gender"));
            setIf(current, "address", c.p("address"));
            return null;
        }, "user.modify_user_info");
        on(c -> relation(), "user.get_bind_relation");
        on(c -> {
            String type = c.p("type", "thirdType", "thirdPartyType");
            if (type.contains("mail")) current.addProperty("email", "");
            else if (type.contains("phone")) current.addProperty("phoneNo", "");
            else removeWhere(thirdAccounts(current), t -> type.equals(str(t, "thirdType")));
            return relation();
        }, "user.unbind_relation");
        on(c -> {
            String thirdId = c.p("thirdUserId");
            for (JsonElement e : arr("users")) {
                for (JsonElement t : thirdAccounts(e.getAsJsonObject())) {
                    if (thirdId.equals(str(t, "thirdUserId"))) throw new Fail(ERR_THIRD_BOUND, "third-party account already bound");
                }
            }
            String type = c.p("thirdPartyType", "thirdType");
            removeWhere(thirdAccounts(current), t -> type.equals(str(t, "thirdType")));
            thirdAccounts(current).add(obj("thirdType", type, "thirdUserId", thirdId, "name", c.p("nickname", "name")));
            return relation();
        }, "user.bind_thirdparty", "bind_third_account");
        on(c -> {
            current.addProperty("verifyCode", String.valueOf(100000 + (counter++ * 7919) % 900000));
            return null;
        }, "user.set_bind_relation", "user.send_code_email_request", "user.send_code");
        on(c -> {
            JsonObject u = user(c.p("username", "userName", "account", "email"));
            if (u == null) u = current;
            boolean ok = !c.p("code", "verifyCode").isEmpty() && c.p("code", "verifyCode").equals(str(u, "verifyCode"));
            return obj("yes", ok).toString();
        }, "user.is_resetpwd_code_valid");
        on(c -> {
            JsonObject u = user(c.p("username", "userName", "account", "email"));
            if (u == null) throw new Fail(ERR_NO_USER, "no such account");
            String code = c.p("code", "verifyCode");
            if (code.isEmpty() || !code.equals(str(u, "verifyCode"))) throw new Fail(ERR_CODE_INVALID, "wrong verification code");
            u.addProperty("password", c.p("password", "pwd", "newPassword"));
            return null;
        }, "user.resetpwd", "user.reset_pwd_by_sms");
        on(c -> arr("protocols"), "user.get_read_status");
        on(c -> {
            String base = base(c);
            JsonObject o = obj("userId", str(current, "userId"), "tag", "u" + str(current, "userId"),
                    "storeTag", "s1", "alexaTag", "a1", "subtoken", "sub-" + str(current, "userId"));
            for (String k : new String[]{"url", "securityUrl", "sendMsgUrl", "sendMsgUrlSecure", "securitySendMsgUrl",
                    "storeUrl", "securityStoreUrl", "alexaUrl", "securityAlexaUrl"}) o.addProperty(k, base);
            return o;
        }, "center.get_secure_serverInfo");
        on(c -> new Top(obj("url", base(c), "securityUrl", base(c))), "push.getRichMediaServerInfo");
        on(c -> 1, "location.ip_location_check");
        on(c -> 0, "location.ip_check_iscrv");
        on(c -> db.get("appUpdate"), "app_update.info");
        on(c -> intOf(current, "disablePromotion"), "function_banlist.get_popup");
        on(c -> {
            current.addProperty("disablePromotion", c.i(0, "status", "switchStatus", "switch"));
            return null;
        }, "function_banlist.switch_popup");
        on(c -> intOf(current, "familyShield"), "GetFamilyMemberShieldEntity");
        on(c -> {
            JsonObject d = current.has("disturb") ? current.getAsJsonObject("disturb")
                    : obj("startTime", "22:00", "endTime", "07:00", "isOpen", 0);
            d.addProperty("userId", str(current, "userId"));
            return d;
        }, "get_disturb_time");
        on(c -> String.valueOf(intOf(current, "lastBlockId")), "user-behavior.get_last_blockId");
        on(c -> arr("activities"), "activityCenter.getActivityCenterMsg");
        on(c -> {
            current.addProperty("praise", c.i(0, "praise"));
            return null;
        }, "adver.updatePraise");
        on(c -> null, "EnableMsgOptimizeEntity");
        on(c -> {
            String grant = "grant-" + (counter++);
            current.addProperty("grantCode", grant);
            return grant;
        }, "oauth.authorize_grant_code_for_app");
        on(c -> {
            JsonArray list = new JsonArray();
            String mac = c.p("macAddr", "mac", "ipcMac");
            for (String type : new String[]{"alexa", "google"}) {
                JsonObject link = obj("type", type, "userId", str(current, "userId"), "macAddr", mac,
                        "status", intOf(current, type + "Status"), "region", str(current, type + "Region"), "nickName", str(current, "nickname"));
                JsonObject dev = device(mac);
                if (dev != null && dev.has(type + "Name")) link.addProperty("nickName", str(dev, type + "Name"));
                list.add(link);
            }
            return list;
        }, "user_ipc_setting_v2_0.get_alexa_google_status");
        on(c -> {
            String type = c.p("type").equals("2") || c.p("type").equalsIgnoreCase("google") ? "google" : "alexa";
            if (c.p("token", "code", "grantCode").isEmpty()) throw new Fail(ERR_PARAM, "grant code is required");
            current.addProperty(type + "Status", 1);
            current.addProperty(type + "Region", c.p("region"));
            return null;
        }, "user_ipc_setting_v2_0.update_alexa_and_google_status");
        on(c -> {
            JsonObject dev = needDevice(c.p("macAddr", "mac", "ipcMac"));
            dev.addProperty("alexaName", c.p("deviceName", "name"));
            dev.addProperty("region", c.p("region"));
            return null;
        }, "user_ipc_setting_v2_0.update_smart_device_name_and_region");
        on(c -> {
            JsonArray list = new JsonArray();
            for (String mac : c.p("macs", "macAddr", "mac", "devMac", "ipcMac").split("[,|]")) {
                if (!mac.isEmpty() && device(mac) != null) {
                    list.add(obj("mac", mac, "googleSupport", 1, "alexaSupport", 1,
                            "enable", intOf(current, "alexaStatus") | intOf(current, "googleStatus")));
                }
            }
            return new Top(obj("data", list));
        }, "user_ipc_setting_v2_0.comparedDevice_v2_0");
        on(c -> db.get("functionSwitches"), "get_function_switch_status", "function_switch.get_function_switch_status");
        on(c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("members")) list.add(e);
            return list;
        }, "share-user.list", "share-user.query");
        on(c -> {
            String name = c.p("userId", "name", "memberName");
            String account = c.p("inviterId", "account", "email", "phone");
            if (name.isEmpty() || account.isEmpty()) throw new Fail(ERR_PARAM, "name and account are required");
            if (account.equalsIgnoreCase(str(current, "username"))) throw new Fail(ERR_INVITE_MEMBER, "this is your account");
            for (JsonElement m : arr("members")) {
                if (account.equalsIgnoreCase(str(m, "account"))) throw new Fail(ERR_INVITE_MEMBER, "already a member");
            }
            arr("members").add(obj("id", "M" + (counter++), "name", name, "account", account, "status", 0));
            return null;
        }, "share-user.invite");
        on(c -> {
            String id = c.p("memberId", "id", "ipId", "shareId");
            JsonObject m = find(arr("members"), id, "id");
            if (m == null) throw new Fail(ERR_PARAM, "no such member");
            String name = c.p("memberName", "name");
            if (name.isEmpty()) arr("members").remove(m);
            else m.addProperty("name", name);
            return null;
        }, "share-user.modify");
    }

    private JsonObject session(JsonObject u) {
        return obj("openId", str(u, "userId"), "userId", str(u, "userId"), "username", str(u, "username"),
                "accessToken", "at-" + str(u, "userId") + "-" + (counter++), "refreshToken", "rt-" + str(u, "userId"),
                "expiresIn", 7200, "betaStatus", str(u, "betaStatus"), "country", str(u, "country"),
                "nickname", str(u, "nickname"), "firstLogin", false);
    }

    private JsonObject me() {
        return obj("userId", str(current, "userId"), "username", str(current, "username"), "nickname", str(current, "nickname"),
                "name", str(current, "name"), "gender", intOf(current, "gender"), "phoneNo", str(current, "phoneNo"),
                "betaStatus", str(current, "betaStatus"), "country", str(current, "country"), "ipCountry", str(current, "ipCountry"),
                "subscribeEdm", intOf(current, "subscribeEdm"), "email", str(current, "email"), "zone", str(current, "zone"));
    }

    private JsonObject relation() {
        return obj("email", str(current, "email"), "phone", str(current, "phoneNo"), "thirdAccount", thirdAccounts(current).toString());
    }

    private JsonArray thirdAccounts(JsonObject u) {
        if (!u.has("thirdAccounts")) u.add("thirdAccounts", new JsonArray());
        return u.getAsJsonArray("thirdAccounts");
    }

    private JsonObject user(String name) {
        for (JsonElement e : arr("users")) {
            if (name.equalsIgnoreCase(str(e, "username"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean passwordMatches(JsonObject u, String given) {
        String pwd = str(u, "password");
        return given.equals(pwd) || given.equalsIgnoreCase(digest("MD5", pwd)) || given.equalsIgnoreCase(digest("SHA-256", pwd));
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- devices

    private void registerDevices() {
        on(c -> deviceList(), "user_ipc_setting_v3_0.get_all_devices");
        on(c -> {
            String mac = c.p("macAddr", "mac", "ipcMac");
            if (mac.isEmpty()) throw new Fail(ERR_PARAM, "mac is required");
            if (device(mac) != null) throw new Fail(ERR_DEVICE_ADDED, "device already added");
            JsonObject cam = obj("id", String.valueOf(3000 + (++counter)), "macAddr", mac, "ipcUid", c.p("ipcUid", "uid"),
                    "username", c.p("username", "userName", "user"), "password", c.p("password", "pwd"),
                    "deviceName", c.p("deviceName", "devName", "name"), "productName", c.p("productName", "model"),
                    "ip", c.p("ip"), "ipPort", c.i(88, "ipPort", "port"), "mediaPort", c.i(88, "mediaPort", "ipPort", "port"),
                    "ddns", c.p("ddns"), "ddnsPort", c.i(0, "ddnsPort"), "sharedType", 0, "createTime", System.currentTimeMillis(),
                    "supportRichMedia", c.i(0, "supportRichMedia"), "supportStore", c.i(0, "supportStore"),
                    "appVersion", c.p("appVersion"), "sysVersion", c.p("sysVersion"), "connSelectType", "0", "hasusertag", 1);
            arr("ipcList").add(cam);
            return obj("id", str(cam, "id"));
        }, "user_ipc_setting_v2_0.add");
        on(c -> {
            JsonObject dev = needDevice(c.p("macAddr", "mac", "ipcMac", "id", "ipcId", "ipId", "ivid"));
            for (String[] k : new String[][]{{"deviceName", "deviceName", "devName", "name"}, {"username", "username", "userName", "user"},
                    {"password", "password", "pwd"}, {"ip", "ip"}, {"ddns", "ddns"}, {"appVersion", "appVersion"}, {"sysVersion", "sysVersion"},
                    {"productName", "productName"}}) {
                setIf(dev, dev.has("devName") && k[0].equals("deviceName") ? "devName" : k[0], c.p(java.util.Arrays.copyOfRange(k, 1, k.length)));
            }
            return null;
        }, "user_ipc_setting_v2_0.update", "rename_camera", "rename_base_station", "user_bpi.rename");
        on(c -> {
            setIf(needDevice(c.p("macAddr", "mac", "id", "ipId", "nvrId")), "hasusertag", c.p("hasusertag", "userTag", "hasUserTag"));
            return null;
        }, "user_ipc_setting_v2_0.update_hasusertag", "user_nvr.update_hasusertag");
        on(c -> {
            String key = c.p("macAddr", "mac", "ipcMac", "id", "ipId", "nvrId", "devices", "ivid", "devId", "deviceId");
            boolean removed = false;
            for (String k : key.split("[,|]")) removed |= !k.isEmpty() && removeDevice(k);
            if (!removed) throw new Fail(ERR_NO_DEVICE, "no such device");
            return null;
        }, "user_ipc_setting.del", "user_nvr.del", "iot_app.delete", "deleteDevice", "iot_app.delete_ipc_subdevice",
                "share-device.cancel-sharedCamera", "delete_shared_camera");
        on(c -> {
            String mac = c.p("macAddr", "mac");
            if (device(mac) != null) throw new Fail(ERR_DEVICE_ADDED, "device already added");
            JsonObject bpi = obj("id", String.valueOf(4000 + (++counter)), "macAddr", mac, "uid", c.p("uid", "ipcUid"),
                    "username", c.p("username", "userName", "user"), "password", c.p("password", "pwd"),
                    "deviceName", c.p("deviceName", "name"), "productName", c.p("productName"), "productType", c.p("productType"),
                    "ip", c.p("ip"), "ipPort", c.i(0, "ipPort", "port"), "channelCount", c.i(0, "channelCount"),
                    "hasusertag", 1, "createTime", System.currentTimeMillis(), "connSelectType", "0", "channels", new JsonArray());
            arr("bpiBaseList").add(bpi);
            return obj("id", str(bpi, "id"));
        }, "user_bpi.addBpi");
        on(c -> {
            JsonObject bpi = needDevice(c.p("macAddr", "mac", "id", "bpiId"));
            JsonElement list = parse(c.p("channelList", "channels", "bpiList"));
            if (list != null && list.isJsonArray()) {
                bpi.add("channels", list);
                bpi.addProperty("channelCount", list.getAsJsonArray().size());
            }
            return "";
        }, "user_bpi.updateChannelList");
        on(c -> {
            JsonObject nvr = needDevice(c.p("id", "nvrId", "mac", "macAddr"));
            setIf(nvr, "devName", c.p("devName", "deviceName", "name"));
            setIf(nvr, "user", c.p("user", "userName", "username"));
            setIf(nvr, "password", c.p("password", "pwd"));
            return null;
        }, "user_nvr.update", "user_nvr.update_name");
        on(c -> {
            String mac = c.p("macAddr", "mac", "gwMac");
            JsonObject gw = find(arr("iotGwList"), mac, "mac", "ivid");
            if (gw == null) {
                gw = obj("ivid", "GW" + (++counter), "mac", mac, "deviceName", c.p("deviceName", "name"), "createTime",
                        System.currentTimeMillis(), "defenseStatus", 0, "online", 1, "hasusertag", 1, "subDeviceList", new JsonArray());
                arr("iotGwList").add(gw);
            }
            return obj("ivid", str(gw, "ivid"));
        }, "add_gw_device");
        on(c -> {
            JsonObject gw = find(arr("iotGwList"), c.p("gwMac", "mac", "macAddr", "ivid"), "mac", "ivid");
            if (gw == null) throw new Fail(ERR_NO_DEVICE, "no such gateway");
            String sub = c.p("subMac", "subIvid");
            if (!sub.isEmpty() && find(gw.getAsJsonArray("subDeviceList"), sub, "ivid", "imei") == null) {
                JsonArray subs = gw.getAsJsonArray("subDeviceList");
                subs.add(obj("subDeviceType", "1A", "deviceNo", subs.size() + 1, "ivid", sub, "imei", sub, "deviceName", sub));
            }
            setIf(gw, "deviceName", c.p("deviceName", "name"));
            return null;
        }, "add_gw_extra_info", "add_sub_extra_info");
        on(c -> "IVY" + (++counter), "iotBindDevice");
        on(c -> {
            JsonObject dev = device(c.p("deviceId", "ivid", "mac", "macAddr"));
            if (dev == null) throw new Fail(ERR_NO_DEVICE, "device not added yet");
            return obj("id", firstOf(dev, "id", "ivid"));
        }, "query_add_iot_device_info");
        on(c -> obj("status", "success", "requestId", c.p("requestId")), "iot_app.query_ipc_sub_add_result");
        on(c -> obj("deviceId", c.p("deviceId", "ivid"), "server", base(c), "protocol", c.p("deviceId").isEmpty() ? "mqtt" : c.p("deviceId")),
                "iot_app.device_config");
        on(c -> {
            JsonObject dev = device(c.p("ivid", "deviceId", "id"));
            return dev == null ? "" : firstOf(dev, "productId", "productName");
        }, "getIotProductByDeviceId");
        on(c -> {
            JsonArray list = new JsonArray();
            for (String ivid : c.p("uid", "ivids", "ivid", "deviceIds").split(",")) {
                JsonObject dev = ivid.isEmpty() ? null : device(ivid);
                if (dev != null) list.add(obj("ivid", ivid, "lastTime", dev.has("lastTime") ? dev.get("lastTime").getAsLong() : 0L));
            }
            return list;
        }, "deviceStatusLastTime");
        on(c -> {
            JsonObject dev = needDevice(c.p("ipId", "id", "macAddr", "mac"));
            JsonArray shares = list(dev, "shareUsers");
            shares.add(c.p("shareUser", "account", "user"));
            return null;
        }, "share-device.add-shareuser");
        on(c -> list(current, "debugDevices"), "device_debug.app_get_all_status");
        on(c -> {
            String mac = c.p("macAddr", "mac");
            removeWhere(list(current, "debugDevices"), e -> mac.equalsIgnoreCase(str(e, "macAddr")));
            list(current, "debugDevices").add(obj("macAddr", mac, "optStatus", c.p("status", "optStatus")));
            return null;
        }, "device_debug.app_modify_status");
        on(c -> {
            JsonObject dev = device(c.p("deviceId", "macAddr", "mac"));
            if (dev != null) dev.addProperty("debugVersion", c.p("version"));
            return null;
        }, "device_debug.save_version");
        on(c -> obj("downloadUri", base(c) + "/files/debug/" + c.p("ivid", "macAddr", "mac") + ".bin"), "device_debug.app_get_firmware");
        on(c -> {
            JsonArray list = new JsonArray();
            JsonObject dev = device(c.p("macAddr", "mac"));
            String product = dev == null ? "" : firstOf(dev, "productName", "devName");
            list.add(obj("name", "copyright", "content", "Stand-in firmware of " + product));
            return list;
        }, "device_debug.get_all_copyright_content");
    }

    /** The device lists in the shape the device list request reads. */
    private JsonObject deviceList() {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"ipcList", "bpiBaseList", "nvrList", "iotGwList"}) {
            JsonArray list = arr(k).deepCopy();
            for (JsonElement e : list) {
                JsonObject d = e.getAsJsonObject();
                if (d.has("password")) d.addProperty("password", encodePassword(str(d, "password")));
            }
            out.add(k, list);
        }
        JsonObject iot = db.getAsJsonObject("iotList").deepCopy();
        if (iot.has("smoke_sensor")) {
            for (JsonElement e : iot.getAsJsonArray("smoke_sensor")) {
                JsonObject s = e.getAsJsonObject();
                if (s.has("deviceBaseInfo") && s.get("deviceBaseInfo").isJsonObject()) s.addProperty("deviceBaseInfo", s.get("deviceBaseInfo").toString());
            }
        }
        out.add("iotList", iot);
        JsonArray ilks = arr("ilksList").deepCopy();
        for (JsonElement e : ilks) {
            JsonObject d = e.getAsJsonObject();
            if (d.has("details") && d.getAsJsonObject("details").get("metadata").isJsonObject()) {
                d.getAsJsonObject("details").addProperty("metadata", d.getAsJsonObject("details").get("metadata").toString());
            }
        }
        out.add("ilksList", ilks);
        return out;
    }

    /** Device passwords travel as the app's MacUtils.decodePassword expects them. */
    private static String encodePassword(String plain) {
        return plain;
    }

    private static final String[][] DEVICE_KEYS = {
            {"ipcList", "macAddr", "id", "ipcUid", "ivid"},
            {"bpiBaseList", "macAddr", "id", "uid"},
            {"nvrList", "mac", "id", "uid"},
            {"iotGwList", "ivid", "mac"},
            {"ilksList", "id", "deviceId"},
    };

    /** Any device of the account by MAC, id, uid or ivid (also ring bells by their MAC property). */
    private JsonObject device(String key) {
        if (key == null || key.isEmpty()) return null;
        for (String[] k : DEVICE_KEYS) {
            JsonObject d = find(arr(k[0]), key, java.util.Arrays.copyOfRange(k, 1, k.length));
            if (d != null) return d;
        }
        for (Map.Entry<String, JsonElement> kind : db.getAsJsonObject("iotList").entrySet()) {
            JsonObject d = find(kind.getValue().getAsJsonArray(), key, "ivid", "macAddr");
            if (d != null) return d;
        }
        for (JsonElement e : arr("ilksList")) {
            if (key.equalsIgnoreCase(prop(e.getAsJsonObject(), "macAddr"))) return e.getAsJsonObject();
        }
        for (JsonElement gw : arr("iotGwList")) {
            JsonObject s = find(gw.getAsJsonObject().getAsJsonArray("subDeviceList"), key, "ivid", "imei");
            if (s != null) return s;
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
        if (d == null) return false;
        List<JsonArray> lists = new ArrayList<>();
        for (String[] k : DEVICE_KEYS) lists.add(arr(k[0]));
        for (Map.Entry<String, JsonElement> kind : db.getAsJsonObject("iotList").entrySet()) lists.add(kind.getValue().getAsJsonArray());
        for (JsonElement gw : arr("iotGwList")) lists.add(gw.getAsJsonObject().getAsJsonArray("subDeviceList"));
        for (JsonArray list : lists) {
            if (list.remove(d)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- gateways, IoT devices, rules

    private void registerIot() {
        on(c -> list(gateway(c), "defenseSettings"), "queryDefenseSetting");
        on(c -> {
            int id = c.i(-1, "id");
            for (JsonElement gw : arr("iotGwList")) {
                removeWhere(list(gw.getAsJsonObject(), "defenseSettings"), e -> intOf(e.getAsJsonObject(), "id") == id);
            }
            return null;
        }, "deleteDefenseSetting");
        on(c -> {
            JsonObject gw = gateway(c);
            JsonObject status = gw.has("hostStatus") ? gw.getAsJsonObject("hostStatus").deepCopy() : new JsonObject();
            status.addProperty("defenseStatus", intOf(gw, "defenseStatus"));
            status.addProperty("online", intOf(gw, "online"));
            return obj("hostStatus", status, "subDeviceList", gw.get("subDeviceList"));
        }, "queryDeviceInfo");
        on(c -> str(gateway(c), "language"), "queryLanguage");
        on(c -> String.valueOf(intOf(gateway(c), "online")), "queryGwOnlineStatus");
        on(c -> intOf(gateway(c), "alarmDuration"), "queryDefenseAlarmDuration");
        on(c -> {
            gateway(c).addProperty("alarmDuration", c.i(0, "time", "duration"));
            return null;
        }, "setDefenseAlarmDuration");
        on(c -> {
            JsonObject gw = gateway(c);
            gw.addProperty("defenseStatus", c.i(0, "defenseFlag", "defenseStatus", "status", "value"));
            gw.addProperty("lastTime", System.currentTimeMillis());
            return null;
        }, "updateDefenseFlag", "set_device_property");
        on(c -> {
            JsonObject gw = gateway(c);
            boolean was = intOf(gw.has("hostStatus") ? gw.getAsJsonObject("hostStatus") : gw, "alarm") == 1;
            if (gw.has("hostStatus")) gw.getAsJsonObject("hostStatus").addProperty("alarm", 0);
            return was;
        }, "iot_app.reset_alarm");
        on(c -> {
            needDevice(c.p("ivid", "deviceId", "id"));
            return "ok";
        }, "iotDeviceReboot");
        on(c -> ringbellProperties(ringbell(c)), "iot_app.get_dev_properties");
        on(c -> {
            JsonObject rb = ringbell(c);
            JsonElement cmd = parse(c.p("command", "cmd", "control"));
            if (cmd != null && cmd.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : cmd.getAsJsonObject().entrySet()) setProp(rb, e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString(), false);
            }
            return null;
        }, "iot_app.set_dev_control");
        on(c -> {
            JsonObject dev = ringbell(c);
            setProp(dev, c.p("property", "propertyId", "key"), c.p("value"), true);
            return null;
        }, "setIotDeviceProperty");
        on(c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("ilksList")) list.add(obj("productId", str(e, "productId"), "lastUpdateTime", 1700000000000L));
            return list;
        }, "get_ilks_tsl_last_update_time");
        on(c -> arr("tslLanguage"), "get_ilks_tsl_language_data");
        on(c -> {
            JsonObject dev = ringbell(c);
            JsonObject fw = latestIot(dev);
            JsonObject up = dev.has("upgrade") ? dev.getAsJsonObject("upgrade") : null;
            JsonObject o = obj("id", "up-" + str(dev, "id"), "deviceId", str(dev, "id"), "deviceName", prop(dev, "deviceName"),
                    "productId", str(dev, "productId"), "version", fw == null ? prop(dev, "firmwareVersion") : str(fw, "version"),
                    "firmwareId", fw == null ? "" : str(fw, "firmwareId"), "versionOrder", fw == null ? "" : str(fw, "versionOrder"),
                    "firmwareDescription", fw == null ? "" : str(fw, "firmwareDescription"),
                    "firmwareSupportAutoUpgrade", fw != null && fw.get("firmwareSupportAutoUpgrade").getAsBoolean(),
                    "userAutoUpgradeSwitch", "1".equals(str(dev, "silentUpgrade")) || "true".equals(str(dev, "silentUpgrade")),
                    "progress", up == null ? 0 : upgradeProgress(dev), "taskId", up == null ? "" : str(up, "taskId"), "taskName", "upgrade",
                    "state", obj("value", up == null ? "none" : (upgradeProgress(dev) >= 100 ? "success" : "processing")),
                    "mode", obj("value", "manual"));
            return o;
        }, "upgradeInfo");
        on(c -> {
            JsonObject dev = device(c.p("ivid", "deviceId", "devId", "productId"));
            JsonObject fw = dev == null ? null : latestIot(dev);
            if (fw == null) return null;
            JsonArray list = new JsonArray();
            list.add(obj("status", 1, "firmwareName", str(fw, "firmwareId"), "downloadUri", getBaseUrl() + "/files/fw/" + str(fw, "firmwareId"),
                    "desEnglish", str(fw, "firmwareDescription"), "desChinese", str(fw, "firmwareDescription"), "version", str(fw, "version")));
            return list;
        }, "iot_app.query_iot_firmware_upgrade_info");
        on(c -> {
            JsonObject dev = ringbell(c);
            if (!dev.get("online").getAsBoolean()) throw new Fail(ERR_NO_DEVICE, "device offline");
            dev.add("upgrade", obj("taskId", "task-" + (++counter), "start", System.currentTimeMillis(), "version", c.p("version")));
            return null;
        }, "iot_app.app_iot_firmware_upgrade");
        on(c -> {
            JsonObject dev = ringbell(c);
            int progress = upgradeProgress(dev);
            if (progress >= 100 && dev.has("upgrade")) {
                JsonObject fw = latestIot(dev);
                if (fw != null) setProp(dev, "firmwareVersion", str(fw, "version"), false);
            }
            return obj("progress", progress, "status", progress >= 100 ? "success" : "upgrading", "version", prop(dev, "firmwareVersion"));
        }, "iot_app.query_iot_firmware_upgrade_status");
        on(c -> {
            needDevice(c.p("devMac", "mac", "macAddr", "deviceId")).addProperty("silentUpgrade", c.p("state", "status", "value"));
            return null;
        }, "update_silent_upgrade", "device.update_silent_upgrade_state");
        on(c -> {
            JsonObject dev = needDevice(c.p("deviceId", "devMac", "mac", "ivid"));
            return obj("deviceId", c.p("deviceId", "devMac", "mac", "ivid"), "state", str(dev, "silentUpgrade").isEmpty() ? "0" : str(dev, "silentUpgrade"));
        }, "get_silent_upgrade");

        on(c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("rules")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                for (JsonElement x : r.getAsJsonArray("iotSmartCtrlExe")) {
                    JsonObject o = x.getAsJsonObject();
                    if (o.get("exeJson").isJsonObject()) o.addProperty("exeJson", o.get("exeJson").toString());
                }
                out.add(r);
            }
            return out;
        }, "smart_ctrl_app.query_iot_rule");
        on(c -> {
            rule(c).addProperty("status", c.i(0, "enable", "status"));
            return null;
        }, "smart_ctrl_app.update_iot_rule_status");
        on(c -> {
            arr("rules").remove(rule(c));
            return null;
        }, "smart_ctrl_app.delete_iot_rule");
        on(c -> {
            JsonObject r = engine(c.p("sceneId", "id", "ruleId"));
            r.addProperty("lastRun", System.currentTimeMillis());
            return null;
        }, "smart_ctrl_app.execute_one_click");
        on(c -> arr("ruleEngines"), "getAllRuleEngineByUser");
        on(c -> {
            JsonElement rule = c.body != null && c.body.isJsonObject() && c.body.getAsJsonObject().has("triggers") ? c.body
                    : parse(c.p("rule", "json", "data", "ruleEngine", "jsonStr"));
            if (rule == null || !rule.isJsonObject()) throw new Fail(ERR_PARAM, "rule is required");
            JsonObject r = rule.getAsJsonObject();
            if (str(r, "name").trim().isEmpty()) throw new Fail(ERR_PARAM, "rule name is required");
            JsonObject old = str(r, "id").isEmpty() ? null : find(arr("ruleEngines"), str(r, "id"), "id");
            if (old != null) arr("ruleEngines").remove(old);
            else r.addProperty("id", "RE" + (++counter));
            if (!r.has("state")) r.add("state", obj("text", "stopped", "value", "stopped"));
            arr("ruleEngines").add(r);
            return str(r, "id");
        }, "saveRuleEngine");
        on(c -> {
            JsonObject r = engine(c.p("ivid", "id", "ruleId"));
            String state = c.name.startsWith("start") ? "started" : "stopped";
            r.add("state", obj("text", state, "value", state));
            return state;
        }, "startRuleEngine", "stopRuleEngine");
        on(c -> {
            arr("ruleEngines").remove(engine(c.p("ruleId", "id", "ivid")));
            return null;
        }, "deleteRuleEngine", "delete_rule");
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

    private JsonObject gateway(Call c) {
        String key = c.p("ivid", "deviceId", "ipId", "macAddr", "mac", "id");
        JsonObject gw = find(arr("iotGwList"), key, "ivid", "mac");
        if (gw == null) throw new Fail(ERR_NO_DEVICE, "no such gateway " + key);
        return gw;
    }

    private JsonObject ringbell(Call c) {
        String key = c.p("ivid", "deviceId", "devId", "superId", "id", "macAddress", "macAddr", "mac", "productId");
        JsonObject dev = device(key);
        if (dev == null || !dev.has("properties")) dev = find(arr("ilksList"), key, "productId");
        if (dev == null || !dev.has("properties")) throw new Fail(ERR_NO_DEVICE, "no such device " + key);
        return dev;
    }

    private JsonObject rule(Call c) {
        JsonObject r = find(arr("rules"), c.p("ruleId", "id"), "id");
        if (r == null) throw new Fail(ERR_PARAM, "no such rule");
        return r;
    }

    private JsonObject engine(String id) {
        JsonObject r = find(arr("ruleEngines"), id, "id");
        if (r == null) r = find(arr("rules"), id, "id");
        if (r == null) throw new Fail(ERR_PARAM, "no such rule " + id);
        return r;
    }

    /** The ring bell's properties in the older flat form that the properties request reads. */
    private JsonObject ringbellProperties(JsonObject rb) {
        int wifi = Integer.parseInt(prop(rb, "wifiStrength").isEmpty() ? "0" : prop(rb, "wifiStrength"));
        return obj("deviceName", prop(rb, "deviceName"), "online", rb.get("online").getAsBoolean() ? 1 : 0,
                "resetStatus", "1".equals(prop(rb, "resetStatus")) ? 1 : 0, "wifi_signal", wifi,
                "nightlight_switch", "true".equals(prop(rb, "nightLight")) ? 1 : 0,
                "promptlight_enable", "true".equals(prop(rb, "indicatorLight")) ? 1 : 0,
                "ring_setting", obj("volume", Integer.parseInt(prop(rb, "volume").isEmpty() ? "0" : prop(rb, "volume")),
                        "time", Integer.parseInt(prop(rb, "ringDuration").isEmpty() ? "0" : prop(rb, "ringDuration"))),
                "version", obj("appVersion", prop(rb, "firmwareVersion"), "sysVersion", prop(rb, "sysVersion")),
                "account", obj("user", prop(rb, "username"), "password", prop(rb, "password")));
    }

    private static String prop(JsonObject dev, String name) {
        if (!dev.has("properties")) return "";
        JsonObject p = find(dev.getAsJsonArray("properties"), name, "property");
        return p == null ? "" : str(p, "value");
    }

    /** Sets a TSL property; from the app a read-only property is refused. */
    private void setProp(JsonObject dev, String name, String value, boolean checkReadOnly) {
        if (name.isEmpty()) throw new Fail(ERR_PARAM, "property is required");
        if (checkReadOnly && dev.has("details")) {
            JsonElement meta = dev.getAsJsonObject("details").get("metadata");
            JsonObject def = meta.isJsonObject() ? find(meta.getAsJsonObject().getAsJsonArray("properties"), name, "id") : null;
            if (def == null) throw new Fail(ERR_PARAM, "no such property " + name);
            if (def.has("expands") && def.getAsJsonObject("expands").has("readOnly")
                    && def.getAsJsonObject("expands").get("readOnly").getAsBoolean()) {
                throw new Fail(ERR_READ_ONLY, "property " + name + " is read-only");
            }
        }
        JsonArray props = list(dev, "properties");
        JsonObject p = find(props, name, "property");
        if (p == null) {
            p = obj("property", name, "propertyName", name);
            props.add(p);
        }
        p.addProperty("value", value);
        p.addProperty("formatValue", value);
        dev.addProperty("lastTime", System.currentTimeMillis());
    }

    private JsonObject latestIot(JsonObject dev) {
        JsonObject all = db.getAsJsonObject("iotFirmware");
        JsonObject fw = all.has(str(dev, "productId")) ? all.getAsJsonObject(str(dev, "productId")) : null;
        if (fw == null || str(fw, "version").equals(prop(dev, "firmwareVersion"))) return null;
        return fw;
    }

    /** Upgrade progress grows with time since the upgrade started: full after 3 s. */
    private static int upgradeProgress(JsonObject dev) {
        if (!dev.has("upgrade")) return 0;
        long elapsed = System.currentTimeMillis() - dev.getAsJsonObject("upgrade").get("start").getAsLong();
        return (int) Math.min(100, elapsed / 30);
    }

    // ---------------------------------------------------------------- messages, push, alerts

    private void registerMessages() {
        on(c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("systemMessages")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("read", list(current, "readSystemMessages").contains(m.get("id")) ? 1 : 0);
                list.add(m);
            }
            return list;
        }, "push-msg.query_system_msg", "get_system_message", "GetSystemMessage");
        on(c -> {
            for (String id : c.p("id", "ids", "msgId", "msgIds").split(",")) {
                if (!id.isEmpty() && !list(current, "readSystemMessages").contains(new JsonPrimitive(id))) list(current, "readSystemMessages").add(id);
            }
            return null;
        }, "push-msg.read_system_msg", "read_system_message");
        on(c -> {
            long below = Long.parseLong(c.p("minMsgId", "min_msg_id", "msgId").isEmpty() ? "0" : c.p("minMsgId", "min_msg_id", "msgId"));
            int page = c.i(20, "pageSize", "size", "count");
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement e : arr("alarmMessages")) sorted.add(e.getAsJsonObject());
            sorted.sort((a, b) -> Long.compare(Long.parseLong(str(b, "msgId")), Long.parseLong(str(a, "msgId"))));
            JsonArray out = new JsonArray();
            for (JsonObject m : sorted) {
                if (out.size() < page && (below <= 0 || Long.parseLong(str(m, "msgId")) < below)) out.add(m);
            }
            return obj("msgList", out, "minMsgNum", page);
        }, "push-msg.query_offline_msg", "offline_message", "push-msg.queryOfflineMsg");
        on(c -> {
            for (String id : c.p("msgIds", "ids", "msgId", "id").split(",")) {
                JsonObject m = find(arr("alarmMessages"), id, "msgId");
                if (m != null) m.addProperty(c.name.contains("answer") ? "answer" : "read", 1);
            }
            return null;
        }, "push-msg.read_msg", "push-msg.mark_read", "push-msg.answer");
        on(c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("alarmMessages")) {
                if (intOf(e.getAsJsonObject(), "type") == 18) list.add(e);
            }
            return list;
        }, "push-msg.queryLatestDoorBell");
        on(c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("alarmMessages")) {
                JsonObject m = e.getAsJsonObject();
                list.add(obj("macAddr", str(m, "mac"), "msgTpye", intOf(m, "type"), "msgId", str(m, "msgId"),
                        "time", str(m, "ipcTimes"), "audio", intOf(current, "bellAudio")));
            }
            return obj("audioBellDevices", list);
        }, "push-msg.get_audio", "get_audio");
        on(c -> {
            current.addProperty("bellAudio", c.i(0, "audio", "audioValue", "value"));
            return "";
        }, "push-msg.set_audio", "set_audio");
        on(c -> {
            JsonArray list = new JsonArray();
            for (String mac : c.p("ipcMacs", "ipcMac", "macs", "macAddr", "mac").split("[|,]")) {
                if (!mac.isEmpty()) list.add(obj("ipcMac", mac, "subscribed", !list(current, "pushOff").contains(new JsonPrimitive(mac))));
            }
            return list;
        }, "push.subscribe_status");
        on(c -> {
            String mac = c.p("mac", "macAddr", "ipcMac");
            JsonObject dev = device(mac);
            if (dev != null && intOf(dev, "sharedType") != 0 && !dev.has("pushAllowed")) throw new Fail(ERR_PARAM, "no push permission on a shared device");
            removeWhere(list(current, "pushOff"), e -> e.getAsString().equalsIgnoreCase(mac));
            return null;
        }, "push.open");
        on(c -> {
            for (String mac : c.p("devices", "macs", "mac", "macAddr", "ipcMac").split("[|,]")) {
                if (!mac.isEmpty() && !list(current, "pushOff").contains(new JsonPrimitive(mac))) list(current, "pushOff").add(mac);
            }
            return null;
        }, "push.close");
        on(c -> {
            current.addProperty("pushClient", c.p("clientId", "regisId", "registrationId"));
            return null;
        }, "fcm_login", "jpush_login");
        on(c -> {
            current.addProperty("pushClient", "");
            return null;
        }, "fcm_logout", "jpush_logout");
        on(c -> {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"notifyFlag", "timeZone", "dstOffset"}) {
                if (current.has(k)) o.add(k, current.get(k));
            }
            if (!o.has("notifyFlag")) o.addProperty("notifyFlag", 1);
            if (!o.has("timeZone")) o.addProperty("timeZone", TimeZone.getDefault().getID());
            return o;
        }, "get_notify_flag", "get_user_settings", "get_time_zone", "user.get_time_zone", "user.get_setting");
        on(c -> {
            setIf(current, "timeZone", c.p("timeZone", "tz"));
            setIf(current, "dstOffset", c.p("dstOffset", "dst"));
            setIf(current, "notifyFlag", c.p("notifyFlag", "flag"));
            return null;
        }, "set_time_zone", "user.set_time_zone", "set_notify_flag");
        on(c -> {
            JsonObject o = new JsonObject();
            JsonArray records = new JsonArray();
            List<String> macs = java.util.Arrays.asList(c.p("ipcMac", "ipcMacs", "devId", "macs").split("[,|]"));
            long begin = Long.parseLong(c.p("beginTime", "startTime").isEmpty() ? "0" : c.p("beginTime", "startTime"));
            long end = Long.parseLong(c.p("endTime").isEmpty() ? String.valueOf(Long.MAX_VALUE) : c.p("endTime"));
            Map<String, JsonArray> byDev = new TreeMap<>();
            for (JsonElement e : arr("smartReviews")) {
                JsonObject r = e.getAsJsonObject();
                long t = r.get("startTime").getAsLong();
                if ((macs.contains(str(r, "devId")) || c.p("ipcMac", "ipcMacs", "devId", "macs").isEmpty()) && t >= begin && t <= end) {
                    byDev.computeIfAbsent(str(r, "devId"), k -> new JsonArray())
                            .add(obj("recordType", str(r, "recordType"), "startTime", String.valueOf(t), "keyId", str(r, "devId") + "-" + t));
                }
            }
            for (Map.Entry<String, JsonArray> e : byDev.entrySet()) records.add(obj("devId", e.getKey(), "records", e.getValue()));
            o.add("recordList", records);
            return new Top(o);
        }, "dailyreview.query");
        on(c -> new Top(obj("secureUrl", base(c) + "/files/review/" + c.p("macAddress", "ipcMac", "mac", "devId") + "-"
                + c.p("timeStamp", "time", "detailid", "detailId", "keyId") + (c.name.endsWith("download") ? ".mp4" : ".m3u8"))),
                "dailyreview.play", "dailyreview.download");
    }

    // ---------------------------------------------------------------- cloud services, purchases

    private void registerServices() {
        on(c -> {
            String mac = c.p("macAddr", "mac", "ipcMac");
            JsonObject dev = needDevice(mac);
            if (!contains(arr("freeServiceMacs"), mac) || intOf(dev, "sharedType") != 0) throw new Fail(ERR_NOT_BOUGHT, "no free service for this device");
            JsonArray grants = list(current, "grants");
            removeWhere(grants, g -> mac.equalsIgnoreCase(str(g, "ipcMac")));
            grants.add(obj("ipcMac", mac, "grantId", "G" + (++counter), "grantStatus", "1", "permissionCode", "P-FREE-30DAYS",
                    "permissionName", "Free smart push", "permissionValue", "30", "userTag", "u" + str(current, "userId"),
                    "streamId", "", "belongServer", "1", "channelCount", 1, "endTime", System.currentTimeMillis() + 30L * 86400000L));
            JsonArray mine = new JsonArray();
            for (JsonElement g : grants) {
                if (mac.equalsIgnoreCase(str(g, "ipcMac"))) mine.add(g);
            }
            return mine;
        }, "permission.active_free");
        on(c -> {
            String grantId = c.p("grantId", "macAddr", "id");
            JsonObject g = find(list(current, "grants"), grantId, "grantId");
            if (g == null) throw new Fail(ERR_NOT_BOUGHT, "service not bought");
            g.addProperty("grantStatus", "1");
            return null;
        }, "permission.active");
        on(c -> {
            JsonArray out = new JsonArray();
            String mac = c.p("macAddr", "mac", "ipcMac");
            for (JsonElement g : list(current, "grants")) {
                if ((mac.isEmpty() || mac.equalsIgnoreCase(str(g, "ipcMac"))) && str(g, "permissionCode").startsWith(c.name.equals("permission.query_group") ? "S" : "")) out.add(g);
            }
            if (c.name.equals("permission.query_group")) return new Top(obj("sysDate", System.currentTimeMillis(), "data", out));
            return out;
        }, "permission.query_group", "permission.query_user_ipcs_valid", "permission.query_not_active");
        on(c -> null, "permission.query_user_not_active");
        on(c -> {
            JsonArray out = new JsonArray();
            for (JsonElement g : list(current, "grants")) {
                out.add(obj("ipcMac", str(g, "ipcMac"), "isFree", 1, "isGive", 1, "freeProductName", str(g, "permissionName"),
                        "desc", str(g, "permissionName"), "richMediaProductName", str(g, "permissionName"), "isCrv", 0,
                        "funList", new JsonArray(), "endTime", g.getAsJsonObject().get("endTime").getAsLong(), "recurring", 0));
            }
            return out;
        }, "permission.query_user_all_services");
        on(c -> {
            String mac = c.p("macAddr", "mac", "ipcMac");
            return obj("ipcMac", mac, "allowable", 0, "universalCode", 0, "unallowCode", 0);
        }, "permission.query_storage_info");
        on(c -> {
            JsonArray out = new JsonArray();
            for (String k : new String[]{"ipcList", "bpiBaseList"}) {
                for (JsonElement e : arr(k)) out.add(obj("ipcMac", str(e, "macAddr"), "allowable", 0));
            }
            return out;
        }, "permission.query_user_storage", "user_storage");
        on(c -> obj("macAddr", c.p("ipcMac", "macAddr", "mac"), "expireTime", 0, "leftSeconds", 0, "productName", ""),
                "permission.query_store_expire_time");
        on(c -> obj("userId", str(current, "userId"), "macAddr", c.p("macAddr", "mac"), "name", "", "description", "",
                "startTime", 0, "endTime", 0, "validPeriod", "", "status", 0, "flag", 0, "activityCode", "", "aiStatus", "0"),
                "fcmall.get_current_service");
        on(c -> new Top(obj("prdGroupList", arr("products"))), "fcmall.get_upgrade_list");
        on(c -> {
            JsonObject group = arr("products").size() > 0 ? arr("products").get(0).getAsJsonObject() : new JsonObject();
            JsonObject prd = group.has("treatyPrdList") ? group.getAsJsonArray("treatyPrdList").get(0).getAsJsonObject() : new JsonObject();
            return new Top(obj("forwardType", 2, "url", base(c) + "/files/purchase.html?mac=" + c.p("macAddr", "mac", "ipcMac"),
                    "serialNo", str(prd, "serialNo"), "serialName", str(prd, "name"), "currencyDesc", str(prd, "currencyDesc"),
                    "recurring", str(group, "recurring"), "popupFlag", "0", "activityFlag", "0", "activityCode", "0",
                    "multiCurrencyTreatyPrdList", prd.has("multiCurrencyTreatyPrdList") ? prd.get("multiCurrencyTreatyPrdList") : new JsonArray()));
        }, "popup-purchase.getPopupByProTypeName_v2");
        on(c -> {
            throw new Fail(ERR_NOT_BOUGHT, "not paid");
        }, "fcmall.app_purchaseDoPay_result", "fcmall.get_valid_serial", "coupon.couponGrant", "coupon.receiveCoupon",
                "coupon.getByCouponCode", "activate_rich_media", "switch_rich_media");
        on(c -> {
            throw new Fail(ERR_NO_LICENSE, "not licensed");
        }, "pedestrian_detect.updateLicenseStatus", "pedestrian_detect.getLicenseStatus", "get_license_status");
        on(c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("ipcList")) {
                JsonArray switches = new JsonArray();
                for (JsonElement s : arr("smartSwitches")) switches.add(obj("switchName", s.getAsString(), "initialized", 1));
                out.add(obj("mac", str(e, "macAddr"), "switches", switches));
            }
            return out;
        }, "function_switch.get_all_smart_switch");
        on(c -> {
            JsonArray out = new JsonArray();
            out.add(switchValues(needDevice(c.p("macAddr", "mac", "ipcMac", "ipId"))));
            return out;
        }, "smart_service.query_switch_status");
        on(c -> {
            JsonObject values = switchValues(needDevice(c.p("ipId", "macAddr", "mac", "id")));
            JsonArray names = arr("smartSwitches");
            int type = c.i(0, "type");
            String name = type >= 1 && type <= names.size() ? names.get(type - 1).getAsString() : c.p("switchName");
            values.addProperty(name, String.valueOf(c.i(0, "value")));
            return null;
        }, "smart_service.update_switch_status");
        on(c -> {
            String id = c.p("id", "faceId");
            String label = c.p("label");
            if (!id.isEmpty() && label.isEmpty()) {
                arr("faces").remove(find(arr("faces"), id, "id"));
                return null;
            }
            if (!id.isEmpty() && !label.isEmpty()) {
                JsonObject f = find(arr("faces"), id, "id");
                if (f == null) throw new Fail(ERR_PARAM, "no such face");
                f.addProperty("label", label);
                return null;
            }
            return arr("faces");
        }, "queryImageBaseInfo");
        on(c -> obj("mediaId", c.p("mediaId"), "faces", new JsonArray()).toString(), "getFacePositionByMediaId");

        on(c -> {
            String mac = c.p("macAddr", "mac", "devId", "ipcMac", "id");
            JsonArray dates = new JsonArray();
            for (JsonElement e : arr("cloudRecords")) {
                if (mac.equalsIgnoreCase(str(e, "macAddr"))) {
                    String day = day(e.getAsJsonObject().get("startTime").getAsLong());
                    if (!dates.contains(new JsonPrimitive(day))) dates.add(day);
                }
            }
            return new Top(obj("dateList", dates));
        }, "record.date.query");
        on(c -> {
            String mac = c.p("devId", "macAddr", "mac", "ipcMac");
            String day = String.format(Locale.US, "%04d%02d%02d", c.i(0, "year"), c.i(0, "month"), c.i(0, "day"));
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("cloudRecords")) {
                JsonObject r = e.getAsJsonObject();
                long start = r.get("startTime").getAsLong();
                if (mac.equalsIgnoreCase(str(r, "macAddr")) && (c.i(0, "year") == 0 || day.equals(day(start)))) {
                    JsonArray item = new JsonArray();
                    item.add(start);
                    item.add(r.get("endTime").getAsLong());
                    item.add(intOf(r, "type"));
                    list.add(item);
                }
            }
            if (list.size() == 0) throw new Fail(ERR_NO_RECORDS, "no recordings");
            return new Top(obj("recordList", list));
        }, "record.query");
        on(c -> {
            String name = c.p("devId", "macAddr", "mac") + "-" + c.p("time", "timestamp", "videoId");
            return new Top(obj("secureUrl", base(c) + "/files/record/" + name + (c.name.equals("record.download") ? ".mp4" : ".m3u8"),
                    "secureIFrameUrl", base(c) + "/files/record/" + name + ".jpg"));
        }, "record.play", "record.download");
        on(c -> {
            String product = c.p("productName", "product", "modelName", "productType");
            String version = c.p("appVersion", "firmwareVersion", "version");
            JsonArray list = new JsonArray();
            for (JsonElement e : arr("firmware")) {
                JsonObject f = e.getAsJsonObject();
                if ((product.isEmpty() || product.equalsIgnoreCase(str(f, "productName"))) && !str(f, "appVersion").equals(version)) {
                    JsonObject o = f.deepCopy();
                    o.addProperty("downloadUri", base(c) + str(f, "downloadUri"));
                    list.add(o);
                }
            }
            return new Top(obj("firmwareList", list));
        }, "firmware.latest");
        on(c -> {
            JsonArray list = list(current, "sos");
            if (list.size() == 0 && !current.has("sosLoaded")) {
                for (JsonElement e : arr("sos")) list.add(e.deepCopy());
            }
            current.addProperty("sosLoaded", true);
            return list;
        }, "sos.query", "query_sos");
        on(c -> {
            String name = c.p("name", "sosName");
            String number = c.p("number", "sosNum", "phone");
            if (name.isEmpty() || number.isEmpty()) throw new Fail(ERR_PARAM, "name and number are required");
            JsonArray list = list(current, "sos");
            int index = c.i(list.size() + 1, "index", "sosIndex");
            JsonObject s = find(list, String.valueOf(index), "index");
            if (s == null) {
                if (list.size() >= 5) throw new Fail(ERR_SOS_FULL, "too many contacts");
                s = obj("index", index);
                list.add(s);
            }
            s.addProperty("name", name);
            s.addProperty("number", number);
            return null;
        }, "sos.add", "add_sos");
        on(c -> {
            String index = c.p("index", "sosIndex");
            removeWhere(list(current, "sos"), s -> index.equals(str(s, "index")));
            return null;
        }, "sos.delete", "delete_sos");
    }

    // ---------------------------------------------------------------- JSON helpers

    private JsonArray arr(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private static JsonArray list(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    private static JsonObject find(JsonArray list, String value, String... keys) {
        if (list == null || value == null || value.isEmpty()) return null;
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            for (String k : keys) {
                if (value.equalsIgnoreCase(str(e, k))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void removeWhere(JsonArray list, java.util.function.Predicate<JsonElement> test) {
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
        try {
            return Integer.parseInt(str(o, key));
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
        if (value != null && !value.isEmpty()) o.addProperty(key, value);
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
        if (value == null) return JsonNull.INSTANCE;
        return new JsonPrimitive(value.toString());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    private static String day(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return String.format(Locale.US, "%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
    }

    /** This server's own address, as the client reached it, for the URLs it hands out. */
    private String base(Call c) {
        return getBaseUrl();
    }
}
