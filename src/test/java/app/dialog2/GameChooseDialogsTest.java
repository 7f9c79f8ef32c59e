/*
 * Robolectric tests that sign in to a test session, fetch the game list through the routed HTTP
 * service, store it in GameDownloader, and then open dialogs on a bare Activity host and click
 * their views. Setup runs in a fixed order: sign in, request the list, wait for the answer, hand
 * it to GameDownloader, then build the host. Dialog callbacks append to the shared heard list, and
 * each test compares that list's toString. Teardown dismisses every shown dialog, destroys the
 * host, drains the main looper and closes the session, so no dialog or pending task carries into
 * the next test.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.bean.GameListBean;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog6.CityMatchDialog;
import app.dialog6.CreateFailDialog;
import app.json.JsonUtils;
import server.ShopSession;
import server.Views;

/** Choosing a game from the loaded game list; the city-match and create-fail prompts. */
@RunWith(RobolectricTestRunner.class)
public class GameChooseDialogsTest {

    /**
     * Signed in before each test and closed after it; its user's uid is the id passed to the game
     * chooser.
     */
    private ShopSession session;
    private ActivityController<Activity> host;
    /**
     * Collects what the dialog callbacks report; tests compare its toString, so two entries a and
     * b read "[a, b]".
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void loadGameList() {
        session = ShopSession.signIn();
        // the game list as the main screen loads it
        String[] games = {null};
        ((HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation()).GetGameList(new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                // The raw response body is kept as-is and parsed only after the wait below ends.
                games[0] = response;
            }

            @Override
            public void httpFail(String msg, int code) {
                // A failure stores an empty string rather than leaving null, so the wait still
                // ends when the request fails.
                games[0] = "";
            }
        });
        // Null is the "no answer yet" marker, so this blocks until either callback has run.
        ShopSession.await(() -> games[0] != null);
        // The parsed list goes into the GameDownloader singleton before any dialog is opened in
        // the tests.
        GameDownloader.getInstance().setGameList(JsonUtils.fromJson(games[0], GameListBean.class));
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void close() {
        // Loops over a copy of the shown-dialog list, so dismissing a dialog cannot change the
        // list being walked.
        for (android.app.Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            dialog.dismiss();
        }
        host.pause().stop().destroy();
        // Runs whatever the dismissals and the activity teardown posted before the session is
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        session.close();
    }

    @Test
    public void theTappedGameIsReportedAndTheDialogCloses() {
        GameChooseDialog.Companion.show(host.get(), String.valueOf(session.user.uid), item -> heard.add(item.name));
        // show posts its work to the main looper, so the looper must run before the latest dialog
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        GameChooseDialog dialog = (GameChooseDialog) ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.game_choose_viewpager);
        // The ViewPager creates no page views until it is measured and laid out, so it is given an
        // exact 1080 by 1920 size first.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        RecyclerView firstPage = pager.getChildAt(0).findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView);
        // Clicks the row at index 1, the second row; its item is expected to report the name
        // asserted below and close the dialog.
        Views.row(firstPage, 1).performClick();
        assertEquals("[和平精英]", heard.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCityMatchAndCreateFailPromptsTellTheirChoice() {
        CityMatchDialog.Launcher.show(host.get(), new CityMatchDialog.CityMatchListener() {
            @Override
            public void onAgree() {
                heard.add("agree");
            }

            @Override
            public void onRefuse() {
                heard.add("refuse");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing must call onAgree only, which adds "agree"; onRefuse would add "refuse" and
        // break the final assertion.
        ShadowDialog.getLatestDialog().findViewById(R.id.city_match_agree).performClick();
        CreateFailDialog.Launcher.show(host.get(), () -> heard.add("open"));
        shadowOf(Looper.getMainLooper()).idle();
        CreateFailDialog createFail = (CreateFailDialog) ShadowDialog.getLatestDialog();
        // The not-open button closes the dialog without running the open callback, so heard still
        // holds only "agree".
        createFail.findViewById(R.id.complete_create_fail_notopen).performClick();
        assertFalse(createFail.isShowing());
        assertEquals("[agree]", heard.toString());
    }
}
