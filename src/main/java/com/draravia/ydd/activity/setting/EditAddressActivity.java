/*
 * A form that either creates a delivery address or edits one passed in under "addressItme". In
 * edit mode init fills the inputs through fillFields, and the city picker writes the chosen region
 * into the province, city and county fields. onSaveClick validates the inputs, and submitAddress
 * posts them with request id 1 to setAddr when editing or addAddr when adding; deleteAddress posts
 * with id 2 to the same callback. On a successful reply httpSuccess may send a separate
 * set-default request, then finishes with result code 1, which the list screen treats as a signal
 * to reload.
 */
package com.draravia.ydd.activity.setting;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.draravia.commlib.base.DataBingBaseActivity;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.commlib.utils.StringUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.setting.AddressManagementBean;
import com.draravia.ydd.bean.setting.EditAddressBean;
import com.draravia.ydd.databinding.ActivityEditAddressBinding;

import callback.HttpClient;
import callback.HttpCallback2;

import api.ApiService;

import app.network.ApiFactory;

import app.json.JsonUtils;

import toast.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写收货地址
 */
public class EditAddressActivity extends DataBingBaseActivity<ActivityEditAddressBinding> implements HttpCallback2 {
    public static final int REQUEST_CODE = 0x1;

    public EditText nameEdit;
    public EditText phoneEdit;
    public EditText detailEdit;
    public TextView regionText;
    public ImageView pickerIcon;
    public CheckBox defaultCheck;
    public TextView saveButton;
    public String userName;
    public String phone;
    public double latitude;
    public double longitude;
    /**
     * Set by fillFields or by the picker's onSelected, and sent as is by submitAddress.
     */
    public String province;
    public String city;
    public String county;
    public String detailInfo;
    /**
     * Non-null means edit mode: it changes the title, adds addr_id to the body and picks the
     * setAddr endpoint.
     */
    public AddressManagementBean.ResBean.ListBean address;
    public CityPickerView cityPicker;


    @Override
    public void setListeners() {
        pickerIcon.setOnClickListener(this::onPickerIconClick);
        regionText.setOnClickListener(this::onRegionClick);
        saveButton.setOnClickListener(this::onSaveClick);
    }

    private void onPickerIconClick(View view) {
        showCityPicker();
    }

    private void onRegionClick(View view) {
        showCityPicker();
    }

