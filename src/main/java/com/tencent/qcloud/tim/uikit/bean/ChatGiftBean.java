/*
 * Implements JsonInterface but declares no fields or methods of its own.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class ChatGiftBean implements JsonInterface {

}
