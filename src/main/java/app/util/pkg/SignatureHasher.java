/*
 * Builds one string from an installed package's signing signatures by encoding each signature's
 * bytes with HexEncoder and joining the results in array order with no separator, so signatures A
 * and B give encode(A) followed by encode(B).
 */
package app.util.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import app.util.codec.HexEncoder;

public class SignatureHasher
{
    /**
     * 获取目标应用各签名编码后拼接的字符串，无签名时返回null
     */
    public static String getSignatureHash(Context context, String tarPkgName)
    {
        String sign = null;
        final Signature[] tarSignatures = SignatureHasher.getSignatures(context, tarPkgName);

        if (tarSignatures != null && tarSignatures.length != 0)
        {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < tarSignatures.length; i++) {
                stringBuffer.append(HexEncoder.encode(tarSignatures[i].toByteArray()));
            }
            sign = stringBuffer.toString();
        }
        return sign;
    }

    // 获取签名
    private static Signature[] getSignatures(Context context, String tarPkgName)
    {
        // A null or empty package name, a null context, an uninstalled package or a null
        // PackageInfo all return null here, and getSignatureHash turns that into a null result, as
        // it does an empty array.
        if (tarPkgName == null || tarPkgName.length() == 0 || context == null)
        {
            return null;
        }

        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(tarPkgName, PackageManager.GET_SIGNATURES);
        }
        catch (NameNotFoundException e) {
            return null;
        }

        if (info == null)
        {
            return null;
        }
        return info.signatures;
    }
}