    /**
     * Checks run in order and the first failure shows a toast and returns. The region check reads
     * the displayed text rather than the province, city and county fields.
     */
    private void onSaveClick(View view) {
        userName = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            toastShort("请输入联系人");
            return;
        }
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toastShort("请输入手机号码");
            return;
        }
        if (!StringUtils.isMobileNumber(phone)) {
            toastShort("手机号码格式不对");
            return;
        }
        if (TextUtils.isEmpty(regionText.getText().toString())) {
            toastShort("请选择地区");
            return;
        }
        detailInfo = detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detailInfo)) {
            toastShort("请输入详细地址");
            return;
        }
        // submitAddress reads the userName, phone and detailInfo values assigned above.
        submitAddress();

    }

    /**
     * Uses address.getAddr_id(), so this needs edit mode.
     */
    public final void deleteAddress() {
        showLoadingDialog("正在删除....");
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("addr_id", address.getAddr_id());
        } catch (Exception e) {

        }


        HttpClient.requestWithId(ApiFactory.getInstance().create(ApiService.class).deleteAddr(ApiFactory.getInstance().toJsonBody(jsonObject.toString())), this, 2);
    }


    @Override
    public void init() {
        // Same key that AddressManagementActivity uses when it starts the editor.
        address = (AddressManagementBean.ResBean.ListBean)getIntent().getSerializableExtra("addressItme");
        cityPicker = new CityPickerView();
        // Must run before showCityPicker, which configures and shows this picker.
        cityPicker.init(this);
        nameEdit = binding.nameEdit;
        phoneEdit = binding.phoneEdit;
        regionText = binding.addressText;
        pickerIcon = binding.addressImage;
        detailEdit = binding.detailedEdit;
        defaultCheck = binding.defaultCheckBox;
        saveButton = binding.saveButton;
        if (address != null) {
            fillFields();
            initLeftTitleBar("编辑地址", 0x1e, true);
        } else {
            initLeftTitleBar("添加地址", 0x1e, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_address;
    }


    @Override
    public void httpFail(String msg, int id) {
        this.dismissDialog();
        // Concatenating with an empty string turns a null msg into the text "null".
        ToastUtils2.show(this, "" + msg);
    }

    @Override
    public void httpSuccess(String data, int id) {
        dismissDialog();

        EditAddressBean editAddressBean = JsonUtils.fromJson(data, EditAddressBean.class);
        if (editAddressBean != null && editAddressBean.getStatus().equals("ok")) {
            // Id 1 comes from submitAddress and every other id from deleteAddress.
            if (id == 0x1) {
                toastShort("保存成功");
            } else {
                toastShort("删除成功");
            }

            // Only in edit mode, compares the checkbox with the stored flag. For example, stored 0
            // and checked gives active 1, so a set-active request is sent. Its reply is ignored
            // and finish does not wait for it. A new address already carries active in the submit
            // body.
            int active = defaultCheck.isChecked() ? 1 : 0;
            if (address != null && active != address.getActive()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("addr_id", address.getAddr_id());
                    jsonObject.put("active", active);
                    HttpClient.request(ApiFactory.getInstance().create(ApiService.class).setAddrActive(ApiFactory.getInstance().toJsonBody(jsonObject.toString())), new HttpCallback2() {
                        @Override
                        public void httpSuccess(String dada, int id) {

                        }

                        @Override
                        public void httpFail(String msg, int id) {

                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Result code 1 is what AddressManagementActivity.onActivityResult checks before
            // reloading.
            setResult(1);

            finish();
        } else {
            // If the reply can't be parsed, the form stays open with no message; the dialog was
            // already dismissed above.
            if (editAddressBean == null) {
                return;
            }
            if (id == 0x1) {
                toastShort(editAddressBean.getMsg());
            } else {
                toastShort(editAddressBean.getMsg());
            }
        }

    }

    public final void submitAddress() {
        showLoadingDialog("正在提交....");
        JSONObject jsonObject = new JSONObject();
        try {
            // Present only when editing, so the server can tell which address to update.
            if (address != null) {
                jsonObject.put("addr_id", address.getAddr_id());
            }

            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("county", county);
            jsonObject.put("detailinfo", detailInfo);
            jsonObject.put("phone_number", phone);
            jsonObject.put("user_name", userName);
            jsonObject.put("active", defaultCheck.isChecked() ? 1 : 0);
            Log.d("DataTaskListenerImpl", jsonObject.toString());
        } catch (Exception e) {

        }

        // Both endpoints use id 1, so httpSuccess shows the same save message for either.
        if (address != null) {
            HttpClient.requestWithId(ApiFactory.getInstance().create(ApiService.class).setAddr(ApiFactory.getInstance().toJsonBody(jsonObject.toString())), this, 0x1);
        } else {
            HttpClient.requestWithId(ApiFactory.getInstance().create(ApiService.class).addAddr(ApiFactory.getInstance().toJsonBody(jsonObject.toString())), this, 0x1);
        }


    }

    public final void showCityPicker() {
        // Hides the soft keyboard so it does not cover the picker.
        SystemUtils.hideKeyboard(this);
        // Opens the wheel at a fixed preset province, city and district, with three non-cyclic
        // wheels.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")
                .visibleItemsCount(5)
                .province("湖南省")
                .city("长沙市")
                .district("岳麓区")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .setShowGAT(true)

                .confirTextColor("#666666")
                .build();
        cityPicker.setConfig(cityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                super.onSelected(province, city, district);
                // A null part keeps whatever value that field already held.
                if (province != null) {
                    EditAddressActivity.this.province = province.getName();
                }

                if (city != null) {
                    EditAddressActivity.this.city = city.getName();
                }

                if (district != null) {
                    EditAddressActivity.this.county = district.getName();
                }
                // Joins the three names with no separator, whereas fillFields puts spaces between
                // them.
                regionText.setText(EditAddressActivity.this.province + EditAddressActivity.this.city + EditAddressActivity.this.county);
                regionText.setTextColor(Color.parseColor("#0A0A0A"));
            }
        });
        cityPicker.showCityPicker();


    }

    public final void fillFields() {

        province = address.getProvince();
        city = address.getCity();
        county = address.getCounty();
        detailInfo = address.getDetailInfo();
        phone = address.getPhone_number();
        userName = address.getUser_name();
        nameEdit.setText(address.getUser_name());
        // Moves the cursor to the end of the prefilled name.
        nameEdit.setSelection(address.getUser_name().length());
        phoneEdit.setText(address.getPhone_number());
        regionText.setText(address.getProvince() + " " + address.getCity() + " " + address.getCounty());
        regionText.setTextColor(Color.parseColor("#0A0A0A"));
        detailEdit.setText(address.getDetailInfo());
        // The checkbox is ticked only when the stored active flag is exactly 1.
        defaultCheck.setChecked(address.getActive() == 1);

    }


}
