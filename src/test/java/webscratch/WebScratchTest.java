package webscratch;

import android.app.Activity;

import com.draravia.commlib.BaseApplication;
import com.draravia.fruit.widget.base.CommonWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebScratchTest {
    @Test
    public void x5() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebView w = new CommonWebView(a);
        System.out.println("VIEW " + w.getView());
        w.addJavascriptInterface(new Object(), "yddJs");
        w.setWebViewClient(new com.draravia.commlib.webview.MyWebViewClient(a, null));
        w.loadUrl("http://127.0.0.1:9/x");
        w.loadUrl("javascript:foo()");
        System.out.println("URL " + w.getUrl() + " canGoBack " + w.canGoBack());
        w.onResume(); w.onPause(); w.destroy();
    }
}
