/*
 * Computes content fingerprints for local files and uploads files to the object storage bucket
 * named by AppConfig.appChannelName. Every upload path funnels into uploadFile. It builds the
 * remote key from a dated directory (buildDirPath) plus either the local file name or, when
 * useRemoteName is set, an MD5-based name from buildRemoteName. It then posts the file
 * asynchronously through the client from OssManager. On success the caller receives
 * AppConfig.imageHost joined to that key; on failure it receives an empty string. uploadSnapshot
 * first writes a Bitmap to a JPEG file on external storage and then takes the same path.
 */
package app.account;


import android.graphics.Bitmap;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.draravia.commlib.utils.DateUtils;

import api.AppConfig;

import callback.ValueCallback2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.UUID;

import app.log.LogFilter;

import oss.OssManager;

import log.LogUtils;

/**
 * 文件保存工具类
 */

public class FileUploader {

    /**
     * Remote sub-directory names passed as remoteDirName. callVideoSnapDir is the one buildDirPath
     * compares against to switch to a year/month/day layout.
     */
    public static String chatVoiceDir = "chat/voices";
    public static String chatPictureDir = "chat/pictures";
    public static String chatVideoDir = "chat/videos";
    public static String chatVideoCoverDir = "chat/video_covers";
    public static String callVideoSnapDir = "call_video_snap";
    public static String personalAvatarDir = "personal/avatars";
    public static String personalPictureDir = "personal/pictures";
    public static String personalVideoDir = "personal/videos";
    public static String personalVideoCoverDir = "personal/video_covers";
    public static String personalLiveCoverDir = "personal/live_covers";
    /**
     * 1 MiB, the chunk size md5 uses when sampling large files.
     */
    public static final int MD5_FILE_BUFFER_LENGTH = 1048576;

    /**
     * byte数组转换为16进制的字符串
     *
     * @param bytes 字节数组
     */
    @NonNull
    public static String toHex(@NonNull byte[] bytes) {
        // Each byte is masked with 0xff so negative bytes become 0..255 before formatting.
        // Single-digit results get a leading zero, so the output is always two characters per
        // byte; for {0x0A, (byte) 0xFF} the result is "0aff".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hexstr = Integer.toHexString(bytes[i] & 0xff);
            if (hexstr.length() == 1) {
                hexstr = '0' + hexstr;
            }
            stringBuilder.append(hexstr);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取文件的sha1值
     */
    public static String sha1(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Streams the whole file through SHA-1 using a 10 MiB read buffer allocated on each
            // call.
            MessageDigest digester = MessageDigest.getInstance("SHA-1");
            byte[] bytes = new byte[1024 * 1024 * 10];
            int byteCount;
            while ((byteCount = in.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            // BigInteger with signum 1 treats the digest as unsigned, but toString(16) drops
            // leading zeros. The loop left-pads back to 40 hex digits (160 bits / 4): a digest
            // whose first byte is 0x05 would otherwise print only 39 characters.
            BigInteger bi = new BigInteger(1, digester.digest());
            String sha = bi.toString(16);
            int paddingZero = 40 - sha.length();
            if (paddingZero > 0) {
                for (int i = 0; i < paddingZero; i++) {
                    sha = '0' + sha;
                }
            }
            return sha;
        } catch (IOException e) {
            System.out.println(e);

        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    System.out.println(e);
                }
            }
        }
        // Any I/O or algorithm failure falls through to a random UUID. Callers always get a
        // non-null string, but in that case it is not a content hash.
        return UUID.randomUUID().toString();
    }

