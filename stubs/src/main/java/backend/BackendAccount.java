/*
 * Stands in for the account host (https://account.example), which can't be had here; part of
 * BackendServer, its routes added through BackendServer.route. Users are BackendServer's accounts.
 *
 * Captchas: POST /api/captchas/phone (country_code, telephone, scene) and /api/captchas/email
 * (email, scene) make a 6-digit code and keep it, where a test reads it (code(...)); a second
 * request for the same address within 60 s is refused with 429. Logins and sign-ups answer
 * {"status", "data"}; data is {"user": {...}, "api_token", "identity_token"}, the identity token
 * being what POST /api/sessions of the service takes. Status values are the ones the app's pages
 * read: login "200" (wrong code: HTTP 409, "-303"; unknown account: HTTP 404, "-200"; wrong
 * password: HTTP 401, "-205"), sign-up "1" (wrong code: HTTP 409, "-206"; malformed address:
 * HTTP 400, "-208"; address taken: HTTP 422, "-203"), unregister "200" (password needed: "-228";
 * wrong password: "-205"). Social logins (POST /api/login with provider and its token or code)
 * find or create the user of that provider's token and are recorded (socialLogins()).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import backend.BackendServer.Account;
import backend.BackendServer.Request;
import backend.BackendServer.Response;

import static backend.BackendServer.m;

public final class BackendAccount {
    private static final String HOST = "account.example";

    private final BackendServer server;
    private final Random random = new Random();
    private final Map<String, String[]> codes = new LinkedHashMap<>();   // address -> {code, scene}
    private final Map<String, Long> sentAt = new LinkedHashMap<>();      // address -> millis
    private final Map<String, String> identities = new LinkedHashMap<>(); // provider:subject -> user_id
    private final List<Map<String, String>> socialLogins = new ArrayList<>();

    BackendAccount(BackendServer server) {
        this.server = server;
        server.route("POST", HOST + "/api/captchas/phone", r -> captcha(phone(r), r.param("scene")));
        server.route("POST", HOST + "/api/captchas/email", r -> captcha(email(r), r.param("scene")));
        server.route("POST", HOST + "/api/login/phone", r -> codeLogin(phone(r), r));
        server.route("POST", HOST + "/api/login/email", r -> codeLogin(email(r), r));
        server.route("POST", HOST + "/api/login/password", this::passwordLogin);
        server.route("POST", HOST + "/api/register/phone", this::registerPhone);
        server.route("POST", HOST + "/api/register/email", this::registerEmail);
        server.route("POST", HOST + "/api/login", this::socialLogin);
        server.route("POST", HOST + "/api/users/*/unregister", this::unregister);
    }

    // ---- test-side calls --------------------------------------------------------------------

    /** The last code sent to an email address, or null. */
    public synchronized String code(String email) {
        String[] c = codes.get(email.trim().toLowerCase());
        return c == null ? null : c[0];
    }

    /** The last code sent to a phone number (dial code as the app sends it, e.g. "+86"), or null. */
    public synchronized String code(String countryCode, String telephone) {
        String[] c = codes.get(countryCode.trim() + " " + telephone.trim());
        return c == null ? null : c[0];
    }

    /** Social logins received: provider and the token or code it was given. */
    public synchronized List<Map<String, String>> socialLogins() {
        return new ArrayList<>(socialLogins);
    }

    // ---- routes -----------------------------------------------------------------------------

    private static String phone(Request r) {
        return nz(r.param("country_code")).trim() + " " + nz(r.param("telephone")).trim();
    }

    private static String email(Request r) {
        return nz(r.param("email")).trim().toLowerCase();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static boolean validPhone(String address) {
        return address.matches("\\+\\d{1,4} \\d{6,15}");
    }

    private static Response status(int code, String status) {
        return Response.json(code, m("status", status));
    }

    private synchronized Response captcha(String address, String scene) {
        if (!validEmail(address) && !validPhone(address)) {
            return status(400, "-208");
        }
        Long last = sentAt.get(address);
        long now = System.currentTimeMillis();
        if (last != null && now - last < 60_000L) {
            return status(429, "-429");
        }
        sentAt.put(address, now);
        codes.put(address, new String[]{String.format("%06d", random.nextInt(1_000_000)), nz(scene)});
        return status(200, "200");
    }

    /** True and the code used up when it is the one sent to the address for the scene. */
    private boolean takeCode(String address, String code, String scene) {
        String[] c = codes.get(address);
        if (c == null || !c[0].equals(code) || !c[1].equals(scene)) {
            return false;
        }
        codes.remove(address);
        return true;
    }

    private Account findByAddress(String address) {
        for (Account a : server.users()) {
            if (!a.anonymous && (address.equals(a.email) || address.equals(a.telephone))) {
                return a;
            }
        }
        return null;
    }

    private Account create(String nickname, String address, String password) {
        boolean email = address.contains("@");
        Account a = server.createUser(nickname, email ? address : null, password);
        if (!email) {
            a.telephone = address;
        }
        return a;
    }

    private static Map<String, Object> data(Account a) {
        return m("user", m("user_id", a.user_id, "nickname", a.nickname, "avatar", a.avatar, "email", a.email,
                "telephone", a.telephone), "api_token", a.api_token, "identity_token", a.identity_token);
    }

    /** A code login signs the address up when it is new. */
    private synchronized Response codeLogin(String address, Request r) {
        if (!takeCode(address, nz(r.param("captcha")).trim(), "login")) {
            return status(409, "-303");
        }
        Account a = findByAddress(address);
        if (a == null) {
            a = create(address.contains("@") ? address.substring(0, address.indexOf('@')) : address.substring(address.indexOf(' ') + 1), address, null);
        }
        return Response.json(200, m("status", "200", "data", data(a)));
    }

    /** The account is an email or a phone number (with or without its dial code). */
    private synchronized Response passwordLogin(Request r) {
        String account = nz(r.param("account")).trim();
        Account a = account.contains("@") ? findByAddress(account.toLowerCase()) : null;
        if (a == null && !account.contains("@")) {
            for (Account x : server.users()) {
                if (!x.anonymous && x.telephone != null && (x.telephone.equals(account)
                        || x.telephone.endsWith(" " + account))) {
                    a = x;
                }
            }
        }
        if (a == null) {
            return status(404, "-200");
        }
        if (a.password == null || !a.password.equals(r.param("password"))) {
            return status(401, "-205");
        }
        return Response.json(200, m("status", "200", "data", data(a)));
    }

    private synchronized Response registerPhone(Request r) {
        String address = phone(r);
        if (!validPhone(address)) {
            return status(400, "-208");
        }
        if (!takeCode(address, nz(r.param("captcha")).trim(), "register")) {
            return status(409, "-206");
        }
        return register(address, address.substring(address.indexOf(' ') + 1), r.param("password"));
    }

    private synchronized Response registerEmail(Request r) {
        String address = email(r);
        if (!validEmail(address)) {
            return status(400, "-208");
        }
        return register(address, address.substring(0, address.indexOf('@')), r.param("password"));
    }

    private Response register(String address, String nickname, String password) {
        if (password == null || password.isEmpty()) {
            return status(422, "-214");
        }
        if (findByAddress(address) != null) {
            return status(422, "-203");
        }
        return Response.json(200, m("status", "1", "data", data(create(nickname, address, password))));
    }

    private synchronized Response socialLogin(Request r) {
        String provider = nz(r.param("provider"));
        String token;
        switch (provider) {
            case "weixin":
            case "dingtalk":
                token = r.param("code");
                break;
            case "google":
                token = r.param("id_token");
                break;
            case "facebook":
                token = r.param("access_token");
                break;
            case "twitter":
                token = r.param("access_token") == null ? null : r.param("user_id");
                break;
            default:
                token = null;
        }
        if (token == null || token.isEmpty()) {
            return status(400, "-400");
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("provider", provider);
        record.put("token", "twitter".equals(provider) ? r.param("access_token") : token);
        socialLogins.add(record);
        String key = provider + ":" + token;
        Account a = null;
        String id = identities.get(key);
        for (Account x : server.users()) {
            if (x.user_id.equals(id)) {
                a = x;
            }
        }
        if (a == null) {
            String name = r.param("user_name");
            a = server.createUser(name != null ? name : provider + "_user", null, null);
            identities.put(key, a.user_id);
        }
        return Response.json(200, m("status", "200", "data", data(a)));
    }

    private synchronized Response unregister(Request r) {
        String auth = r.header("Authorization");
        Account a = server.userByApiToken(auth == null ? null : auth.startsWith("Bearer ") ? auth.substring(7) : auth);
        if (a == null || !a.user_id.equals(r.params.get(0))) {
            return status(401, "-401");
        }
        String password = r.param("password");
        if (a.password != null && password == null) {
            return status(200, "-228");
        }
        if (a.password != null && !a.password.equals(password)) {
            return status(200, "-205");
        }
        synchronized (server) {
            server.accounts.remove(a.user_id);
        }
        return status(200, "200");
    }
}
