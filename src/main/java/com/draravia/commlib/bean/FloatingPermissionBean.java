/*
 * Pairs an int result with an Android Intent in public mutable fields; nothing checks whether the
 * Intent is null.
 */
package com.draravia.commlib.bean;

import android.content.Intent;

import com.draravia.commlib.tool.JsonInterface;

public class FloatingPermissionBean implements JsonInterface {
    public int result;
    public Intent intent;

    public FloatingPermissionBean(int result, Intent intent) {
        this.result = result;
        this.intent = intent;
    }
}
