/*
 * Stands in for the payment gateway (https://gateway.example/base/payment), which can't be had
 * here; part of BackendServer. Transactions are created unpaid; only BackendServer.markPaid (a
 * test's own call, no HTTP endpoint) marks one paid, which grants what it bought.
 *
 * Encoding, as app.payment.gateway.WxGatewayCipher does it on the client: for the credentials
 * (appId, secret) of gateway.json, key = first 16 bytes of SHA-256(secret); a body is
 * Base64(iv || AES/CBC/PKCS5Padding(key, iv, utf-8 json)) with a random 16-byte iv. Header
 * X-Encrypt = "appid=<appId>,timestamp=<s>,nonce=<n>,sign=<hex HMAC-SHA256(secret,
 * METHOD\nURL\ntimestamp\nnonce\nBODY)>", over the encrypted body ("" for GET) and the URL the
 * app named (https://gateway.example/...). Replies to signed requests are encrypted the same way;
 * GET /users/{id}/subscription is neither signed nor encrypted. Authorization: Bearer
 * <identity_token>.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer.Account;
import backend.BackendServer.Request;
import backend.BackendServer.Response;

import static backend.BackendServer.m;

final class BackendGateway {
    private static final String BASE = "/base/payment";

    private final BackendServer server;
    private final Map<String, String> secrets = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> txns = new LinkedHashMap<>();
    /** Test side (BackendServer.onOrderCreated): told each new transaction id before the reply. */
    volatile java.util.function.Consumer<String> orderListener;

    BackendGateway(BackendServer server) {
        this.server = server;
        JsonObject apps = load();
        for (Map.Entry<String, JsonElement> e : apps.entrySet()) {
            secrets.put(e.getKey(), e.getValue().getAsString());
        }
        signed("POST", "/transactions", (r, a, body) -> create(a, body, ""));
        signed("POST", "/transactions/alipayagreement", (r, a, body) -> create(a, body, "alipayagreement"));
        signed("POST", "/providers/alipay/transactions", (r, a, body) -> provider(a, body, "alipay"));
        signed("POST", "/providers/wechat/transactions", (r, a, body) -> provider(a, body, "wechat"));
        signed("POST", "/providers/paypal/android/transactions", (r, a, body) -> create(a, body, "paypal"));
        signed("POST", "/providers/paypal/transactions", (r, a, body) -> report(a, body, "paypal"));
        signed("POST", "/providers/googleplay/transactions", (r, a, body) -> googlePlay(a, body));
        signed("GET", "/transactions/*", (r, a, body) -> {
            Map<String, Object> t = own(a, r.params.get(0));
            return t == null ? status(404, "transaction not found") : result(t, null);
        });
        signed("PUT", "/transactions/*", (r, a, body) -> update(a, r.params.get(0), body));
        server.route("GET", BASE + "/users/*/subscription", this::subscription);
    }

    private static JsonObject load() {
        try (java.io.InputStream in = BackendGateway.class.getResourceAsStream("/backend/gateway.json")) {
            return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("apps");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    interface Signed {
        Response handle(Request r, Account a, JsonObject body) throws Exception;
    }

    /** Route whose request is checked (signature, bearer) and decrypted, and whose reply is encrypted. */
    private void signed(String method, String pattern, Signed h) {
        server.route(method, BASE + pattern, r -> {
            String header = r.header("X-Encrypt");
            Map<String, String> sig = new LinkedHashMap<>();
            if (header != null) {
                for (String part : header.split(",")) {
                    int i = part.indexOf('=');
                    if (i > 0) {
                        sig.put(part.substring(0, i).trim(), part.substring(i + 1).trim());
                    }
                }
            }
            String secret = secrets.get(sig.get("appid"));
            String body = new String(r.body, StandardCharsets.UTF_8);
            String url = "https://" + r.host + r.path + (r.query.isEmpty() ? "" : "?" + rawQuery(r));
            if (secret == null || sig.get("sign") == null
                    || !sig.get("sign").equals(sign(secret, method, url, sig.get("timestamp"), sig.get("nonce"), body))) {
                return Response.json(401, m("status", 401, "error", "bad signature"));
            }
            Account a = bearer(r);
            Response res;
            if (a == null) {
                res = status(401, "unauthorized");
            } else {
                JsonObject json = "GET".equals(method) ? null
                        : com.google.gson.JsonParser.parseString(decrypt(secret, body)).getAsJsonObject();
                res = h.handle(r, a, json);
            }
            res.body = encrypt(secret, new String(res.body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            res.type = "text/plain; charset=utf-8";
            return res;
        });
    }

    private static String rawQuery(Request r) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private Account bearer(Request r) {
        String auth = r.header("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? server.userByIdentityToken(auth.substring(7)) : null;
    }

    private static Response status(int code, String error) {
        return Response.json(code, m("status", code, "error", error));
    }

    /** {status:200, data:{transaction_id, transaction:{...}, ...extra}} */
    private static Response result(Map<String, Object> t, Map<String, Object> extra) {
        Map<String, Object> data = m("transaction_id", t.get("transaction_id"), "transaction", new LinkedHashMap<>(t));
        if (extra != null) {
            data.putAll(extra);
        }
        return Response.json(200, m("status", 200, "data", data));
    }

    /** New unpaid transaction for product[0] (or product_id) of the body. */
    private Response create(Account a, JsonObject body, String provider) {
        String productId = null;
        int quantity = 1;
        if (body.has("product") && body.getAsJsonArray("product").size() > 0) {
            JsonObject p = body.getAsJsonArray("product").get(0).getAsJsonObject();
            productId = p.get("product_id").getAsString();
            quantity = p.has("quantity") ? p.get("quantity").getAsInt() : 1;
        } else if (body.has("product_id")) {
            productId = body.get("product_id").getAsString();
        }
        JsonObject product = productId == null ? null : server.product(productId);
        if (product == null) {
            return status(400, "unknown product " + productId);
        }
        Map<String, Object> t = newTxn(a, product, quantity, provider);
        created(t);
        t.put("apptype", str(body, "apptype"));
        t.put("language", str(body, "language"));
        t.put("is_test", str(body, "is_test"));
        Map<String, Object> extra = null;
        if ("alipayagreement".equals(provider)) {
            extra = m("sign_str", "out_trade_no=" + t.get("transaction_id") + "&total_amount=" + t.get("amount")
                    + "&product_code=CYCLE_PAY_AUTH");
        } else if ("paypal".equals(provider)) {
            extra = m("paypal_order_id", "PAYID-" + t.get("transaction_id"));
        }
        return result(t, extra);
    }

    private synchronized Map<String, Object> newTxn(Account a, JsonObject product, int quantity, String provider) {
        String id = server.newId("T");
        double price = Double.parseDouble(product.get("price").getAsString());
        Map<String, Object> t = m("transaction_id", id, "user_id", a.user_id, "product_id", product.get("product_id").getAsString(),
                "quantity", quantity, "amount", String.format(java.util.Locale.ROOT, "%.2f", price * quantity),
                "currency", product.get("currency").getAsString(), "provider", provider, "transaction_status", 0,
                "created_at", System.currentTimeMillis() / 1000, "paid_at", null);
        txns.put(id, t);
        return t;
    }

    private void created(Map<String, Object> t) {
        java.util.function.Consumer<String> l = orderListener;
        if (l != null) {
            l.accept((String) t.get("transaction_id"));
        }
    }

    private synchronized Map<String, Object> own(Account a, String id) {
        Map<String, Object> t = txns.get(id);
        return t != null && a.user_id.equals(t.get("user_id")) ? t : null;
    }

    /** Alipay / WeChat Pay: the pay parameters of an existing transaction; it stays unpaid. */
    private Response provider(Account a, JsonObject body, String provider) {
        Map<String, Object> t = own(a, str(body, "transaction_id"));
        if (t == null) {
            return status(404, "transaction not found");
        }
        synchronized (this) {
            t.put("provider", provider);
        }
        String id = (String) t.get("transaction_id");
        // The order string carries only out_trade_no, total_amount, subject and method and no
        // sign, unlike an Alipay app-pay order string, which also carries app_id, biz_content and
        // the merchant's sign.
        if ("alipay".equals(provider)) {
            return result(t, m("order_info", "out_trade_no=" + id + "&total_amount=" + t.get("amount")
                    + "&subject=" + t.get("product_id") + "&method=alipay.trade.app.pay"));
        }
        String nonce = BackendServer.token().substring(0, 16);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + id;
        String appId = str(body, "app_id");
        String partner = str(body, "paymentAccount");
        // The sign here is a hex HMAC-SHA256 under a fixed key, taken over appid, partnerid,
        // prepayid, noncestr and timestamp run together with no separators. WeChat Pay's APP sign
        // is different: it is taken over the sorted key=value pairs joined with &, with the
        // merchant key appended.
        return result(t, m("appid", appId, "partnerid", partner, "prepayid", prepay, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", ts,
                "sign", hmac("wechat-merchant-key", appId + partner + prepay + nonce + ts)));
    }

    /** A provider's client-side report (PayPal): recorded; the payment state is not taken from it. */
    private Response report(Account a, JsonObject body, String provider) {
        Map<String, Object> t = own(a, str(body, "transaction_id"));
        if (t == null) {
            return status(404, "transaction not found");
        }
        synchronized (this) {
            t.put("provider", provider);
            t.put("report", body.toString());
        }
        return result(t, null);
    }

    /** Google Play purchase upload: {payment: SkuDetails, status: Purchase, custom}; stays unpaid. */
    private Response googlePlay(Account a, JsonObject body) {
        JsonObject payment = body.has("payment") && body.get("payment").isJsonObject() ? body.getAsJsonObject("payment") : new JsonObject();
        JsonObject purchase = body.has("status") && body.get("status").isJsonObject() ? body.getAsJsonObject("status") : new JsonObject();
        String productId = str(payment, "productId");
        JsonObject product = productId == null ? null : server.product(productId);
        if (product == null) {
            return status(400, "unknown product " + productId);
        }
        Map<String, Object> t = newTxn(a, product, 1, "googleplay");
        created(t);
        synchronized (this) {
            t.put("purchase_token", str(purchase, "purchaseToken"));
            t.put("order_id", str(purchase, "orderId"));
        }
        return result(t, null);
    }

    /** PUT: stores the given fields on the transaction, except the ones the gateway owns. */
    private Response update(Account a, String id, JsonObject body) {
        Map<String, Object> t = own(a, id);
        if (t == null) {
            return status(404, "transaction not found");
        }
        synchronized (this) {
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!Arrays.asList("transaction_id", "user_id", "product_id", "quantity", "amount", "currency",
                        "transaction_status", "paid_at", "created_at").contains(e.getKey())) {
                    t.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return result(t, null);
    }

    /** The caller's current Google Play subscription (a paid subscription transaction), plain JSON. */
    private Response subscription(Request r) {
        Account a = bearer(r);
        if (a == null || !a.user_id.equals(r.params.get(0))) {
            return status(401, "unauthorized");
        }
        Map<String, Object> found = null;
        synchronized (this) {
            for (Map<String, Object> t : txns.values()) {
                JsonObject p = server.product((String) t.get("product_id"));
                if (a.user_id.equals(t.get("user_id")) && "googleplay".equals(t.get("provider"))
                        && Integer.valueOf(1).equals(t.get("transaction_status")) && p.get("vip_product_type").getAsInt() == 2) {
                    found = t;
                }
            }
        }
        return Response.json(200, m("status", 200, "data", found == null ? null
                : m("sku", found.get("product_id"), "token", found.get("purchase_token"), "transaction_id", found.get("transaction_id"))));
    }

    synchronized List<Map<String, Object>> orders() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : txns.values()) {
            out.add(new LinkedHashMap<>(t));
        }
        return out;
    }

    boolean markPaid(String id) {
        Map<String, Object> t;
        Account a;
        synchronized (this) {
            t = txns.get(id);
            if (t == null || Integer.valueOf(1).equals(t.get("transaction_status"))) {
                return false;
            }
            t.put("transaction_status", 1);
            t.put("paid_at", System.currentTimeMillis() / 1000);
        }
        synchronized (server) {
            a = server.accounts.get((String) t.get("user_id"));
        }
        JsonObject p = server.product((String) t.get("product_id"));
        int qty = (Integer) t.get("quantity");
        server.grant(a, p.has("grant_balance") ? p.get("grant_balance").getAsLong() * qty : 0,
                p.has("grant_vip_days") ? p.get("grant_vip_days").getAsInt() * qty : 0, p.get("vip_period_type").getAsInt());
        return true;
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    // ---- the cipher (server side of WxGatewayCipher) ----------------------------------------

    static String sign(String secret, String method, String url, String timestamp, String nonce, String body) {
        return hmac(secret, method + "\n" + url + "\n" + timestamp + "\n" + nonce + "\n" + body);
    }

    static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec key(String secret) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    static String encrypt(String secret, String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(secret), new IvParameterSpec(iv));
            byte[] ct = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] all = Arrays.copyOf(iv, 16 + ct.length);
            System.arraycopy(ct, 0, all, 16, ct.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String secret, String text) throws Exception {
        byte[] all = Base64.getDecoder().decode(text.trim());
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key(secret), new IvParameterSpec(Arrays.copyOf(all, 16)));
        return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }
}
