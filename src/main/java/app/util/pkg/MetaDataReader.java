/*
 * Reads one integer meta-data value from another installed package, named by a fixed string, and
 * falls back to defValue when that fails.
 */
package app.util.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class MetaDataReader {

    /**
     * 获取钉钉应用meta-data的整型值，读取失败时返回defValue
     */
    public static int readMetaDataInt(Context context, int defValue)
    {
        int value = defValue;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo("com.alibaba.android.rimet", PackageManager.GET_META_DATA);
            Bundle meta = appInfo.metaData;
            if (meta != null)
            {
                // If the bundle exists but lacks the key, Bundle.getInt returns 0, not defValue.
                // defValue is kept only when the package is not installed, has no meta-data or the
                // context is null.
                value = meta.getInt("android.intent.ding.SHARE_SDK_KEY");
            }
        }
        catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        return value;
    }
}
