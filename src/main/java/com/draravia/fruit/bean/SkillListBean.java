/*
 * Parses a status and the list of unlocked skills as SkillListModel items. The list is null, not
 * empty, when res is missing.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.fruit.model.SkillListModel;

import java.util.List;

/**
 * 大神已解锁的游戏技能
 */
public class SkillListBean implements JsonInterface {
    private String status;
    private List<SkillListModel> res;

    public String getStatus() {
        return status;
    }

    public List<SkillListModel> getRes() {
        return res;
    }
}
