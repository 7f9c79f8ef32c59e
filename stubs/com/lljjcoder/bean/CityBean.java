// Stand-in for CityPicker / citypickerview (liji3597, com.lljjcoder), not served here:
// com.lljjcoder.bean.CityBean, one entry of the city data the picker reads.
package com.lljjcoder.bean;

import java.util.ArrayList;

public class CityBean {
    private String name;
    private ArrayList<DistrictBean> cityList;

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getCityList() {
        // Never null in this stub; the library returns the raw field.
        return cityList != null ? cityList : new ArrayList<DistrictBean>();
    }

    @Override
    public String toString() {
        return name;
    }
}
