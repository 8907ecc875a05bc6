/*
 * Stand-in for the club's own server (replacement server; no part of the app). A JDK HttpServer on
 * 127.0.0.1 that the app reaches through the JVM proxy (-Dhttp.proxyHost/-Dhttp.proxyPort), so it
 * gets absolute-form requests and dispatches on host and path:
 *   admin.example (the API): search.htm, dataproc.htm, login.htm, logout.htm, sensitize.htm, resfileup.htm;
 *   any other host (admin.club.example, biz.company.example, photos.example): plain files from www/<host>/.
 * Records live in one in-memory store seeded from data.json (beside this file; -Dclub.server.dir
 * overrides the directory): {"<bizType>": [records...], "dataModels": {dataModel: bizType},
 * "rules": {bizType, dataModel or upload fileType: "server.SomeRule"}}. Record keys are the entities'
 * property names; an upload's rule gets the stored file record.
 * A record with "owner" (a phone) is seen only in that user's session; records made by requests get
 * the session's phone as owner, seed records without one are seen by everybody.
 * Areas add seed records under their bizType keys, and where a value must be computed a class of
 * their own implementing ClubServer.Rule, named in "rules", e.g.
 *   public class PremiumRule implements ClubServer.Rule {
 *       public void process(ClubServer.Call call, JSONObject item) {
 *           JSONObject order = call.apply(item);   // the default: create/update/... in the store
 *           if (order != null) call.returnMsg.put("resultDesc", ...computed from order...);
 *       }
 *   }
 * (search(call) likewise: call.filter(call.rows()) is the default answer; rows are JSONObjects.)
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ClubServer {
    public static final String API_HOST = "admin.example";
    /** bizType of the users, one record per phone (dataCode = mobileNum = the phone). */
    public static final String USERS = "acct_user_main";
    /** bizType of uploaded files: relateId = the record they belong to, dataUrl = their address. */
    public static final String FILES = "ext_file_item";
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /** What a rule can change: the answer to a search, or how a data request is applied. */
    public interface Rule {
        default List<JSONObject> search(Call call) {
            return call.filter(call.rows());
        }

        default void process(Call call, JSONObject item) {
            call.apply(item);
        }
    }

    private final File dir;
    private final Map<String, List<JSONObject>> store = new HashMap<>();
    private final Map<String, String> dataModels = new HashMap<>();
    private final Map<String, Rule> rules = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int sequence;

    private static final Map<String, String> smsLog = new HashMap<>();

    private ClubServer(File dir) throws IOException, ReflectiveOperationException {
        this.dir = dir;
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8));
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof JSONArray) {
                List<JSONObject> records = new ArrayList<>();
                for (Object record : (JSONArray) entry.getValue()) {
                    records.add((JSONObject) record);
                }
                store.put(entry.getKey(), records);
            }
        }
        JSONObject models = data.getJSONObject("dataModels");
        if (models != null) {
            for (String model : models.keySet()) {
                dataModels.put(model, models.getString(model));
            }
        }
        JSONObject ruleNames = data.getJSONObject("rules");
        if (ruleNames != null) {
            for (String key : ruleNames.keySet()) {
                rules.put(key, (Rule) Class.forName(ruleNames.getString(key)).getDeclaredConstructor().newInstance());
            }
        }
    }

    /** Starts a server on 127.0.0.1 (port 0 = a free one) and returns the port it listens on. */
    public static int start(int port) {
        ClubServer server;
        HttpServer http;
        try {
            server = new ClubServer(new File(System.getProperty("club.server.dir", "stubs/server")));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("replacement server not started", e);
        }
        http.createContext("/", exchange -> {
            try {
                server.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        System.out.println("ClubServer listening on 127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** The last verify code "sent by SMS" to a phone, as the SMS log shows it (null if none). */
    public static synchronized String sentCode(String phone) {
        return smsLog.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = uri.getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (!API_HOST.equals(host)) {
            serveFile(exchange, host, path);
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = parseForm(uri.getRawQuery());
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        Call call = new Call(params, sessions.get(params.get("token")));
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (call.phone == null && !"login.htm".equals(name)) {
            call.fail("please log in");
            call.reply.put("needLogin", true);
        } else if ("search.htm".equals(name)) {
            call.bizType = params.get("bizType");
            call.reply.put("resultList", ruleFor(call.bizType).search(call));
        } else if ("dataproc.htm".equals(name)) {
            dataProc(call);
        } else if ("login.htm".equals(name)) {
            login(call);
        } else if ("logout.htm".equals(name)) {
            sessions.remove(params.get("token"));
        } else if ("sensitize.htm".equals(name)) {
            call.reply.put("sessionId", params.get("token"));
            call.reply.put("userInfo", user(call.phone));
        } else if ("resfileup.htm".equals(name) && files.containsKey("file")) {
            String url = "http://photos.example/upload/" + (++sequence) + "/"
                    + params.get("file.filename").replaceAll("[^\\w.-]", "_");
            uploads.put(URI.create(url).getPath(), files.get("file"));
            JSONObject record = new JSONObject();
            record.put("relateId", params.get("relateCode"));
            record.put("fileType", params.get("fileType"));
            record.put("dataUrl", url);
            record.put("owner", call.phone);
            record.put("dataCode", call.newCode());
            records(FILES).add(record);
            if (rules.containsKey(params.get("fileType"))) {
                rules.get(params.get("fileType")).process(call, record);
            }
            call.returnMsg.put("resultValue", url);
        } else {
            send(exchange, 404, "text/plain", ("no such service " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=UTF-8", call.reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private void dataProc(Call call) {
        Object data = JSON.parse(call.param("data"));
        for (Object element : data instanceof JSONArray ? (JSONArray) data : java.util.Collections.singletonList(data)) {
            JSONObject item = (JSONObject) element;
            String model = item.getString("dataModel") != null ? item.getString("dataModel") : call.param("dataModel");
            call.opType = item.getString("opType") != null ? item.getString("opType") : call.param("opType");
            call.bizType = dataModels.getOrDefault(model, model);
            Rule rule = rules.containsKey(model) ? rules.get(model) : ruleFor(call.bizType);
            rule.process(call, item);
        }
    }

    private void login(Call call) {
        String phone = call.param("mobileNum");
        if ("sendcode".equals(call.param("op"))) {
            String code = String.format("%06d", random.nextInt(1000000));
            sentCodes.put(phone, code);
            synchronized (ClubServer.class) {
                smsLog.put(phone, code);
            }
            System.out.println("SMS to " + phone + ": your verify code is " + code);
        } else if (phone != null && sentCodes.get(phone) != null && sentCodes.get(phone).equals(call.param("verifyCode"))) {
            sentCodes.remove(phone);
            String token = UUID.randomUUID().toString();
            sessions.put(token, phone);
            call.reply.put("sessionId", token);
            call.reply.put("userInfo", user(phone));
        } else {
            call.fail("wrong verify code");
        }
    }

    /** The user record of a phone; a new phone gets one with its phone and the club's service page and hotline. */
    private JSONObject user(String phone) {
        for (JSONObject user : records(USERS)) {
            if (phone.equals(user.getString("mobileNum"))) {
                return user;
            }
        }
        JSONObject user = new JSONObject();
        user.put("mobileNum", phone);
        user.put("dataCode", phone);
        user.put("owner", phone);
        user.put("custServiceUrl", "showpgclfybiz.htm?clfy=kb_service&dd=club&bd=showdetail");
        user.put("custServicePhone", "4008001234");
        records(USERS).add(user);
        return user;
    }

    private Rule ruleFor(String bizType) {
        Rule rule = rules.get(bizType);
        return rule != null ? rule : new Rule() {
        };
    }

    private synchronized List<JSONObject> records(String bizType) {
        return store.computeIfAbsent(bizType, k -> new ArrayList<>());
    }

    /** One request as rules see it: its fields, the session's phone, and the reply being built. */
    public class Call {
        public final Map<String, String> params;
        /** The signed-in phone (null before login). */
        public final String phone;
        public String bizType;
        public String opType;
        public final JSONObject reply = new JSONObject();
        public final JSONObject returnMsg = new JSONObject();

        Call(Map<String, String> params, String phone) {
            this.params = params;
            this.phone = phone;
            returnMsg.put("success", true);
            returnMsg.put("message", "OK");
            reply.put("returnMsg", returnMsg);
            reply.put("needLogin", false);
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        public void fail(String message) {
            returnMsg.put("success", false);
            returnMsg.put("message", message);
        }

        /** All records of a bizType, live (to add or remove records). */
        public List<JSONObject> store(String bizType) {
            return records(bizType);
        }

        /** The records of the call's bizType this user sees. */
        public List<JSONObject> rows() {
            return rows(bizType);
        }

        public List<JSONObject> rows(String bizType) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject record : records(bizType)) {
                if (record.get("owner") == null || record.getString("owner").equals(phone)) {
                    rows.add(record);
                }
            }
            return rows;
        }

        /** The user's record of a bizType with this dataCode, or null. */
        public JSONObject find(String bizType, String dataCode) {
            for (JSONObject record : rows(bizType)) {
                if (dataCode != null && dataCode.equals(record.getString("dataCode"))) {
                    return record;
                }
            }
            return null;
        }

        public String newCode() {
            return "N" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++sequence);
        }

        /** The user's own record (the session's phone). */
        public JSONObject user() {
            return ClubServer.this.user(phone);
        }

        /**
         * Keeps the rows the search fields ask for: dataClfy, dataId (dataId or dataCode),
         * relateId/dataCode (relateId or relateCode), keyword (in any text value), startTime/endTime
         * (days of statTime or createTime; startTime alone = that day), then start/limit.
         */
        public List<JSONObject> filter(List<JSONObject> rows) {
            String relate = param("relateId") != null ? param("relateId") : param("dataCode");
            String from = param("startTime");
            String to = param("endTime") != null || from == null ? param("endTime") : from;
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject row : rows) {
                if ((param("dataClfy") == null || param("dataClfy").equals(row.getString("dataClfy")))
                        && (param("dataId") == null || param("dataId").equals(row.getString("dataId"))
                        || param("dataId").equals(row.getString("dataCode")))
                        && (relate == null || relate.equals(row.getString("relateId"))
                        || relate.equals(row.getString("relateCode")))
                        && (param("keyword") == null || hasText(row, param("keyword")))
                        && (from == null && to == null || inDays(day(row), from, to))) {
                    found.add(row);
                }
            }
            int start = Math.min(found.size(), param("start") == null ? 0 : Integer.parseInt(param("start")));
            int limit = param("limit") == null ? 0 : Integer.parseInt(param("limit"));
            return new ArrayList<>(found.subList(start, limit > 0 ? Math.min(found.size(), start + limit) : found.size()));
        }

        /**
         * Applies the opType to the item: create stores it under a new code (answered in
         * resultCode); update/submit/cancel/process merge it into the user's record with its
         * dataCode (submit of an unknown code creates); delete removes that record.
         */
        public JSONObject apply(JSONObject item) {
            JSONObject record = find(bizType, item.getString("dataCode"));
            if ("create".equals(opType) || "submit".equals(opType) && record == null) {
                record = new JSONObject(new LinkedHashMap<>(item));
                if (record.getString("dataCode") == null || record.getString("dataCode").isEmpty()) {
                    record.put("dataCode", newCode());
                }
                record.put("owner", phone);
                record.put("createTime", System.currentTimeMillis());
                records(bizType).add(0, record);
                returnMsg.put("resultCode", record.getString("dataCode"));
            } else if (record == null) {
                fail("no such record: " + item.getString("dataCode"));
            } else if ("delete".equals(opType)) {
                records(bizType).remove(record);
            } else if ("update".equals(opType) || "submit".equals(opType) || "cancel".equals(opType)
                    || "process".equals(opType)) {
                for (Map.Entry<String, Object> entry : item.entrySet()) {
                    if (entry.getValue() != null) {
                        record.put(entry.getKey(), entry.getValue());
                    }
                }
                returnMsg.put("resultCode", record.getString("dataCode"));
            }
            return record;
        }
    }

    private static boolean hasText(JSONObject row, String keyword) {
        for (Object value : row.values()) {
            if (value instanceof String && ((String) value).toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** The day (yyyy-MM-dd) of a record: its statTime, else its createTime (ms or text). */
    private static String day(JSONObject row) {
        Object time = row.get("statTime") != null ? row.get("statTime") : row.get("createTime");
        if (time instanceof Number || time instanceof String && ((String) time).matches("\\d{9,}")) {
            synchronized (DAY) {
                return DAY.format(new Date(Long.parseLong(time.toString())));
            }
        }
        return time == null ? null : time.toString().substring(0, Math.min(10, time.toString().length()));
    }

    private static boolean inDays(String day, String from, String to) {
        return day != null && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
    }

    private void serveFile(HttpExchange exchange, String host, String path) throws IOException {
        byte[] upload = uploads.get(path);
        File file = new File(new File(dir, "www/" + host), path);
        if (upload == null && (!file.isFile() || path.contains(".."))) {
            send(exchange, 404, "text/plain", ("not found: " + host + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".html") || path.endsWith(".htm") ? "text/html; charset=UTF-8"
                : path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(exchange, 200, type, upload != null ? upload : Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** Text parts go to params; file parts to files, their file name to params "<name>.filename". */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = head.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name + ".filename", head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
