/*
 * Downloads images and saves them to storage. downloadImage sends a Retrofit call built by
 * DownloadHelper and allows one in-flight download per url through DownloadHelper's callback
 * registry. It writes the body on a ThreadPoolManager thread and forwards progress only to a
 * callback that is still registered. saveImage fetches the image through Glide on a new thread
 * pool, copies the cached file into the public Downloads directory and asks the media scanner to
 * index it. fetchBitmapBytes and readStream turn a url into bytes, and compressBitmap shrinks a
 * bitmap by binary search over JPEG quality.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.draravia.commlib.utils.SystemUtils;

import app.activity.ThreadPoolManager;
import app.network.DownloadCallback;
import app.network.DownloadHelper;

import com.draravia.commlib.utils.FileUtils;
import toast.ToastUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/**
 * 图片下载工具类
 */
public class ImageDownloader {


    /**
     * Bitmap转成byte[]，大于maxSize时进行压缩
     */
    public static byte[] compressBitmap(Bitmap bmp, long maxSize, boolean needReclycled) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes = null;
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.size() > maxSize) {// 大于maxSize时二分查找压缩质量
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            int left = 0;
            int right = 100;
            int mid = 0;
            // Example with maxSize 100 KB where quality 100 gives 300 KB: mid 50 gives 120 KB, so
            // right=49; mid 24 gives 80 KB, so left=25; mid 37 gives 95 KB, so left=38; mid 43
            // gives 105 KB, so right=42; mid 40 gives 99 KB, so left=41. Then mid 41 gives 101 KB,
            // so right=40, the loop ends and the bitmap is re-encoded at quality 40.
            while (left < right) {
                mid = (left + right) / 2;
                baos.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, mid, baos);
                long size = baos.size();
                // An exact match stops the search with that encoding left in baos.
                if (size == maxSize) {
                    break;
                } else if (size > maxSize) {
                    right = mid - 1;
                } else {
                    left = mid + 1;
                }
            }
            // If the last step lowered right, baos holds an oversize encoding at mid, so it is
            // encoded again at left - 1, the highest quality found to fit (0 if none did).
            // Otherwise it already holds the last encoding at mid, which was at or under maxSize.
            if (right == mid - 1) {
                baos.reset();
                // If even quality 0 is over maxSize, that encoding is still returned, so the
                // result can exceed maxSize.
                bmp.compress(Bitmap.CompressFormat.JPEG, Math.max(left - 1, 0), baos);
            }

            bytes = baos.toByteArray();

        } else {
            bytes = baos.toByteArray();
        }
        // Recycling happens after all encoding, so with needReclycled true the caller must not use
        // bmp again.
        if (needReclycled && !bmp.isRecycled()) {
            bmp.recycle();
        }
        return bytes;
    }



    /**
     * Only one download per url is in flight, keyed by the callback stored in DownloadHelper. A repeat
     * call returns without registering its callback. The entry is removed on failure and after the
     * body is processed.
     */
    public static void downloadImage(final String url, final String localPath,final String token, final DownloadCallback callback) {
        // 该资源正在下载，无需重复下载
        if (DownloadHelper.getCallback(url) != null) {
            return;
        }
        DownloadHelper.putCallback(url, callback);

        // This is plain string concatenation, so localPath must already end with a path separator.
        final String imgPath = localPath + AppSession.getFileName(url);
        FileUtils.prepareFile(new File(imgPath));

        Call<ResponseBody > call = DownloadHelper.downloadFile(url, token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status 200 with a body counts; any other status, including other 2xx codes,
                // goes to onError. The entry is removed before onError, so the error handler may
                // start the same url again.
                if (response.code() == 200 && response.body() != null) {
                    callback.onStart(response.headers());
                    // onStart goes out before the body is written. Writing the body and removing
                    // the registry entry happen on a pool thread.
                    processResponseAsync(response, url, imgPath, false);
                } else {
                    DownloadHelper.removeCallback(url);
                    callback.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same order as the non-200 path: the entry is removed first, then onError is
                // called.
                DownloadHelper.removeCallback(url);
                callback.onError();

            }
        });
    }


    // 通过图片url获取压缩后的图片字节数组
    public static byte[] fetchBitmapBytes(String imageUrlString) {
        // Connects and reads on the calling thread, so the call blocks. Returns null when the url
        // is malformed, the connection fails, the status is not 200 or the bytes do not decode as
        // a bitmap. Otherwise it returns compressBitmap's JPEG at a 102400-byte limit and recycles
        // the decoded bitmap.
        InputStream is = null;
        try {
            URL imageUrl = new URL(imageUrlString);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When no stream was obtained, is is null, readStream fails inside its try and returns
        // null, and this method returns null here.
        byte[] bytes = readStream(is);
        if (bytes == null) return null;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) return null;
        byte[] bytes1 = compressBitmap(bitmap, 100 * 1024, true);
        return bytes1;
    }


    // 读取一个输入流 转化成字节数组
    public static byte[] readStream(InputStream in) {
        // Reads one byte per call into memory and does not close in, so the caller keeps ownership
        // of the stream. Any exception, including a null stream, gives null rather than partial
        // bytes.
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int data = 0;
            while ((data = in.read()) != -1) {
                outStream.write(data);
            }
            byte[] bytes = outStream.toByteArray();
            outStream.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static void showSavedToast(Context context, File imgFile) {
        ToastUtils2.show(context, "图片" + imgFile.getPath() + "保存成功");
    }

    /**
     * Runs on a pool thread because submit().get() blocks until Glide has the image as a local
     * file, which is then copied to imgFile. A toast appears only when isShowNotice is set and
     * context is an Activity; the media scan broadcast follows every successful copy. Any
     * exception ends the save with no message.
     */
    private static void saveImageToGallery(final Context context, String url, final File imgFile, final boolean isShowNotice) {
        try {
            File file = Glide.with(context).downloadOnly().load(url).submit().get();

            boolean success = copyFile(file, imgFile);

            if (success) {
                if (isShowNotice && context instanceof Activity) {
                    ((Activity) context).runOnUiThread(() -> showSavedToast(context, imgFile));
                }
                // 通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(imgFile.getPath()));
                intent.setData(uri);
                context.sendBroadcast(intent);
            }

        } catch (Exception e) {
        }

    }


    /**
     * 文件拷贝
     *
     * @param src  需要拷贝的文件
     * @param dest 拷贝到指定地址
     */
    public static boolean copyFile(File src, File dest) {
        // Returns true only when every byte was written and flushed. FileOutputStream truncates an
        // existing dest first, and both streams are closed in finally, output first.
        boolean result = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The callback is looked up by url on each event, so forwarding stops once the entry is
     * removed. onStart is ignored because downloadImage already reported onStart with the headers.
     * onSuccess is forwarded too, so the caller can keep the response's ETag.
     */
    private static void processResponseInChildThread(Response response, String dest, String url, boolean isShowNotice) {
        boolean success = DownloadHelper.saveResponse(response, dest, new DownloadCallback() {
            @Override
            public void onError() {
                DownloadCallback callback = DownloadHelper.getCallback(url);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                DownloadCallback callback = DownloadHelper.getCallback(url);
                if (callback != null) {
                    callback.onProgress(bytesRead, contentLength, done);
                }
            }

            @Override
            public void onStart(Headers headers) {
            }

            @Override
            public void onSuccess(okhttp3.Response raw) {
                DownloadCallback callback = DownloadHelper.getCallback(url);
                if (callback != null) {
                    callback.onSuccess(raw);
                }
            }

        });
        // The entry is removed only after saveResponse returns, so the caller gets events while
        // the download is registered, and a new downloadImage for the url can start only after
        // this point.
        DownloadHelper.removeCallback(url);
        if (success && isShowNotice) {
            // downloadImage passes false for this flag, so on that path the install branch is not
            // taken.
            SystemUtils.installApkFromPath(dest);
        }
    }

    public static void saveImage(Context context, String url) {
        saveImage(context, url, false);
    }

    public static void saveImage(Context context, String url, boolean isShowNotice) {
        // A new cached pool is created on each call for this single task.
        ExecutorService threadPool = Executors.newCachedThreadPool();

        //获取公共下载目录
        File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile();
        //通过字符串 构建目录
        File file = new File(rootFile, "");
        // new File(rootFile, "") resolves to the Downloads directory itself, which mkdirs creates
        // if it is absent.
        if (!file.exists()) {
            file.mkdirs();
        }
        //构建文件
        String fileName = System.currentTimeMillis() + ".jpg";
        // The name is the current time in milliseconds plus .jpg, so two saves in the same
        // millisecond share a name and the later copy overwrites the earlier one.
        final File imgFile = new File(file, fileName);

        // The blocking Glide fetch runs on the pool thread, so saveImage returns at once.
        threadPool.execute(() -> saveImageToGallery(context, url, imgFile, isShowNotice));

    }

    private static void processResponseAsync(Response<ResponseBody> response, final String url, final String dest, final boolean needInstall) {
        // Moves the body write off the thread that delivered the Retrofit response.
        ThreadPoolManager.getInstance().execute(() -> processResponseInChildThread(response, dest, url, needInstall));
    }


}
