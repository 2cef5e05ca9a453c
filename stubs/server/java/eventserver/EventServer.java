/*
 * Stand-in for the event's server, which cannot be had: a small JDK-only HTTP server on
 * 127.0.0.1 that answers the app's index.php API from in-memory tables loaded from a seed
 * directory, and serves the images and web pages the app shows. It is not the real server; it
 * implements only what the app's code shows of its protocol.
 */
package eventserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start it with {@link #start(int, File)} and end it with {@link #stop()}, or run {@link #main}.
 * Every request to a path ending in "index.php" is an API call whose "method" parameter is read,
 * like all its parameters, from the query string, a urlencoded form body or multipart/form-data
 * parts. Answers are JSON envelopes: status ("success", "no record" or "error"), message, code
 * (2 success, 1 no record, 0 error), package (always an array) and data.
 */
public final class EventServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_SEED = "stubs/server/seed";

    private final HttpServer http;
    private final ExecutorService pool;
    private final File seedDir;
    private final EventData data;
    private volatile String down;

    private EventServer(HttpServer http, ExecutorService pool, File seedDir, EventData data) {
        this.http = http;
        this.pool = pool;
        this.seedDir = seedDir;
        this.data = data;
    }

    /** Loads the seed directory and starts serving on 127.0.0.1:port. */
    public static EventServer start(int port, File seedDir) throws IOException {
        EventData data = EventData.load(seedDir);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "event-server");
            t.setDaemon(true);
            return t;
        });
        EventServer server = new EventServer(http, pool, seedDir, data);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    /**
     * Adds, changes or deletes (row_status D) a row, as the event's organisers do; devices get it
     * on their next sync.
     */
    public Map<String, String> saveRow(String table, Map<String, String> values) {
        return data.saveRow(table, values);
    }

    /** A copy of every row of the table, as the event's organisers see it. */
    public List<Map<String, String>> rows(String table) {
        return data.rows(table);
    }

    /**
     * Makes calls of this API method answer HTTP 503 with no JSON, as a server that is down does;
     * null ends it.
     */
    public void down(String method) {
        down = method;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: [port] [seed directory]; defaults 8089 and stubs/server/seed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        start(port, seed);
        System.out.println("event server stand-in on http://127.0.0.1:" + port + "/ (seed " + seed + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.endsWith("index.php")) {
                Map<String, byte[]> files = new HashMap<>();
                Map<String, String> params = readParams(ex, files);
                if (value(params, "method").equals(down)) {
                    send(ex, 503, "text/plain", "service unavailable".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, api(params, files));
                }
            } else if (path.startsWith("/images/")) {
                sendFile(ex, new File(seedDir, "images"), path.substring("/images/".length()));
            } else if (path.startsWith("/uploads/")) {
                sendFile(ex, Meetings.UPLOADS, path.substring("/uploads/".length()));
            } else if (path.startsWith("/memories/")) {
                sendFile(ex, Memories.DIR, path.substring("/memories/".length()));
            } else if (path.startsWith("/brochures/")) {
                sendFile(ex, new File(seedDir, "brochures"), path.substring("/brochures/".length()));
            } else if (path.equals("/feedback.html") || path.equals("/sponsorship.html")) {
                sendFile(ex, seedDir, path.substring(1));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            sendJson(ex, envelope("error", "server error: " + e, 0, new ArrayList<>()));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- API methods

    /** p: every text parameter; files: the file parts of a multipart request, by part name. */
    private Map<String, Object> api(Map<String, String> p, Map<String, byte[]> files) {
        String method = value(p, "method");
        switch (method) {
            case "getTableData":
                return getTableData(p);
            case "updateSyncData":
                return updateSyncData(p);
            case "loginUser":
                return loginUser(p);
            case "forgot_password":
                return Accounts.forgotPassword(data, p);
            case "registerUser":
                return Accounts.registerUser(data, p);
            case "registration":
                return Accounts.registration(data, p);
            case "logout":
                return Accounts.logout(data, p);
            case "notification":
                return Notifications.notification(data, p);
            case "updateB2B":
                return Meetings.updateB2B(data, p);
            case "attendB2B":
                return Meetings.attendB2B(data, p);
            case "reScheduleB2B":
                return Meetings.reScheduleB2B(data, p);
            case "feedback":
                return Meetings.feedback(data, p);
            case "getFeedback":
                return Meetings.getFeedback(data, p);
            case "uploadImage":
                return Meetings.uploadImage(data, p, files);
            case "DeligateDetails":
                return Directory.deligateDetails(data, p);
            case "scheduleByDateApp":
                return Booking.scheduleByDateApp(data, p);
            case "scheduleB2B":
                return Booking.scheduleB2B(data, p);
            case "getCompanyDetail":
                return Booking.getCompanyDetail(data, p);
            case "instantB2BMeeting":
                return Booking.instantB2BMeeting(data, p, files);
            case "spotReScheduleB2B":
                return Booking.spotReScheduleB2B(data, p, files);
            case "importMemories":
                return Memories.importMemories(data, p);
            case "downloadBrochure":
                return Booking.downloadBrochure(seedDir, p);
            default:
                return envelope("error", "unknown method " + method, 0, new ArrayList<>());
        }
    }

    /**
     * table_name, request_type (I or U), gcm_id, optional email_id. Both request types answer the
     * rows above the device's acknowledged code; a device that acknowledged nothing gets all.
     */
    private Map<String, Object> getTableData(Map<String, String> p) {
        String table = value(p, "table_name");
        String type = value(p, "request_type");
        if (!data.hasTable(table)) {
            return envelope("error", "unknown table " + table, 0, new ArrayList<>());
        }
        if (!type.equals("I") && !type.equals("U")) {
            return envelope("error", "request_type must be I or U", 0, new ArrayList<>());
        }
        String email = value(p, "email_id").isEmpty() ? data.userOf(value(p, "gcm_id")) : value(p, "email_id");
        List<Map<String, String>> rows = data.rowsAfterAck(table, value(p, "gcm_id"), email);
        if (rows.isEmpty()) {
            return envelope("no record", "No new records", 1, rows);
        }
        return envelope("success", rows.size() + " records", 2, rows);
    }

    /**
     * email, password, device_id. Success links the device to the user, so that the device's
     * later syncs of user-specific tables are that user's rows.
     */
    private Map<String, Object> loginUser(Map<String, String> p) {
        Map<String, String> account = data.account(value(p, "email"));
        Map<String, Object> out = new LinkedHashMap<>();
        if (account == null || !account.get("password").equals(value(p, "password"))) {
            out.put("status", "error");
            out.put("message", "Invalid email or password");
            return out;
        }
        data.linkDevice(value(p, "device_id"), account.get("email"));
        Map<String, String> profile = new LinkedHashMap<>(account);
        profile.remove("password");
        out.put("status", "success");
        out.put("message", "Login successful");
        out.put("package", profile);
        return out;
    }

    /** gcm_id, table_name (request or acknowledgement name), unique_id. */
    private Map<String, Object> updateSyncData(Map<String, String> p) {
        String table = value(p, "table_name");
        String gcmId = value(p, "gcm_id");
        int code;
        try {
            code = Integer.parseInt(value(p, "unique_id").trim());
        } catch (NumberFormatException e) {
            return envelope("error", "unique_id must be an integer", 0, new ArrayList<>());
        }
        if (!data.hasTable(table) || gcmId.isEmpty()) {
            return envelope("error", "unknown table " + table + " or no gcm_id", 0, new ArrayList<>());
        }
        data.acknowledge(gcmId, table, code);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", "success");
        out.put("message", "Sync data updated for " + table);
        return out;
    }

    private static Map<String, Object> envelope(String status, String message, int code, List<?> pkg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("message", message);
        out.put("code", code);
        out.put("package", pkg);
        return out;
    }

    /** A reply without rows; the code is left out when null. */
    static Map<String, Object> reply(String status, String message, Integer code) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("message", message);
        if (code != null) {
            out.put("code", code);
        }
        return out;
    }

    static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    // ---------------------------------------------------------------- request parsing

    /** Query string first, then the body's form fields or multipart parts; file parts go to files. */
    private static Map<String, String> readParams(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), params, files);
            }
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2;
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd >= 0 && headerEnd + 4 <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
                Matcher name = PART_NAME.matcher(headers);
                if (name.find()) {
                    if (PART_FILE.matcher(headers).find()) {
                        files.put(name.group(1), content);
                    } else {
                        params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- responses

    private static void sendFile(HttpExchange ex, File dir, String name) throws IOException {
        File file = new File(dir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void sendJson(HttpExchange ex, Object value) throws IOException {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, null, value);
        send(ex, 200, "application/json; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Maps, lists, numbers and strings; a row's unique_code is written as a number. */
    private static void writeJson(StringBuilder sb, String key, Object value) {
        if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeString(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, String.valueOf(e.getKey()), e.getValue());
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeJson(sb, null, item);
            }
            sb.append(']');
        } else if (value instanceof Number || "unique_code".equals(key) && value != null) {
            sb.append(value);
        } else if (value == null) {
            sb.append("null");
        } else {
            writeString(sb, value.toString());
        }
    }

    private static void writeString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }
}
