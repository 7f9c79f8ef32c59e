// Stand-in for CityPicker / citypickerview (liji3597, com.lljjcoder), not served here:
// com.lljjcoder.citywheel.CityConfig, with the members the app calls.
package com.lljjcoder.citywheel;

/**
 * How the city picker looks and starts: title and button texts' sizes and colours, the levels
 * shown, the entries selected first, and which wheels wrap around.
 */
public class CityConfig {

    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    private final Builder builder;

    private CityConfig(Builder builder) {
        this.builder = builder;
    }

    public String getTitle() { return builder.title; }
    public int getTitleTextSize() { return builder.titleTextSize; }
    public String getTitleTextColor() { return builder.titleTextColor; }
    public int getCancelTextSize() { return builder.cancelTextSize; }
    public String getCancelTextColor() { return builder.cancelTextColor; }
    public int getConfirmTextSize() { return builder.confirmTextSize; }
    public String getConfirmTextColor() { return builder.confirmTextColor; }
    public String getDefaultProvinceName() { return builder.province; }
    public String getDefaultCityName() { return builder.city; }
    public String getDefaultDistrict() { return builder.district; }
    public boolean isProvinceCyclic() { return builder.provinceCyclic; }
    public boolean isCityCyclic() { return builder.cityCyclic; }
    public boolean isDistrictCyclic() { return builder.districtCyclic; }
    public WheelType getWheelType() { return builder.wheelType; }
    public boolean isShowGAT() { return builder.showGAT; }

    public static class Builder {
        private String title = "选择地区";
        private int titleTextSize = 18;
        private String titleTextColor = "#585858";
        private int cancelTextSize = 16;
        private String cancelTextColor = "#000000";
        private int confirmTextSize = 16;
        private String confirmTextColor = "#0000FF";
        /**
         * Empty by default here, so nothing is preselected. The library starts on a fixed
         * province, city and district unless they are set.
         */
        private String province = "";
        private String city = "";
        private String district = "";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private WheelType wheelType = WheelType.PRO_CITY_DIS;
        private boolean showGAT;

        public Builder title(String title) { this.title = title; return this; }
        public Builder titleTextSize(int size) { this.titleTextSize = size; return this; }
        public Builder titleTextColor(String color) { this.titleTextColor = color; return this; }
        public Builder cancelTextSize(int size) { this.cancelTextSize = size; return this; }
        public Builder cancelTextColor(String color) { this.cancelTextColor = color; return this; }
        public Builder confirmTextSize(int size) { this.confirmTextSize = size; return this; }
        public Builder confirTextColor(String color) { this.confirmTextColor = color; return this; }
        /** Accepted for the library's API; the NumberPicker wheels here always show 3 rows. */
        public Builder visibleItemsCount(int count) { return this; }
        public Builder province(String province) { this.province = province; return this; }
        public Builder city(String city) { this.city = city; return this; }
        public Builder district(String district) { this.district = district; return this; }
        public Builder provinceCyclic(boolean cyclic) { this.provinceCyclic = cyclic; return this; }
        public Builder cityCyclic(boolean cyclic) { this.cityCyclic = cyclic; return this; }
        public Builder districtCyclic(boolean cyclic) { this.districtCyclic = cyclic; return this; }
        public Builder setCityWheelType(WheelType type) { this.wheelType = type; return this; }
        /** Whether Hong Kong, Macao and Taiwan are offered. */
        public Builder setShowGAT(boolean showGAT) { this.showGAT = showGAT; return this; }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
