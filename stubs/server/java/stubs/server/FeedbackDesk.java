// Stands in for the vendor's feedback ("ocbs") server: upload.do and app.do commands 201, 205, 206,
// 207, 209, 210. Written from the app's callers and its reply beans BeanMemberAll,
// BeanHelpMessageInfoGetMessage and BeanHelpMessageInfoGetFeedback. State in memory; uploads also
// go to dataDir/upload/ when a data folder is given.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.MemberDesk.num;
import static stubs.server.MemberDesk.str;
import static stubs.server.VendorServer.*;

/**
 * Feedback tickets with their chat, and uploaded files. A ticket's state
 * (data.status of cmd 206) is NEW, then REPLIED once the service answers (the app shows
 * "unsolved" and offers to close it), then SOLVED after cmd 209 (the app hides the input).
 */
public class FeedbackDesk {
    public static final int NEW = 1, REPLIED = 3, SOLVED = 5;

    /** The Feedback fields of BeanHelpMessageInfoGetFeedback, by type. */
    private static final List<String> TEXT_FIELDS = Arrays.asList("appVersion", "appName", "vin", "hardwareModel",
            "phoneModel", "systemVersion", "feedbackFile", "photos", "contact", "sn", "content", "vehicleModel",
            "country", "language", "appId");
    private static final List<String> INT_FIELDS = Arrays.asList("type", "errorCode", "testItem", "ecuType",
            "appType", "vehicleYear", "owner");

    static final class Ticket {
        final int id;
        final long createTime;
        final JsonObject fields; // as the app sent them (cmd 201)
        final List<JsonObject> chats = new ArrayList<>();
        int state = NEW;

        Ticket(int id, long createTime, JsonObject fields) {
            this.id = id;
            this.createTime = createTime;
            this.fields = fields;
        }
    }

    private final VendorServer server;
    private final Map<Integer, Ticket> tickets = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();  // "<tag>/<name>" -> bytes
    private int nextId = 1, nextChatId = 1;

    FeedbackDesk(VendorServer server) {
        this.server = server;
    }

    // ---- commands ----

    /** 201 {content, errorCode, ..., feedbackFile, photos, ...}: a new ticket; its id comes back as "id" (BeanMemberAll). */
    synchronized JsonObject create(JsonObject p) {
        Ticket t = new Ticket(nextId++, server.clock().millis(), p.deepCopy());
        tickets.put(t.id, t);
        JsonObject r = status(OK);
        r.addProperty("id", t.id);
        return r;
    }

    /**
     * 205 {id}: a notice. Notices reached the app through a push channel that this source does not
     * hold, so this desk has none to give.
     */
    JsonObject message(JsonObject p) {
        return status(EMPTY);
    }

    /** 206 {id}: the ticket and its chat. */
    synchronized JsonObject thread(JsonObject p) {
        Ticket t = tickets.get(num(p, "id").intValue());
        return t == null ? status(EMPTY) : threadOf(t);
    }

    /** 207 {content, feedbackId, files, direction}: a chat line (text, or an uploaded image in files). */
    synchronized JsonObject chat(JsonObject p) {
        Ticket t = tickets.get(num(p, "feedbackId").intValue());
        if (t == null) return status(EMPTY);
        if (t.state == SOLVED) return status(FAILED);
        t.chats.add(chatLine(t.id, str(p, "content"), str(p, "files"), num(p, "direction").intValue(), ""));
        return threadOf(t);
    }

    /** 209 {feedbackId}: the member marks the ticket solved. */
    synchronized JsonObject solve(JsonObject p) {
        Ticket t = tickets.get(num(p, "feedbackId").intValue());
        if (t == null) return status(EMPTY);
        t.state = SOLVED;
        return threadOf(t);
    }

    /** 210 {phoneTag, softwareId, ..., type}: may the app report a data anomaly on its own (always yes). */
    JsonObject autoReport(JsonObject p) {
        JsonObject r = status(OK);
        r.addProperty("isAllowed", 1);
        return r;
    }