    public static String getExtension(File file) {
        String fileName = file.getName();
        // Returns everything after the last dot. A name without a dot has lastIndexOf -1, so the
        // whole name comes back: "photo.jpg" gives "jpg" and "README" gives "README".
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * 获文件的md5
     */
    @Nullable
    public static String md5(@Nullable String filePath) throws IOException {
        // This 1 KiB buffer is used only by the full-read path for small files.
        byte[] buffer = new byte[1024];
        int len = 0;
        if (filePath == null) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;

        File f = new File(filePath);

        //创建MD5码的返回
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            LogUtils.error("NoSuchAlgorithmException: " + e);
        }
        RandomAccessFile randomAccessFile = null;
        long fileLength = f.length();
        // Files larger than 3 MiB are sampled rather than read in full: the first MiB, a MiB
        // centred in the file, and the last MiB. The result therefore differs from the MD5 of the
        // whole file and only matches values computed by this same method.
        if (fileLength > 3 * MD5_FILE_BUFFER_LENGTH) {
            int midStartPosition;
            int tailStartPosition;
            LogUtils.debug("fileSize is greater than 3MB");
            try {
                randomAccessFile = new RandomAccessFile(f, "r");
                randomAccessFile.seek(0);
                // For a 10 MiB file, (10 - 3) / 2 = 3.5 MiB, plus 1 MiB puts the middle chunk at
                // 4.5..5.5 MiB, centred on 5 MiB between head and tail. The tail starts at 10 - 1
                // = 9 MiB.
                midStartPosition = (int) (fileLength - 3 * MD5_FILE_BUFFER_LENGTH) / 2;
                midStartPosition += MD5_FILE_BUFFER_LENGTH;
                tailStartPosition = (int) (fileLength - MD5_FILE_BUFFER_LENGTH);
                LogUtils.debug(String.format("midStartPosition = %d, tailStartPosition = %d", midStartPosition, tailStartPosition));
                byte[] bottom_4kbytes = new byte[4096 * 32];
                int totalRead = 0;
                // Reads use a 128 KiB buffer, which divides 1 MiB evenly, so the running total
                // lands exactly on 1 MiB and 2 MiB. At those points the position jumps from head
                // to middle and then from middle to tail.
                while (totalRead < (3 * MD5_FILE_BUFFER_LENGTH)) {
                    int readLen = randomAccessFile.read(bottom_4kbytes);
                    totalRead += readLen;
                    if (totalRead == MD5_FILE_BUFFER_LENGTH) {
                        LogUtils.debug("totalRead == MD5_FILE_BUFFER_LENGHT");
                        randomAccessFile.seek(midStartPosition);
                    }
                    else if (totalRead == 2 * MD5_FILE_BUFFER_LENGTH) {
                        LogUtils.debug("totalRead == 2 * MD5_FILE_BUFFER_LENGHT");
                        randomAccessFile.seek(tailStartPosition);
                    }
                    digest.update(bottom_4kbytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            LogUtils.debug("fileSize is smaller than 3MB");
            try {
                in = new FileInputStream(f);
                // Small files are hashed in full, 1 KiB at a time, until end of stream.
                while (-1 != (len = in.read(buffer, 0, 1024))) {
                    if (len > 0) {
                        digest.update(buffer, 0, len);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns lowercase hex via toHex, or null when the MD5 algorithm is unavailable.
        return digest != null ? toHex(digest.digest()) : null;
    }

    /**
     * 根据 文件名字 构建保存到远程的名字，且保证唯一性
     *
     * @param filePath 文件路径名字
     * @return 文件名字
     */
    public static String buildRemoteName(File filePath) {
        // The UUID is the fallback name when md5 throws. The extension is appended either way, so
        // "a.png" becomes its 32-digit hex digest followed by ".png".
        String remoteName = UUID.randomUUID().toString();
        try {
            remoteName = FileUploader.md5(filePath.getPath());
        } catch (Exception e) {
            //忽略所有异常
            e.printStackTrace();
        }
        return remoteName + "." + getExtension(filePath);
    }

    /**
     * 根据 子目录  构建保存到远程的 文件的相对路径
     *
     * @param subDirName 文件子目录
     * @return 路径
     */
    public static String buildDirPath(String subDirName) {
        String dirPath;
        // Snapshot uploads get year/month/day segments with no zero padding; the month is the
        // zero-based Calendar.MONTH plus 1. Every other directory uses one segment in the format
        // of DateUtils.getTodayDate. The trailing slash lets uploadFile append the file name
        // directly.
        if (FileUploader.callVideoSnapDir.equals(subDirName)) {
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH) + 1;
            int day = now.get(Calendar.DAY_OF_MONTH);
            dirPath = String.format("%s/%s/%s/%s/", subDirName, year, month, day);
        }
        else {
            dirPath = String.format("%s/%s/", subDirName, DateUtils.getTodayDate());
        }
        return dirPath;
    }

    /**
     * 上传截屏
     *
     * @param remoteDirName  远程path
     * @param bitmap         bitmap
     * @param callback       回调
     */
    public static void uploadSnapshot(int position, String remoteDirName, Bitmap bitmap, boolean useRemoteName, ValueCallback2<String> callback) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at JPEG quality 100 and lowers it by 10 while the output exceeds 20 KiB, giving
        // at most ten recompressions. Integer division lets up to 21503 bytes (20 KiB plus 1023)
        // pass. Once quality 0 is reached, that result is kept whatever its size.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 质量降到0后停止，避免传入负数质量
        while (baos.toByteArray().length / 1024 > 20 && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            int length = baos.toByteArray().length;
        }
        // Picks one of two local file names from the tens digit of position. For example,
        // positions 10-19 and 30-39 write call_video_snap1.jpg, while 0-9 and 20-29 write
        // call_video_snap2.jpg.
        String filePre = "call_video_snap" + ((position / 10) % 2 == 1 ? 1 : 2);
        File file = new File(Environment.getExternalStorageDirectory(), filePre + ".jpg");
        LogUtils.log("getData", file.getAbsolutePath());
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Passes no progress callback; the URL or an empty string arrives through callback.
        FileUploader.uploadFile(remoteDirName, file.getAbsolutePath(), useRemoteName, null, callback);
    }

    public static void uploadWithProgress(String remoteDirName, String localFileName, OSSProgressCallback<PutObjectRequest> progressCallback, ValueCallback2<String> resultCallback) {
        // Keeps the local file name as the remote name.
        uploadFile(remoteDirName, localFileName, false, progressCallback, resultCallback);
    }

    public static void upload(String remoteDirName, String localFileName, ValueCallback2<String> resultCallback) {
        uploadFile(remoteDirName, localFileName, false, null, resultCallback);
    }

    public static void uploadFile(final String remoteDirName, String localFileName,
            boolean useRemoteName, @Nullable OSSProgressCallback<PutObjectRequest> progressCallback,
            @Nullable final ValueCallback2<String> resultCallback) {
        File file = new File(localFileName);

        // The remote key is dirPath plus fileName, e.g. "chat/pictures/", today's segment,
        // "/img.jpg" when useRemoteName is false and the local file is img.jpg.
        final String dirPath = FileUploader.buildDirPath(remoteDirName);

        String compressFileName;
        if (useRemoteName) {
            compressFileName = FileUploader.buildRemoteName(file);
        }
        else {
            compressFileName = file.getName();
        }

        final String fileName = compressFileName;

        String fileRemote = dirPath + fileName;
        // The object key has no leading slash, and the same dirPath and fileName are reused to
        // build the URL on success.
        PutObjectRequest put = new PutObjectRequest(AppConfig.appChannelName, fileRemote, file.getPath());

        OSS oss = OssManager.getInstance().getClient();
        // Without a client the method returns silently and resultCallback is never called, so
        // callers waiting on it get no answer.
        if (oss == null) {
            return;
        }
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        // Success returns the public URL, formed from AppConfig.imageHost plus the same key.
        // Failure always reports an empty string to resultCallback first, then logs whichever
        // client or service details are present.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String result1 = AppConfig.imageHost + dirPath + fileName;
                if (resultCallback != null) {
                    resultCallback.accept(result1);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (resultCallback != null) {
                    resultCallback.accept("");
                }
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    LogFilter.logInfo("clientExcepion" + clientExcepion.getMessage(), "onFailure", "UikitHttp", "dev", "2020/9/18");
                }
                if (serviceException != null) {
                    // 服务异常
                    LogFilter.logInfo("ErrorCode" + serviceException.getErrorCode()
                            + "RequestId" + serviceException.getRequestId()
                            + "HostId" + serviceException.getHostId()
                            + "RawMessage" + serviceException.getRawMessage(), "onFailure", "UikitHttp", "dev", "2020/9/18");
                }
            }
        });
    }

    /**
     * Same as uploadFile without progress reporting.
     */
    public static void uploadFileNoProgress(final String dirName,
            String localFileName,
            boolean useRemoteName,
            @Nullable final ValueCallback2<String> resultCallback) {
        uploadFile(dirName, localFileName, useRemoteName, null, resultCallback);
    }
}
