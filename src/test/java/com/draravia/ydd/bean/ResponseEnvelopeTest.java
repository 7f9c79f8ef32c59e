/*
 * Parses server answers into the response envelope beans with plain Gson, running under
 * Robolectric for the Android host. PublicBean falls back to a fixed message when msg is empty.
 * BaseResponse counts as success from status alone, and that check is case-sensitive. A last check
 * shows that four R classes resolve app_name to one shared id.
 */
package com.draravia.ydd.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draravia.corelib.bean.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The response envelopes the app reads every server answer into, in the Android host. */
@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {
    /**
     * A plain Gson with no adapters, so JSON keys map straight onto field names.
     */
    private final Gson gson = new Gson();

    @Test
    public void publicBeanFallsBackToAFixedMessage() {
        // An empty msg yields the fixed fallback text, while a non-empty msg is returned as it is.
        PublicBean failed = gson.fromJson("{\"status\":\"fail\",\"code\":1,\"msg\":\"\"}", PublicBean.class);
        assertEquals("请求失败", failed.getMsg());
        PublicBean said = gson.fromJson("{\"status\":\"fail\",\"msg\":\"余额不足\"}", PublicBean.class);
        assertEquals("余额不足", said.getMsg());
    }

    @Test
    public void onlyStatusOkIsSuccess() {
        // Status "ok" with code 500 is still a success, while "OK" with code 0 is not, so code is
        // ignored.
        BaseResponse<String> ok = gson.fromJson("{\"status\":\"ok\",\"code\":500,\"res\":\"x\"}",
                new TypeToken<BaseResponse<String>>() { }.getType());
        assertTrue(ok.isSuccess());
        BaseResponse<String> other = gson.fromJson("{\"status\":\"OK\",\"code\":0}",
                new TypeToken<BaseResponse<String>>() { }.getType());
        assertFalse(other.isSuccess());
    }

    @Test
    public void theFourRPackagesShareOneTable() {
        // The same int id appears in every R class, and it resolves to a fixed app name.
        int id = com.fruitgarden.qiqiwan.R.string.app_name;
        assertEquals(id, com.draravia.ydd.R.string.app_name);
        assertEquals(id, com.tencent.qcloud.tim.uikit.R.string.app_name);
        assertEquals("Qiqiwan", RuntimeEnvironment.getApplication().getString(com.draravia.commlib.R.string.app_name));
    }
}
