/*
 * Converts between the integer login-type ids passed in intent extras and these constants: 1 is
 * phone login and 2 is binding.
 */
package com.draravia.ydd.activity.login;

public enum LoginTypeEnum {
    LOGIN_TYPE_PHONE(1),
    LOGIN_TYPE_BINDING(2);

    LoginTypeEnum(int id) {
        this.id = id;
    }

    private int id;

    public int getId() {
        return id;
    }

    /**
     * Scans values() in order and returns null for an id that matches no constant, so callers must
     * check for null.
     */
    public static LoginTypeEnum getName(int id) {
        for (LoginTypeEnum anEnum : LoginTypeEnum.values()) {
            if (anEnum.getId() == id) {
                return anEnum;
            }
        }
        return null;
    }
}
