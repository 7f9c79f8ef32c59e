// Stand-in for CityPicker / citypickerview (liji3597, com.lljjcoder), not served here:
// com.lljjcoder.bean.ProvinceBean, one entry of the city data the picker reads.
package com.lljjcoder.bean;

import java.util.ArrayList;

public class ProvinceBean {
    private String name;
    private ArrayList<CityBean> cityList;

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getCityList() {
        // Never null in this stub; the library returns the raw field.
        return cityList != null ? cityList : new ArrayList<CityBean>();
    }

    @Override
    public String toString() {
        return name;
    }
}
