/*
 * Has no fields, so instances carry nothing but their type.
 */
package com.draravia.commlib.bean;

import com.draravia.commlib.tool.JsonInterface;

public class FloatingPermissionOKBean implements JsonInterface {
}
