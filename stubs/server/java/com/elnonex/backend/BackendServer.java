/*
 * Stand-in for the app's HTTP backend (the endpoints of ApiCommonService), run in-process on
 * 127.0.0.1 for tests and the start command. State lives in memory, seeded from
 * /backend-seed.json; sessions by the bujiang_session_id cookie; request bodies may be gzip,
 * form, JSON or multipart; uploads are stored and served back under files/. The SMS gateway is
 * the log: sendCode prints the code.
 */
package com.elnonex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class BackendServer {

    /** Response codes, as BaseResponseCode names them; 400 is any business error. */
    private static final int OK = 200, SESSION_OUT_OF_DATE = -2, BIZ_ERROR = 400;
    private static final String COOKIE = "bujiang_session_id";
    private static BackendServer shared;

    private final HttpServer http;
    private final String url;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final String defaultAvatar;
    private final Map<String, JsonObject> doctors = new LinkedHashMap<>();
    private final List<JsonObject> patients = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private Request last;

    /** One request as received: headers, and the body after gzip decoding. */
    public static class Request {
        public String path, contentType, contentEncoding, body;
    }

    /** The instance shared by the whole JVM, started on first use. */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            try {
                shared = new BackendServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        JsonObject seed = JsonParser.parseString(new String(read(resource("/backend-seed.json")), StandardCharsets.UTF_8)
                .replace("${base}", url)).getAsJsonObject();
        defaultAvatar = seed.get("defaultAvatar").getAsString();
        files.put("files/avatar.png", read(resource("/avatar.png")));
        for (JsonElement d : seed.getAsJsonArray("doctors")) {
            doctors.put(d.getAsJsonObject().get("id").getAsString(), d.getAsJsonObject());
        }
        for (JsonElement p : seed.getAsJsonArray("patients")) {
            patients.add(p.getAsJsonObject());
        }
        http.createContext("/", this::exchange);
        http.start();
        log("listening on " + url);
    }

    public String url() {
        return url;
    }

    /** The last code sent to this mobile (what the doctor would read in the SMS). */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Bytes stored under an uploaded file's URL, or null. */
    public synchronized byte[] file(String fileUrl) {
        return files.get(fileUrl.startsWith(url) ? fileUrl.substring(url.length()) : fileUrl);
    }

    /** The status the doctor last gave this consultation, or null. */
    public synchronized String visitStatus(String diagnoseInfoId) {
        for (JsonObject p : patients) {
            if (diagnoseInfoId.equals(str(p, "diagnoseInfoId")) && p.has("visitStatus")) {
                return str(p, "visitStatus");
            }
        }
        return null;
    }

    /** The doctor record with this mobile as JSON text (plain JDK types cross the class loaders), or null. */
    public synchronized String doctor(String mobile) {
        JsonObject d = byMobile(mobile);
        return d == null ? null : gson.toJson(d);
    }

    /** Ends every open session (as a timeout would); tokens stay valid. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public synchronized Request lastRequest() {
        return last;
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getPath().substring(1);
                if ("GET".equals(ex.getRequestMethod()) && files.containsKey(path)) {
                    out = files.get(path);
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else {
                    JsonObject answer = handle(ex, path);
                    if (answer == null) {
                        status = 404;
                        answer = reply(404, "not found", null);
                    }
                    out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(reply(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject handle(HttpExchange ex, String path) throws IOException {
        byte[] raw = read(ex.getRequestBody());
        last = new Request();
        last.path = path;
        last.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        last.contentEncoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        if ("gzip".equalsIgnoreCase(last.contentEncoding)) {
            raw = read(new GZIPInputStream(new ByteArrayInputStream(raw)));
        }
        last.body = new String(raw, StandardCharsets.UTF_8);
        Map<String, byte[]> uploads = new HashMap<>();
        JsonObject in = params(last.contentType, raw, uploads);
        log(path + " " + in.keySet());
        JsonObject doctor = doctors.get(sessions.get(cookie(ex)));
        if (path.startsWith("rest/front/") && !path.equals("rest/front/tokenLogin") && doctor == null) {
            return reply(SESSION_OUT_OF_DATE, "登录已过期，请重新登录", null);
        }
        switch (path) {
            case "rest/doctor/login": {
                JsonObject d = byMobile(str(in, "mobile"));
                if (d == null || !str(d, "password").equals(str(in, "password"))) {
                    return reply(BIZ_ERROR, "手机号或密码错误", null);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, str(d, "id"));
                return login(ex, d, token);
            }
            case "rest/front/tokenLogin": {
                JsonObject d = doctors.get(tokens.get(str(in, "token")));
                return d == null ? reply(BIZ_ERROR, "登录已失效，请重新登录", null) : login(ex, d, str(in, "token"));
            }
            case "rest/doctor/logout": {
                sessions.remove(cookie(ex));
                tokens.values().removeIf(id -> doctor != null && id.equals(str(doctor, "id")));
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
                return reply(OK, "退出成功", null);
            }
            case "rest/doctor/sendCode": {
                String mobile = str(in, "mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return reply(BIZ_ERROR, "手机号格式不正确", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                log("SMS to " + mobile + ": 验证码 " + code);
                return reply(OK, "验证码已发送", null);
            }
            case "rest/doctor/register":
            case "rest/doctor/resetPass": {
                String mobile = str(in, "mobile");
                boolean register = path.endsWith("register");
                JsonObject d = byMobile(mobile);
                if (mobile.isEmpty() || !str(in, "code").equals(codes.get(mobile))) {
                    return reply(BIZ_ERROR, "验证码错误", null);
                }
                if (str(in, "password").isEmpty()) {
                    return reply(BIZ_ERROR, "请输入密码", null);
                }
                if (register == (d != null)) {
                    return reply(BIZ_ERROR, register ? "该手机号已注册" : "该手机号未注册", null);
                }
                codes.remove(mobile);
                if (register) {
                    d = new JsonObject();
                    String id = String.valueOf(1000 + doctors.size() + 1);
                    d.addProperty("id", id);
                    d.addProperty("mobile", mobile);
                    d.addProperty("status", "wait");
                    d.addProperty("deleted", "F");
                    d.addProperty("patientVisitCount", 0);
                    JsonArray images = new JsonArray();
                    images.add(defaultAvatar);
                    d.add("imageList", images);
                    d.addProperty("accid", "doc" + id);
                    d.addProperty("imToken", UUID.randomUUID().toString().replace("-", ""));
                    doctors.put(id, d);
                }
                d.addProperty("password", str(in, "password"));
                return reply(OK, register ? "注册成功" : "密码已重置", null);
            }
            case "rest/front/Doctor/doctorView":
                return reply(OK, "成功", profile(doctor));
            case "rest/front/Doctor/insert":
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (!Arrays.asList("id", "mobile", "password", "status", "deleted", "accid", "imToken", "patientVisitCount")
                            .contains(e.getKey())) {
                        doctor.add(e.getKey(), e.getValue());
                    }
                }
                doctor.addProperty("status", "ing");
                return reply(OK, "提交成功，请等待审核", null);
            case "rest/front/send/statusDoctorMessage": {
                JsonObject data = new JsonObject();
                data.add("status", doctor.get("status"));
                return reply(OK, "成功", data);
            }
            case "rest/front/UserNeteaseim/getUInfo": {
                JsonObject data = new JsonObject();
                data.add("accid", doctor.get("accid"));
                data.add("token", doctor.get("imToken"));
                return reply(OK, "成功", data);
            }
            case "rest/front/Doctor/patientWaitList": {
                int pageNum = in.has("pageNum") ? in.get("pageNum").getAsInt() : 1;
                int pageSize = in.has("pageSize") ? in.get("pageSize").getAsInt() : 10;
                JsonArray mine = new JsonArray();
                for (JsonObject p : patients) {
                    if (str(p, "doctorId").equals(str(doctor, "id"))) {
                        mine.add(p);
                    }
                }
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                for (int i = Math.max(0, (pageNum - 1) * pageSize); i < Math.min(mine.size(), pageNum * pageSize); i++) {
                    list.add(mine.get(i));
                }
                data.add("list", list);
                data.addProperty("pageNum", pageNum);
                data.addProperty("pageSize", pageSize);
                data.addProperty("total", mine.size());
                data.addProperty("hasNextPage", pageNum * pageSize < mine.size());
                return reply(OK, "成功", data);
            }
            case "rest/front/DiagnoseInfo/visitStatus": {
                String id = str(in, "diagnoseInfoId");
                for (JsonObject p : patients) {
                    if (id.equals(str(p, "diagnoseInfoId")) && str(p, "doctorId").equals(str(doctor, "id"))) {
                        p.addProperty("visitStatus", str(in, "status"));
                        return reply(OK, "成功", null);
                    }
                }
                return reply(BIZ_ERROR, "未找到该问诊", null);
            }
            case "rest/front/common/upload": {
                if (!uploads.containsKey("file") || uploads.get("file").length == 0) {
                    return reply(BIZ_ERROR, "请选择文件", null);
                }
                String name = "files/" + UUID.randomUUID().toString().replace("-", "") + "-" + str(in, "file").replaceAll("[^\\w.-]", "_");
                files.put(name, uploads.get("file"));
                return reply(OK, "上传成功", new JsonPrimitive(url + name));
            }
            default:
                return null;
        }
    }

    private JsonObject login(HttpExchange ex, JsonObject doctor, String token) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, str(doctor, "id"));
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
        JsonObject data = profile(doctor);
        data.addProperty("token", token);
        return reply(OK, "登录成功", data);
    }

    private JsonObject profile(JsonObject doctor) {
        JsonObject p = doctor.deepCopy();
        p.remove("password");
        p.remove("imToken");
        return p;
    }

    private JsonObject reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject d : doctors.values()) {
            if (str(d, "mobile").equals(mobile)) {
                return d;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** Form, JSON and multipart fields become one object (a file part: its file name; its bytes go to uploads). */
    private static JsonObject params(String contentType, byte[] body, Map<String, byte[]> uploads) throws IOException {
        JsonObject in = new JsonObject();
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/json") && body.length > 0) {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) {
                    in.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        } else if (type.startsWith("multipart/")) {
            byte[] boundary = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headStart = start + boundary.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, boundary, headStart);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    uploads.put(name, content);
                    in.addProperty(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                } else {
                    in.addProperty(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }
        return in;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static InputStream resource(String name) {
        return BackendServer.class.getResourceAsStream(name);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
