/*
 * Stand-in for the native IvyIo device SDK (IvyIoSdkJni). It drives no real device: every device
 * is simulated from the list in stubs/devices.json (path overridable with the system property
 * "ivyio.devices"). A handle names one connection to one listed device (matched by uid, then mac,
 * then address). Login checks user and password, and reports the user's right level (the device's
 * own user is its admin; "users" lists others with their "right": 0 visitor, 1 operator); each
 * set-command keeps what it got and the matching get-command returns it; a device with an "ssid"
 * is a Wi-Fi camera on that network, and one with "joins" waits offline until it hears or reads
 * (joinWifi, lensSees) that network's name and password; PTZ commands keep the camera's preset points ("presets"),
 * the move and the cruise under way, which every PTZ reply carries; discovery lists the devices
 * that are online; live streams hand out placeholder frames, 25 a second, and a recording of the
 * live video writes them into its file; the SD card holds the recordings a device lists under
 * "sdRecords", and their playback hands out frames through the recording's length.
 */
package com.ivyio.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IvyIoSdkJni {

    /** Login results, as the app reads them. */
    public static final int LOGIN_OK = 0;
    public static final int LOGIN_ERR_USR_PWD = 3;
    public static final int LOGIN_ERR_MAX_USER = 8;
    /** An unreachable device: the login times out, which Camera.login and NVR.login count as offline. */
    public static final int LOGIN_ERR_OFFLINE = 11;
    /** Handle states returned by checkHandle. */
    public static final int STATE_INIT = 0;
    public static final int STATE_ONLINE = 2;
    public static final int STATE_USR_PWD_ERR = 6;
    public static final int STATE_OFFLINE = 3;
    /** Return of a call made on a handle that is unknown or not logged in. */
    public static final int ERR_HANDLE = 1;
    private static final int MAX_USERS = 4;
    /** Return of a playback frame call once the recording has played to its end. */
    public static final int PLAYBACK_END = 2;
    /** Return of a live frame call made before the camera's next frame (25 a second) is due. */
    public static final int NO_DATA = 3;

    /** set-command id -> get-command id whose reply carries what the set stored. */
    private static final Map<Integer, Integer> SET_TO_GET = new HashMap<>();

    static {
        int[][] pairs = {
                {24019, 24021}, {24031, 24033}, {24035, 24037}, {24039, 24041}, {24043, 24045},
                {24047, 24049}, {24053, 24055}, {24057, 24059}, {26019, 26021}, {26041, 26043},
                {26061, 26063}, {26069, 26071}, {28037, 28039}, {30023, 30025}, {30033, 30035},
                {30037, 30039}, {32023, 32025}, {32027, 32029}, {32031, 32033}, {32041, 32043},
                {34019, 34021}, {34023, 34025}, {28031, 28033}, {28041, 28043}, {28045, 28047},
                {26131, 26133}, {32045, 32047}, {32049, 32051}, {34059, 34061}};
        for (int[] p : pairs) {
            SET_TO_GET.put(p[0], p[1]);
        }
    }

    static class SimDevice {
        String uid, mac, type, name, user, password, ip, firmware, hardware;
        /** The Wi-Fi network a Wi-Fi camera joined ("ssid"); empty for a wired one. */
        String ssid;
        /** A camera not yet on Wi-Fi: the network it joins once given its name and password ("joins"). */
        String joinsSsid = "", joinsPassword = "";
        int port, productType, model;
        /** Users besides the admin, each {user, password, right}, from "users". */
        JsonArray users;
        boolean online;
        JsonArray channels, bpis;
        /** Ability words ("val0".., "ability") a device reports beyond the defaults, from devices.json. */
        JsonObject abilities;
        /** SD card recordings, each {startTime, endTime (seconds), recordType}, from "sdRecords" (ages). */
        final List<long[]> sdRecords = new ArrayList<>();
        final Map<String, JsonObject> state = new HashMap<>();
        final Map<String, Map<String, String>> cgi = new HashMap<>();
        final List<String> presets = new ArrayList<>();
        /** The PTZ move under way (the move command, 0 when still) and the cruise running ("" none). */
        int ptzMove;
        String cruise = "";
        int sessions;
    }

    static class Session {
        SimDevice device;
        String uid, mac, user, pwd, url;
        int port, state = STATE_INIT, permission = -1;
        boolean loggedIn, video, audio, talk, playback, recording, paused;
        long frameNo, recordStart;
        String recordPath;
        /** When the next live video (0) and audio (1) frame is due (ms). */
        final long[] liveDue = new long[2];
        /** The SD card playback's span (seconds) and where it stands (ms since its start). */
        long playbackStart, playbackEnd, playbackPosMs;
    }

    private static final Map<String, SimDevice> DEVICES = new LinkedHashMap<>();
    private static final Map<Integer, Session> SESSIONS = new HashMap<>();
    private static int nextHandle = 1;
    private static boolean loaded;
    private static boolean discovering = true;

    private static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        String path = System.getProperty("ivyio.devices", "stubs/devices.json");
        try {
            Reader reader;
            File file = new File(path);
            if (file.isFile()) {
                reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = IvyIoSdkJni.class.getResourceAsStream("/devices.json");
                if (in == null) {
                    return;
                }
                reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            }
            try {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (JsonElement e : root.getAsJsonArray("devices")) {
                    JsonObject o = e.getAsJsonObject();
                    SimDevice d = new SimDevice();
                    d.uid = str(o, "uid");
                    d.mac = str(o, "mac");
                    d.type = str(o, "type");
                    d.name = str(o, "name");
                    d.user = str(o, "user");
                    d.password = str(o, "password");
                    d.ip = str(o, "ip");
                    d.firmware = str(o, "firmware");
                    d.hardware = str(o, "hardware");
                    d.port = o.has("port") ? o.get("port").getAsInt() : 88;
                    d.productType = o.has("productType") ? o.get("productType").getAsInt() : 0;
                    d.model = o.has("model") ? o.get("model").getAsInt() : 0;
                    d.online = !o.has("online") || o.get("online").getAsBoolean();
                    d.channels = o.has("channels") ? o.getAsJsonArray("channels") : new JsonArray();
                    d.bpis = o.has("bpis") ? o.getAsJsonArray("bpis") : new JsonArray();
                    d.abilities = o.has("abilities") ? o.getAsJsonObject("abilities") : null;
                    d.users = o.has("users") ? o.getAsJsonArray("users") : new JsonArray();
                    d.ssid = str(o, "ssid");
                    if (o.has("joins")) {
                        d.joinsSsid = str(o.getAsJsonObject("joins"), "ssid");
                        d.joinsPassword = str(o.getAsJsonObject("joins"), "password");
                    }
                    if (o.has("presets")) {
                        for (JsonElement p : o.getAsJsonArray("presets")) {
                            d.presets.add(p.getAsString());
                        }
                    }
                    if (o.has("sdRecords")) {
                        // "ago" is seconds before the stand-in loads, so the recordings stay recent
                        long now = System.currentTimeMillis() / 1000;
                        for (JsonElement r : o.getAsJsonArray("sdRecords")) {
                            JsonObject ro = r.getAsJsonObject();
                            long start = now - ro.get("ago").getAsLong();
                            d.sdRecords.add(new long[]{start, start + ro.get("seconds").getAsLong(),
                                    ro.has("recordType") ? ro.get("recordType").getAsLong() : 0});
                        }
                    }
                    DEVICES.put(d.uid.isEmpty() ? d.mac : d.uid, d);
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            System.err.println("IvyIoSdkJni stand-in: cannot read " + path + ": " + e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The listed devices, for the other stand-ins (FosNVRJNI) that share them. */
    static synchronized List<SimDevice> devices() {
        load();
        return new ArrayList<>(DEVICES.values());
    }

    static synchronized Session session(int handle) {
        return SESSIONS.get(handle);
    }

    private static SimDevice find(String uid, String mac, String url, int port) {
        for (SimDevice d : DEVICES.values()) {
            if (uid != null && !uid.isEmpty() && uid.equalsIgnoreCase(d.uid)) {
                return d;
            }
        }
        for (SimDevice d : DEVICES.values()) {
            if (mac != null && !mac.isEmpty() && mac.replace(":", "").equalsIgnoreCase(d.mac.replace(":", ""))) {
                return d;
            }
        }
        for (SimDevice d : DEVICES.values()) {
            if (url != null && url.equals(d.ip) && port == d.port) {
                return d;
            }
        }
        return null;
    }

    private static synchronized int newHandle(Url url, String uid, String mac, String user, String pwd) {
        load();
        Session s = new Session();
        s.uid = uid;
        s.mac = mac;
        s.user = user == null ? "" : user;
        s.pwd = pwd == null ? "" : pwd;
        s.url = url == null ? null : url.url;
        s.port = url == null ? 0 : url.port;
        s.device = find(uid, mac, s.url, s.port);
        int handle = nextHandle++;
        SESSIONS.put(handle, s);
        return handle;
    }

    public static void init() {
        load();
    }

    public static String version() {
        return "sim-1.0.0";
    }

    public static void setLog(int kiloSize, String dir, int reserved) {
    }

    public static void setCPUCount(int handle, int count) {
    }

    public static void enableChannel4Playback(int handle, int enable) {
    }

    public static int create(Url url, String uid, String mac, String user, String pwd, int type) {
        return newHandle(url, uid, mac, user, pwd);
    }

    public static int createEx(Url url, String uid, String mac, String user, String pwd, int type, int status) {
        return newHandle(url, uid, mac, user, pwd);
    }

    public static int createEx1(Url url, String uid, String mac, String user, String pwd, int type, int devType, int status) {
        return newHandle(url, uid, mac, user, pwd);
    }

    public static int createEx2(Url url, String uid, String mac, String user, String pwd, int type, int timeout, int status, int background) {
        return newHandle(url, uid, mac, user, pwd);
    }

    public static synchronized void destroy(int handle) {
        logout(handle);
        SESSIONS.remove(handle);
    }

    public static synchronized int login(int handle, int timeout) {
        Session s = SESSIONS.get(handle);
        if (s == null) {
            return ERR_HANDLE;
        }
        if (s.loggedIn) {
            return LOGIN_OK;
        }
        SimDevice d = s.device;
        if (d == null || !d.online) {
            s.state = STATE_OFFLINE;
            return LOGIN_ERR_OFFLINE;
        }
        int right = rightOf(d, s.user, s.pwd);
        if (right < 0) {
            s.state = STATE_USR_PWD_ERR;
            return LOGIN_ERR_USR_PWD;
        }
        if (d.sessions >= MAX_USERS) {
            return LOGIN_ERR_MAX_USER;
        }
        d.sessions++;
        s.loggedIn = true;
        s.state = STATE_ONLINE;
        s.permission = right;
        return LOGIN_OK;
    }

    /** The right level of a user with this password on the device: 2 its admin; -1 no such login. */
    private static int rightOf(SimDevice d, String user, String pwd) {
        if (d.user.equals(user) && d.password.equals(pwd)) {
            return 2;
        }
        for (JsonElement e : d.users) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "user").equals(user) && str(u, "password").equals(pwd)) {
                return u.get("right").getAsInt();
            }
        }
        return -1;
    }

    public static synchronized void logout(int handle) {
        Session s = SESSIONS.get(handle);
        if (s != null && s.loggedIn) {
            s.loggedIn = false;
            s.video = s.audio = s.talk = s.playback = s.recording = false;
            s.device.sessions--;
            s.state = STATE_INIT;
        }
    }

    public static synchronized int checkHandle(int handle) {
        Session s = SESSIONS.get(handle);
        return s == null ? STATE_INIT : s.state;
    }

    public static synchronized int getPermissionLevel(int handle, IvyIoInteger level) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        level.value = s.permission;
        return 0;
    }

    public static synchronized int devSdkVer(int handle) {
        return 1;
    }

    public static synchronized int getModel(int handle, IvyIoInteger model, int timeout) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        model.value = s.device.model;
        return 0;
    }

    public static synchronized int getConnectionInfo(int handle, ConnectionInfo info) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        info.mode = 0;
        return 0;
    }

    public static synchronized int getEvent(int handle, Event event) {
        // the simulated devices raise no events
        return ERR_HANDLE;
    }

    // ---- Wi-Fi setup ----

    /**
     * The air: a camera waiting for Wi-Fi hears a network's name and password (the smart
     * connection stand-in, libMTKConnection, calls this); given the network it can join, it joins
     * it and comes online on the LAN.
     */
    public static synchronized void joinWifi(String ssid, byte[] password) {
        load();
        String pwd = password == null ? "" : new String(password, StandardCharsets.UTF_8);
        for (SimDevice d : DEVICES.values()) {
            if (!d.online && !d.joinsSsid.isEmpty() && d.joinsSsid.equals(ssid) && d.joinsPassword.equals(pwd)) {
                d.ssid = ssid;
                d.online = true;
            }
        }
    }

    /** A camera's lens reads a Wi-Fi QR code held in front of it ("WIFI:S:<ssid>;T:<type>;P:<password>;;"). */
    public static void lensSees(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("WIFI:S:((?:\\\\.|[^;\\\\])*);(?:T:[^;]*;)?P:((?:\\\\.|[^;\\\\])*);.*").matcher(text);
        if (m.matches()) {
            joinWifi(m.group(1).replaceAll("\\\\(.)", "$1"), m.group(2).replaceAll("\\\\(.)", "$1").getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- discovery ----

    public static synchronized int discovery(DiscoveryNode[] nodes, int timeout) {
        load();
        if (!discovering) {
            return 0;
        }
        int n = 0;
        for (SimDevice d : DEVICES.values()) {
            if (!d.online || n >= nodes.length) {
                continue;
            }
            DiscoveryNode node = new DiscoveryNode();
            node.uid = d.uid;
            node.mac = d.mac;
            node.ip = d.ip;
            node.port = d.port;
            node.name = d.name;
            node.type = discoveryType(d);
            nodes[n++] = node;
        }
        return n;
    }

    static int discoveryType(SimDevice d) {
        if ("nvr".equals(d.type)) {
            return 2;
        }
        if ("basestation".equals(d.type)) {
            return 1002;
        }
        if ("doorbell".equals(d.type)) {
            return 1004;
        }
        if ("ringbell".equals(d.type)) {
            return 1005;
        }
        return 0;
    }

    public static synchronized int getDiscoveryState() {
        return discovering ? 1 : 0;
    }

    public static synchronized void restartDiscovery() {
        discovering = true;
    }

    public static synchronized void stopDiscovery() {
        discovering = false;
    }

    // ---- commands ----

    /**
     * Answers a JSON command the way the device would: a set-command keeps its values and the
     * matching get-command returns them, each reply carrying "ret" 0.
     */
    public static synchronized int sendCommand(int handle, int msgId, String json, Response rsp, int timeout) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        JsonObject req;
        try {
            req = json == null || json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            req = new JsonObject();
        }
        JsonObject reply = command(s.device, msgId, req);
        rsp.resp = reply.toString();
        return 0;
    }

    /**
     * Sends a CGI command ("cmd=setX&key=value..." or "cmd=getX"). A set keeps its values; the
     * matching get answers them in the CGI result form: <CGI_Result><result>0</result><key>value</key>...
     */
    public static synchronized int doCGI(int handle, String cgi, Response rsp, int timeout) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : cgi.split("[?&]")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        String cmd = params.remove("cmd");
        StringBuilder xml = new StringBuilder("<CGI_Result><result>0</result>");
        if (cmd != null && cmd.startsWith("set")) {
            stateOf(s.device, "cgi:" + cmd.substring(3)).putAll(params);
        } else if (cmd != null && cmd.startsWith("get")) {
            for (Map.Entry<String, String> e : stateOf(s.device, "cgi:" + cmd.substring(3)).entrySet()) {
                xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
            }
        }
        rsp.resp = xml.append("</CGI_Result>").toString();
        return 0;
    }

    private static Map<String, String> stateOf(SimDevice d, String key) {
        Map<String, String> st = d.cgi.get(key);
        if (st == null) {
            st = new LinkedHashMap<>();
            if (key.equals("cgi:FaceDetectConfig")) {
                // face detection off, at the medium of its sensitivities (60, 65, 70)
                st.put("isEnable", "0");
                st.put("sensitivity", "65");
            }
            d.cgi.put(key, st);
        }
        return st;
    }

    static JsonObject command(SimDevice d, int msgId, JsonObject req) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 0);
        Integer getId = SET_TO_GET.get(msgId);
        if (getId != null) {
            JsonObject kept = stateOf(d, getId, req);
            for (Map.Entry<String, JsonElement> e : req.entrySet()) {
                kept.add(e.getKey(), e.getValue());
            }
            return reply;
        }
        switch (msgId) {
            case 22023: // change user name and password
                if (!d.user.equals(str(req, "usr")) || !d.password.equals(str(req, "pwd"))) {
                    reply.addProperty("ret", LOGIN_ERR_USR_PWD);
                } else {
                    d.user = str(req, "newUsr");
                    d.password = str(req, "newPwd");
                }
                return reply;
            case 26029: // PTZ
                return ptz(d, req, reply);
            case 26023: // reboot
                return reply;
            case 26033: // format a disk (the SD card): its recordings go, all its space is free again
                d.sdRecords.clear();
                JsonObject sd = stateOf(d, 26037, new JsonObject());
                sd.add("freeSpace", sd.get("totalSpace"));
                return reply;
            case 22025: // device info; with "channel", the info of that NVR channel or BPI
                if (req.has("channel") && (d.channels.size() > 0 || d.bpis.size() > 0)) {
                    return channelInfo(d, req.get("channel").getAsInt(), reply);
                }
                break;
            default:
                break;
        }
        JsonObject kept = stateOf(d, msgId, req);
        for (Map.Entry<String, JsonElement> e : kept.entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    private static JsonObject channelInfo(SimDevice d, int channel, JsonObject reply) {
        JsonArray list = d.channels.size() > 0 ? d.channels : d.bpis;
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("channel").getAsInt() == channel) {
                String name = str(c, "name");
                reply.addProperty("channel", channel);
                reply.addProperty("devName", Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)));
                reply.addProperty("mac", c.has("mac") ? str(c, "mac") : d.mac);
                reply.addProperty("uid", d.uid);
                reply.addProperty("online", c.has("online") && c.get("online").getAsBoolean() ? 1 : 0);
                reply.addProperty("firmwareVersion", d.firmware);
                reply.addProperty("hardwareVersion", d.hardware);
                reply.addProperty("productName", name);
                return reply;
            }
        }
        reply.addProperty("ret", 1);
        return reply;
    }

    private static JsonObject ptz(SimDevice d, JsonObject req, JsonObject reply) {
        int cmd = req.has("cmd") ? req.get("cmd").getAsInt() : -1;
        String name = str(req, "name");
        if (cmd == 21 && !name.isEmpty() && !d.presets.contains(name)) {
            d.presets.add(name);
        } else if (cmd == 23) {
            d.presets.remove(name);
        } else if (cmd == 22 && !d.presets.contains(name)) {
            reply.addProperty("ret", 1);
        } else if (cmd == 0 || (cmd >= 2 && cmd <= 5)) {
            d.ptzMove = cmd;
        } else if (cmd == 27) {
            d.cruise = name;
        } else if (cmd == 28) {
            d.cruise = "";
        }
        JsonArray points = new JsonArray();
        for (String p : d.presets) {
            points.add(p);
        }
        reply.add("point", points);
        reply.addProperty("cnt", d.presets.size());
        reply.addProperty("move", d.ptzMove);
        reply.addProperty("cruise", d.cruise);
        return reply;
    }

    /**
     * The values a device holds for a get-command (per channel when the request names one),
     * starting from what a new device reports.
     */
    static JsonObject stateOf(SimDevice d, int getId, JsonObject req) {
        String key = getId + "/" + (req.has("channel") ? req.get("channel").getAsString() : "");
        JsonObject st = d.state.get(key);
        if (st != null) {
            return st;
        }
        st = new JsonObject();
        switch (getId) {
            case 22025: // device info
                st.addProperty("productName", d.name);
                st.addProperty("serialNo", d.uid);
                st.addProperty("uid", d.uid);
                st.addProperty("devName", Base64.getEncoder().encodeToString(d.name.getBytes(StandardCharsets.UTF_8)));
                st.addProperty("mac", d.mac);
                st.addProperty("firmwareVersion", d.firmware);
                st.addProperty("hardwareVersion", d.hardware);
                st.addProperty("productType", d.productType);
                st.addProperty("model", d.model);
                if (d.channels.size() > 0) {
                    st.addProperty("channels", d.channels.size());
                }
                st.addProperty("devType", discoveryType(d));
                st.addProperty("platType", 0);
                st.addProperty("sensorType", 0);
                st.addProperty("wifiType", d.ssid.isEmpty() ? 0 : 1);
                st.addProperty("oemCode", "0");
                st.addProperty("language", 0);
                break;
            case 22029: // abilities: sd card, pt, audio, talk, motion area
                st.addProperty("val0", 1 | 4 | 512 | 1024 | 16384);
                st.addProperty("val1", 0);
                st.addProperty("val2", 0);
                st.addProperty("val3", 0);
                st.addProperty("val4", 0);
                if (d.abilities != null) {
                    for (Map.Entry<String, JsonElement> e : d.abilities.entrySet()) {
                        st.add(e.getKey(), e.getValue().deepCopy());
                    }
                }
                break;
            case 24033: // motion detection, with an alarm schedule of every half hour of every day; one area, none drawn yet
                st.addProperty("enable", 0);
                JsonArray area = new JsonArray();
                area.add(JsonParser.parseString("{\"enable\": 0, \"x\": 0, \"y\": 0, \"width\": 0, \"height\": 0, \"sensitivity\": 1}"));
                st.add("area", area);
                JsonArray week = new JsonArray();
                for (int day = 0; day < 7; day++) {
                    week.add((1L << 48) - 1);
                }
                st.add("schedule", week);
                st.addProperty("linkage", 0);
                st.addProperty("sensitivity", 1);
                st.addProperty("snapInterval", 1);
                st.addProperty("triggerInterval", 0);
                break;
            case 32025: // IO, humidity, temperature, human and sound alarms: off, every half hour of every day
            case 32029:
            case 32033:
            case 32047:
            case 32051:
                st.addProperty("enable", 0);
                JsonArray days = new JsonArray();
                for (int day = 0; day < 7; day++) {
                    days.add((1L << 48) - 1);
                }
                st.add("schedule", days);
                break;
            case 24045: // OSD
                st.addProperty("osdType", 1);
                st.addProperty("dispPos", 0);
                break;
            case 24049:
                st.addProperty("volume", 50);
                break;
            case 26021: // system time
                java.util.Calendar c = java.util.Calendar.getInstance();
                st.addProperty("year", c.get(java.util.Calendar.YEAR));
                st.addProperty("month", c.get(java.util.Calendar.MONTH) + 1);
                st.addProperty("day", c.get(java.util.Calendar.DAY_OF_MONTH));
                st.addProperty("hour", c.get(java.util.Calendar.HOUR_OF_DAY));
                st.addProperty("min", c.get(java.util.Calendar.MINUTE));
                st.addProperty("sec", c.get(java.util.Calendar.SECOND));
                st.addProperty("timeZone", 0);
                st.addProperty("timeSource", 0);
                break;
            case 26037: // SD card
                st.addProperty("isExist", 1);
                st.addProperty("freeSpace", "30000");
                st.addProperty("totalSpace", "31000");
                break;
            case 30021: // network: wired, or Wi-Fi when the device has an SSID
                st.addProperty("netType", d.ssid.isEmpty() ? 0 : 1);
                st.addProperty("ip", d.ip);
                break;
            case 30025: // the Wi-Fi network joined
                if (!d.ssid.isEmpty()) {
                    st.addProperty("ssid", Base64.getEncoder().encodeToString(d.ssid.getBytes(StandardCharsets.UTF_8)));
                    st.addProperty("encType", 4);
                }
                break;
            case 30035: // port and DDNS: the factory DDNS in use, no host name of the user's
                st.addProperty("port", d.port);
                st.addProperty("isEnable", 0);
                st.addProperty("ddnsServer", 0);
                st.addProperty("hostName", "");
                st.addProperty("user", "");
                st.addProperty("password", "");
                st.addProperty("factoryDDNS", "");
                break;
            case 30029: // Wi-Fi signal quality in percent
                st.addProperty("quality", 80);
                break;
            case 24037:
                st.addProperty("mirror", 0);
                st.addProperty("flip", 0);
                break;
            case 26133: // sleep mode: off, awake
                st.addProperty("mode", 2);
                st.addProperty("state", 1);
                break;
            default:
                break;
        }
        d.state.put(key, st);
        return st;
    }

    // ---- live stream, audio, talk ----

    public static synchronized int openVideo(int handle, Object args, int timeout, int type) {
        Session s = SESSIONS.get(handle);
        // an NVR or base station channel plays only while its camera is connected
        if (s != null && s.device != null && args instanceof OpenVideoArgsType0) {
            JsonArray list = s.device.channels.size() > 0 ? s.device.channels : s.device.bpis;
            for (JsonElement e : list) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("channel").getAsInt() == ((OpenVideoArgsType0) args).channel && !(c.has("online") && c.get("online").getAsBoolean())) {
                    return ERR_HANDLE;
                }
            }
        }
        return setFlag(handle, 0, true);
    }

    public static synchronized int closeVideo(int handle, int channel, int type) {
        return setFlag(handle, 0, false);
    }

    public static synchronized int openAudio(int handle, int channel, int mode, int type) {
        return setFlag(handle, 1, true);
    }

    public static synchronized int closeAudio(int handle, int channel, int type) {
        return setFlag(handle, 1, false);
    }

    public static synchronized int openTalk(int handle, int channel, int type) {
        return setFlag(handle, 2, true);
    }

    public static synchronized int closeTalk(int handle, int channel, int type) {
        return setFlag(handle, 2, false);
    }

    public static synchronized int sendTalkData(int handle, byte[] data, int len, int type) {
        Session s = SESSIONS.get(handle);
        return s != null && s.talk ? 0 : ERR_HANDLE;
    }

    private static int setFlag(int handle, int which, boolean on) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        if (which == 0) {
            s.video = on;
        } else if (which == 1) {
            s.audio = on;
        } else if (which == 2) {
            s.talk = on;
        } else {
            s.playback = on;
        }
        return 0;
    }

    /** Fills frame with a placeholder frame: a small key frame every 25th frame. */
    private static int frame(int handle, boolean playback, int media, FrameData frame, IvyIoInteger len) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn || (playback ? !s.playback || s.paused : (media == 1 ? !s.audio : !s.video))) {
            return ERR_HANDLE;
        }
        if (playback && s.playbackEnd > s.playbackStart) {
            // 25 frames a second through the recording; past its end there is no more data
            if (s.playbackPosMs >= (s.playbackEnd - s.playbackStart) * 1000) {
                return PLAYBACK_END;
            }
            s.frameNo = s.playbackPosMs / 40;
            s.playbackPosMs += 40;
        } else if (!playback) {
            long now = System.nanoTime() / 1000000;
            if (now < s.liveDue[media]) {
                return NO_DATA;
            }
            s.liveDue[media] = now + 40;
        }
        long n = s.frameNo++;
        byte[] data = placeholder(n);
        frame.data = data;
        frame.dataLen = data.length;
        frame.len = data.length;
        frame.fmt = 0;
        frame.key = n % 25 == 0 ? 1 : 0;
        frame.video_w = 640;
        frame.video_h = 360;
        frame.pts = n * 40;
        frame.type = media;
        if (len != null) {
            len.value = data.length;
        }
        return 0;
    }

    /** A small H.264 NAL unit: a key frame (IDR) every 25th frame, otherwise a plain slice. */
    private static byte[] placeholder(long n) {
        byte[] data = new byte[64];
        data[3] = 1;
        data[4] = (byte) (n % 25 == 0 ? 0x65 : 0x41);
        return data;
    }

    public static synchronized int getRawStreamData(int handle, int media, FrameData frame, IvyIoInteger len, int type) {
        return frame(handle, false, media, frame, len);
    }

    public static synchronized int getStreamData(int handle, int media, FrameData frame, IvyIoInteger len, int channel, int type) {
        return frame(handle, false, media, frame, len);
    }

    public static synchronized int getPlaybackRawStreamData(int handle, int media, FrameData frame, IvyIoInteger len, int type) {
        return frame(handle, true, media, frame, len);
    }

    public static synchronized int getPlaybackStreamData(int handle, int media, FrameData frame, IvyIoInteger len, int channel, int type) {
        return frame(handle, true, media, frame, len);
    }

    public static synchronized int getPlaybackStreamYUV420P(int handle, byte[] y, byte[] u, byte[] v, IvyIoInteger yLen, IvyIoInteger uLen, IvyIoInteger vLen, IvyIoInteger pts, IvyIoInteger width, IvyIoInteger height, IvyIoInteger channel, IvyIoLong size, int type) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.playback || s.paused) {
            return ERR_HANDLE;
        }
        // a grey 16x16 picture
        int w = 16, h = 16;
        java.util.Arrays.fill(y, 0, Math.min(y.length, w * h), (byte) 128);
        java.util.Arrays.fill(u, 0, Math.min(u.length, w * h / 4), (byte) 128);
        java.util.Arrays.fill(v, 0, Math.min(v.length, w * h / 4), (byte) 128);
        yLen.value = w * h;
        uLen.value = w * h / 4;
        vLen.value = w * h / 4;
        pts.value = (int) (s.frameNo++ * 40);
        width.value = w;
        height.value = h;
        channel.value = 0;
        size.value = w * h * 3 / 2;
        return 0;
    }

    public static synchronized int keyFrame2Picture(int handle, byte[] yuv, byte[] jpg, IvyIoInteger jpgLen, int timeout) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        jpgLen.value = 0;
        return 0;
    }

    /** Saves a picture of the live video (a grey placeholder frame) as a JPEG file at path. */
    public static synchronized int netSnapPicture(int handle, String path, int channel) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(640, 360, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF808080);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            return 0;
        } catch (java.io.IOException e) {
            return ERR_HANDLE;
        }
    }

    public static synchronized int startRecord(int handle, int channel, String path, int type, int reserved) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.video) {
            return ERR_HANDLE;
        }
        try {
            new java.io.FileOutputStream(path).close();
        } catch (java.io.IOException e) {
            return ERR_HANDLE;
        }
        s.recording = true;
        s.recordPath = path;
        s.recordStart = System.nanoTime() / 1000000;
        return 0;
    }

    public static synchronized int stopRecord(int handle, int type) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.recording) {
            return ERR_HANDLE;
        }
        s.recording = false;
        // the file gets the live video's frames of the recorded time, 25 a second
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(s.recordPath, true)) {
            for (long n = 0; n <= (System.nanoTime() / 1000000 - s.recordStart) / 40; n++) {
                out.write(placeholder(n));
            }
            return 0;
        } catch (java.io.IOException e) {
            return ERR_HANDLE;
        }
    }

    /** The SDK remuxes a recorded stream into an mp4; the stand-in keeps its bytes under the new name. */
    public static int ts2mp4(String in, String out, int timeout) {
        try {
            Files.copy(new File(in).toPath(), new File(out).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }

    public static synchronized int mstarAecChallenge(int handle, byte[] in, int inLen, byte[] out, IvyIoInteger outLen, int timeout) {
        int n = Math.min(inLen, out.length);
        System.arraycopy(in, 0, out, 0, n);
        outLen.value = n;
        return 0;
    }

    // ---- playback ----

    public static synchronized int openPlayback(int handle, OpenPlaybackArgs args, int a, int b) {
        int r = setFlag(handle, 3, true);
        if (r == 0) {
            Session s = SESSIONS.get(handle);
            s.paused = false;
            s.playbackPosMs = 0;
            if (args instanceof OpenPlaybackArgsType0) {
                OpenPlaybackArgsType0 span = (OpenPlaybackArgsType0) args;
                s.playbackStart = span.sTime;
                s.playbackEnd = span.eTime;
            } else {
                s.playbackStart = s.playbackEnd = 0;
            }
        }
        return r;
    }

    public static synchronized int openPlaybackEx(int handle, OpenPlaybackArgs args, PlaybackVideoInfo info, int timeout, int type) {
        return openPlayback(handle, args, timeout, type);
    }

    public static synchronized int closePlayback(int handle, ClosePlaybackArgs args, int a, int b) {
        return setFlag(handle, 3, false);
    }

    public static synchronized int playbackPause(int handle, Object args, int timeout) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.playback) {
            return ERR_HANDLE;
        }
        s.paused = true;
        return 0;
    }

    public static synchronized int playbackResume(int handle, Object args, int timeout) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.playback) {
            return ERR_HANDLE;
        }
        s.paused = false;
        return 0;
    }

    public static synchronized int playbackSeek(int handle, PlaybackSeekArgs args, int timeout, int channel) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.playback) {
            return ERR_HANDLE;
        }
        if (args instanceof PlaybackSeekArgsType0) {
            long ms = (((PlaybackSeekArgsType0) args).seekTime - s.playbackStart) * 1000;
            s.playbackPosMs = Math.max(0, Math.min(ms, (s.playbackEnd - s.playbackStart) * 1000));
        }
        return 0;
    }

    /** The device's SD card recordings that overlap the asked span (GetPlaybackListArgsType1 into Type3). */
    public static synchronized int getPlaybackRecordList(int handle, GetPlaybackListArgs args, PlaybackRecordListArgs out, int timeout, int channel) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        List<PlaybackRecordListArgsType3.RecordInfo> found = new ArrayList<>();
        if (args instanceof GetPlaybackListArgsType1) {
            GetPlaybackListArgsType1 span = (GetPlaybackListArgsType1) args;
            for (long[] r : s.device.sdRecords) {
                if (r[1] > span.sTime && r[0] < span.eTime && (span.type == 0 || (span.type & (1 << r[2])) != 0)) {
                    PlaybackRecordListArgsType3.RecordInfo info = new PlaybackRecordListArgsType3.RecordInfo();
                    info.channel = channel;
                    info.startTime = r[0];
                    info.endTime = r[1];
                    info.recordType = (int) r[2];
                    found.add(info);
                }
            }
        }
        out.totalCnt = found.size();
        out.curCnt = found.size();
        if (out instanceof PlaybackRecordListArgsType3) {
            ((PlaybackRecordListArgsType3) out).recordInfo = found.toArray(new PlaybackRecordListArgsType3.RecordInfo[0]);
        }
        return 0;
    }

    public static synchronized int startDownLoadFosIPCRecord(int handle, String url, String path, int timeout) {
        Session s = SESSIONS.get(handle);
        return s != null && s.loggedIn ? 0 : ERR_HANDLE;
    }

    public static synchronized int stopDownLoadFosIPCRecord(int handle, int timeout) {
        return 0;
    }

    // ---- doorbell ----

    public static int doorBellOpenVideo(int handle, int timeout) {
        return setFlag(handle, 0, true);
    }

    public static int doorBellCloseVideo(int handle, int timeout) {
        return setFlag(handle, 0, false);
    }

    public static int doorBellOpenAudio(int handle, int timeout) {
        return setFlag(handle, 1, true);
    }

    public static int doorBellCloseAudio(int handle, int timeout) {
        return setFlag(handle, 1, false);
    }

    public static int doorBellOpenTalk(int handle, int timeout) {
        return setFlag(handle, 2, true);
    }

    public static int doorBellCloseTalk(int handle, int timeout) {
        return setFlag(handle, 2, false);
    }

    public static int doorBellSendTalkData(int handle, byte[] buf, int len) {
        return sendTalkData(handle, buf, len, 0);
    }

    public static synchronized int doorBellGetRawStreamData(int handle, int media, FrameData frame, IvyIoInteger timeStamp) {
        int r = frame(handle, false, media, frame, null);
        if (r == 0) {
            timeStamp.value = (int) frame.pts;
        }
        return r;
    }

    public static synchronized int doorBellGetStreamData(int handle, int media, FrameData frame, IvyIoInteger timeStamp, int timeout) {
        return doorBellGetRawStreamData(handle, media, frame, timeStamp);
    }

    public static synchronized int doorBellQueryAnswerState(int handle, IvyIoInteger state, int timeout) {
        Session s = SESSIONS.get(handle);
        if (s == null || !s.loggedIn) {
            return ERR_HANDLE;
        }
        state.value = 0;
        return 0;
    }

    public static int doorBellStartRecord(int handle, int fileType, String path) {
        return startRecord(handle, 0, path, fileType, 0);
    }

    public static int doorBellStopRecord(int handle) {
        return stopRecord(handle, 0);
    }

    // ---- echo cancellation (no audio device here) ----

    private static int aecHandle;

    public static int AecSetHandle(int handle) {
        aecHandle = handle;
        return 0;
    }

    public static int AecOpenAudio() {
        return aecHandle > 0 ? 0 : ERR_HANDLE;
    }

    public static int AecCloseAudio() {
        return 0;
    }

    public static int AecOpenTalk() {
        return aecHandle > 0 ? 0 : ERR_HANDLE;
    }

    public static int AecCloseTalk() {
        return 0;
    }

    public static int AecRunAlTalk() {
        return 0;
    }

    public static int AecSendTalkData() {
        return 0;
    }

    public static int AecQuit() {
        aecHandle = 0;
        return 0;
    }
}
