/*
 * Stateless static helpers. Money held in fen becomes yuan text through BigDecimal, so rounding is
 * exact and half up, and that text can then be given relative-size spans. The other helpers build
 * image-picker settings, swap fragments, draw a view into a bitmap, read contacts and assets, and
 * compare the device maker. No call depends on an earlier one.
 */
package com.draravia.commlib.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.yuyh.library.imgsel.config.ISListConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Assorted helpers: money and number text, vendor checks, fragments, assets, contacts.
 */
public final class CommonUtils {

    /** Size of the "¥" sign and of a price's decimals against the rest of the text. */
    public static final float SMALL_PART_SIZE = 0.7f;
    /** Side in pixels of a cropped avatar. */
    public static final int AVATAR_SIZE = 400;

    private CommonUtils() {
    }

    /**
     * Fen (1/100 yuan) as yuan with exactly {@code scale} decimals, rounded half up: 1234 and 2 give
     * "12.34", 5 and 2 give "0.05", 1250 and 0 give "13".
     */
    public static String formatFenToYuan(Number fen, int scale) {
        // Going through the decimal string keeps whole numbers exact, and movePointLeft(2) divides
        // by 100 without rounding: 1235 becomes 12.35, which with scale 1 rounds half up to
        // "12.4". A null fen becomes the text "null", and a NaN Double becomes "NaN"; both throw
        // NumberFormatException.
        BigDecimal value = new BigDecimal(String.valueOf(fen)).movePointLeft(2);
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The number with exactly {@code scale} decimals, rounded half up: 3.14159 and 2 give "3.14".
     */
    public static String formatNumber(double number, int scale) {
        // String.valueOf gives the shortest decimal that reads back as the double, so 2.675 with
        // scale 2 rounds to "2.68". A BigDecimal built from the double itself would carry the
        // binary error and round down. NaN and infinities throw NumberFormatException.
        return new BigDecimal(String.valueOf(number)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * "¥" followed by the price, the sign drawn smaller. A null or empty price gives "¥".
     */
    public static CharSequence formatYuanSymbolSpan(String price) {
        SpannableString text = new SpannableString("¥" + (price == null ? "" : price));
        // The span covers index 0 to 1, the sign alone, so the price keeps its full size.
        text.setSpan(new RelativeSizeSpan(SMALL_PART_SIZE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The price with its decimal point and decimals drawn smaller: in "12.50" the ".50". A price
     * without a point is left as it is; a null price gives "".
     */
    public static CharSequence setDecimalPartSmall(String price) {
        if (price == null) {
            return "";
        }
        SpannableString text = new SpannableString(price);
        int point = price.indexOf('.');
        if (point >= 0) {
            // The span runs from the point to the end: in "12.50" the point is at 2 and the span
            // covers 2 to 5. Only the first point counts, and an empty price has none, so it stays
            // plain.
            text.setSpan(new RelativeSizeSpan(SMALL_PART_SIZE), point, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Picker settings: up to maxNum pictures (one tap picks when not multiSelect), no cropping. */
    public static ISListConfig createImageConfigNoCrop(boolean multiSelect, int maxNum) {
        return new ISListConfig.Builder().multiSelect(multiSelect).maxNum(maxNum).needCrop(false).build();
    }

    /**
     * Picker settings with, when needCrop, a square crop saved at outputX by outputY pixels.
     */
    public static ISListConfig createImageConfigWithCropSize(boolean multiSelect, int maxNum, boolean needCrop, int outputX, int outputY) {
        // The crop size goes into the settings whether or not needCrop is true.
        return new ISListConfig.Builder().multiSelect(multiSelect).maxNum(maxNum).needCrop(needCrop)
                .cropSize(1, 1, outputX, outputY).build();
    }

    /** One picture, cropped square at {@link #AVATAR_SIZE} when needCrop (the avatar). */
    public static ISListConfig getCropImageConfig(boolean needCrop) {
        return createImageConfigWithCropSize(false, 1, needCrop, AVATAR_SIZE, AVATAR_SIZE);
    }

    /** One picture, not cropped. */
    public static ISListConfig getDefaultImageConfig() {
        return createImageConfigNoCrop(false, 1);
    }

    public static void replaceFragment(Fragment fragment, int containerId, FragmentManager fragmentManager) {
        // commit() carries out the replacement later on the main thread, not at once. It throws
        // IllegalStateException once the activity's state has been saved. Nothing is added to the
        // back stack.
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * The view as drawn now, in a bitmap of its size. A view not yet laid out (0 wide or high)
     * gives null.
     */
    public static Bitmap captureViewBitmap(View view) {
        // Bitmap.createBitmap throws for a side of 0, which a view has before its first layout;
        // that is why null is returned early.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes a pixel, so a 1080 by 1920 view needs about 8.3 MB until the
        // caller lets the bitmap go.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The phone's contacts as [{"name": ..., "phone": ...}], one entry per number, spaces and dashes
     * taken out of the number. Needs READ_CONTACTS; without it, or with no contacts, the array is
     * empty.
     */
    public static JSONArray getPhoneContacts(Activity activity) {
        JSONArray contacts = new JSONArray();
        ContentResolver resolver = activity.getContentResolver();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor and skips a null one, which the query can return;
        // the loop checks for null as well.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String phone = cursor.getString(1);
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                JSONObject contact = new JSONObject();
                // Column 0 is DISPLAY_NAME, in the order of the columns array. A null name makes
                // JSONObject.put drop the key, so that entry holds only "phone".
                contact.put("name", cursor.getString(0));
                // Only spaces and dashes go: "12 34-56" becomes "123456", while "+" and
                // parentheses stay. Entries added before an exception remain in the result.
                contact.put("phone", phone.replace(" ", "").replace("-", ""));
                contacts.put(contact);
            }
        } catch (SecurityException | JSONException e) {
            e.printStackTrace();
        }
        return contacts;
    }

    /**
     * The asset's text (UTF-8), or "" when it cannot be read.
     */
    public static String readAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // The bytes are gathered whole and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte reads is not broken.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isXiaomi() {
        return maker("xiaomi");
    }

    public static boolean isRedmi() {
        return maker("redmi");
    }

    public static boolean isHuawei() {
        return maker("huawei");
    }

    public static boolean isHonor() {
        return maker("honor");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    public static boolean isOppo() {
        return maker("oppo");
    }

    public static boolean isOnePlus() {
        return maker("oneplus");
    }

    /**
     * True when the lower-cased MANUFACTURER or BRAND equals the name exactly. Checking both
     * fields lets a device pass when only one of them carries the name; a value that merely
     * contains the name does not match.
     */
    private static boolean maker(String name) {
        return name.equals(lower(Build.MANUFACTURER)) || name.equals(lower(Build.BRAND));
    }

    private static String lower(String text) {
        // Locale.ROOT keeps the lower-casing from depending on the device language, where a
        // Turkish locale would turn "I" into a dotless i. Null becomes "" and so matches no name.
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }
}
