/*
 * Holds no fields, so an instance signals only by its type.
 */
package com.draravia.commlib.bean;

import com.draravia.commlib.tool.JsonInterface;

public class StartFloatEventBus implements JsonInterface {
}
