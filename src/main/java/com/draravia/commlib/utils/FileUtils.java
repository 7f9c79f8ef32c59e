/*
 * Helpers for files in the app cache and the shared media gallery: reading and formatting sizes,
 * checking or removing paths, writing raw bytes into the cache directory, and copying images or
 * videos into MediaStore. getCacheDirectory is the common root for saveBytesToCache and for
 * GameDownloader's save path. The gallery methods report the outcome only through Toast messages,
 * not return values, so they must be called where a Toast can be shown.
 */
package com.draravia.commlib.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import app.log.LogFilter;

import okio.Sink;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {
    public static String formatFileSize(long fileS) {
        // "#.00" always prints two decimals, so 512 gives "512.00B", 1536 gives "1.50KB" and
        // 3145728 gives "3.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }


    public static boolean deleteRecursively(String specName) {
        // An empty path or a missing file counts as already deleted, so the method returns true.
        if (TextUtils.isEmpty(specName)) {
            return true;
        }
        File fileOrDirectory = new File(specName);
        if (!fileOrDirectory.exists()) {
            return true;
        }
        if (fileOrDirectory.isDirectory()) {
            //delete child recursively
            for (String fileName : fileOrDirectory.list()) {
                if (!deleteRecursively(specName + File.separator + fileName)) {
                    return false;
                }
            }
        }

        // then delete self.
        return fileOrDirectory.delete();
    }

    /**
     * 用于文件缓存的文件夹，方便统一管理。
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        // The external cache is tried only while shared storage is mounted. If that call still
        // yields null, the internal cache directory is used instead.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            appCacheDir = context.getExternalCacheDir();

        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        return appCacheDir;
    }

    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = new FileInputStream(f);
            try {
                // For a local file, available() gives the bytes left to read from the start, which
                // is taken as the file's size.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing file is created empty here, so asking for its size leaves a zero-byte file
            // behind, and the method returns 0.
            f.createNewFile();
            LogFilter.logDebug("", "getFileSize", "FileUtils", "jdoe", "2020/9/5");
        }
        return size;
    }
    /**
     * Makes ready for a download to be written to file: its folder is made when missing, and a
     * file already there is deleted.
     */
    public static void prepareFile(File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件路径
     */
    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 判断文件大小是否合法
     * @param path 文件路径
     */
    public static boolean isWithinSizeLimit(String path) {
        File file = new File(path);
        long fileSize = 0;
        try {
            fileSize = getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 30 * 1024 * 1024 is 31457280 bytes. A 0-byte result is rejected, whether the file was
        // just created by getFileSize or its read failed, and so is anything of 30 MB or more.
        return fileSize > 0 && fileSize < 30 * 1024 * 1024;
    }

    /**
     * 1048576, the number of bytes in one megabyte.
     */
    public static final int BYTES_PER_MB=1024*1024;
    /**将图片保存到相册
     * @param context 上下文
     * @param mediaPath 图片的绝对路径
     */
    public static void saveImageToGallery(Context context, String mediaPath) {
        try {
            // 创建目录
            File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            // "." resolves to the Pictures folder itself, so images are saved directly in it.
            File directory = new File(rootFile, ".");
            if (!directory.exists()) {
                if (!directory.mkdirs()) {
                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Keeps the source file's name; the MediaStore row below records this path in its DATA
            // column.
            File outFile = new File(directory, new File(mediaPath).getName());
            // Decoding first means any format BitmapFactory can read is re-encoded below as JPEG
            // at quality 90, which is why MIME_TYPE is always image/jpeg.
            Bitmap bitmap = BitmapFactory.decodeFile(mediaPath);
            if (bitmap == null) {
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, outFile.getName());
            values.put(MediaStore.Images.Media.TITLE, outFile.getName());
            values.put(MediaStore.Images.Media.DATA, outFile.getPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // 保存图片
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.close();
                }
            }
            Toast.makeText(context, "图片已保存至相册", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存byte[]
     */
    public static String saveBytesToCache(Context context, byte[] rawData) {
        if (rawData == null) {
            return "";
        }
        // The file is named with System.nanoTime(), giving each call a numeric name directly under
        // the cache directory.
        String path = FileUtils.getCacheDirectory(context).getAbsolutePath()+File.separator + System.nanoTime();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(rawData);
            fos.flush();
            // The finally block still closes the stream before this path is returned. Any failure
            // falls through to the empty-string return below.
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**将视频保存到相册
     * @param context 上下文
     * @param videoUri 视频的uri
     */
    public static void saveVideoToGallery(Context context, final Uri videoUri) {
        try {
            // 创建目录
            File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File directory = new File(rootFile, ".");
            if (!directory.exists()) {
                if(!directory.mkdirs()){
                    Toast.makeText(context, "视频保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            MediaMetadataRetriever mediaMetadataRetriever = new android.media.MediaMetadataRetriever();
            // videoUri must carry a file-system path, because both this metadata read and the copy
            // below open videoUri.getPath().
            mediaMetadataRetriever.setDataSource(videoUri.getPath());
            // 读取视频宽高和时长
            String videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // If any of these metadata values is missing, parseInt throws, and the catch at the
            // end turns that into the failure Toast.
            int width = Integer.parseInt(videoWidth);
            int height = Integer.parseInt(videoHeight);
            int duration = Integer.parseInt(durationStr);

            File outFile = new File(directory, new File(videoUri.getPath()).getName());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, outFile.getName());
            values.put(MediaStore.Images.Media.TITLE, outFile.getName());
            values.put(MediaStore.Images.Media.DATA, outFile.getPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
            // DATE_TAKEN is stored in milliseconds, while DATE_MODIFIED is divided by 1000 into
            // seconds.
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.DURATION, duration);
            values.put(MediaStore.Video.VideoColumns.WIDTH, width);
            values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            values.put(MediaStore.Video.VideoColumns.RESOLUTION, width + "x" + height);
            values.put(MediaStore.MediaColumns.SIZE, new File(videoUri.getPath()).length());
            Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                 if (outputStream != null){

                     Sink out = okio.Okio.sink(outputStream);
                     // readAll pulls the whole source file through the buffered source into the
                     // gallery entry's stream.
                     okio.Okio.buffer(okio.Okio.source(new File(videoUri.getPath()))).readAll(out);
                     Toast.makeText(context, "视频已保存至相册", Toast.LENGTH_SHORT).show();
                 }else {
                     Toast.makeText(context, "视频保存失败", Toast.LENGTH_SHORT).show();
                 }

            } else {
                Toast.makeText(context, "视频保存失败", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(context, "视频保存失败", Toast.LENGTH_SHORT).show();
        }
    }

}
