package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc H5 请求选择视频
 */
public class GetVideoEventBus implements JsonInterface {
}