    /**
     * upload.do, multipart: tag, fileName, fileSuffix, data, and the part "file". Stores the file as
     * fileName.fileSuffix (made unique) and answers, not encoded, {"status":0,"name":stored name}.
     */
    JsonObject upload(String contentType, byte[] body) {
        Map<String, byte[]> parts = Multipart.parse(contentType, body);
        byte[] file = parts.get("file");
        if (file == null) return status(PARAMS_ERROR);
        String tag = clean(text(parts.get("tag")), "feedback");
        String base = clean(text(parts.get("fileName")), "file");
        String suffix = clean(text(parts.get("fileSuffix")), "");
        String name;
        synchronized (this) {
            name = base + (suffix.isEmpty() ? "" : "." + suffix);
            for (int n = 1; files.containsKey(tag + "/" + name); n++) {
                name = base + "_" + n + (suffix.isEmpty() ? "" : "." + suffix);
            }
            files.put(tag + "/" + name, file);
        }
        File dir = server.dataDir();
        if (dir != null) {
            try {
                File target = new File(new File(new File(dir, "upload"), tag), name);
                Files.createDirectories(target.getParentFile().toPath());
                Files.write(target.toPath(), file);
            } catch (IOException e) {
                return status(FAILED);
            }
        }
        JsonObject r = status(OK);
        r.addProperty("name", name);
        return r;
    }

    /** GET /upload/<tag>/<name>. */
    synchronized byte[] uploadedFile(String tagAndName) {
        return files.get(tagAndName);
    }

    // ---- for tests: the service side of the desk ----

    /** A service reply (direction 1) on a ticket; the ticket becomes REPLIED. */
    public synchronized boolean addServiceReply(int feedbackId, String content, String files, String employeeNo) {
        Ticket t = tickets.get(feedbackId);
        if (t == null) return false;
        JsonObject line = chatLine(t.id, content, files, 1, employeeNo);
        line.addProperty("afterSalesRole", 1);
        t.chats.add(line);
        if (t.state == NEW) t.state = REPLIED;
        return true;
    }

    public synchronized List<Integer> ticketIds() {
        return new ArrayList<>(tickets.keySet());
    }

    /** The ticket as cmd 206 returns it (outer JSON, not encoded), or null. */
    public synchronized JsonObject ticket(int id) {
        Ticket t = tickets.get(id);
        return t == null ? null : threadOf(t);
    }

    /** The fields the app sent with cmd 201, or null. */
    public synchronized JsonObject ticketFields(int id) {
        Ticket t = tickets.get(id);
        return t == null ? null : t.fields.deepCopy();
    }

    /** Names of stored uploads, as "<tag>/<name>". */
    public synchronized List<String> uploadNames() {
        return new ArrayList<>(files.keySet());
    }

    // ---- helpers ----

    private JsonObject chatLine(int feedbackId, String content, String files, int direction, String employeeNo) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextChatId++);
        c.addProperty("content", content == null ? "" : content);
        c.addProperty("createTime", server.clock().millis());
        c.addProperty("feedbackId", feedbackId);
        c.addProperty("files", files == null ? "" : files);
        c.addProperty("afterSalesRole", 0);
        c.addProperty("afterSalesEmployeeNo", employeeNo == null ? "" : employeeNo);
        c.addProperty("direction", direction);
        return c;
    }

    private static JsonObject threadOf(Ticket t) {
        JsonObject fb = new JsonObject();
        for (String k : TEXT_FIELDS) fb.addProperty(k, str(t.fields, k));
        for (String k : INT_FIELDS) fb.addProperty(k, num(t.fields, k).intValue());
        fb.addProperty("id", t.id);
        fb.addProperty("createTime", t.createTime);
        JsonArray chats = new JsonArray();
        for (JsonObject c : t.chats) chats.add(c.deepCopy());
        JsonObject data = new JsonObject();
        data.addProperty("status", t.state);
        data.add("feedback", fb);
        data.add("chats", chats);
        JsonObject r = status(OK);
        r.add("data", data);
        return r;
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
    }

    /** Only letters, digits, '.', '_' and '-' go into stored names. */
    private static String clean(String s, String fallback) {
        String c = s.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
        return c.isEmpty() ? fallback : c;
    }

    /** A minimal multipart/form-data reader: part name -> bytes. */
    static final class Multipart {
        static Map<String, byte[]> parse(String contentType, byte[] body) {
            Map<String, byte[]> parts = new HashMap<>();
            if (contentType == null || !contentType.contains("boundary=")) return parts;
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int pos = indexOf(data, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
                int headersStart = start + 2; // after CRLF
                int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(data, delim, start);
                if (headersEnd < 0 || next < 0 || headersEnd > next) break;
                String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                String name = attribute(headers, "name");
                if (name != null) parts.put(name, Arrays.copyOfRange(data, headersEnd + 4, next));
                pos = next;
            }
            return parts;
        }

        private static String attribute(String headers, String key) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String piece : line.split(";")) {
                    String t = piece.trim();
                    if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
