/*
 * Part of the stand-in for the event's server (see EventServer): what happens to a B2B meeting
 * after it was requested: accept or reject (updateB2B), attend (attendB2B), reschedule
 * (reScheduleB2B), feedback and its history (feedback, getFeedback) and meeting photos
 * (uploadImage). Meetings are rows of tepc_b2b_meetings (tbm_status P pending, A accepted,
 * R rejected, S attended, C not attended, D completed with feedback); every change is saved with
 * saveRow, so both users get it on their next sync. Feedback and photos are the server's own
 * tables b2b_feedback and b2b_photos; photo files are kept in UPLOADS, served as /uploads/<name>.
 */
package eventserver;

import static eventserver.EventServer.reply;
import static eventserver.EventServer.value;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Meetings {

    static final String TABLE = "tepc_b2b_meetings";
    /** Statuses of a fixed meeting (accepted, and what follows it). */
    private static final List<String> FIXED = Arrays.asList("A", "S", "C", "D", "F");
    static final File UPLOADS;

    static {
        try {
            UPLOADS = Files.createTempDirectory("b2b-photos").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Meetings() {
    }

    /** status (A accept, R reject), id (tbm_id) of a pending request. */
    static Map<String, Object> updateB2B(EventData data, Map<String, String> p) {
        String status = value(p, "status");
        Map<String, String> m = meeting(data, value(p, "id"));
        if (m == null || !status.matches("[AR]")) {
            return reply("error", "No such meeting request", 0);
        }
        if (!m.get("tbm_status").equals("P")) {
            return reply("error", "This request has already been answered", 0);
        }
        save(data, m, "tbm_status", status);
        return reply("success", status.equals("A") ? "Meeting accepted" : "Meeting request rejected", 2);
    }

    /** tbm_id of an accepted meeting, which becomes attended (S). */
    static Map<String, Object> attendB2B(EventData data, Map<String, String> p) {
        Map<String, String> m = meeting(data, value(p, "tbm_id"));
        if (m == null || !m.get("tbm_status").equals("A")) {
            return reply("error", "Only a fixed meeting can be marked attended", 0);
        }
        save(data, m, "tbm_status", "S");
        return reply("success", "Meeting marked as attended", 2);
    }

    /**
     * for_date, from_email, to_email, start_time, end_time, purpose, desc, b2b_id, dd_id (of the
     * user who moves it). Code 2: moved; 1: the slot is taken for one of them; 0: refused.
     */
    static Map<String, Object> reScheduleB2B(EventData data, Map<String, String> p) {
        Map<String, String> m = meeting(data, value(p, "b2b_id"));
        if (m == null || !isParty(m, value(p, "dd_id")) || !m.get("tbm_from_email").equalsIgnoreCase(value(p, "from_email"))
                || !m.get("tbm_to_email").equalsIgnoreCase(value(p, "to_email"))) {
            return reply("error", "No such meeting of yours", 0);
        }
        if (!m.get("tbm_status").equals("A")) {
            return reply("error", "Only a fixed meeting that has not taken place can be rescheduled", 0);
        }
        String busy = clash(data, m, value(p, "for_date"), value(p, "start_time"), value(p, "end_time"));
        if (busy != null) {
            return reply("error", busy + " already has a meeting at this time", 1);
        }
        Map<String, String> values = new LinkedHashMap<>();
        values.put("tbm_date", value(p, "for_date"));
        values.put("tbm_start_time", value(p, "start_time"));
        values.put("tbm_end_time", value(p, "end_time"));
        values.put("tbm_purpose", value(p, "purpose"));
        values.put("tbm_desc", value(p, "desc"));
        save(data, m, values);
        return reply("success", "Meeting rescheduled to " + value(p, "for_date") + " " + value(p, "start_time"), 2);
    }

    /**
     * device_id, tbm_id, dd_id, type (1 feedback on a meeting that took place, 2 reason it did
     * not, 3 a rating of the event, tbm_id "null"), b2b_rating, likeness, b2b_feedback. Type 1
     * completes an attended meeting (D); type 2 marks an accepted one not attended (C).
     */
    static Map<String, Object> feedback(EventData data, Map<String, String> p) {
        String type = value(p, "type");
        boolean event = type.equals("3");
        Map<String, String> m = event ? null : meeting(data, value(p, "tbm_id"));
        String status = m == null ? "" : m.get("tbm_status");
        if (!event && (m == null || !isParty(m, value(p, "dd_id")))) {
            return reply("error", "No such meeting of yours", 0);
        }
        boolean allowed = event || (type.equals("2") ? status.equals("A")
                : type.equals("1") && FIXED.contains(status) && !status.equals("A"));
        if (!allowed) {
            return reply("error", type.equals("2") ? "Only a fixed meeting can be marked not attended"
                    : "Feedback can be given once the meeting has taken place", 0);
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("bf_tbm_id", event ? "null" : m.get("tbm_id"));
        f.put("bf_dd_id", value(p, "dd_id"));
        f.put("bf_type", type);
        f.put("bf_rating", type.equals("2") ? "0" : value(p, "b2b_rating"));
        f.put("bf_likeness", value(p, "likeness"));
        f.put("bf_feedback", value(p, "b2b_feedback"));
        f.put("bf_date", LocalDate.now().toString());
        data.saveRow("b2b_feedback", f);
        if (type.equals("2") || status.equals("S")) {
            save(data, m, "tbm_status", type.equals("2") ? "C" : "D");
        }
        return reply("success", "Thank you for your feedback", 2);
    }

    /**
     * b2b_id, from_email (the dd_id of the user asking). The latest feedback that user gave on the
     * meeting, with the other participant's name and designation and the meeting's latest photo.
     */
    static Map<String, Object> getFeedback(EventData data, Map<String, String> p) {
        Map<String, String> m = meeting(data, value(p, "b2b_id"));
        String ddId = value(p, "from_email");
        if (m == null || !isParty(m, ddId)) {
            return reply("error", "No such meeting of yours", 0);
        }
        Map<String, String> f = latest(data, "b2b_feedback", "bf_tbm_id", m.get("tbm_id"), "bf_dd_id", ddId);
        if (f == null) {
            return reply("no record", "No feedback given yet", 1);
        }
        String other = ddId.equals(m.get("fromddid")) ? m.get("tbm_to_email") : m.get("tbm_from_email");
        Map<String, String> person = latest(data, "tepc_deligate_details", "dd_email_id", other, null, null);
        Map<String, String> photo = latest(data, "b2b_photos", "bp_tbm_id", m.get("tbm_id"), null, null);
        Map<String, String> out = new LinkedHashMap<>();
        out.put("name", person == null ? other : person.get("dd_name"));
        out.put("designation", person == null ? "" : person.get("dd_designation"));
        out.put("feedback", f.get("bf_feedback"));
        out.put("rating", f.get("bf_rating"));
        out.put("likeness", f.get("bf_likeness"));
        out.put("type", f.get("bf_type"));
        out.put("date", f.get("bf_date"));
        out.put("image", photo == null ? "" : photo.get("bp_url"));
        Map<String, Object> reply = reply("success", "Feedback", 2);
        reply.put("data", out);
        return reply;
    }

    /** b2b_id, dd_id and the file part "image": a photo of a fixed meeting. */
    static Map<String, Object> uploadImage(EventData data, Map<String, String> p, Map<String, byte[]> files) {
        Map<String, String> m = meeting(data, value(p, "b2b_id"));
        byte[] image = files.get("image");
        if (m == null || !isParty(m, value(p, "dd_id")) || !FIXED.contains(m.get("tbm_status"))) {
            return reply("error", "Photos can be added to your fixed meetings only", 0);
        }
        if (image == null || image.length == 0) {
            return reply("error", "No photo received", 0);
        }
        String name = "b2b_" + m.get("tbm_id") + "_" + System.nanoTime() + ".jpg";
        try {
            Files.write(new File(UPLOADS, name).toPath(), image);
        } catch (IOException e) {
            return reply("error", "The photo could not be stored", 0);
        }
        Map<String, String> photo = new LinkedHashMap<>();
        photo.put("bp_tbm_id", m.get("tbm_id"));
        photo.put("bp_dd_id", value(p, "dd_id"));
        photo.put("bp_url", "http://127.0.0.1:" + EventServer.DEFAULT_PORT + "/uploads/" + name);
        data.saveRow("b2b_photos", photo);
        return reply("success", "Photo uploaded", 2);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> meeting(EventData data, String id) {
        return id.isEmpty() ? null : latest(data, TABLE, "tbm_id", id, null, null);
    }

    /** The last live row of the table matching key=value (and key2=value2 when given). */
    private static Map<String, String> latest(EventData data, String table, String key, String value,
                                              String key2, String value2) {
        Map<String, String> found = null;
        for (Map<String, String> row : data.rows(table)) {
            if (!"D".equals(row.get("row_status")) && value.equalsIgnoreCase(row.get(key))
                    && (key2 == null || value2.equalsIgnoreCase(row.get(key2)))) {
                found = row;
            }
        }
        return found;
    }

    private static boolean isParty(Map<String, String> m, String ddId) {
        return !ddId.isEmpty() && (ddId.equals(m.get("fromddid")) || ddId.equals(m.get("toddid")));
    }

    /**
     * The e-mail of whichever of the meeting's users has another meeting (any not rejected, as
     * Booking counts a slot taken) overlapping that time, or null.
     */
    private static String clash(EventData data, Map<String, String> m, String date, String start, String end) {
        for (Map<String, String> o : data.rows(TABLE)) {
            if (o.get("tbm_id").equals(m.get("tbm_id")) || "D".equals(o.get("row_status"))
                    || "R".equals(o.get("tbm_status")) || !date.equals(o.get("tbm_date"))
                    || hm(start).compareTo(hm(o.get("tbm_end_time"))) >= 0
                    || hm(o.get("tbm_start_time")).compareTo(hm(end)) >= 0) {
                continue;
            }
            for (String email : new String[]{m.get("tbm_from_email"), m.get("tbm_to_email")}) {
                if (email.equalsIgnoreCase(o.get("tbm_from_email")) || email.equalsIgnoreCase(o.get("tbm_to_email"))) {
                    return email;
                }
            }
        }
        return null;
    }

    /** "14:00" of "14:00" or "14:00:00". */
    private static String hm(String time) {
        return time.length() > 5 ? time.substring(0, 5) : time;
    }

    private static void save(EventData data, Map<String, String> m, String key, String value) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put(key, value);
        save(data, m, values);
    }

    private static void save(EventData data, Map<String, String> m, Map<String, String> values) {
        values.put("tbm_id", m.get("tbm_id"));
        data.saveRow(TABLE, values);
    }
}
