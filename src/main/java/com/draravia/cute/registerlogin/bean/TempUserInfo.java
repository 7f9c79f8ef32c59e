/*
 * A registration form's data, Serializable so it can be passed between the registration screens.
 * Personality and hobby tags are kept as PersonalityHobbyBean lists and joined into
 * comma-separated strings by the shared join helper.
 */
package com.draravia.cute.registerlogin.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.io.Serializable;
import java.util.List;

/**
 * 注册时填写的资料，在注册的几个页面之间传递
 */
public class TempUserInfo implements JsonInterface, Serializable {
    public String name;
    public String avatar;
    public String age;
    public String birthday;
    /**
     * 1 男, 2 女; -1 while not chosen yet.
     */
    public int gender = -1;
    public String profession;
    public List<PersonalityHobbyBean> personalityList;
    public List<PersonalityHobbyBean> hobbyBeanList;

    /**
     * The personality tags as the server stores them: values joined by ",".
     */
    public String getPersonalityListStr() {
        return join(personalityList);
    }

    /**
     * The hobby tags as the server stores them: values joined by ",".
     */
    public String getHobbyBeanListStr() {
        return join(hobbyBeanList);
    }

    /**
     * A null or empty list gives "". ["calm", "music"] gives "calm,music". The comma goes before
     * every value but the first, and a null value is appended as the text "null". The isSelected
     * flag is not checked.
     */
    private static String join(List<PersonalityHobbyBean> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (PersonalityHobbyBean bean : list) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(bean.value);
            }
        }
        return builder.toString();
    }
}
