package lib.upgrade.core.request;

import android.content.Context;

import com.belbenor.baselib.init.GlobalApplication;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The fields every update check sends: the app's package, its version name and code, the
 * platform and the language.
 */
public class RequestParams {

    public static Map<String, String> getCommonParams() {
        Context context = GlobalApplication.getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_type", "android");
        params.put("package_name", context.getPackageName());
        params.put("version", String.valueOf(GlobalApplication.getVersionName()));
        params.put("version_code", String.valueOf(GlobalApplication.getVersionCode()));
        params.put("lang", Locale.getDefault().getLanguage());
        return params;
    }
}
