// Stands in for ARouter's start-up scan of the app's dex files for the route tables arouter-compiler
// generated (ClassUtils.getFileNameByPackageName reads classes.dex; on the JVM it finds nothing, so
// no "@Route" path, no interceptor and no service would resolve). Leaves the tables' names where
// LogisticsCenter.init reads the result of an earlier scan (the "SP_AROUTER_CACHE" preferences,
// marked as made by this version of the app), so that ARouter.init loads them, root, interceptor
// and provider tables alike, before it looks up its interceptor service: call it right before
// ARouter.init.
package arouter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public final class RouteTableLoader {
    /** The modules with route tables: ARouter's own (its services) and the app's (AROUTER_MODULE_NAME "app"). */
    private static final String[] MODULES = {"arouterapi", "app"};
    private static final String[] TABLES = {"Root", "Interceptors", "Providers"};

    private RouteTableLoader() {
    }

    public static void load(Context context) {
        Set<String> tables = new HashSet<>();
        for (String module : MODULES) {
            for (String table : TABLES) {
                String name = "com.alibaba.android.arouter.routes.ARouter$$" + table + "$$" + module;
                try {
                    Class.forName(name);
                    tables.add(name);
                } catch (ClassNotFoundException e) {
                    // this module has no such table in the build
                }
            }
        }
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("ARouter route tables: " + e, e);
        }
        context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", tables)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
    }
}
