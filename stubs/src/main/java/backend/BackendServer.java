/*
 * Stands in for the app's backend servers, which can't be had here: the service API
 * (https://service.example/api), the account host's user profile call, the object storage the
 * app uploads to through the Aliyun OSS SDK, the upgrade server (https://updates.example) and the
 * ad-slot server. The payment gateway is in BackendGateway. State is kept in memory; catalogues
 * come from the data files in resources/backend/.
 *
 * Addressing: the app's base URLs are pointed here through the system property backend.url, so a
 * request for https://<host>/<path>?<q> arrives as /<host>/<path>?<q>. Routes match the path after
 * the host segment; the host is kept in Request.host. Object storage is the exception: the
 * /authentications reply names this server as the OSS endpoint, and the SDK then sends
 * /<bucket>/<key> (path style, since the endpoint host is an IP address).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class BackendServer {
    public static final String SERVICE = "service.example";
    public static final String UPDATES = "updates.example";
    /** OSS bucket named in the /authentications reply. */
    public static final String BUCKET = "cutout-uploads";

    /** One request, with the host segment taken off the path. */
    public static final class Request {
        public String method, host, path;
        public Headers headers;
        public byte[] body;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        /** Values of the '*' segments of the matched route, in order. */
        public final List<String> params = new ArrayList<>();

        /** Query value, else form value, else null. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        public String header(String name) {
            return headers == null ? null : headers.getFirst(name);
        }

        public JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static final class Response {
        public int code;
        public String type;
        public byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public static Response bytes(int code, String type, byte[] body) {
            Response r = new Response();
            r.code = code;
            r.type = type;
            r.body = body;
            return r;
        }

        public static Response json(int code, Object o) {
            return bytes(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Response handle(Request r) throws Exception;
    }

    /** A user of the service and account hosts; anonymous ones come from a device slug. */
    public static final class Account {
        public String user_id, nickname, avatar, email, telephone, password;
        /** Token of the account host (Authorization of PUT /api/users/{id}). */
        public String api_token;
        /** Token the account host gives at login; POST /sessions turns it into a service token. */
        public String identity_token;
        public String device_slug;
        public boolean anonymous;
        public long balance, consumed, total;
        /** Seconds since the epoch; VIP is valid while now is before it. */
        public long vip_deadline;
        public int vip_period_type;
        public int free_quota;

        public boolean isVip() {
            return vip_deadline * 1000 > System.currentTimeMillis();
        }
    }

    public static final class Feedback {
        public String email, content, zipName;
        public byte[] zip;
        public long time;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService tasks = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "backend-tasks");
        t.setDaemon(true);
        return t;
    });
    private final String url;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    final JsonObject catalog = load("catalog.json");
    final JsonObject products = load("products.json");
    final JsonObject upgrade = load("upgrade.json");
    final JsonObject slots = load("slots.json");

    // State, guarded by this.
    final Map<String, Account> accounts = new LinkedHashMap<>();      // user_id ->
    private final Map<String, Account> sessions = new LinkedHashMap<>(); // service api_token ->
    private final Map<String, String[]> sts = new LinkedHashMap<>();     // access_id -> {secret, token}
    private final Map<String, byte[]> objects = new LinkedHashMap<>();   // bucket/key ->
    private final Map<String, Map<String, Object>> resources = new LinkedHashMap<>(); // resource_id ->
    private final Map<String, Map<String, Object>> cutTasks = new LinkedHashMap<>();  // task_id ->
    private final Map<String, byte[]> masks = new LinkedHashMap<>();
    private final Map<String, String> usedCodes = new LinkedHashMap<>(); // code -> user_id
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private int nextId = 1000;

    final BackendGateway gateway;
    /** The account host (https://account.example): captchas sent, social logins received. */
    public final BackendAccount accountHost;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        serviceRoutes();
        gateway = new BackendGateway(this);
        accountHost = new BackendAccount(this);
    }

    /** Starts on 127.0.0.1 on a free port. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        tasks.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start();
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    /**
     * Adds a route. pattern is the path after the host segment ("/api/me"), or the host and that
     * path ("account.example/api/login"), which only that host reaches and which wins over a
     * route without host. A '*' segment matches one segment and its value goes to
     * Request.params. The account endpoints are added this way.
     */
    public synchronized void route(String method, String pattern, Handler handler) {
        routes.put(method + " " + pattern, handler);
    }

    // ---- test-side calls --------------------------------------------------------------------

    /** Creates a signed-up user (what the account host's register would make). */
    public synchronized Account createUser(String nickname, String email, String password) {
        Account a = new Account();
        a.user_id = String.valueOf(nextId++);
        a.nickname = nickname;
        a.email = email;
        a.password = password;
        a.api_token = token();
        a.identity_token = token();
        a.free_quota = catalog.get("free_quota").getAsInt();
        accounts.put(a.user_id, a);
        return a;
    }

    public synchronized Account userByIdentityToken(String identityToken) {
        for (Account a : accounts.values()) {
            if (identityToken != null && identityToken.equals(a.identity_token)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account userByApiToken(String apiToken) {
        for (Account a : accounts.values()) {
            if (apiToken != null && apiToken.equals(a.api_token)) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Account> users() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Gateway transactions, as the gateway reports them. */
    public List<Map<String, Object>> orders() {
        return gateway.orders();
    }

    /** Marks a gateway transaction paid and grants what it bought; false if unknown or already paid. */
    public boolean markPaid(String transactionId) {
        return gateway.markPaid(transactionId);
    }

    /**
     * Test side: listener told the id of each new gateway transaction before the gateway answers
     * (a test that pays "while the user is in the payment app" calls markPaid from it); null
     * removes it.
     */
    public void onOrderCreated(java.util.function.Consumer<String> listener) {
        gateway.orderListener = listener;
    }

    // ---- plumbing ---------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        try {
            Request r = parse(ex);
            res = dispatch(r);
        } catch (Exception e) {
            res = Response.json(500, m("status", -500, "error", String.valueOf(e)));
        }
        if (res.type != null) {
            ex.getResponseHeaders().set("Content-Type", res.type);
        }
        for (Map.Entry<String, String> h : res.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        byte[] body = res.body == null ? new byte[0] : res.body;
        ex.sendResponseHeaders(res.code, "HEAD".equals(ex.getRequestMethod()) || body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!"HEAD".equals(ex.getRequestMethod())) {
                os.write(body);
            }
        }
    }

    private Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.headers = ex.getRequestHeaders();
        r.body = readAll(ex.getRequestBody());
        String raw = ex.getRequestURI().getRawPath();
        String[] hostAndPath = raw.substring(1).split("/", 2);
        r.host = hostAndPath[0];
        r.path = "/" + (hostAndPath.length > 1 ? decode(hostAndPath[1]) : "");
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        String type = r.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.form);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, r);
        }
        return r;
    }

    Response dispatch(Request r) throws Exception {
        if (BUCKET.equals(r.host)) {
            return oss(r);
        }
        String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        String[] segs = path.split("/");
        List<Map.Entry<String, Handler>> list;
        synchronized (this) {
            list = new ArrayList<>(routes.entrySet());
        }
        for (int pass = 0; pass < 2; pass++) {
            for (Map.Entry<String, Handler> e : list) {
                String[] key = e.getKey().split(" ", 2);
                boolean hosted = !key[1].startsWith("/");
                if (!key[0].equals(r.method) || hosted != (pass == 0)
                        || hosted && !key[1].startsWith(r.host + "/")) {
                    continue;
                }
                String[] pat = (hosted ? key[1].substring(r.host.length()) : key[1]).split("/");
                if (pat.length != segs.length) {
                    continue;
                }
                List<String> params = new ArrayList<>();
                boolean match = true;
                for (int i = 0; i < pat.length && match; i++) {
                    if ("*".equals(pat[i])) {
                        params.add(segs[i]);
                    } else {
                        match = pat[i].equals(segs[i]);
                    }
                }
                if (match) {
                    r.params.addAll(params);
                    return e.getValue().handle(r);
                }
            }
        }
        return Response.json(404, m("status", -404, "error", "no route " + r.method + " " + r.host + r.path));
    }

    // ---- service API ------------------------------------------------------------------------

    private void serviceRoutes() {
        route("POST", "/api/sessions", this::sessions);
        route("GET", "/api/authentications", this::authentications);
        route("POST", "/api/oss/callback", this::ossCallback);
        route("POST", "/api/tasks/cutout", this::submitTask);
        route("POST", "/api/tasks/cutobj", this::submitTask);
        route("POST", "/api/tasks/icon", this::submitTask);
        route("GET", "/api/tasks/*", this::pollTask);
        route("GET", "/api/me", this::me);
        route("POST", "/api/client/task", this::clientTask);
        route("POST", "/api/me/exchange", this::exchange);
        route("PUT", "/api/users/*", this::updateUser);
        route("GET", "/api/products/list/*", this::productList);
        route("GET", "/api/wallpapers/categories", this::wallpaperCategories);
        route("GET", "/api/wallpapers", this::wallpapers);
        route("GET", "/api/themes/kinds", this::themeKinds);
        route("GET", "/api/themes/categories", this::themeCategories);
        route("GET", "/api/themes/templates", this::templates);
        route("GET", "/api/themes/colors", this::colors);
        route("POST", "/api/feedbacks", this::feedback);
        route("GET", "/files/img/*", this::image);
        route("GET", "/files/masks/*", this::mask);
        route("GET", "/files/templates/*", this::templateZip);
        route("GET", "/api/client", this::upgradeCheck);
        route("GET", "/files/apk/*", this::apk);
        route("GET", "/monetizing/slots/*", this::adSlots);
    }

    private static Response fail(int code, int status, String error) {
        return Response.json(code, m("status", status, "error", error));
    }

    private static Response ok(Object data) {
        return Response.json(200, m("status", 1, "data", data));
    }

    private synchronized Account session(Request r) {
        return sessions.get(r.param("api_token"));
    }

    private synchronized Response sessions(Request r) {
        Account a;
        String identity = r.param("identity_token");
        if (identity != null) {
            a = userByIdentityToken(identity);
            if (a == null) {
                return fail(401, -101, "invalid identity_token");
            }
        } else {
            String slug = r.param("device_slug");
            if (slug == null || slug.isEmpty()) {
                return fail(400, -102, "device_slug required");
            }
            a = null;
            for (Account x : accounts.values()) {
                if (x.anonymous && slug.equals(x.device_slug)) {
                    a = x;
                }
            }
            if (a == null) {
                a = new Account();
                a.user_id = String.valueOf(nextId++);
                a.anonymous = true;
                a.device_slug = slug;
                a.free_quota = catalog.get("free_quota").getAsInt();
                accounts.put(a.user_id, a);
            }
        }
        String token = token();
        sessions.put(token, a);
        Map<String, Object> user = userJson(a);
        user.put("api_token", token);
        return ok(m("user", user));
    }

    private Map<String, Object> userJson(Account a) {
        return m("user_id", a.user_id, "nickname", a.nickname, "avatar", a.avatar, "email", a.email,
                "telephone", a.telephone, "is_anonymous", a.anonymous, "task_count_minus", a.free_quota);
    }

    private synchronized Response authentications(Request r) {
        Account a = session(r);
        if (a == null) {
            return fail(401, -100, "invalid api_token");
        }
        String id = "STS." + token().substring(0, 16);
        String secret = token();
        String securityToken = token();
        sts.put(id, new String[]{secret, securityToken});
        return ok(m("access_id", id, "access_secret", secret, "security_token", securityToken,
                "expiration", System.currentTimeMillis() / 1000 + 3600,
                "endpoint", url, "bucket", BUCKET,
                "path", m("images", "images/" + a.user_id + "/"),
                "callback", m("callbackUrl", url + "/" + SERVICE + "/api/oss/callback",
                        "callbackBody", "bucket=${bucket}&object=${object}&size=${size}&mimeType=${mimeType}",
                        "callbackBodyType", "application/x-www-form-urlencoded")));
    }

    /** The object storage: PUT stores (then runs the upload callback), GET serves back. */
    private Response oss(Request r) throws Exception {
        String key = r.path.substring(1);
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
            byte[] b;
            synchronized (this) {
                b = objects.get(key);
            }
            // Content-Type is guessed from the key: image/png for a key ending in .png, image/jpeg
            // for any other. OSS instead answers with the type stored when the object was
            // uploaded.
            return b == null ? Response.bytes(404, "application/xml", ossError("NoSuchKey"))
                    : Response.bytes(200, key.endsWith(".png") ? "image/png" : "image/jpeg", b);
        }
        // Only GET, HEAD and PUT are served; any other method gets 405 MethodNotAllowed, whereas
        // OSS also takes POST, DELETE and other object calls.
        if (!"PUT".equals(r.method)) {
            return Response.bytes(405, "application/xml", ossError("MethodNotAllowed"));
        }
        String auth = r.header("Authorization");
        synchronized (this) {
            String[] cred = null;
            // Only the access id between "OSS " and the first colon is looked up, and the security
            // token is compared. The signature after the colon is never checked, unlike OSS, which
            // refuses a request whose signature does not match the access secret.
            if (auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4) {
                cred = sts.get(auth.substring(4, auth.indexOf(':')));
            }
            if (cred == null || !cred[1].equals(r.header("x-oss-security-token"))) {
                return Response.bytes(403, "application/xml", ossError("InvalidAccessKeyId"));
            }
            objects.put(key, r.body);
        }
        Response res;
        String callback = r.header("x-oss-callback");
        if (callback != null) {
            JsonObject cb = JsonParser.parseString(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8)).getAsJsonObject();
            String type = r.header("Content-Type");
            String body = cb.get("callbackBody").getAsString()
                    .replace("${bucket}", BUCKET).replace("${object}", enc(key))
                    .replace("${size}", String.valueOf(r.body.length))
                    .replace("${mimeType}", enc(type == null ? "" : type));
            String cbUrl = cb.get("callbackUrl").getAsString();
            // A callback URL outside this server gets 203 CallbackFailed and no request is made,
            // unlike OSS, which posts the callback body to whatever URL the header names. A URL on
            // this server is handed straight to dispatch in-process.
            if (!cbUrl.startsWith(url + "/")) {
                return Response.bytes(203, "application/xml", ossError("CallbackFailed"));
            }
            Request c = new Request();
            c.method = "POST";
            String rest = cbUrl.substring(url.length() + 1);
            c.host = rest.substring(0, rest.indexOf('/'));
            c.path = rest.substring(rest.indexOf('/'));
            c.body = body.getBytes(StandardCharsets.UTF_8);
            parseForm(body, c.form);
            Response cbRes = dispatch(c);
            res = Response.bytes(cbRes.code == 200 ? 200 : 203, "application/json", cbRes.body);
        } else {
            res = Response.bytes(200, null, null);
        }
        // The ETag is the uppercase hex of Arrays.hashCode of the body, not the uppercase MD5 of
        // the content that OSS gives for a simple upload.
        res.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(r.body)).toUpperCase() + "\"");
        res.headers.put("x-oss-request-id", token().substring(0, 24));
        return res;
    }

    private static byte[] ossError(String code) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>0</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private synchronized Response ossCallback(Request r) {
        String key = r.form.get("object");
        if (key == null || !objects.containsKey(key)) {
            return fail(400, -1, "object not found");
        }
        String id = "res" + (nextId++);
        Map<String, Object> res = m("resource_id", id, "url", url + "/" + BUCKET + "/" + key,
                "size", objects.get(key).length, "mime_type", r.form.get("mimeType"));
        resources.put(id, m("resource_id", id, "key", key));
        return ok(m("resource", res));
    }

    private synchronized Response submitTask(Request r) {
        Account a = session(r);
        if (a == null) {
            return fail(401, -100, "invalid api_token");
        }
        Map<String, Object> res = resources.get(r.param("file_id"));
        if (res == null) {
            return fail(400, -103, "file_id not found");
        }
        // an anonymous session's cut-outs count against its free quota
        if (a.anonymous && a.free_quota > 0) {
            a.free_quota--;
        }
        String id = "task" + (nextId++);
        String type = r.path.substring(r.path.lastIndexOf('/') + 1);
        Map<String, Object> task = m("task_id", id, "type", type, "file_id", res.get("resource_id"), "status", 0,
                "mask_file_url", null);
        cutTasks.put(id, task);
        byte[] image = objects.get((String) res.get("key"));
        tasks.submit(() -> {
            byte[] mask = computeMask(image);
            synchronized (BackendServer.this) {
                if (mask == null) {
                    task.put("status", -1);
                } else {
                    masks.put(id, mask);
                    task.put("mask_file_url", url + "/" + SERVICE + "/files/masks/" + id + ".png");
                    task.put("status", 2);
                }
            }
        });
        return ok(m("task_id", id));
    }

    private synchronized Response pollTask(Request r) {
        if (session(r) == null) {
            return fail(401, -100, "invalid api_token");
        }
        Map<String, Object> task = cutTasks.get(r.params.get(0));
        return task == null ? fail(404, -104, "task not found") : ok(new LinkedHashMap<>(task));
    }

    private synchronized Response mask(Request r) {
        byte[] b = masks.get(r.params.get(0).replace(".png", ""));
        return b == null ? fail(404, -404, "no mask") : Response.bytes(200, "image/png", b);
    }

    /**
     * The cut-out: the border colour is the mean of the edge pixels, and every pixel that differs
     * from it by more than a fixed distance is foreground. Foreground is opaque white, background
     * transparent black. Null when the bytes are no image.
     */
    static byte[] computeMask(byte[] image) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
            if (src == null) {
                return null;
            }
            int w = src.getWidth(), h = src.getHeight();
            long sr = 0, sg = 0, sb = 0, n = 0;
            for (int x = 0; x < w; x++) {
                for (int y : new int[]{0, h - 1}) {
                    int p = src.getRGB(x, y);
                    sr += (p >> 16) & 255; sg += (p >> 8) & 255; sb += p & 255; n++;
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x : new int[]{0, w - 1}) {
                    int p = src.getRGB(x, y);
                    sr += (p >> 16) & 255; sg += (p >> 8) & 255; sb += p & 255; n++;
                }
            }
            int br = (int) (sr / n), bg = (int) (sg / n), bb = (int) (sb / n);
            BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = src.getRGB(x, y);
                    int d = Math.abs(((p >> 16) & 255) - br) + Math.abs(((p >> 8) & 255) - bg) + Math.abs((p & 255) - bb);
                    mask.setRGB(x, y, d > 60 ? 0xFFFFFFFF : 0);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(mask, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private Map<String, Object> recharge(Account a) {
        boolean vip = a.isVip();
        return m("balance", a.balance, "consumed", a.consumed, "total", a.total, "recharge_vip_balance", 0,
                "vip_deadline", a.vip_deadline, "vip", vip ? 1 : 0, "is_recharge_vip", false, "is_vip", vip,
                "vip_period_type", a.vip_period_type, "ali_execute_time", 0, "ali_agree_status", 0,
                "userinfo", m("user_id", a.user_id, "nickname", a.nickname, "avatar", a.avatar));
    }

    private synchronized Response me(Request r) {
        Account a = session(r);
        return a == null ? fail(401, -100, "invalid api_token") : ok(m("recharge", recharge(a), "user", userJson(a)));
    }

    /** Consumes one task: free while VIP, else one free-quota use, else one unit of balance. */
    private synchronized Response clientTask(Request r) {
        Account a = session(r);
        if (a == null) {
            return fail(401, -100, "invalid api_token");
        }
        if (!a.isVip()) {
            if (a.free_quota > 0) {
                a.free_quota--;
            } else if (a.balance > 0) {
                a.balance--;
            } else {
                return fail(400, -109, "balance is not enough");
            }
        }
        a.consumed++;
        return ok(m("balance", a.balance, "consumed", a.consumed, "task_count_minus", a.free_quota, "is_vip", a.isVip()));
    }

    /** A known code, once: adds its balance or VIP days to the caller. */
    private synchronized Response exchange(Request r) {
        Account a = session(r);
        if (a == null) {
            return fail(401, -100, "invalid api_token");
        }
        String code = r.param("code");
        JsonObject found = null;
        for (JsonElement e : products.getAsJsonArray("exchange_codes")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                found = e.getAsJsonObject();
            }
        }
        if (found == null) {
            return fail(400, -110, "invalid code");
        }
        if (usedCodes.containsKey(code)) {
            return fail(400, -111, "code already used");
        }
        usedCodes.put(code, a.user_id);
        grant(a, found.has("balance") ? found.get("balance").getAsLong() : 0,
                found.has("vip_days") ? found.get("vip_days").getAsInt() : 0, 0);
        return ok(m("result", true, "recharge", recharge(a)));
    }

    /** Adds balance and VIP days (VIP extends from now or from the current deadline). */
    synchronized void grant(Account a, long balance, int vipDays, int vipPeriodType) {
        a.balance += balance;
        a.total += balance;
        if (vipDays > 0) {
            long now = System.currentTimeMillis() / 1000;
            a.vip_deadline = Math.max(now, a.vip_deadline) + vipDays * 86400L;
            a.vip_period_type = vipPeriodType;
        }
    }

    /** Account host: PUT /api/users/{id}, form nickname/avatar, Authorization "Bearer <api_token>". */
    private synchronized Response updateUser(Request r) {
        String auth = r.header("Authorization");
        String token = auth == null ? null : auth.startsWith("Bearer ") ? auth.substring(7) : auth;
        Account a = userByApiToken(token);
        if (a == null || !a.user_id.equals(r.params.get(0))) {
            return Response.json(401, m("status", "-401", "error", "unauthorized"));
        }
        String nickname = r.form.get("nickname"), avatar = r.form.get("avatar");
        if (nickname != null && !nickname.isEmpty()) {
            a.nickname = nickname;
        }
        if (avatar != null && !avatar.isEmpty()) {
            a.avatar = avatar;
        }
        return Response.json(200, m("status", "200", "data", userJson(a)));
    }

    // ---- catalogues -------------------------------------------------------------------------

    /** Product of any list by product_id, or null. */
    JsonObject product(String productId) {
        for (String list : new String[]{"Pelnemex-CN", "GooglePlay", "PayPal"}) {
            for (JsonElement e : products.getAsJsonArray(list)) {
                if (e.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private Response productList(Request r) {
        String name = r.params.get(0);
        if (!products.has(name) || name.startsWith("_") || "exchange_codes".equals(name)) {
            return fail(404, -404, "no product list " + name);
        }
        String lang = r.param("lang");
        JsonArray out = new JsonArray();
        for (JsonElement e : products.getAsJsonArray(name)) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.remove("grant_balance");
            p.remove("grant_vip_days");
            p.addProperty("platform", name);
            p.addProperty("app_type", r.param("app_type"));
            p.addProperty("version", r.param("app_version"));
            JsonArray tr = new JsonArray();
            if (lang != null) {
                JsonObject t = new JsonObject();
                t.addProperty("id", p.get("id").getAsInt());
                t.addProperty("product_id", p.get("product_id").getAsString());
                t.addProperty("tag", p.get("tag").getAsString());
                t.addProperty("locale", lang);
                tr.add(t);
            }
            p.add("translations", tr);
            out.add(p);
        }
        return ok(out);
    }

    private String img(String color, int w, int h) {
        return url + "/" + SERVICE + "/files/img/" + color + "-" + w + "x" + h + ".png";
    }

    private static boolean zh(Request r) {
        String lang = r.param("lang");
        return lang != null && lang.startsWith("zh");
    }

    private Response wallpaperCategories(Request r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("wallpaper_categories")) {
            JsonObject c = e.getAsJsonObject();
            out.add(m("id", c.get("id").getAsString(), "title", (zh(r) ? c.get("title_cn") : c.get("title")).getAsString(),
                    "sort", c.get("sort").getAsInt(), "type", r.param("type"), "description", c.get("description").getAsString()));
        }
        return ok(out);
    }

    /** Paged list (Laravel-style page object), filtered by category when theme is given. */
    private Response wallpapers(Request r) {
        String theme = r.param("theme");
        int page = Math.max(1, intParam(r, "page", 1));
        int perPage = Math.max(1, intParam(r, "per_page", 20));
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, String> namesCn = new LinkedHashMap<>();
        for (JsonElement e : catalog.getAsJsonArray("wallpaper_categories")) {
            names.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("title").getAsString());
            namesCn.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("title_cn").getAsString());
        }
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("wallpapers")) {
            if (theme == null || theme.equals(e.getAsJsonObject().get("category").getAsString())) {
                all.add(e.getAsJsonObject());
            }
        }
        int total = all.size();
        int last = Math.max(1, (total + perPage - 1) / perPage);
        int from = (page - 1) * perPage;
        List<Object> items = new ArrayList<>();
        for (int i = from; i < Math.min(total, from + perPage); i++) {
            JsonObject w = all.get(i);
            String cat = w.get("category").getAsString();
            String color = w.get("color").getAsString();
            items.add(m("id", w.get("id").getAsInt(), "wallpapers_category", cat, "wallpapers_category_cn", cat,
                    "wallpapers_category_name", names.get(cat), "wallpapers_category_cn_name", zh(r) ? namesCn.get(cat) : null,
                    "title", w.get("title").getAsString(), "title_cn", zh(r) ? w.get("title_cn").getAsString() : null,
                    "thumbnail", "img/" + color + "-60x100.png", "thumbnail_url", img(color, 60, 100),
                    "thumbnail_origin_url", img(color, 180, 300), "template", null, "template_old", null, "template_url", null,
                    "extends", m("size_rate", 0.6, "thumbnail", m("width", 60, "height", 100), "original", m("width", 180, "height", 300)),
                    "json", null, "product_type", 2, "sort", w.get("sort").getAsInt(), "description", null,
                    "translations", Collections.emptyList(), "created_at", "2024-01-01 00:00:00",
                    "updated_at", "2024-01-01 00:00:00", "deleted_at", null));
        }
        String base = url + "/" + SERVICE + "/api/wallpapers";
        String q = (theme == null ? "" : "theme=" + theme + "&") + "per_page=" + perPage + "&page=";
        return ok(m("total", total, "per_page", String.valueOf(perPage), "current_page", page, "last_page", last,
                "first_page_url", base + "?" + q + 1, "last_page_url", base + "?" + q + last,
                "next_page_url", page < last ? base + "?" + q + (page + 1) : null,
                "prev_page_url", page > 1 ? base + "?" + q + (page - 1) : null,
                "from", items.isEmpty() ? null : from + 1, "to", items.isEmpty() ? null : from + items.size(),
                "path", base, "data", items));
    }

    private List<Object> kinds(Request r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("theme_kinds")) {
            JsonObject c = e.getAsJsonObject();
            out.add(m("id", c.get("id").getAsString(), "title", (zh(r) ? c.get("title_cn") : c.get("title")).getAsString(),
                    "sort", c.get("sort").getAsInt(), "type", "background", "description", c.get("description").getAsString(),
                    "translations", Collections.emptyList()));
        }
        return out;
    }

    /** Theme kinds as a plain list (ThemeKindBean). */
    private Response themeKinds(Request r) {
        return ok(kinds(r));
    }

    /** The same kinds as a page of items (TemplateCategoryBean). */
    private Response themeCategories(Request r) {
        return ok(m("items", kinds(r), "page", 1));
    }

    /** Templates of a category; page/per_page of -1 or absent give all (NewTemplateBean). */
    private Response templates(Request r) {
        String category = r.param("category");
        int page = intParam(r, "page", -1);
        int perPage = intParam(r, "per_page", -1);
        Map<String, String> titles = new LinkedHashMap<>();
        for (JsonElement e : catalog.getAsJsonArray("theme_kinds")) {
            titles.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("title").getAsString());
        }
        List<Object> all = new ArrayList<>();
        for (JsonElement e : catalog.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            String cat = t.get("category").getAsString();
            if (category != null && !category.isEmpty() && !category.equals(cat)) {
                continue;
            }
            String color = t.get("color").getAsString();
            all.add(m("id", t.get("id").getAsString(), "ads_unlock", t.get("ads_unlock").getAsString(),
                    "category", m("id", cat, "title", titles.get(cat)), "sort", t.get("sort").getAsString(),
                    "template_url", url + "/" + SERVICE + "/files/templates/" + t.get("id").getAsString() + ".zip",
                    "title", t.get("title").getAsString(), "updated_at", "2024-01-01 00:00:00", "color", "#" + color,
                    "thumbnails", m("original", m("url", img(color, 90, 120), "width", 90, "height", 120),
                            "thumbnail", m("url", img(color, 45, 60), "width", 45, "height", 60))));
        }
        List<Object> items = all;
        if (page > 0 && perPage > 0) {
            int from = Math.min(all.size(), (page - 1) * perPage);
            items = all.subList(from, Math.min(all.size(), from + perPage));
        }
        return ok(m("items", items, "page", Math.max(page, 1)));
    }

    private Response colors(Request r) {
        return ok(m("data", m("color", catalog.get("colors"))));
    }

    /** Template zip: background.png, foreground0.png, cutout.png and template.json (layer layout), at the zip's top level, where the app's unzip expects them. */
    private Response templateZip(Request r) throws IOException {
        String id = r.params.get(0).replace(".zip", "");
        JsonObject t = null;
        for (JsonElement e : catalog.getAsJsonArray("templates")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                t = e.getAsJsonObject();
            }
        }
        if (t == null) {
            return fail(404, -404, "no template " + id);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("background.png"));
            zip.write(png(Integer.parseInt(t.get("color").getAsString(), 16) | 0xFF000000, 90, 120));
            zip.putNextEntry(new ZipEntry("foreground0.png"));
            zip.write(png(0x00000000, 90, 120));
            zip.putNextEntry(new ZipEntry("cutout.png"));
            zip.write(png(0xFFFFFFFF, 60, 80));
            zip.putNextEntry(new ZipEntry("template.json"));
            zip.write(GSON.toJson(m("background", m("width", 90, "height", 120, "position", new int[]{0, 0}),
                    "cutout", m("width", 60, "height", 80, "position", new int[]{15, 30}),
                    "foreground", m("width", 90, "height", 120, "position", new int[]{0, 0}))).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Response.bytes(200, "application/zip", out.toByteArray());
    }

    /** Placeholder image /files/img/RRGGBB-WxH.png, drawn once and kept. */
    private synchronized Response image(Request r) throws IOException {
        String name = r.params.get(0);
        byte[] b = images.get(name);
        if (b == null) {
            String[] p = name.replace(".png", "").split("[-x]");
            int w = Integer.parseInt(p[1]), h = Integer.parseInt(p[2]);
            if (w > 512 || h > 512) {
                return fail(400, -1, "too large");
            }
            b = png(Integer.parseInt(p[0], 16) | 0xFF000000, w, h);
            images.put(name, b);
        }
        return Response.bytes(200, "image/png", b);
    }

    static byte[] png(int argb, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Feedback: form or multipart fields email and content, and the log zip as file part "file". */
    private synchronized Response feedback(Request r) {
        String email = r.param("email"), content = r.param("content");
        if (email == null || !email.contains("@") || content == null || content.isEmpty()) {
            return fail(400, -1, "email and content required");
        }
        Feedback f = new Feedback();
        f.email = email;
        f.content = content;
        if (!r.files.isEmpty()) {
            String part = r.files.keySet().iterator().next();
            f.zip = r.files.get(part);
            f.zipName = r.fileNames.get(part);
        }
        f.time = System.currentTimeMillis();
        feedbacks.add(f);
        return ok(m("id", feedbacks.size()));
    }

    // ---- upgrade and ad slots ---------------------------------------------------------------

    /**
     * Update check: the client's version ("version" as a name such as 1.2.0, else "version_code"
     * or "app_version" as a number) against upgrade.json. data is the release when it is newer,
     * else null.
     */
    private Response upgradeCheck(Request r) {
        String name = r.param("version");
        String code = r.param("version_code") != null ? r.param("version_code") : r.param("app_version");
        boolean newer;
        if (name != null) {
            newer = compareVersion(upgrade.get("version").getAsString(), name) > 0;
        } else if (code != null) {
            newer = upgrade.get("version_code").getAsLong() > Long.parseLong(code.trim());
        } else {
            return fail(400, -1, "version required");
        }
        if (!newer) {
            return ok(null);
        }
        return ok(m("version", upgrade.get("version").getAsString(), "version_code", upgrade.get("version_code").getAsInt(),
                "installMode", upgrade.get("installMode").getAsString(), "changelogs", upgrade.get("changelogs"),
                "url", url + "/" + UPDATES + "/files/apk/" + upgrade.get("apk").getAsString()));
    }

    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The "apk" download: a placeholder archive (nothing here could install a real one). */
    private Response apk(Request r) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("placeholder for " + r.params.get(0)).getBytes(StandardCharsets.UTF_8));
        }
        return Response.bytes(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    /**
     * Ad-slot config of an app id: the SDK app ids and the slots whose min_appver is at most the
     * client's appver. Each slot: {"tt_slot_id"|"un_slot_id"|"bd_slot_id":...,"platforms":[{"platform":1|2|3}]}.
     */
    private Response adSlots(Request r) {
        JsonObject app = slots.getAsJsonObject("apps").getAsJsonObject(r.params.get(0));
        if (app == null) {
            return Response.json(404, m("status", 404, "error", "unknown app " + r.params.get(0)));
        }
        int appver = intParam(r, "appver", 0);
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : app.getAsJsonObject("slots").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (s.get("min_appver").getAsInt() <= appver) {
                JsonObject slot = s.deepCopy();
                slot.remove("min_appver");
                out.put(e.getKey(), slot);
            }
        }
        return Response.json(200, m("status", 200, "data", m("apps", app.get("apps"), "slots", out)));
    }

    // ---- helpers ----------------------------------------------------------------------------

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    private static int intParam(Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static JsonObject load(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String type, Request r) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] b = r.body;
        byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 <= b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            int next = indexOf(b, sep, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (name != null) {
                if (file != null) {
                    r.files.put(name, content);
                    r.fileNames.put(name, file);
                } else {
                    r.form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf("; " + name + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (b[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
