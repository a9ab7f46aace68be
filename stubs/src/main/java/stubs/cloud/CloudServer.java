/*
 * Stand-in for every cloud service the app talks to, in one JDK HTTP server with its state in memory:
 * - the maker's VSS account cloud behind com.valbevan.mobilelogic.VssManager (login and token,
 *   each account's device list, add/modify/delete device, head image, favourites/history data);
 * - the web API of the project's http.HttpCenter (push configuration and device registration per
 *   push token, password change, account registration, statistics upload, the MN device server);
 * - the parts of Amazon DynamoDB (JSON 1.0 protocol, X-Amz-Target DynamoDB_20120810.<Op>: PutItem,
 *   Query, UpdateItem, DeleteItem on tables keyed by devicesn and alarmtime) and of Amazon S3
 *   (path-style GET object) that the project's s3 package uses through the AWS SDK.
 * Every answer is computed from the state; signatures are not checked. Start it with start(port)
 * (0 = a free port; returns the bound port) or main([port]), then set -Dvss.cloud=host:port.
 */
package stubs.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

/**
 * Handles one request at a time under the instance lock and routes it three ways: by the
 * X-Amz-Target header to the DynamoDB handler, by a /vss, /push, /account, /stats or /mn path to
 * the JSON API, and otherwise to the object map. Its state maps are public and are changed in
 * place.
 */
public class CloudServer {
    static final String HASH = "devicesn", RANGE = "alarmtime";

    public static class Account {
        public String pwd, token, pushToken, avatar = "";
        public final Map<String, JSONObject> devices = new LinkedHashMap<>();
        final Map<String, String> data = new HashMap<>();   // "favorite", "history", "love"
    }

    public final Map<String, Account> m_accounts = new HashMap<>();
    private final Map<String, Account> m_tokens = new HashMap<>();
    public final Map<String, JSONObject> m_pushConfig = new HashMap<>();      // push token -> config
    public final Map<String, Set<String>> m_pushDevices = new HashMap<>();    // push token -> uuids
    private final Map<String, Integer> m_pushType = new HashMap<>();
    public final Map<String, List<byte[]>> m_stats = new HashMap<>();         // kind -> uploads
    public final Map<String, String> m_mnDevices = new HashMap<>();           // uuid -> pwd
    public final Map<String, String> m_mnOwner = new HashMap<>();             // uuid -> user
    public final Set<String> m_mnRead = new HashSet<>();
    public final Map<String, TreeMap<String, TreeMap<String, JSONObject>>> m_tables = new HashMap<>();
    public final Map<String, byte[]> m_objects = new HashMap<>();             // "bucket/key" -> data
    private HttpServer m_server;

    public int start(int port) throws IOException {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        m_server.createContext("/", this::handle);
        m_server.start();
        return m_server.getAddress().getPort();
    }

