// Stands in for ARouter's start-up scan of the app's dex files for the route tables arouter-compiler
// generated (ClassUtils.getFileNameByPackageName reads classes.dex; on the JVM it finds nothing, so
// no "@Route" path would resolve). Hands those tables to ARouter through its public
// ARouter.addRouteGroup, as the scan would have: call it right after ARouter.init.
package arouter;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

public final class RouteTableLoader {
    /** The modules with route tables: ARouter's own (its services) and the app's (AROUTER_MODULE_NAME "app"). */
    private static final String[] MODULES = {"arouterapi", "app"};

    private RouteTableLoader() {
    }

    public static void load() {
        for (String module : MODULES) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            try {
                Class<?> root = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
                ((IRouteRoot) root.getConstructor().newInstance()).loadInto(groups);
                for (Class<? extends IRouteGroup> group : groups.values()) {
                    ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
                }
            } catch (ClassNotFoundException e) {
                // this module has no routes in the build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ARouter route table of " + module + ": " + e, e);
            }
        }
    }
}
