/*
 * Part of the stand-in for the event's server (see EventServer): a delegate's details for the
 * delegate directory's detail screen.
 */
package eventserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Directory {

    private Directory() {
    }

    /**
     * DeligateDetails, dd_id: that delegate's row of tepc_deligate_details as status and data,
     * under the keys the app's Description data binds; "no record" for an unknown or deleted id.
     */
    static Map<String, Object> deligateDetails(EventData data, Map<String, String> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map<String, String> row : data.rows("tepc_deligate_details")) {
            if (row.get("dd_id").equals(p.get("dd_id")) && !"D".equals(row.get("row_status"))) {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("dd_id", row.get("dd_id"));
                d.put("name", row.get("dd_name"));
                d.put("email", row.get("dd_email_id"));
                for (String key : new String[]{"dd_img_url", "dd_country", "dd_comp_logo", "dd_desc", "booth",
                        "dd_type", "dd_phone", "dd_comp_name"}) {
                    d.put(key, row.get(key));
                }
                out.put("status", "success");
                out.put("data", d);
                return out;
            }
        }
        out.put("status", "no record");
        out.put("message", "No delegate " + p.get("dd_id"));
        return out;
    }
}
