/*
 * Builds one OSS client for the app on first use and hands out the same one afterwards. The client
 * gets its credentials from a provider that runs fetchStsToken whenever the SDK needs a token: a
 * blocking call to the server whose JSON answer becomes an OSSFederationToken. Both getInstance
 * and getClient are synchronized, so concurrent first calls still create a single manager and a
 * single client.
 */
package oss;

import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.draravia.commlib.BaseApplication;
import com.draravia.fruit.bean.StsTokenBean;

import java.io.IOException;

import api.ApiService;
import api.AppConfig;
import app.json.JsonUtils;
import app.network.ApiFactory;
import okhttp3.ResponseBody;

/**
 * 文件上传的 OSS 客户端：服务地址为 AppConfig.BACKEND，凭证为 s/userinfo/StsToken 获取的临时 STS token
 */
public class OssManager {

    private static OssManager instance;

    private OSS client;

    public static synchronized OssManager getInstance() {
        if (instance == null) {
            instance = new OssManager();
        }
        return instance;
    }

    public synchronized OSS getClient() {
        if (client == null) {
            OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    return fetchStsToken();
                }
            };
            // 服务地址是 IP 时 SDK 以 ipWithHeader 作请求的 Host
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setIpWithHeader(Uri.parse(AppConfig.BACKEND).getAuthority());
            client = new OSSClient(BaseApplication.getContext(), AppConfig.BACKEND, credentialProvider, configuration);
        }
        return client;
    }

    /**
     * 同步获取 STS token（OSS SDK 在上传线程里调用）
     */
    public static OSSFederationToken fetchStsToken() throws ClientException {
        try {
            // execute() blocks the calling thread until the server answers, so this must not run
            // on the main thread; body.string() can read the body only once.
            ResponseBody body = ApiFactory.getInstance().create(ApiService.class).getStsToken().execute().body();
            StsTokenBean bean = body == null ? null : JsonUtils.fromJson(body.string(), StsTokenBean.class);
            // Anything short of status "ok" with a res fails the upload, with the server's message
            // added when there is a bean to read it from.
            if (bean == null || !"ok".equals(bean.getStatus()) || bean.getRes() == null) {
                throw new ClientException("获取上传凭证失败" + (bean == null ? "" : ": " + bean.getMsg()));
            }
            StsTokenBean.ResBean res = bean.getRes();
            return new OSSFederationToken(res.getAccessKeyId(), res.getAccessKeySecret(), res.getSecurityToken(), res.getExpiration());
        } catch (IOException e) {
            // Network and read failures also reach the SDK as a ClientException, the only checked
            // exception the provider may throw.
            throw new ClientException(e);
        }
    }
}
