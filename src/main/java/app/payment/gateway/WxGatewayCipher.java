package app.payment.gateway;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body cipher and request signature of the payment gateway, keyed by the credentials that
 * AppConfig.saveKeyValue hands over. The real gateway's scheme is not in this repository; this is
 * the scheme its replacement (stubs backend.BackendGateway) checks: key = first 16 bytes of
 * SHA-256(secret); a body is Base64(iv + AES/CBC/PKCS5Padding); X-Encrypt =
 * "appid=..,timestamp=..,nonce=..,sign=<hex HMAC-SHA256(secret, METHOD\nURL\ntimestamp\nnonce\nBODY)>".
 */
public class WxGatewayCipher {
    private static String appId;
    private static String secret;

    public static void setCredentials(String appId, String secret) {
        WxGatewayCipher.appId = appId;
        WxGatewayCipher.secret = secret;
    }

    public static String encrypt2(String json) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            byte[] all = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
            return Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws on a body that is not the gateway's encryption; the callers' catch turns that into a
     * null result.
     */
    public static String decrypt2(String body) {
        try {
            byte[] all = Base64.decode(body.trim(), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(Arrays.copyOf(all, 16)));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildSignatureHeader(String url, String method, String body) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String text = method + "\n" + url + "\n" + timestamp + "\n" + nonce + "\n" + body;
        return "appid=" + appId + ",timestamp=" + timestamp + ",nonce=" + nonce + ",sign=" + hmac(text);
    }

    private static String hmac(String text) {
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

    private static SecretKeySpec key() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
