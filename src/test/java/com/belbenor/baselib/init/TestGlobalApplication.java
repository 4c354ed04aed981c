package com.belbenor.baselib.init;

import android.content.pm.PackageInfo;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.utils.Consts;
import com.belbenor.baselib.business.background.db.TemplateDataBase;
import com.bumptech.glide.Glide;
import com.pelnemex.common.AppContext;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import me.goldze.mvvmhabit.utils.SPUtils;

/**
 * The host's part under Robolectric (which picks this class for the manifest's GlobalApplication):
 * ARouter finds its route tables by scanning the APK's dex files, and there are none here, so the
 * route classes that arouter-compiler generated are named in ARouter's own cache before the app starts.
 * ARouter initialises once per process and keeps that first Application as the context navigation()
 * starts from; each test has a new one, so it is handed on after the start.
 */
public class TestGlobalApplication extends GlobalApplication {
    private static final String ROUTES = Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$";

    @Override
    public void onCreate() {
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, 0).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(
                            ROUTES + "Root$$arouterapi", ROUTES + "Providers$$arouterapi",
                            ROUTES + "Root$$app", ROUTES + "Providers$$app")))
                    .putString(Consts.LAST_VERSION_NAME, pi.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, pi.versionCode)
                    .commit();
            // Lifecycle's one AndroidViewModelFactory, behind every view model (the base pages' and
            // ViewModelProviders'), AppContext and SPUtils keep the first Application they were given, and
            // with it that test's files, preferences and database: cleared before this start, so they take this one.
            for (Field first : new Field[]{ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance"),
                    AppContext.class.getDeclaredField("context"), SPUtils.class.getDeclaredField("sInstance")}) {
                first.setAccessible(true);
                first.set(null, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // The tests share one sandbox and each makes a new Application, but ARouter inits only once and
        // keeps the first one, which navigation() without a context starts from: point it at this one.
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
            // Glide keeps its first context's disk cache and FileProvider its first context's roots too.
            Glide.tearDown();
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            // Room's template database was opened in an earlier test's data directory, with that test's
            // templates in it: each test starts with none, as a fresh install does.
            Field templates = TemplateDataBase.class.getDeclaredField("instance");
            templates.setAccessible(true);
            if (templates.get(null) != null) {
                ((TemplateDataBase) templates.get(null)).close();
                templates.set(null, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
