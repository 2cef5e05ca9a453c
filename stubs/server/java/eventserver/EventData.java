/*
 * Part of the stand-in for the event's server (see EventServer): the event's tables as in-memory
 * lists of ordered key/value rows, loaded from the seed directory, and the per-device sync state.
 */
package eventserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One seed file per table, named {@code <table_name>.tsv}: a header line with the row's JSON keys,
 * then one tab-separated row per line. Blank lines and lines starting with "#" are skipped. The
 * first column is the row's numeric id. The columns unique_code and row_status may be given; when
 * they are not, rows get the next unique_code and row_status "I" at load.
 */
final class EventData {

    /** Names the app uses when it acknowledges a table, mapped to the name it requests it by. */
    private static final Map<String, String> ALIASES = new HashMap<>();

    /** User-specific tables: the keys that hold the e-mail of the user a row belongs to. */
    private static final Map<String, String[]> OWNER_KEYS = new HashMap<>();

    private static final List<String> SERVER_TABLES = Arrays.asList("accounts", "registrations", "notifications",
            "b2b_feedback", "b2b_photos");

    static {
        ALIASES.put("ficci_sponsership_mast", "tepc_sponsership_mast");
        ALIASES.put("tepc_base_memroies", "base_memories");
        OWNER_KEYS.put("tepc_b2b_meetings", new String[]{"tbm_from_email", "tbm_to_email"});
        OWNER_KEYS.put("base_memories", new String[]{"bm_email_id"});
    }

    private final Map<String, List<String>> columns = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    /** gcm_id, then table, to the highest unique_code the device acknowledged. */
    private final Map<String, Map<String, Integer>> acks = new HashMap<>();
    private int lastCode;
    /** Device id to the e-mail of the user who logged in on it. */
    private final Map<String, String> deviceUsers = new HashMap<>();

    static String canonical(String table) {
        String name = ALIASES.get(table);
        return name == null ? table : name;
    }

