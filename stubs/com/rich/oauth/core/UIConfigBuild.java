// Stand-in for RichAuth's auth page settings (com.rich.oauth.core.UIConfigBuild): the builder keeps
// each setting under its name; the page itself never opens here (see RichAuth).
package com.rich.oauth.core;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class UIConfigBuild {
    private final Map<String, Object> values;

    private UIConfigBuild(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAuthContentView(View value) {
            values.put("AuthContentView", value);
            return this;
        }

        public Builder setStatusBar(int first, boolean second) {
            values.put("StatusBar", new Object[]{first, second});
            return this;
        }

        public Builder setNumberColor(int value) {
            values.put("NumberColor", value);
            return this;
        }

        public Builder setNumberOffsetX(int value) {
            values.put("NumberOffsetX", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            values.put("NumFieldOffsetY", value);
            return this;
        }

        public Builder setLoginBtnBg(int value) {
            values.put("LoginBtnBg", value);
            return this;
        }

        public Builder setLoginBtnText(String value) {
            values.put("LoginBtnText", value);
            return this;
        }

        public Builder setLoginBtnWidth(int value) {
            values.put("LoginBtnWidth", value);
            return this;
        }

        public Builder setLoginBtnHight(int value) {
            values.put("LoginBtnHight", value);
            return this;
        }

        public Builder setLoginBtnTextColor(int value) {
            values.put("LoginBtnTextColor", value);
            return this;
        }

        public Builder setLogBtnOffsetY_B(int value) {
            values.put("LogBtnOffsetY_B", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            values.put("LogBtnOffsetY", value);
            return this;
        }

        public Builder setLogBtnMarginLeft(int value) {
            values.put("LogBtnMarginLeft", value);
            return this;
        }

        public Builder setLogBtnMarginRight(int value) {
            values.put("LogBtnMarginRight", value);
            return this;
        }

        public Builder setProtocolSelected(boolean value) {
            values.put("ProtocolSelected", value);
            return this;
        }

        public Builder setProtocol(String first, String second) {
            values.put("Protocol", new Object[]{first, second});
            return this;
        }

        public Builder setSecondProtocol(String first, String second) {
            values.put("SecondProtocol", new Object[]{first, second});
            return this;
        }

        public Builder setPrivacyColor(int first, int second) {
            values.put("PrivacyColor", new Object[]{first, second});
            return this;
        }

        public Builder setPrivacyOffsetY(int value) {
            values.put("PrivacyOffsetY", value);
            return this;
        }

        public Builder setPrivacyOffsetY_B(int value) {
            values.put("PrivacyOffsetY_B", value);
            return this;
        }

        public Builder setPrivacyMarginLeft(int value) {
            values.put("PrivacyMarginLeft", value);
            return this;
        }

        public Builder setPrivacyMarginRight(int value) {
            values.put("PrivacyMarginRight", value);
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            values.put("PrivacyTextSize", value);
            return this;
        }

        public Builder setClauseBaseColor(int value) {
            values.put("ClauseBaseColor", value);
            return this;
        }

        public Builder setClauseColor(int value) {
            values.put("ClauseColor", value);
            return this;
        }

        public Builder setIsGravityCenter(boolean value) {
            values.put("IsGravityCenter", value);
            return this;
        }

        public Builder setPrivacyNavBgColor(int value) {
            values.put("PrivacyNavBgColor", value);
            return this;
        }

        public Builder setPrivacyNavTextColor(int value) {
            values.put("PrivacyNavTextColor", value);
            return this;
        }

        public Builder setPrivacyNavTextSize(int value) {
            values.put("PrivacyNavTextSize", value);
            return this;
        }

        public Builder setAuthPageWindowMode(boolean value) {
            values.put("AuthPageWindowMode", value);
            return this;
        }

        public Builder setAuthPageWindowWith(int value) {
            values.put("AuthPageWindowWith", value);
            return this;
        }

        public Builder setAuthPageWindowHight(int value) {
            values.put("AuthPageWindowHight", value);
            return this;
        }

        public Builder setAuthPageWindowOffsetX(int value) {
            values.put("AuthPageWindowOffsetX", value);
            return this;
        }

        public Builder setAuthPageWindowOffsetY(int value) {
            values.put("AuthPageWindowOffsetY", value);
            return this;
        }

        public Builder setAuthPageWindowThemeId(int value) {
            values.put("AuthPageWindowThemeId", value);
            return this;
        }

        public Builder setAuthPageWindowBottom(int value) {
            values.put("AuthPageWindowBottom", value);
            return this;
        }

        public Builder setAuthPageActIn(String first, String second) {
            values.put("AuthPageActIn", new Object[]{first, second});
            return this;
        }

        public Builder setAuthPageActOut(String first, String second) {
            values.put("AuthPageActOut", new Object[]{first, second});
            return this;
        }

        public UIConfigBuild build() {
            return new UIConfigBuild(new HashMap<>(values));
        }
    }
}
