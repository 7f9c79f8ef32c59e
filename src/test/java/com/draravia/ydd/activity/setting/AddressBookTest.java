/*
 * Checks the address book in pick mode and the address editor against a signed-in session. The
 * first test opens the book for store 1, adds an address through the editor, and checks that it is
 * saved as active with result code 1. It then passes that result back to the book, picks row 0,
 * and checks that the result intent carries the address. The second test walks the editor's checks
 * in order and confirms that nothing is saved. save clicks and returns the latest toast, and
 * findText searches a view tree for a label.
 */
package com.draravia.ydd.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.setting.AddressManagementBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.OrderArea;
import server.ShopSession;

/** The address book, adding an address through the editor and picking it for an order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YddApp.class)
public class AddressBookTest {

    private ShopSession session;

    @Before
    public void setUp() {
        session = ShopSession.signIn();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void addedAddressIsSavedListedAndPicked() {
        Intent start = new Intent(YddApp.getAppInstance(), AddressManagementActivity.class)
                .putExtra(AddressManagementActivity.STORE_ID_EXTRA, 1L).putExtra("isSelectAddress", true);
        AddressManagementActivity book = Robolectric.buildActivity(AddressManagementActivity.class, start).setup().get();
        // Waits until the first load is over, whatever state it ends in.
        ShopSession.await(() -> book.loadingLayout.getStatus() != LoadingLayout.Status.LOADING);

        book.findViewById(R.id.addressTvAdd).performClick();
        // The add button starts the editor for a result; that same intent is used to build the
        // editor here.
        Intent open = shadowOf(book).getNextStartedActivityForResult().intent;
        EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class, open).setup().get();
        editor.nameEdit.setText("张三");
        editor.phoneEdit.setText("13912345678");
        editor.regionText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the picker's default selection, and the region text is then expected to read
        // that default.
        findText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("湖南省长沙市岳麓区", editor.regionText.getText().toString());
        editor.detailEdit.setText("麓山南路1号");
        editor.saveButton.performClick();

        ShopSession.await(editor::isFinishing);
        assertEquals(1, shadowOf(editor).getResultCode());
        List<OrderArea.Address> saved = OrderArea.book(session.state()).addresses.get(session.user.uid);
        assertEquals(1, saved.size());
        assertEquals("湖南省", saved.get(0).province);
        assertEquals("麓山南路1号", saved.get(0).detail);
        assertTrue(saved.get(0).active);

        // Passes the editor's request and result code 1 to the book by hand, with no data; the
        // list then reloads to one entry.
        book.onActivityResult(1, 1, null);
        ShopSession.await(() -> book.adapter.getData().size() == 1);
        RecyclerView list = book.recyclerView;
        // Measuring and laying out the list makes it bind row 0; without a layout,
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(book.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
        AddressManagementBean.ResBean.ListBean picked = (AddressManagementBean.ResBean.ListBean)
                shadowOf(book).getResultIntent().getSerializableExtra("addressItme");
        assertEquals("张三", picked.getUser_name());
        assertEquals("13912345678", picked.getPhone_number());
    }

    @Test
    public void editorChecksItsFieldsInOrder() {
        EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class,
                new Intent(YddApp.getAppInstance(), EditAddressActivity.class)).setup().get();
        // Each save reports only the first failing check, so filling the fields one at a time
        // walks the order: name, phone, phone length (7 digits fail, 11 pass), region, then
        // detail.
        assertEquals("请输入联系人", save(editor));
        editor.nameEdit.setText("张三");
        assertEquals("请输入手机号码", save(editor));
        editor.phoneEdit.setText("1391234");
        assertEquals("手机号码格式不对", save(editor));
        editor.phoneEdit.setText("13912345678");
        assertEquals("请选择地区", save(editor));
        // The region text is set directly, without opening the picker.
        editor.regionText.setText("湖南省长沙市岳麓区");
        assertEquals("请输入详细地址", save(editor));
        // None of the saves reached the server, so this uid has no address list at all: it is
        // null, not empty.
        assertNull(OrderArea.book(session.state()).addresses.get(session.user.uid));
    }

    private static String save(EditAddressActivity editor) {
        editor.saveButton.performClick();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches depth-first in pre-order and returns the first TextView whose text has the same
     * characters, or null; contentEquals compares only the characters, so any spans on the text
     * don't matter.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
