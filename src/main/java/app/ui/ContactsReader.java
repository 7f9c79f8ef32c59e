package app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.draravia.ydd.bean.sms.ContactBean;
import com.draravia.ydd.bean.sms.ContactPage;

import java.util.ArrayList;
import java.util.List;

public class ContactsReader {

    public Context context;


    public ContactsReader(Context context) {
        this.context = context;
    }

    /**
     * @return 总个数
     */
    public int getContactCount() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{
                "display_name",
                "data1",
                "contact_id",
        };

        int count = 0;
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }
    /**
     * 得到手机联系人列表
     *
     * @param limit 每页数量
     * @param page  第几页，从1开始数
     * @return 联系人分页数据
     */
    public ContactPage<List<ContactBean>> getContactPage(int limit, int page) {
        ContactPage<List<ContactBean>> bContactPage = new ContactPage<>();

        bContactPage.data = new ArrayList<>();
        // 得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{
                //显式索引必须放在第一位
                "display_name",
                "data1",
                "sort_key",
                "contact_id",
        };

        // 1.获得总条数
        int total = getContactCount();
        bContactPage.count = total;
        int pageSize = limit;
        if (pageSize <= 0) pageSize = 10;
        //总页码获取
        int totalPage = total / pageSize + (total % pageSize == 0 ? 0 : 1);
        bContactPage.pages = totalPage;
        // 2.重置所需查询 页码 若请求超限，返回最后一页
        if (page < 1) page = 1;
        else if (page > totalPage) page = totalPage;
        bContactPage.page = page;
        bContactPage.limit = pageSize;
        // 3.offset :偏移量应该是前面所有的页中的记录数
        int offset = (page - 1) * pageSize;
        // 得到联系人列表Cursor
        Cursor phoneCursor = cr.query(uri, projection, null, null, " sort_key COLLATE LOCALIZED ASC limit " + pageSize + " offset " + offset);

        // 数据遍历
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                ContactBean contactBean = new ContactBean();
                String name = phoneCursor.getString(0);//得到联系人姓名
                contactBean.setNickname(name);//设置联系人姓名

                String phone = phoneCursor.getString(1);//得到手机号码
                contactBean.setPhone_number(phone);

                bContactPage.data.add(contactBean);
                Log.e("ContactsPerson: ", contactBean.toString());
            }
            Log.e("ContactsPerson: ", bContactPage.toString());

            phoneCursor.close();
        }
        return bContactPage;
    }
}