    public synchronized void addAccount(String user, String pwd) {
        Account a = new Account();
        a.pwd = pwd;
        m_accounts.put(user, a);
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        byte[] in = read(x.getRequestBody()), out;
        String p = x.getRequestURI().getPath(), target = x.getRequestHeaders().getFirst("X-Amz-Target");
        try {
            if (target != null) {
                reply(x, 200, "application/x-amz-json-1.0", json(dynamo(target.substring(target.indexOf('.') + 1), JSON.parseObject(utf8(in)))));
            } else if (p.matches("/(vss|push|account|stats|mn)(/.*)?")) {
                reply(x, 200, "application/json", json(api(p, query(x.getRequestURI().getRawQuery()), in)));
            } else if ((out = m_objects.get(p.substring(1))) != null) {
                x.getResponseHeaders().set("ETag", "\"" + md5(out) + "\"");
                reply(x, 200, "application/octet-stream", out);
            } else {
                reply(x, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply(x, target != null ? 400 : 500, "application/x-amz-json-1.0", json(new JSONObject()
                    .fluentPut("__type", "com.amazon.coral.validate#ValidationException").fluentPut("message", e.toString())));
        }
    }

    /** The account, push and MN API. Every reply is a JSON object with "err" (0 = ok). */
    private Object api(String p, Map<String, String> q, byte[] in) {
        if (p.equals("/stats")) {
            m_stats.computeIfAbsent(q.get("kind"), k -> new ArrayList<>()).add(in);
            return res(0);
        }
        JSONObject b = in.length == 0 ? new JSONObject() : JSON.parseObject(utf8(in));
        Account a = m_tokens.get(q.containsKey("token") ? q.get("token")
                : b.containsKey("params") ? b.getJSONObject("params").getString("token") : b.getString("token"));
        switch (p) {
            case "/account/register": {
                String u = b.getString("user"), pw = b.getString("pwd");
                if (u == null || u.isEmpty() || pw == null || pw.isEmpty()) return res(-1);
                if (m_accounts.containsKey(u)) return res(-5);
                addAccount(u, pw);
                return res(0);
            }
            case "/account/password": {   // state: -2 no such user, -4 wrong old password, -5 unchanged
                String o = b.getString("oldpwd"), n = b.getString("newpwd");
                int st = a == null ? -2 : !a.pwd.equals(o) ? -4 : o.equals(n) ? -5 : n == null || n.isEmpty() ? -1 : 0;
                if (st == 0) a.pwd = n;
                return new JSONObject().fluentPut("state", st);
            }
            case "/vss/login": {
                Account acc = m_accounts.get(b.getString("user"));
                if (acc == null || !acc.pwd.equals(b.getString("pwd"))) return res(-3);
                m_tokens.remove(acc.token);
                acc.token = UUID.randomUUID().toString();
                acc.pushToken = b.getString("pushToken");
                m_tokens.put(acc.token, acc);
                return res(0).fluentPut("token", acc.token);
            }
            case "/mn/read":
                m_mnRead.add(b.getString("userid") + "/" + b.getString("mediakey"));
                return res(0);
        }
        if (a == null) return res(-1);
        String user = null;
        for (Map.Entry<String, Account> e : m_accounts.entrySet()) if (e.getValue() == a) user = e.getKey();
        String uuid = b.getString("uuid");
        switch (p) {
            case "/vss/logout":
                m_tokens.remove(a.token);
                a.token = null;
                return res(0);
            case "/vss/devices": {
                JSONArray l = new JSONArray();
                Set<String> pushed = m_pushDevices.getOrDefault(a.pushToken, Collections.<String>emptySet());
                for (JSONObject d : a.devices.values())
                    l.add(new JSONObject(new LinkedHashMap<>(d)).fluentPut("pushType", m_pushType.getOrDefault(a.pushToken, 0))
                            .fluentPut("pushstate", pushed.contains(d.getString("uuid")) ? 1 : 0));
                return res(0).fluentPut("devices", l);
            }
            case "/vss/device/add":
                if (uuid == null || uuid.isEmpty()) return res(-1);
                for (Account o : m_accounts.values()) if (o.devices.containsKey(uuid)) return res(-5);
                b.remove("token");
                a.devices.put(uuid, b);
                return res(0);
            case "/vss/device/modify":
                if (!a.devices.containsKey(uuid)) return res(-6);
                b.remove("token");
                a.devices.get(uuid).putAll(b);
                return res(0);
            case "/vss/device/delete":
                if (a.devices.remove(uuid) == null) return res(-6);
                for (Set<String> s : m_pushDevices.values()) s.remove(uuid);
                return res(0);
            case "/vss/avatar":
                return res(0).fluentPut("avatar", a.avatar);
            case "/vss/userdata":
                if (b.containsKey("data")) a.data.put(q.get("key"), b.getString("data"));
                return res(0).fluentPut("data", a.data.getOrDefault(q.get("key"), ""));
            case "/push/config": {
                String pt = b.getString("pushtoken");
                if (pt == null || pt.isEmpty()) return res(-1);
                if (b.containsKey("pushenable")) {
                    JSONObject c = new JSONObject();
                    for (String k : new String[]{"pushenable", "sleepenable", "bsleeptime", "esleeptime"}) c.put(k, b.get(k));
                    m_pushConfig.put(pt, c);
                }
                return res(0).fluentPut("config", m_pushConfig.getOrDefault(pt, new JSONObject().fluentPut("pushenable", true)
                        .fluentPut("sleepenable", false).fluentPut("bsleeptime", "00:00:00").fluentPut("esleeptime", "00:00:00")));
            }
            case "/push/register": {   // JSON-RPC style: method mobiledevice.registerEx / unregisterEx
                JSONObject pr = b.getJSONObject("params");
                String pt = pr.getString("pushtoken"), m = b.getString("method");
                if (pt == null || pt.isEmpty() || !("mobiledevice.registerEx".equals(m) || "mobiledevice.unregisterEx".equals(m))) return res(-1);
                List<String> sns = pr.getJSONArray("devicesn").toJavaList(String.class);
                for (String sn : sns) if (!a.devices.containsKey(sn)) return res(-6);
                Set<String> s = m_pushDevices.computeIfAbsent(pt, k -> new HashSet<>());
                if (m.endsWith(".registerEx")) s.addAll(sns); else s.removeAll(sns);
                m_pushType.put(pt, pr.getIntValue("pushtype"));
                return res(0);
            }
            case "/mn/bind":   // 1 = not an MN device, -2 = bound to another user, -3 = wrong password
                if (!m_mnDevices.containsKey(uuid)) return res(1);
                if (!m_mnDevices.get(uuid).equals(b.getString("pwd"))) return res(-3);
                if (!m_mnOwner.getOrDefault(uuid, user).equals(user)) return res(-2);
                m_mnOwner.put(uuid, user);
                return res(0);
            case "/mn/unbind":
                return res(user.equals(m_mnOwner.get(uuid)) && m_mnOwner.remove(uuid) != null ? 0 : -6);
        }
        return res(-1);
    }

    /** DynamoDB operations on tables with hash key devicesn and range key alarmtime (both S). */
    private JSONObject dynamo(String op, JSONObject r) {
        // Any TableName is accepted, and a table is created empty on first use, unlike DynamoDB,
        // which answers ResourceNotFoundException for a table that does not exist.
        TreeMap<String, TreeMap<String, JSONObject>> t = m_tables.computeIfAbsent(r.getString("TableName"), k -> new TreeMap<>());
        JSONObject key = op.equals("PutItem") ? r.getJSONObject("Item") : r.getJSONObject("Key");
        switch (op) {
            case "PutItem":
                // Range keys sit in a TreeMap ordered as strings, so N range keys sort as text
                // ("10" before "9"), unlike DynamoDB, which orders number sort keys by value.
                // Query order and ExclusiveStartKey follow this string order.
                t.computeIfAbsent(s(key.getJSONObject(HASH)), k -> new TreeMap<>()).put(s(key.getJSONObject(RANGE)), key);
                return new JSONObject();
            case "DeleteItem": {
                TreeMap<String, JSONObject> m = t.get(s(key.getJSONObject(HASH)));
                if (m != null) m.remove(s(key.getJSONObject(RANGE)));
                return new JSONObject();
            }
            case "UpdateItem": {   // AttributeUpdates with PUT; creates the item when missing
                JSONObject it = t.computeIfAbsent(s(key.getJSONObject(HASH)), k -> new TreeMap<>())
                        .computeIfAbsent(s(key.getJSONObject(RANGE)), k -> new JSONObject(new HashMap<>(key)));
                JSONObject u = r.getJSONObject("AttributeUpdates");
                // Each update's Action is ignored and its Value is stored as with PUT, unlike
                // DynamoDB, where ADD and DELETE change numbers and sets and a DELETE without a
                // value removes the attribute.
                for (String n : u.keySet()) it.put(n, u.getJSONObject(n).getJSONObject("Value"));
                return new JSONObject();
            }
            case "Query": {
                // Only the legacy KeyConditions and QueryFilter forms are read. A request that
                // uses KeyConditionExpression or FilterExpression fails here or has its filter
                // ignored, unlike DynamoDB, which accepts both forms. Projection parameters are
                // also ignored, so whole items are returned.
                JSONObject kc = r.getJSONObject("KeyConditions"), rc = kc.getJSONObject(RANGE), f = r.getJSONObject("QueryFilter");
                NavigableMap<String, JSONObject> m = t.getOrDefault(
                        s(kc.getJSONObject(HASH).getJSONArray("AttributeValueList").getJSONObject(0)), new TreeMap<>());
                if (Boolean.FALSE.equals(r.getBoolean("ScanIndexForward"))) m = m.descendingMap();
                if (r.containsKey("ExclusiveStartKey")) m = m.tailMap(s(r.getJSONObject("ExclusiveStartKey").getJSONObject(RANGE)), false);
                int limit = r.getIntValue("Limit") > 0 ? r.getIntValue("Limit") : Integer.MAX_VALUE, scanned = 0;
                JSONArray items = new JSONArray();
                JSONObject res = new JSONObject();
                for (JSONObject it : m.values()) {
                    if (rc != null && !match(it.getJSONObject(RANGE), rc)) continue;
                    boolean ok = true;
                    if (f != null) for (String n : f.keySet()) ok &= match(it.getJSONObject(n), f.getJSONObject(n));
                    if (ok) items.add(it);
                    if (++scanned == limit) {
                        res.put("LastEvaluatedKey", new JSONObject().fluentPut(HASH, it.get(HASH)).fluentPut(RANGE, it.get(RANGE)));
                        break;
                    }
                }
                return res.fluentPut("Count", items.size()).fluentPut("ScannedCount", scanned).fluentPut("Items", items);
            }
        }
        throw new IllegalArgumentException("unsupported operation " + op);
    }

    private static boolean match(JSONObject v, JSONObject c) {
        if (v == null) return false;
        JSONArray l = c.getJSONArray("AttributeValueList");
        int x = cmp(v, l.getJSONObject(0));
        // Only EQ and BETWEEN are handled. Any other operator, such as LT, GT or BEGINS_WITH,
        // throws and comes back as a 400 ValidationException, whereas DynamoDB supports them.
        switch (c.getString("ComparisonOperator")) {
            case "EQ": return x == 0;
            case "BETWEEN": return x >= 0 && cmp(v, l.getJSONObject(1)) <= 0;
        }
        throw new IllegalArgumentException("unsupported operator " + c.getString("ComparisonOperator"));
    }

    private static int cmp(JSONObject a, JSONObject b) {
        return a.containsKey("N") && b.containsKey("N") ? new BigDecimal(a.getString("N")).compareTo(new BigDecimal(b.getString("N")))
                : s(a).compareTo(s(b));
    }

    private static String s(JSONObject v) { return v.containsKey("N") ? v.getString("N") : v.getString("S"); }

    private static JSONObject res(int err) { return new JSONObject().fluentPut("err", err); }

    private static byte[] json(Object o) {
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static String utf8(byte[] b) { return new String(b, StandardCharsets.UTF_8); }

    private static void reply(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }

    private static Map<String, String> query(String q) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static String md5(byte[] b) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new CloudServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("cloud stand-in listening on 127.0.0.1:" + port + " (use -Dvss.cloud=127.0.0.1:" + port + ")");
    }
}
