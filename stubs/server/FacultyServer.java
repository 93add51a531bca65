/*
 * Stand-in for the institute's faculty server, which cannot be had here. It serves the paths that
 * the native-lib stand-in (stubs/native-lib.c) hands the app, <base>/<method name>, with the HTTP
 * methods, path segments and JSON bodies that the app sends, and answers
 * {errCode, errMessage, data ...} as the app's parsers read it. It works on its own data: the
 * accounts, batches, students, messages and attendance of stubs/server/data.json (or the file named
 * by the system property faculty.data), kept in memory with what the app sends; uploaded
 * attachments go to a temporary directory and are served back at /attachments/<id>/<name>.
 * Every call but FacultyLogin needs the token issued at login as its whole Authorization header.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class FacultyServer {

    static final String NO_RECORD = "No record found..!!";
    /** Dates come from the app's pickers unpadded ("2020-1-7"), the time part is optional. */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("u-M-d");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("H:m[:s]");
    /** What the app shows as is: message dates, attendance dates and times. */
    static final DateTimeFormatter SHOWN_DATE_TIME = DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH);
    static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter SHOWN_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    /** An answer with a non-zero errCode (status 200), or an HTTP error status. */
    static class Fail extends RuntimeException {
        final int status;
        private static final long serialVersionUID = 1L;
        Fail(int status, String message) { super(message); this.status = status; }
        Fail(String message) { this(200, message); }
    }

    static class Message {
        int id, sentBy;
        String title, text;
        LocalDateTime sentOn;
        List<int[]> receivers = new ArrayList<>();   // {receiverId, type: 0 batch, 1 student}
        JsonArray attachments = new JsonArray();
    }

    static class Attendance {
        int id, batchId, takenBy;
        LocalDate date;
        LocalTime in, out;
        String remark;
        List<Integer> studentIds = new ArrayList<>();
    }

    final HttpServer http;
    final String baseUrl;
    final Path attachmentDir;
    final List<JsonObject> staff = new ArrayList<>(), batches = new ArrayList<>(), students = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Attendance> attendance = new ArrayList<>();
    final Map<String, Integer> tokens = new HashMap<>();     // token -> staffId
    final Map<Integer, Path> files = new HashMap<>();        // messageAttachmentId -> stored file
    int nextId = 1;

    FacultyServer(int port) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(
                Paths.get(System.getProperty("faculty.data", "stubs/server/data.json")))).getAsJsonObject();
        data.getAsJsonArray("staff").forEach(e -> staff.add(e.getAsJsonObject()));
        data.getAsJsonArray("batches").forEach(e -> batches.add(e.getAsJsonObject()));
        data.getAsJsonArray("students").forEach(e -> students.add(e.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = nextId++;
            m.sentBy = o.get("sentBy").getAsInt();
            m.title = o.get("title").getAsString();
            m.text = o.get("text").getAsString();
            m.sentOn = LocalDateTime.parse(o.get("sentOn").getAsString().replace(' ', 'T'));
            for (JsonElement r : o.getAsJsonArray("receivers"))
                m.receivers.add(new int[]{num(r, "receiverId"), num(r, "type")});
            messages.add(m);
        }
        for (JsonElement e : data.getAsJsonArray("attendance")) {
            JsonObject o = e.getAsJsonObject();
            Attendance a = new Attendance();
            a.id = nextId++;
            a.batchId = o.get("batchId").getAsInt();
            a.takenBy = o.get("takenBy").getAsInt();
            a.date = LocalDate.parse(o.get("date").getAsString());
            a.in = LocalTime.parse(o.get("inTime").getAsString(), TIME);
            a.out = LocalTime.parse(o.get("outTime").getAsString(), TIME);
            a.remark = o.get("remark").getAsString();
            o.getAsJsonArray("studentIds").forEach(s -> a.studentIds.add(s.getAsInt()));
            attendance.add(a);
        }
        attachmentDir = Files.createTempDirectory("faculty-attachments");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts on the port (0: any free port); the default executor answers one request at a time. */
    public static FacultyServer start(int port) throws IOException {
        FacultyServer server = new FacultyServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() { return baseUrl; }

    public int port() { return http.getAddress().getPort(); }

    /** The FCM token that the app last sent for the staff member ("" when none), as kept by updateFcmToken. */
    public String fcmTokenOf(int staffId) { return str(staffById(staffId), "fcmToken"); }

    public void stop() {
        http.stop(0);
        for (Path p : files.values()) p.toFile().delete();
        attachmentDir.toFile().delete();
    }

    public static void main(String[] args) throws IOException {
        FacultyServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        int status = 200;
        try {
            // Split before decoding, so that an encoded "/" stays inside its segment.
            String[] path = ex.getRequestURI().getRawPath().substring(1).split("/", -1);
            for (int i = 0; i < path.length; i++) path[i] = URLDecoder.decode(path[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            if (path[0].equals("attachments")) {
                serveAttachment(ex, path);
                return;
            }
            answer = route(ex, path);
        } catch (Fail f) {
            status = f.status;
            answer = error(f.getMessage());
        } catch (RuntimeException e) {
            answer = error("Invalid request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    JsonObject route(HttpExchange ex, String[] path) throws IOException {
        String method = ex.getRequestMethod();
        switch (path[0]) {
            case "FacultyLogin": expect(method, "POST"); return login(body(ex));
            case "FacultyLogout": expect(method, "PUT"); staffOf(ex);
                tokens.remove(ex.getRequestHeaders().getFirst("Authorization"));
                return ok("Logged out successfully");
            case "updateFcmTokenByFaculty": expect(method, "PUT"); return updateFcmToken(staffOf(ex), body(ex));
            case "AllocatedBatches": expect(method, "GET"); staffOf(ex); return allocatedBatches(Integer.parseInt(path[1]));
            case "EnrolledStudents": expect(method, "GET"); return enrolledStudents(staffOf(ex), Integer.parseInt(path[1]));
            case "BatchAttendance": expect(method, "POST"); return batchAttendance(staffOf(ex), body(ex));
            case "MarkAttendance": expect(method, "POST"); return markAttendance(staffOf(ex), body(ex));
            case "MessageList": expect(method, "GET"); staffOf(ex); return messageList(Integer.parseInt(path[1]));
            case "SearchOrFilterMessageList": expect(method, "POST"); staffOf(ex); return searchMessages(body(ex));
            case "AddNewMessage": expect(method, "POST"); return addMessage(staffOf(ex), body(ex));
            case "SearchStudentList": expect(method, "GET"); staffOf(ex);
                return searchStudents(Integer.parseInt(path[1]), path.length > 2 ? path[2] : "");
            case "UploadMessageAttachment": expect(method, "POST"); return upload(staffOf(ex), ex);
            default: throw new Fail(404, "No such service: " + path[0]);
        }
    }

    // ---- accounts ----

    JsonObject login(JsonObject body) {
        for (JsonObject s : staff) {
            if (s.get("username").getAsString().equals(str(body, "username"))
                    && s.get("password").getAsString().equals(str(body, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, s.get("staffId").getAsInt());
                JsonObject data = s.deepCopy();
                for (String hidden : new String[]{"username", "password", "fcmToken", "deviceType"}) data.remove(hidden);
                data.addProperty("token", token);
                JsonObject answer = ok("Login successful");
                answer.add("data", data);
                return answer;
            }
        }
        throw new Fail("Invalid username or password");
    }

    JsonObject updateFcmToken(JsonObject member, JsonObject body) {
        if (str(body, "fcmToken").isEmpty()) throw new Fail("FCM token is required");
        member.addProperty("fcmToken", str(body, "fcmToken"));
        member.addProperty("deviceType", str(body, "deviceType"));
        return ok("FCM token updated successfully");
    }

    // ---- batches and attendance ----

    JsonObject allocatedBatches(int staffId) {
        JsonArray data = new JsonArray();
        for (JsonObject b : batches) {
            if (has(b.getAsJsonArray("staffIds"), staffId)) {
                JsonObject row = b.deepCopy();
                row.remove("staffIds");
                row.addProperty("staffId", staffId);
                data.add(row);
            }
        }
        return list(data, NO_RECORD);
    }

    JsonObject enrolledStudents(JsonObject member, int batchId) {
        allocatedBatch(member, batchId);
        JsonArray data = new JsonArray();
        for (JsonObject s : students) {
            if (!has(s.getAsJsonArray("batchIds"), batchId)) continue;
            JsonObject row = studentRow(s);
            row.addProperty("batchId", batchId);
            JsonArray attended = new JsonArray();
            for (Attendance a : attendance) {
                if (a.batchId != batchId || !a.studentIds.contains(num(s, "studentId"))) continue;
                JsonObject o = studentRow(s);
                o.addProperty("studentAttendaceId", a.id);
                o.addProperty("batchId", batchId);
                o.addProperty("studentAttendaceDate", a.date.format(SHOWN_DATE));
                o.addProperty("studentAttenceInTime", a.in.format(SHOWN_TIME));
                o.addProperty("studentAttendaceOutTime", a.out.format(SHOWN_TIME));
                o.addProperty("attendanceRemark", a.remark);
                o.addProperty("attendaceTakenBy", a.takenBy);
                attended.add(o);
            }
            row.add("attendances", attended);
            data.add(row);
        }
        return list(data, NO_RECORD);
    }

    /** Body {batchId, type, fromDate, toDate}: type "1" keeps the days fromDate..toDate ("0" = open). */
    JsonObject batchAttendance(JsonObject member, JsonObject body) {
        int batchId = num(body, "batchId");
        allocatedBatch(member, batchId);
        boolean filter = str(body, "type").equals("1");
        LocalDateTime from = filter ? day(str(body, "fromDate"), false) : null;
        LocalDateTime to = filter ? day(str(body, "toDate"), true) : null;
        JsonArray data = new JsonArray();
        attendance.stream()
                .filter(a -> a.batchId == batchId && within(a.date.atStartOfDay(), from, to))
                .sorted(Comparator.comparing((Attendance a) -> a.date).thenComparing(a -> a.in).reversed())
                .forEach(a -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("attendanceId", a.id);
                    row.addProperty("batchId", a.batchId);
                    row.addProperty("attendanceDate", a.date.format(SHOWN_DATE));
                    row.addProperty("onTime", a.in.format(SHOWN_TIME));
                    row.addProperty("outTime", a.out.format(SHOWN_TIME));
                    row.addProperty("attendanceTakenBy", a.takenBy);
                    row.addProperty("attendanceTakenByName", staffById(a.takenBy).get("employeeName").getAsString());
                    row.addProperty("remark", a.remark);
                    JsonArray present = new JsonArray();
                    for (int id : a.studentIds) {
                        JsonObject s = studentRow(byId(students, "studentId", id));
                        s.addProperty("attendanceId", a.id);
                        s.addProperty("isAttend", 1);
                        present.add(s);
                    }
                    row.add("attendanceResults", present);
                    data.add(row);
                });
        return list(data, "No record found.");
    }

    /** Body {batchId, staffId, inTime, outTime, remark, studentAttendances: [{studentId}]}; the day is today. */
    JsonObject markAttendance(JsonObject member, JsonObject body) {
        Attendance a = new Attendance();
        a.batchId = num(body, "batchId");
        allocatedBatch(member, a.batchId);
        a.takenBy = num(member, "staffId");
        a.date = LocalDate.now();
        a.in = LocalTime.parse(str(body, "inTime"), TIME);
        a.out = LocalTime.parse(str(body, "outTime"), TIME);
        a.remark = str(body, "remark");
        for (JsonElement e : body.getAsJsonArray("studentAttendances")) {
            int studentId = num(e, "studentId");
            JsonObject s = byId(students, "studentId", studentId);
            if (s == null || !has(s.getAsJsonArray("batchIds"), a.batchId))
                throw new Fail("Student " + studentId + " is not enrolled in this batch");
            a.studentIds.add(studentId);
        }
        a.id = nextId++;
        attendance.add(a);
        JsonObject answer = ok("Attendance marked successfully");
        answer.addProperty("attendanceId", a.id);
        return answer;
    }

    // ---- messages ----

    /** The messages sent by the staff member whose staffId or employeeId is userId. */
    JsonObject messageList(int userId) {
        int staffId = staff.stream().filter(s -> num(s, "staffId") == userId || num(s, "employeeId") == userId)
                .mapToInt(s -> num(s, "staffId")).findFirst().orElse(-1);
        return messages(m -> m.sentBy == staffId);
    }

    /** Body {type, staffId, textForSearch, fromDate, toDate}: type "0" searches title and text, else the date range. */
    JsonObject searchMessages(JsonObject body) {
        int staffId = num(body, "staffId");
        if (str(body, "type").equals("0")) {
            String text = str(body, "textForSearch").toLowerCase(Locale.ROOT);
            return messages(m -> m.sentBy == staffId && (m.title + "\n" + m.text).toLowerCase(Locale.ROOT).contains(text));
        }
        LocalDateTime from = day(str(body, "fromDate"), false), to = day(str(body, "toDate"), true);
        return messages(m -> m.sentBy == staffId && within(m.sentOn, from, to));
    }

    JsonObject messages(Predicate<Message> which) {
        JsonArray data = new JsonArray();
        messages.stream().filter(which).sorted(Comparator.comparing((Message m) -> m.sentOn).reversed()).forEach(m -> {
            JsonObject sender = staffById(m.sentBy);
            JsonObject row = new JsonObject();
            row.addProperty("messageId", m.id);
            row.addProperty("messageTitle", m.title);
            row.addProperty("messageText", m.text);
            row.addProperty("sentOn", m.sentOn.format(SHOWN_DATE_TIME));
            row.addProperty("sentBy", m.sentBy);
            row.addProperty("addedByName", sender.get("employeeName").getAsString());
            row.addProperty("addedByImageUrl", sender.get("employeeImageUrl").getAsString());
            row.add("attachments", m.attachments.deepCopy());
            JsonArray receivedBy = new JsonArray();
            for (int[] r : m.receivers) {
                JsonObject o = new JsonObject();
                o.addProperty("receiverId", r[0]);
                o.addProperty("receiverType", r[1]);
                o.addProperty("receivedByName", r[1] == 0
                        ? byId(batches, "batchId", r[0]).get("batchTitle").getAsString()
                        : byId(students, "studentId", r[0]).get("studentName").getAsString());
                receivedBy.add(o);
            }
            row.add("receivedBy", receivedBy);
            data.add(row);
        });
        return list(data, NO_RECORD);
    }

    /** Body {title, description, staffId, messageAllocation: [{receiverId, type}]}; answers the new messageId. */
    JsonObject addMessage(JsonObject member, JsonObject body) {
        Message m = new Message();
        m.sentBy = num(member, "staffId");
        m.title = str(body, "title").trim();
        m.text = str(body, "description").trim();
        if (m.title.isEmpty() || m.text.isEmpty()) throw new Fail("Please enter title and description");
        JsonArray allocation = body.has("messageAllocation") ? body.getAsJsonArray("messageAllocation") : new JsonArray();
        if (allocation.size() == 0) throw new Fail("Please select recipients");
        for (JsonElement e : allocation) {
            int id = num(e, "receiverId"), type = num(e, "type");
            if (type == 0 ? byId(batches, "batchId", id) == null : type != 1 || byId(students, "studentId", id) == null)
                throw new Fail("Unknown recipient " + id);
            m.receivers.add(new int[]{id, type});
        }
        m.id = nextId++;
        m.sentOn = LocalDateTime.now().withNano(0);
        messages.add(m);
        JsonObject answer = ok("Message sent successfully");
        answer.addProperty("messageId", m.id);
        return answer;
    }

    /** Multipart: messageId, then files under messageAttachments. */
    JsonObject upload(JsonObject member, HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new Fail("Expected multipart/form-data");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        // ISO-8859-1 maps bytes to chars one to one, so the file bytes survive the split.
        String all = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Integer messageId = null;
        List<String[]> uploads = new ArrayList<>();    // {file name, content}
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(headers, "name"), fileName = attribute(headers, "filename");
            if ("messageId".equals(name)) messageId = Integer.parseInt(URLDecoder.decode(content.trim(), StandardCharsets.UTF_8));
            else if ("messageAttachments".equalsIgnoreCase(name) && fileName != null) uploads.add(new String[]{fileName, content});
        }
        Integer id = messageId;
        Message m = messages.stream().filter(x -> id != null && x.id == id && x.sentBy == num(member, "staffId"))
                .findFirst().orElseThrow(() -> new Fail(NO_RECORD));
        if (uploads.isEmpty()) throw new Fail("No attachment received");
        JsonArray data = new JsonArray();
        for (String[] u : uploads) {
            int attachmentId = nextId++;
            String name = Paths.get(u[0].replace('\\', '/')).getFileName().toString().replaceAll("[^A-Za-z0-9._-]", "_");
            Path file = attachmentDir.resolve(attachmentId + "_" + name);
            Files.write(file, u[1].getBytes(StandardCharsets.ISO_8859_1));
            files.put(attachmentId, file);
            JsonObject o = new JsonObject();
            o.addProperty("messageAttachmentId", attachmentId);
            o.addProperty("attachmentUrl", baseUrl + "/attachments/" + attachmentId + "/" + name);
            m.attachments.add(o);
            data.add(o);
        }
        JsonObject answer = ok("Message sent successfully");
        answer.add("data", data);
        return answer;
    }

    void serveAttachment(HttpExchange ex, String[] path) throws IOException {
        Path file = path.length == 3 && path[1].matches("\\d+") ? files.get(Integer.parseInt(path[1])) : null;
        if (file == null || !ex.getRequestMethod().equals("GET") || !file.getFileName().toString().endsWith("_" + path[2])) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        String type = URLConnection.guessContentTypeFromName(path[2]);
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- student search ----

    /** Batches of the staff member (type 0) whose title matches, and their students (type 1) whose name or batch matches. */
    JsonObject searchStudents(int staffId, String text) {
        String t = text.trim().toLowerCase(Locale.ROOT);
        JsonArray data = new JsonArray();
        if (!t.isEmpty()) {
            for (JsonObject b : batches) {
                if (!has(b.getAsJsonArray("staffIds"), staffId)) continue;
                int batchId = num(b, "batchId");
                boolean batchMatches = b.get("batchTitle").getAsString().toLowerCase(Locale.ROOT).contains(t);
                if (batchMatches) data.add(recipient(b, null));
                for (JsonObject s : students) {
                    if (has(s.getAsJsonArray("batchIds"), batchId)
                            && (batchMatches || s.get("studentName").getAsString().toLowerCase(Locale.ROOT).contains(t)))
                        data.add(recipient(b, s));
                }
            }
        }
        return list(data, NO_RECORD);
    }

    JsonObject recipient(JsonObject batch, JsonObject student) {
        JsonObject o = new JsonObject();
        o.addProperty("type", student == null ? 0 : 1);
        if (student != null) {
            o.addProperty("studentId", num(student, "studentId"));
            o.addProperty("studentName", student.get("studentName").getAsString());
            o.addProperty("studentGender", num(student, "studentGender"));
            o.addProperty("email", student.get("studentEmail").getAsString());
            o.addProperty("imageUrl", student.get("studentImageUrl").getAsString());
        }
        o.addProperty("batchId", num(batch, "batchId"));
        o.addProperty("batchTitle", batch.get("batchTitle").getAsString());
        o.addProperty("courseId", num(batch, "courseId"));
        o.addProperty("courseTitle", batch.get("courseTitle").getAsString());
        return o;
    }

    // ---- helpers ----

    /** The staff member whose token is the Authorization header. */
    JsonObject staffOf(HttpExchange ex) {
        Integer id = tokens.get(ex.getRequestHeaders().getFirst("Authorization"));
        if (id == null) throw new Fail(401, "Invalid or expired token, please login again");
        return staffById(id);
    }

    JsonObject staffById(int id) { return byId(staff, "staffId", id); }

    void allocatedBatch(JsonObject member, int batchId) {
        JsonObject b = byId(batches, "batchId", batchId);
        if (b == null || !has(b.getAsJsonArray("staffIds"), num(member, "staffId")))
            throw new Fail("Batch " + batchId + " is not allocated to you");
    }

    static JsonObject studentRow(JsonObject student) {
        JsonObject row = student.deepCopy();
        row.remove("batchIds");
        return row;
    }

    static JsonObject byId(List<JsonObject> list, String key, int id) {
        return list.stream().filter(o -> num(o, key) == id).findFirst().orElse(null);
    }

    static boolean has(JsonArray ids, int id) {
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    /**
     * A date "u-M-d" with an optional " H:m:s" (else the start or end of that day); "0" or empty is
     * open, also with a time after it (the app sends an unset to date as "0 23:59:59").
     */
    static LocalDateTime day(String value, boolean end) {
        value = value.trim();
        if (value.isEmpty() || value.equals("0")) return null;
        String[] parts = value.split(" +");
        if (parts[0].equals("0")) return null;
        LocalDate date = LocalDate.parse(parts[0], DAY);
        return parts.length > 1 ? date.atTime(LocalTime.parse(parts[1], TIME))
                : end ? date.atTime(LocalTime.MAX) : date.atStartOfDay();
    }

    static boolean within(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
        return (from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to));
    }

    static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static JsonObject body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void expect(String method, String wanted) {
        if (!method.equals(wanted)) throw new Fail(405, "Use " + wanted);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** An int that the app may send as a number or as a string. */
    static int num(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        if (e == null || e.isJsonNull()) throw new Fail(key + " is required");
        return Integer.parseInt(e.getAsString().trim());
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", 0);
        o.addProperty("errMessage", message);
        return o;
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", 1);
        o.addProperty("errMessage", message);
        return o;
    }

    static JsonObject list(JsonArray data, String emptyMessage) {
        JsonObject o = ok(data.size() == 0 ? emptyMessage : "Success");
        o.add("data", data);
        return o;
    }
}
