package app.common.provider;

import android.content.Context;

/**
 * The authority of the app's FileProvider: the package name + ".fileprovider", as the
 * &lt;provider&gt; in the manifest declares it.
 */
public final class FileProviderHelper {

    private FileProviderHelper() {}

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
