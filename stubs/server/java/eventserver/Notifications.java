/*
 * Part of the stand-in for the event's server (see EventServer): the messages sent to users,
 * kept in the server's own table "notifications" (seed notifications.tsv: n_id, n_email, message,
 * date), one row per message.
 */
package eventserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Notifications {

    private Notifications() {
    }

    /** email: the user's messages (message, date), newest first; "no record" when there are none. */
    static Map<String, Object> notification(EventData data, Map<String, String> p) {
        String email = p.get("email") == null ? "" : p.get("email").trim();
        List<Map<String, String>> rows = new ArrayList<>();
        if (!email.isEmpty()) {
            for (Map<String, String> row : data.rows("notifications")) {
                if (email.equalsIgnoreCase(row.get("n_email")) && !"D".equals(row.get("row_status"))) {
                    Map<String, String> out = new LinkedHashMap<>();
                    out.put("message", row.get("message"));
                    out.put("date", row.get("date"));
                    rows.add(out);
                }
            }
        }
        Collections.reverse(rows);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", email.isEmpty() ? "error" : rows.isEmpty() ? "no record" : "success");
        out.put("message", email.isEmpty() ? "Please log in to see your notifications"
                : rows.isEmpty() ? "No notifications" : rows.size() + " notifications");
        out.put("code", email.isEmpty() ? 0 : rows.isEmpty() ? 1 : 2);
        out.put("package", rows);
        return out;
    }
}
