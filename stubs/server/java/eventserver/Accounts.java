/*
 * Part of the stand-in for the event's server (see EventServer): accounts beyond loginUser, that is
 * forgot_password, registerUser (create an account), registration (register for the event) and
 * logout. Accounts live in the server's "accounts" table, event registrations in "registrations".
 */
package eventserver;

import static eventserver.EventServer.reply;
import static eventserver.EventServer.value;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class Accounts {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** The fields of the event registration form, as the app sends them. */
    private static final String[] REGISTRATION_FIELDS = {"email", "gcm_id", "name", "orgn", "desig", "state",
            "country", "phone", "mobile", "website", "interested", "about_event", "n_buss"};

    private Accounts() {
    }

    /** email, gcm_id. Says whether the e-mail has an account. */
    static Map<String, Object> forgotPassword(EventData data, Map<String, String> p) {
        String email = value(p, "email");
        if (data.account(email) == null) {
            return reply("error", "No account is registered with " + email, null);
        }
        return reply("success", "Password reset instructions have been sent to " + email, null);
    }

    /**
     * password, email, name, c_name, phone (also country, desig, address, desc, device_id, gcm_id,
     * which the account does not keep). Code 2: account made; 1: the e-mail has one already;
     * 0: a required field is missing or the e-mail is not valid.
     */
    static Map<String, Object> registerUser(EventData data, Map<String, String> p) {
        String email = value(p, "email");
        if (value(p, "name").isEmpty() || value(p, "password").isEmpty() || !EMAIL.matcher(email).matches()) {
            return reply("error", "Name, password and a valid e-mail are required", 0);
        }
        if (data.account(email) != null) {
            return reply("error", "An account already exists for " + email, 1);
        }
        Map<String, String> account = new LinkedHashMap<>();
        account.put("email", email);
        account.put("password", value(p, "password"));
        account.put("name", value(p, "name"));
        account.put("phone", value(p, "phone"));
        account.put("dd_id", "");
        account.put("company", value(p, "c_name"));
        account.put("type", "V");
        data.saveRow("accounts", account);
        return reply("success", "Your account has been created. Please log in.", 2);
    }

    /**
     * The event registration form's fields (REGISTRATION_FIELDS). Code 2: registered; 1: that
     * e-mail is registered already; 0: no name or no valid e-mail.
     */
    static Map<String, Object> registration(EventData data, Map<String, String> p) {
        String email = value(p, "email");
        if (value(p, "name").isEmpty() || !EMAIL.matcher(email).matches()) {
            return reply("error", "Name and a valid e-mail are required", 0);
        }
        for (Map<String, String> row : data.rows("registrations")) {
            if (email.equalsIgnoreCase(row.get("email"))) {
                return reply("error", email + " is already registered for the event", 1);
            }
        }
        Map<String, String> row = new LinkedHashMap<>();
        for (String field : REGISTRATION_FIELDS) {
            row.put(field, value(p, field));
        }
        data.saveRow("registrations", row);
        return reply("success", "Thank you for registering, " + value(p, "name"), 2);
    }

    /** email. Unlinks the user's devices, so their syncs no longer get that user's rows. */
    static Map<String, Object> logout(EventData data, Map<String, String> p) {
        String email = value(p, "email");
        if (data.account(email) == null) {
            return reply("error", email.isEmpty() ? "You are not logged in" : "No account for " + email, null);
        }
        data.unlinkUser(email);
        return reply("success", "You have been logged out", null);
    }
}
