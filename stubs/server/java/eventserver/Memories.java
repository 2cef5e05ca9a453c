/*
 * Part of the stand-in for the event's server (see EventServer): the memories photo wall
 * (importMemories). A photo is a row of base_memories (bm_id, bm_image_url, bm_email_id) of the
 * user who sent it; its file is kept in DIR and served as /memories/<name>.
 */
package eventserver;

import static eventserver.EventServer.reply;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

final class Memories {

    static final File DIR;

    static {
        try {
            DIR = Files.createTempDirectory("memories").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Memories() {
    }

    /** token (md5 hex of the user's e-mail), ImageName, base64 (the JPEG). */
    static Map<String, Object> importMemories(EventData data, Map<String, String> p) {
        String email = null;
        for (Map<String, String> account : data.rows("accounts")) {
            if (md5(account.get("email")).equals(p.get("token"))) {
                email = account.get("email");
            }
        }
        if (email == null) {
            return reply("error", "Please log in to add your memories", null);
        }
        String name = p.get("ImageName") == null ? "" : p.get("ImageName");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(p.get("base64") == null ? "" : p.get("base64"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0 || !name.matches("[\\w-]+\\.jpe?g")) {
            return reply("error", "No photo received", null);
        }
        name = System.nanoTime() + "_" + name;
        try {
            Files.write(new File(DIR, name).toPath(), image);
        } catch (IOException e) {
            return reply("error", "The photo could not be stored", null);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("bm_image_url", "http://127.0.0.1:" + EventServer.DEFAULT_PORT + "/memories/" + name);
        row.put("bm_email_id", email);
        data.saveRow("base_memories", row);
        return reply("success", "Photo added to your memories", null);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
