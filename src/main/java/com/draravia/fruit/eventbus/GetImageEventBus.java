package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc H5 请求选择图片
 */
public class GetImageEventBus implements JsonInterface {
}
