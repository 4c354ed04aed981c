package com.belbenor.baselib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Checks that the running app is signed with the expected certificate.
 */
public class SignatureVerifier {

    /**
     * @param expected fingerprint of the expected signing certificate: the first 24 bytes of its
     *                 SHA-256 digest in Base64 (32 characters)
     * @return true when one of the app's signing certificates has that fingerprint
     */
    public static boolean verify(Context context, String expected) {
        if (context == null || expected == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                String fingerprint = Base64.encodeToString(Arrays.copyOf(digest, 24), Base64.NO_WRAP);
                if (expected.equals(fingerprint)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
