/*
 * A tag value with a selection flag that starts out false; Serializable so it can travel inside
 * TempUserInfo between screens.
 */
package com.draravia.cute.registerlogin.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.io.Serializable;

/**
 * 个性/爱好标签，可选中
 */
public class PersonalityHobbyBean implements JsonInterface, Serializable {
    public String value;
    public boolean isSelected;

    public PersonalityHobbyBean(String value) {
        this.value = value;
    }
}
