/*
 * Robolectric tests that drive the goods comment dialog and the cart stepper on a plain Activity
 * and check the result in the shop's server state. A signed-in session is opened before each test
 * and closed after it. Comment tests fill in and click the dialog's views, then read the shop's
 * comment list. The cart test presses the stepper's plus button, lets the main looper run, and
 * reads the user's cart map.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.draravia.commlib.BaseApplication;
import com.draravia.ydd.R;
import com.draravia.ydd.widget.GoodsCountView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ShopArea;
import server.ShopSession;

/** A comment on a goods item and a cart amount, from the app's dialog and stepper to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GoodsCommentAndCartTest {

    private ShopSession session;
    private Activity activity;

    @Before
    public void setUp() {
        session = ShopSession.signIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void badCommentReachesTheGoodsComments() {
        CommodityCommentDialog dialog = new CommodityCommentDialog(activity, "1001");
        dialog.show();
        // The "difference" button sets the grade, which the assertions below expect to be 2.
        dialog.findViewById(R.id.commodity_comment_difference).performClick();
        ((EditText) dialog.findViewById(R.id.commodity_comment_input)).setText("有几个坏的");
        dialog.findViewById(R.id.commodity_comment_confirm).performClick();

        // Sending is asynchronous; the dialog closes once the server has answered.
        ShopSession.await(() -> !dialog.isShowing());
        assertEquals("评论成功!", ShadowToast.getTextOfLatestToast());
        ShopArea.Comment comment = lastComment();
        assertEquals(session.user.uid, comment.uid);
        assertEquals(2, comment.grade);
        assertEquals("有几个坏的", comment.content);
    }

    @Test
    public void emptyOrOneCharacterCommentIsNotSent() {
        // The comment count before the test; it must not change, because both bad inputs are
        // refused locally.
        int before = ShopArea.shop(session.state()).comments.size();
        CommodityCommentDialog dialog = new CommodityCommentDialog(activity, "1001");
        dialog.show();
        dialog.findViewById(R.id.commodity_comment_confirm).performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.commodity_comment_input)).setText("好");
        dialog.findViewById(R.id.commodity_comment_confirm).performClick();
        assertEquals("评论内容太短！", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after both refusals, so the user can correct the text.
        assertTrue(dialog.isShowing());
        assertEquals(before, ShopArea.shop(session.state()).comments.size());
    }

    @Test
    public void stepperSetsTheCartAmountAfterClicksSettle() {
        GoodsCountView countView = new GoodsCountView(activity);
        // Cart id 7 and the goods and sku ids identify the cart line; the stock of 5 leaves room
        // for both clicks.
        countView.setCartId(7);
        countView.setCartInfo("", "烟台红富士苹果", "1002", "100201", "1");
        countView.setStock(5);
        countView.setCount(1);
        countView.plusView.performClick();
        countView.plusView.performClick();
        // Runs 400 ms of looper time, so work scheduled after the clicks can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // 1 plus two clicks gives 3. The test waits until the view confirms 3, then checks that
        // the server's cart for sku "100201" also holds 3.
        ShopSession.await(() -> countView.confirmedCount == 3);
        assertEquals(Integer.valueOf(3), ShopArea.shop(session.state()).carts.get(session.user.uid).get("100201"));
    }

    /**
     * Returns the newest comment; an empty comment list would throw IndexOutOfBoundsException.
     */
    private ShopArea.Comment lastComment() {
        java.util.List<ShopArea.Comment> comments = ShopArea.shop(session.state()).comments;
        return comments.get(comments.size() - 1);
    }
}
