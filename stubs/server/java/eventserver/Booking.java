/*
 * Part of the stand-in for the event's server (see EventServer): booking B2B meetings. The time
 * slots of the B2B days (tepc_b2b_config), meeting requests, spot meetings with their photos, the
 * delegate lookup behind a scanned QR code, and exhibitors' brochures.
 */
package eventserver;

import static eventserver.EventServer.reply;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Booking {

    /** The photos of spot meetings, by tbm_id, then part name (selfie_image, visiting_image). */
    private static final Map<String, Map<String, byte[]>> PHOTOS = new HashMap<>();

    private Booking() {
    }

    /**
     * scheduleByDateApp, from_email, to_email: every slot of every B2B day, timeslot_status "2"
     * (taken) when either of the two already has a meeting that is not rejected at that date and
     * start time, else "1" (free).
     */
    static Map<String, Object> scheduleByDateApp(EventData data, Map<String, String> p) {
        List<Map<String, String>> slots = new ArrayList<>();
        for (Map<String, String> day : data.rows("tepc_b2b_config")) {
            if ("D".equals(day.get("row_status"))) {
                continue;
            }
            LocalTime end = LocalTime.parse(day.get("b2bc_end_time"));
            int minutes = Integer.parseInt(day.get("b2b_min_slot"));
            for (LocalTime t = LocalTime.parse(day.get("b2bc_start_time")); !t.plusMinutes(minutes).isAfter(end);
                 t = t.plusMinutes(minutes)) {
                boolean taken = meetingAt(data, day.get("b2bc_date"), t.toString(), p.get("from_email")) != null
                        || meetingAt(data, day.get("b2bc_date"), t.toString(), p.get("to_email")) != null;
                Map<String, String> slot = new LinkedHashMap<>();
                slot.put("msg", taken ? "Reserved" : "Available");
                slot.put("cur_date", day.get("b2bc_date"));
                slot.put("timeslot_status", taken ? "2" : "1");
                slot.put("start_time", t.toString());
                slot.put("end_time", t.plusMinutes(minutes).toString());
                slots.add(slot);
            }
        }
        Map<String, Object> out = reply(slots.isEmpty() ? "no record" : "success", slots.size() + " slots", 2);
        out.put("data", slots);
        return out;
    }

    /**
     * scheduleB2B, for_date, from_email, to_email, start_time, end_time, purpose, desc: stores a
     * pending request (P). Code 0 for an unknown user, 1 when the slot is taken for either, 2 saved.
     */
    static Map<String, Object> scheduleB2B(EventData data, Map<String, String> p) {
        Map<String, String> from = delegate(data, p.get("from_email"));
        Map<String, String> to = delegate(data, p.get("to_email"));
        if (from == null || to == null || from.get("dd_id").equals(to.get("dd_id"))) {
            return reply("error", "Unknown delegate", 0);
        }
        if (meetingAt(data, p.get("for_date"), p.get("start_time"), from.get("dd_email_id")) != null
                || meetingAt(data, p.get("for_date"), p.get("start_time"), to.get("dd_email_id")) != null) {
            return reply("error", "This time slot is already booked, please pick another one", 1);
        }
        save(data, "", from, to, p.get("for_date"), p.get("start_time"), p.get("end_time"), p, "P");
        return reply("success", "Your B2B request has been sent to " + to.get("dd_name"), 2);
    }

    /** getCompanyDetail, email_id: the delegate under "success", or an error without it. */
    static Map<String, Object> getCompanyDetail(EventData data, Map<String, String> p) {
        Map<String, String> d = delegate(data, p.get("email_id"));
        if (d == null) {
            return reply("error", "No delegate " + p.get("email_id"), 0);
        }
        Map<String, String> success = new LinkedHashMap<>();
        for (String key : new String[]{"dd_id", "dd_name", "dd_comp_name", "dd_phone", "dd_address", "dd_email_id"}) {
            success.put(key, d.get(key));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", success);
        return out;
    }

    /**
     * instantB2BMeeting (multipart), for_date, from_email, to_email, purpose, desc, selfie_image,
     * visiting_image: a meeting held now (status A) with its photos. Code 3 when the two already
     * have a meeting.
     */
    static Map<String, Object> instantB2BMeeting(EventData data, Map<String, String> p, Map<String, byte[]> files) {
        return spot(data, p, files, false);
    }

    /** spotReScheduleB2B: as instantB2BMeeting, replacing the two's existing meeting. */
    static Map<String, Object> spotReScheduleB2B(EventData data, Map<String, String> p, Map<String, byte[]> files) {
        return spot(data, p, files, true);
    }

    private static Map<String, Object> spot(EventData data, Map<String, String> p, Map<String, byte[]> files,
                                            boolean replace) {
        Map<String, String> from = delegate(data, p.get("from_email"));
        Map<String, String> to = delegate(data, p.get("to_email"));
        if (from == null || to == null || from.get("dd_id").equals(to.get("dd_id"))) {
            return reply("error", "Unknown delegate", 0);
        }
        String existing = "";
        for (Map<String, String> m : data.rows("tepc_b2b_meetings")) {
            if (!"D".equals(m.get("row_status")) && pair(m, from.get("dd_email_id"), to.get("dd_email_id"))) {
                existing = m.get("tbm_id");
            }
        }
        if (!existing.isEmpty() && !replace) {
            return reply("success", "You already have a meeting with " + to.get("dd_name") + ". Reschedule it?", 3);
        }
        String date = p.get("for_date") == null || p.get("for_date").isEmpty() ? LocalDate.now().toString() : p.get("for_date");
        LocalTime now = LocalTime.now().withSecond(0).withNano(0);
        String id = save(data, existing, from, to, date, now.toString(), now.plusMinutes(30).toString(), p, "A");
        Map<String, byte[]> photos = new HashMap<>();
        for (String part : new String[]{"selfie_image", "visiting_image"}) {
            if (files.get(part) != null && files.get(part).length > 0) {
                photos.put(part, files.get(part));
            }
        }
        synchronized (PHOTOS) {
            PHOTOS.put(id, photos);
        }
        return reply("success", "Meeting with " + to.get("dd_name") + " saved with " + photos.size() + " photo(s)", 2);
    }

    /** downloadBrochure, dd_id: the first file in seed/brochures named "<dd_id>-...", as url and file_name. */
    static Map<String, Object> downloadBrochure(File seedDir, Map<String, String> p) {
        String[] names = new File(seedDir, "brochures").list();
        for (String name : names == null ? new String[0] : names) {
            if (name.startsWith(p.get("dd_id") + "-")) {
                Map<String, Object> out = reply("success", "Brochure " + name, 2);
                out.put("url", "http://127.0.0.1:" + EventServer.DEFAULT_PORT + "/brochures/" + name);
                out.put("file_name", name);
                return out;
            }
        }
        return reply("no record", "No brochure", 1);
    }

    private static String save(EventData data, String id, Map<String, String> from, Map<String, String> to, String date,
                               String start, String end, Map<String, String> p, String status) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("tbm_id", id);
        row.put("tbm_from_email", from.get("dd_email_id"));
        row.put("tbm_to_email", to.get("dd_email_id"));
        row.put("tbm_date", date);
        row.put("tbm_start_time", start);
        row.put("tbm_end_time", end);
        row.put("tbm_purpose", p.get("purpose") == null ? "" : p.get("purpose"));
        row.put("tbm_desc", p.get("desc") == null ? "" : p.get("desc"));
        row.put("tbm_status", status);
        row.put("fromddid", from.get("dd_id"));
        row.put("toddid", to.get("dd_id"));
        return data.saveRow("tepc_b2b_meetings", row).get("tbm_id");
    }

    /** The meeting (not rejected or deleted) the e-mail has at that date and start time, or null. */
    private static Map<String, String> meetingAt(EventData data, String date, String start, String email) {
        for (Map<String, String> m : data.rows("tepc_b2b_meetings")) {
            if (!"D".equals(m.get("row_status")) && !"R".equals(m.get("tbm_status"))
                    && m.get("tbm_date").equals(date) && m.get("tbm_start_time").equals(start)
                    && (m.get("tbm_from_email").equalsIgnoreCase(email) || m.get("tbm_to_email").equalsIgnoreCase(email))) {
                return m;
            }
        }
        return null;
    }

    private static boolean pair(Map<String, String> m, String a, String b) {
        return m.get("tbm_from_email").equalsIgnoreCase(a) && m.get("tbm_to_email").equalsIgnoreCase(b)
                || m.get("tbm_from_email").equalsIgnoreCase(b) && m.get("tbm_to_email").equalsIgnoreCase(a);
    }

    /** The delegate row (not deleted) with that e-mail, or null. */
    private static Map<String, String> delegate(EventData data, String email) {
        for (Map<String, String> d : data.rows("tepc_deligate_details")) {
            if (d.get("dd_email_id").equalsIgnoreCase(email) && !"D".equals(d.get("row_status"))) {
                return d;
            }
        }
        return null;
    }
}
