// Stand-in for CityPicker / citypickerview (liji3597, com.lljjcoder), not served here:
// com.lljjcoder.style.citypickerview.CityPickerView, with the members the app calls.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with province / city / district wheels over the library's data file
 * (assets/china_city_data.json: provinces, each with a cityList of cities, each with a cityList
 * of districts). Confirm reports the selected entries; cancel reports onCancel. Without the data
 * file the wheels are empty and confirm reports nulls.
 */
public class CityPickerView {

    private static final String DATA_FILE = "china_city_data.json";
    private static final String[] GAT = {"香港", "澳门", "台湾"};

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private List<ProvinceBean> provinces() {
        if (provinces == null) {
            provinces = new ArrayList<>();
            try (Reader reader = new InputStreamReader(context.getAssets().open(DATA_FILE),
                    StandardCharsets.UTF_8)) {
                List<ProvinceBean> all = new Gson().fromJson(reader,
                        new TypeToken<List<ProvinceBean>>() { }.getType());
                if (all != null) {
                    provinces.addAll(all);
                }
            } catch (Exception e) {
                // no data file: the wheels stay empty
            }
        }
        List<ProvinceBean> shown = new ArrayList<>();
        for (ProvinceBean province : provinces) {
            if (config.isShowGAT() || !isGat(province.getName())) {
                shown.add(province);
            }
        }
        return shown;
    }

    private static boolean isGat(String name) {
        for (String gat : GAT) {
            if (name != null && name.startsWith(gat)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The picker here is a Dialog holding Android NumberPicker wheels, whereas the library's
     * CityPickerView shows its own wheel views in a popup window at the bottom of the screen.
     */
    public void showCityPicker() {
        final List<ProvinceBean> provinceList = provinces();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(config.getCancelTextColor(), config.getCancelTextSize(), "取消");
        TextView title = text(config.getTitleTextColor(), config.getTitleTextSize(), config.getTitle());
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(config.getConfirmTextColor(), config.getConfirmTextSize(), "确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        final NumberPicker provinceWheel = wheel(wheels, config.isProvinceCyclic());
        final NumberPicker cityWheel = wheel(wheels, config.isCityCyclic());
        final NumberPicker districtWheel = wheel(wheels, config.isDistrictCyclic());
        CityConfig.WheelType type = config.getWheelType();
        cityWheel.setVisibility(type == CityConfig.WheelType.PRO ? View.GONE : View.VISIBLE);
        districtWheel.setVisibility(type == CityConfig.WheelType.PRO_CITY_DIS ? View.VISIBLE : View.GONE);
        root.addView(wheels);

        fill(provinceWheel, provinceList, config.getDefaultProvinceName());
        fill(cityWheel, cities(provinceList, provinceWheel), config.getDefaultCityName());
        fill(districtWheel, districts(provinceList, provinceWheel, cityWheel), config.getDefaultDistrict());
        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(cityWheel, cities(provinceList, provinceWheel), null);
            fill(districtWheel, districts(provinceList, provinceWheel, cityWheel), null);
        });
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                fill(districtWheel, districts(provinceList, provinceWheel, cityWheel), null));

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener == null) {
                return;
            }
            ProvinceBean province = pick(provinceList, provinceWheel);
            CityBean city = type == CityConfig.WheelType.PRO ? null
                    : pick(cities(provinceList, provinceWheel), cityWheel);
            DistrictBean district = type != CityConfig.WheelType.PRO_CITY_DIS ? null
                    : pick(districts(provinceList, provinceWheel, cityWheel), districtWheel);
            listener.onSelected(province, city, district);
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView text(String color, int sizeSp, String value) {
        TextView view = new TextView(context);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(value);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private NumberPicker wheel(LinearLayout row, boolean cyclic) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTag(cyclic);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<CityBean> cities(List<ProvinceBean> provinces, NumberPicker provinceWheel) {
        ProvinceBean province = pick(provinces, provinceWheel);
        return province != null ? province.getCityList() : new ArrayList<CityBean>();
    }

    private static List<DistrictBean> districts(List<ProvinceBean> provinces,
            NumberPicker provinceWheel, NumberPicker cityWheel) {
        CityBean city = pick(cities(provinces, provinceWheel), cityWheel);
        return city != null ? city.getCityList() : new ArrayList<DistrictBean>();
    }

    private static <T> T pick(List<T> items, NumberPicker wheel) {
        return items.isEmpty() ? null : items.get(Math.min(wheel.getValue(), items.size() - 1));
    }

    /** Puts the names on the wheel and selects the one equal to selected (else the first). */
    private static void fill(NumberPicker wheel, List<?> items, String selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.size() - 1, 0));
        if (items.isEmpty()) {
            wheel.setDisplayedValues(new String[]{""});
            wheel.setValue(0);
            return;
        }
        String[] names = new String[items.size()];
        int selectedIndex = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
            if (names[i].equals(selected)) {
                selectedIndex = i;
            }
        }
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(Boolean.TRUE.equals(wheel.getTag()));
        wheel.setValue(selectedIndex);
    }
}
