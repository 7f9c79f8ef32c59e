package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.draravia.ydd.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import api.AppConfig;
import app.dialog5.ShareImageDialog;
import app.network.ApiService;
import callback.HttpClient;
import log.LogUtils;
import toast.ToastUtils2;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 分享工具类
 */
public final class ShareUtils {

    /**
     * 创建唯一的事务id
     *
     * @param type 事务类型
     * @return 唯一的事务id
     */
    public static String makeUniqueId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }
    /**
     * @param strGoodsSku 为商品的SKU id
     * @param inviterId   为你自己的id
     * @return 当前商品界面的path
     */
    public static String getGoodsDetailPath(String strGoodsSku, String inviterId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("/pages/goods/detail/detail?id=");
        stringBuffer.append(strGoodsSku);
        stringBuffer.append("");
        stringBuffer.append(inviterId);
        return stringBuffer.toString();
    }

    /**
     * 分享图片
     *
     * @param activity  分享界面
     * @param imagePath 图片本地绝对路径
     */
    public static void shareImageWithLog(final Activity activity, String imagePath,String content,SHARE_MEDIA share_media) {



        ShareUtils.shareImage(activity, imagePath,share_media, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.log( "UMShareListener onStart");
                // 分享开始的回调
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                LogUtils.log( "UMShareListener onResult");
                // 分享成功后的回调
                HttpClient.request(ApiService.getInstance().completeFruitShare(), null, 0);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                LogUtils.log( "UMShareListener onError");
                // 分享失败后的回调
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                LogUtils.log( "UMShareListener onCancel");
                // 分享取消后的回调
            }
        });
    }

    public static void showShareMessage(Activity activity) {
        ToastUtils2.show(activity, "");
    }


    /**
     * 分享微信小程序
     * @param thumbPath 链接图标图片地址
     * @param activity 分享界面
     * @param strSharePath 小程序路径
     * @param title 标题
     * @param description 描述
     */
    public static void shareMiniProgram(String thumbPath,Activity activity, String strSharePath, String title, String description){
        byte[] bytes = ImageDownloader.fetchBitmapBytes(thumbPath);
        if (bytes == null) {
            activity.runOnUiThread(() -> showShareMessage(activity));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "";// 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "";// 小程序原始id
        miniProgramObj.path = strSharePath;//小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;// 小程序消息title
        msg.description = description;// 小程序消息desc
        msg.thumbData = bytes;// 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeUniqueId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        api.sendReq(req);
    }

    /**
     * 全状态图片分享
     *
     * @param activity      分享界面
     * @param share_media   SHARE_MEDIA.SYSTEM 友盟的全平台分享（即系统自带分享界面）
     *                      SHARE_MEDIA.QQ QQ分享
     *                      SHARE_MEDIA.QZONE QQ空间分享
     *                      SHARE_MEDIA.WEIXIN 微信会话分享
     *                      SHARE_MEDIA.WEIXIN_CIRCLE 微信朋友圈分享
     * @param bitmap 图片
     */
    public static void shareBitmap(Activity activity, Bitmap bitmap, SHARE_MEDIA share_media, UMShareListener listener) {
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).withMedia(image)
                .setPlatform(share_media)
                .setCallback(listener)
                .share();
    }
    /**
     * 全状态图片分享
     *
     * @param activity       分享界面
     * @param share_media    SHARE_MEDIA.SYSTEM 友盟的全平台分享（即系统自带分享界面）
     *                       SHARE_MEDIA.QQ QQ分享
     *                       SHARE_MEDIA.QZONE QQ空间分享
     *                       SHARE_MEDIA.WEIXIN 微信会话分享
     *                       SHARE_MEDIA.WEIXIN_CIRCLE 微信朋友圈分享
     * @param web_url 图片绝对路径
     */
    public static void shareImage(Activity activity, String web_url, SHARE_MEDIA share_media, UMShareListener listener) {
        UMImage image = new UMImage(activity, web_url);
        UMImage thumb = new UMImage(activity, R.mipmap.icon);
        image.setThumb(thumb);
        new ShareAction(activity).withMedia(image)
                .setPlatform(share_media)
                .setCallback(listener)
                .share();
    }
    /**
     * 保存并分享图片到QQ
     *
     * @param activity 分享界面
     * @param image    图片数据
     */
    public static void saveAndShareImage(Activity activity, Bitmap image) {
        try {
            //保存图片到本地
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, null, null));
            //创建意图实例
            Intent intent = new Intent();
            //指定该意图要执行“发送”的动作
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            //指定分享类型为分享的为图片
            intent.setType("image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //分享到QQ
            ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            Intent chooser = Intent.createChooser(intent, "Share");
            activity.startActivity(chooser);
        } catch (Exception ignore) {
        }
    }

    /**
     * 分享图片
     *
     * @param activity 分享界面
     * @param image    图片数据
     */
    public static void showShareDialog(Activity activity, String image) {
        ShareImageDialog shareDialog = new ShareImageDialog(activity, image, 0);
        shareDialog.setOnShareListener((content, share_media) -> {
            ShareUtils.shareImageWithLog(activity, image,content,share_media);
        });
        shareDialog.show();
    }

    public static void shareText(Activity activity, String content) {
        new ShareAction(activity)
                .withText(content)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();
    }

    public static void shareWebPage(Activity activity, String title, String desc, String strWebPage, SHARE_MEDIA share_media, UMShareListener listener) {
        UMWeb web;
        web = new UMWeb(strWebPage);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity,R.mipmap.icon));  //缩略图
        web.setDescription(desc);//描述
        new ShareAction(activity).withMedia(web)
                .setPlatform(share_media)
                .setCallback(listener)
                .share();
    }

    public static void shareWebPageWithImage(Activity activity, String title, String desc, String image_url, String strWebPage, SHARE_MEDIA share_media, UMShareListener listener) {
        UMWeb web;
        web = new UMWeb(strWebPage);
        web.setTitle(title);//标题
        if (TextUtils.isEmpty(image_url)) {
            web.setThumb(new UMImage(activity, R.mipmap.icon));  //缩略图
        } else {
            UMImage image = new UMImage(activity, image_url);
            image.setThumb(new UMImage(activity, R.mipmap.icon));
            web.setThumb(image);
        }
        web.setDescription(desc);//描述
        new ShareAction(activity).withMedia(web)
                .setPlatform(share_media)
                .setCallback(listener)
                .share();
    }

    /**
     * 微信小程序卡片形式分享
     * @param activity 分享界面
     * @param title 标题
     * @param description 描述
     * @param image 封面图url
     * @param web_url 微信小程序的路径
     */
    public static void shareMiniProgramCard(Activity activity, String title, String description, String image, String web_url) {
        UMImage image1 = new UMImage(activity, image);
        UMMin web = new UMMin(web_url);
        web.setThumb(image1);  //封面图
        web.setTitle(title);  //标题
        web.setDescription(description);  //描述
        web.setPath(web_url);//微信小程序的路径
        web.setUserName("");//微信小程序的原id
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .share();
    }
    /**
     * 单独分享图片到朋友圈
     *
     * @param activity 分享界面
     * @param image    图片数据
     */
    public static void shareImageToCircle(Activity activity, String image) {
        UMImage image2 = new UMImage(activity, image);
        new ShareAction(activity).withMedia(image2)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .share();
    }
    /**
     * 微信小程序卡片形式分享，封面图加载完成后再分享
     * @param activity 分享界面
     * @param url 跳转链接
     * @param imgPath 封面图url
     * @param title 标题
     * @param path 小程序路径
     */
    public static void shareWebPageFromUrl(Activity activity,String url, String imgPath, String title, String path, UMShareListener listener) {
        Glide.with(activity)
                .asBitmap()
                .load(imgPath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        activity.runOnUiThread(() -> share(url,title,path, activity, imgPath,listener));

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable drawable) {

                    }
                });
    }

    private static  void share(String url,String title,String path, Activity activity, String imgPath, UMShareListener listener) {
        UMMin web = new UMMin(url);
        web.setTitle(title);//标题
        web.setDescription(title);//描述
        web.setPath(path);
        web.setThumb(new UMImage(activity, imgPath));
        web.setUserName(AppConfig.miniProgramId);
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(listener)
                .share();
    }
}
