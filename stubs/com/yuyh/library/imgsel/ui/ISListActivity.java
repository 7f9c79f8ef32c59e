// Stand-in for ImageSelector (smuyyh, com.yuyh.library.imgsel), not served here:
// com.yuyh.library.imgsel.ui.ISListActivity. Instead of the library's own image grid it asks
// the system picker (ACTION_GET_CONTENT, image/*). Needs an <activity> entry in the manifest.
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies each picked image into the cache (cropped when the config asks for it and one image
 * was picked) and returns the files' paths as INTENT_RESULT; RESULT_CANCELED when nothing was
 * picked or an image can't be read.
 */
public class ISListActivity extends Activity {

    public static final String INTENT_RESULT = "result";
    public static final String INTENT_CONFIG = "config";
    private static final int PICK = 1;

    private ISListConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ISListConfig) getIntent().getSerializableExtra(INTENT_CONFIG);
        if (config == null) {
            config = new ISListConfig.Builder().build();
        }
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.multiSelect && config.maxNum > 1);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // Picks beyond the limit are silently dropped here, while the library's own grid stops the
        // user at maxNum.
        int limit = config.multiSelect ? Math.max(config.maxNum, 1) : 1;
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size() && i < limit; i++) {
                paths.add(save(uris.get(i), i, config.needCrop && limit == 1));
            }
        } catch (IOException e) {
            paths.clear();
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        }
        finish();
    }

    private String save(Uri uri, int index, boolean crop) throws IOException {
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "imgsel");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        // The result paths name these cache copies, not the picked images' own files as in the
        // library.
        File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("can't read " + uri);
            }
            if (crop) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    throw new IOException("not an image: " + uri);
                }
                crop(bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return file.getAbsolutePath();
    }

    /** The largest centred aspectX:aspectY part, scaled to outputX x outputY. */
    private Bitmap crop(Bitmap source) {
        // The crop is chosen here with no user input, while the library opens a crop screen for
        // the user.
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = width * config.aspectY / config.aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * config.aspectX / config.aspectY;
        }
        Bitmap part = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(part, config.outputX, config.outputY, true);
    }
}
