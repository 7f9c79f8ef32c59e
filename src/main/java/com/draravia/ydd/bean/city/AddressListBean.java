/*
 * A four-level tree of province, city, area and street. Each level has a name, and every level
 * except streets has a children list of the next level down. For example,
 * getChildren().get(0).getChildren().get(0).getChildren() gives the streets of the first area of
 * the first city.
 */
package com.draravia.ydd.bean.city;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * @desc 省市区街道列表中的一个省
 */
public class AddressListBean implements JsonInterface {
    private String name;
    /**
     * Null rather than empty when the data has no cities. The same holds for every children list
     * below, so a walk through the tree checks each level.
     */
    private List<CityBean> children;

    public String getName() {
        return name;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public static class CityBean implements JsonInterface {
        private String name;
        private List<AreaBean> children;

        public String getName() {
            return name;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public static class AreaBean implements JsonInterface {
            private String name;
            private List<StreetBean> children;

            public String getName() {
                return name;
            }

            public List<StreetBean> getChildren() {
                return children;
            }

            public static class StreetBean implements JsonInterface {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
