/*
 * Read-only banner data with no setters: both values come from the parsed JSON and read null when
 * their keys are absent.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 免单活动横幅
 */
public class FreeOrderBannerBean implements JsonInterface {
    private String imgUrl;//横幅图片
    private String path;//点击打开的页面

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPath() {
        return path;
    }
}
