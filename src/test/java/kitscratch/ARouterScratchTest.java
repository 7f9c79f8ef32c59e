package kitscratch;

import static org.junit.Assert.*;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ARouterScratchTest {
    @Test public void routes() {
        ARouter.init(RuntimeEnvironment.getApplication());
        arouter.RouteTableLoader.load();
        Object o = ARouter.getInstance().build("/arouter/service/interceptor").navigation();
        System.out.println("INTERCEPTOR=" + o);
        assertNotNull(o);
    }
}