    static EventData load(File seedDir) throws IOException {
        EventData data = new EventData();
        File[] files = seedDir.listFiles();
        if (files == null) {
            throw new IOException("no seed directory " + seedDir);
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.endsWith(".tsv")) {
                data.loadTable(name.substring(0, name.length() - 4), file);
            }
        }
        return data;
    }

    private void loadTable(String table, File file) throws IOException {
        List<String> keys = null;
        List<String> header = null;
        List<Map<String, String>> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                if (keys == null) {
                    keys = Arrays.asList(cells);
                    header = new ArrayList<>(keys);
                    header.remove("unique_code");
                    header.remove("row_status");
                    continue;
                }
                Map<String, String> given = new HashMap<>();
                for (int i = 0; i < keys.size(); i++) {
                    given.put(keys.get(i), i < cells.length ? cells[i] : "");
                }
                Map<String, String> row = new LinkedHashMap<>();
                for (String key : header) {
                    row.put(key, given.get(key));
                }
                String code = given.get("unique_code");
                int unique = code == null || code.isEmpty() ? lastCode + 1 : Integer.parseInt(code);
                lastCode = Math.max(lastCode, unique);
                String status = given.get("row_status");
                row.put("unique_code", String.valueOf(unique));
                row.put("row_status", status == null || status.isEmpty() ? "I" : status);
                rows.add(row);
            }
        }
        if (header == null) {
            throw new IOException("no header line in " + file);
        }
        columns.put(table, header);
        tables.put(table, rows);
    }

    /** Tables the app downloads; the others are the server's own. */
    synchronized boolean hasTable(String table) {
        return tables.containsKey(canonical(table)) && !SERVER_TABLES.contains(table);
    }

    /** The account row (email, password, name, phone, dd_id, company, type) of an e-mail, or null. */
    synchronized Map<String, String> account(String email) {
        for (Map<String, String> row : tables.get("accounts")) {
            if (row.get("email").equalsIgnoreCase(email) && !"D".equals(row.get("row_status"))) {
                Map<String, String> out = new LinkedHashMap<>(row);
                out.remove("unique_code");
                out.remove("row_status");
                return out;
            }
        }
        return null;
    }

    synchronized void linkDevice(String deviceId, String email) {
        deviceUsers.put(deviceId, email);
    }

    /** Logs the user out of every device linked to that e-mail. */
    synchronized void unlinkUser(String email) {
        deviceUsers.values().removeIf(email::equalsIgnoreCase);
    }

    /** The e-mail of the user logged in on the device, or "". */
    synchronized String userOf(String deviceId) {
        String email = deviceUsers.get(deviceId);
        return email == null ? "" : email;
    }

    /**
     * Rows of the table whose unique_code is above the one this device acknowledged, in table
     * order. For a user-specific table, only the rows of the user with that e-mail. The delegate
     * directory is answered whole: the Visitors screen reads it online, never storing or
     * acknowledging it, and the screens that store it update the rows they have.
     */
    synchronized List<Map<String, String>> rowsAfterAck(String table, String gcmId, String email) {
        table = canonical(table);
        int acked = table.equals("tepc_deligate_details") ? 0 : ackedCode(gcmId, table);
        String[] ownerKeys = OWNER_KEYS.get(table);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            if (Integer.parseInt(row.get("unique_code")) <= acked) {
                continue;
            }
            if (ownerKeys != null && (email == null || !ownedBy(row, ownerKeys, email))) {
                continue;
            }
            out.add(new LinkedHashMap<>(row));
        }
        return out;
    }

    private static boolean ownedBy(Map<String, String> row, String[] ownerKeys, String email) {
        for (String key : ownerKeys) {
            if (email.equalsIgnoreCase(row.get(key))) {
                return true;
            }
        }
        return false;
    }

    synchronized int ackedCode(String gcmId, String table) {
        Map<String, Integer> device = acks.get(gcmId);
        Integer code = device == null ? null : device.get(canonical(table));
        return code == null ? 0 : code;
    }

    /** Keeps the highest code a device acknowledged for a table. */
    synchronized void acknowledge(String gcmId, String table, int code) {
        Map<String, Integer> device = acks.get(gcmId);
        if (device == null) {
            device = new HashMap<>();
            acks.put(gcmId, device);
        }
        table = canonical(table);
        device.put(table, Math.max(code, ackedCode(gcmId, table)));
    }

    /** A copy of every row of the table, deleted ones included. */
    synchronized List<Map<String, String>> rows(String table) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : tables.get(canonical(table))) {
            out.add(new LinkedHashMap<>(row));
        }
        return out;
    }

    /**
     * Adds or updates a row and gives it the next unique_code, so every device gets it on its next
     * sync. The row is matched on the table's first column (its id); an absent or empty id makes a
     * new row with the next numeric id. A new row gets row_status "I" and the table's other keys as
     * ""; an updated row gets "U" unless the values set row_status (e.g. "D" to delete it).
     * Returns a copy of the stored row.
     */
    synchronized Map<String, String> saveRow(String table, Map<String, String> values) {
        table = canonical(table);
        List<String> header = columns.get(table);
        List<Map<String, String>> rows = tables.get(table);
        String idKey = header.get(0);
        String id = values.get(idKey);
        Map<String, String> row = null;
        if (id != null && !id.isEmpty()) {
            for (Map<String, String> r : rows) {
                if (id.equals(r.get(idKey))) {
                    row = r;
                }
            }
        } else {
            int max = 0;
            for (Map<String, String> r : rows) {
                max = Math.max(max, Integer.parseInt(r.get(idKey)));
            }
            id = String.valueOf(max + 1);
        }
        String status = "U";
        if (row == null) {
            row = new LinkedHashMap<>();
            for (String key : header) {
                row.put(key, "");
            }
            row.put(idKey, id);
            rows.add(row);
            status = "I";
        }
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (!e.getKey().equals("unique_code") && !e.getKey().equals(idKey)) {
                row.put(e.getKey(), e.getValue());
            }
        }
        // unique_code and row_status stay the last two keys.
        String given = row.remove("row_status");
        row.remove("unique_code");
        row.put("unique_code", String.valueOf(++lastCode));
        row.put("row_status", values.containsKey("row_status") ? given : status);
        return new LinkedHashMap<>(row);
    }
}
