// Stand-in for CityPicker / citypickerview (liji3597, com.lljjcoder), not served here:
// com.lljjcoder.Interface.OnCityItemClickListener.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    /** Confirmed; the beans of levels the wheel type does not show are null. */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
