/*
 * Shows the address list fetched from the server and lets the user add, edit or delete an address,
 * or make one the default; in select mode it also returns a tapped address to the caller. init
 * sets up the adapter and calls loadAddressList, whose reply arrives in httpSuccess or httpFail
 * with id 1. setDefaultAddress sends its request with id 2 and reloads the list on success, while
 * delete uses its own anonymous callback that reloads on success. Adding and editing open
 * EditAddressActivity with request code 1, and a result code of 1 from it triggers another reload.
 * Back navigation and item selection both finish with RESULT_OK and an "addressItme" extra that is
 * null unless an item was picked.
 */
package com.draravia.ydd.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.base.BaseDataBingdingAdapter;
import com.draravia.commlib.base.DataBingBaseActivity;
import com.draravia.commlib.utils.DebouncedClickListener;
import com.draravia.commlib.widget.LoadingLayout;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.BaseReseponseBean;
import com.draravia.ydd.bean.setting.AddressManagementBean;
import com.draravia.ydd.databinding.ActivityAddressManagementBinding;
import com.draravia.ydd.widget.TitleItemDecoration;

import callback.HttpClient;
import callback.HttpCallback2;

import api.ApiService;

import app.network.ApiFactory;

import app.json.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理
 */
public class AddressManagementActivity extends DataBingBaseActivity<ActivityAddressManagementBinding> implements HttpCallback2 {

    public RecyclerView recyclerView;
    public TextView addAddressText;
    public LoadingLayout loadingLayout;
    public BaseDataBingdingAdapter adapter;
    public TitleItemDecoration titleDecoration;
    /** 商户id */
    public static final String STORE_ID_EXTRA = "extras.storeId";
    /**
     * Holds 0 when the extra is missing, and loadAddressList sends store_id only for values above
     * 0.
     */
    public long storeId;
    /**
     * Read from the "isSelectAddress" extra in init; while false, tapping a row does nothing.
     */
    public boolean selectMode = false;
    /**
     * Grows by one label for each address passed through filterAvailable or filterUnavailable, and
     * nothing in this class clears it.
     */
    public List<String> tips = new ArrayList<>();
    @Override
    public void setListeners() {
        getLeftImageView().setOnClickListener(this::onBackClick);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        // Request code 1 matches the check in onActivityResult, so a successful add reloads the
        // list.
        addAddressText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                jumpForResult(AddressManagementActivity.this, EditAddressActivity.class, 1);
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        if (selectMode) {
            // Position i indexes the adapter's current data, and the chosen bean goes back to the
            // caller under the same "addressItme" key that the back paths set to null.
            AddressManagementBean.ResBean.ListBean addressItme = (AddressManagementBean.ResBean.ListBean)this.adapter.getData().get(i);
            Bundle bundle = new Bundle();
            bundle.putSerializable("addressItme",addressItme);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK,intent);
            finish();
        }


    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        switch (view.getId()) {
            case R.id.default_rb:
                // An address whose active flag is already 1 is the default, so no request is sent.
                if (((AddressManagementBean.ResBean.ListBean) this.adapter.getData().get(i)).getActive() == 1) {
                    return;
                }
                setDefaultAddress(((AddressManagementBean.ResBean.ListBean) this.adapter.getData().get(i)).getAddr_id());
                break;

            case R.id.edt_rtv:
                Bundle childBundle = new Bundle();
                // Passing the item makes EditAddressActivity open in edit mode, because its
                // address field is then non-null.
                childBundle.putSerializable("addressItme", (Serializable) this.adapter.getData().get(i));
                jumpActivityForResult(EditAddressActivity.class, childBundle, 1);
                break;
            case R.id.delete_rtv:
                long addr_id = ((AddressManagementBean.ResBean.ListBean) this.adapter.getData().get(i)).getAddr_id();
                // This dialog is closed by dismissDialog() in httpSuccess/httpFail once the reload
                // triggered below answers, or by the delete callback's httpFail if the delete fails.
                showLoadingDialog("正在删除....");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("addr_id", addr_id);
                } catch (Exception e) {

                }

                // This request does not use the id-based httpSuccess; its reply body is not
                // inspected, and success only starts a reload whose id 1 reply closes the loading
                // dialog.
                HttpClient.request(ApiFactory.getInstance().create(ApiService.class).deleteAddr(ApiFactory.getInstance().toJsonBody(jsonObject.toString())), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String data, int id) {
                        reloadAddresses(AddressManagementActivity.this);
                    }

                    @Override
                    public void httpFail(String msg, int id) {
                        AddressManagementActivity.this.dismissDialog();
                        AddressManagementActivity.this.toastShort("网络不给力");
                    }
                });


                break;
        }

    }


    @Override
    public void init() {
        initLeftTitleBar("地址管理", 0x1e, true);
        // The long defaults to 0 when the extra key is missing.
        storeId = getIntent().getExtras().getLong(STORE_ID_EXTRA, 0L);
        loadingLayout = (LoadingLayout) findView(R.id.loading_frame);
        addAddressText = (TextView) findView(R.id.addressTvAdd);
        selectMode = getIntent().getBooleanExtra("isSelectAddress", false);
        // The loading state is stopped in the id 1 branch of httpSuccess, or replaced by the
        // failure view in httpFail.
        loadingLayout.startLoading();
        recyclerView = binding.recyclerView;
        adapter = new BaseDataBingdingAdapter(R.layout.adpter_address_management, 0x1);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Only views registered here report taps to onItemChildClick, which switches on these
        // three ids.
        adapter.addChildClickViewIds(R.id.edt_rtv);
        adapter.addChildClickViewIds(R.id.delete_rtv);
        adapter.addChildClickViewIds(R.id.default_rb);
        loadAddressList();


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_management;
    }


    @Override
    public void httpSuccess(String data, int id) {
        // Id 1 is the list reply from loadAddressList, and id 2 is the reply to setDefaultAddress.
        if (id == 1) {
            dismissDialog();
            AddressManagementBean addressManagementBean = JsonUtils.fromJson(data, AddressManagementBean.class);
            if (loadingLayout != null) {
                loadingLayout.stopLoading();
            }

            if (addressManagementBean != null && "ok".equals(addressManagementBean.getStatus())) {
                // An empty list shows the empty-state view, whose button opens the editor through
                // onAddAddressClick.
                if (addressManagementBean.getRes().getList().isEmpty()) {
                    showFailedWithButtonColor(R.drawable.icon_empty, loadingLayout, (view) -> {

                        onAddAddressClick(view);
                    }, R.drawable.btn_corners, Color.parseColor("#FF1D38"), "您还没有添加收货地址", "添加收货地址");


                } else {
                    List<AddressManagementBean.ResBean.ListBean> addressList = addressManagementBean.getRes().getList();
                    adapter.setNewData(addressList);

                }
            }

        } else if (id == 2) {
            BaseReseponseBean baseReseponseBean = JsonUtils.fromJson(data, BaseReseponseBean.class);
            if (baseReseponseBean != null && "ok".equals(baseReseponseBean.getStatus())) {
                // The loading dialog stays open until the reload's id 1 reply dismisses it.
                loadAddressList();
            } else {
                dismissDialog();
                this.toastShort(baseReseponseBean == null ? "未知错误" : baseReseponseBean.getMsg());
            }
        }


    }

    @Override
    public void httpFail(String msg, int id) {
        dismissDialog();
        if (id == 1) {
            if (loadingLayout != null) {
                // A failed list fetch replaces the loading view with a failure message, and a
                // failed set-default request only shows a toast.
                showEmptyView(R.drawable.not_data_icon, loadingLayout, "获取数据失败");
            }
        } else if (id == 2) {
            toastShort("网络不给力");
        }
    }

    private void onAddAddressClick(View view) {
        jumpActivityForResult(EditAddressActivity.class, 1);
    }

    private void onBackClick(View view) {
        Bundle bundle = new Bundle();
        // A null extra tells the caller that no address was chosen.
        bundle.putSerializable("addressItme", null);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditAddressActivity calls setResult(1) after a successful save or delete. For example,
        // requestCode 1 with resultCode 1 reloads the list, while leaving the editor with the
        // default result code keeps the current list.
        if (requestCode == 1 && resultCode == 1) {
            loadAddressList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the title-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("addressItme", null);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void setDefaultAddress(long addr_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addr_id", addr_id);
            jsonObject.put("active", 1);
            showLoadingDialog("操作中...");
            // Id 2 routes the reply to the set-default branch of httpSuccess.
            HttpClient.requestWithId(ApiFactory.getInstance().create(ApiService.class).setAddrActive(ApiFactory.getInstance().toJsonBody(jsonObject.toString())), this, 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void jumpForResult(AddressManagementActivity activity, Class clazz, int requestCode) {
        activity.jumpActivityForResult(clazz, requestCode);
    }

    public static void reloadAddresses(AddressManagementActivity addressManagementActivity) {
        addressManagementActivity.loadAddressList();
    }


    public final void loadAddressList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // With storeId at 0 the body is an empty JSON object.
            if (storeId > 0L) {
                jsonObject.put("store_id", storeId);
            }
            HttpClient.requestWithId(ApiFactory.getInstance().create(ApiService.class).getAddrList(ApiFactory.getInstance().toJsonBody(jsonObject.toString())), this, 1);
        } catch (JSONException e) {
            // Closes any loading dialog the caller opened, because no reply will arrive to close
            // it.
            dismissDialog();
            e.printStackTrace();
        }
    }

    /**
     * Keeps input order and appends one label to tips for each address kept. For example, a list
     * of 3 with 2 available returns 2 items and adds 2 labels.
     */
    public final List<AddressManagementBean.ResBean.ListBean> filterAvailable(List<AddressManagementBean.ResBean.ListBean> addressList) {
        List<AddressManagementBean.ResBean.ListBean> availableList = new ArrayList<>();
        for (AddressManagementBean.ResBean.ListBean availableAddress : addressList) {
            if (availableAddress.isAvailable()) {
                tips.add("可选收货地址");
                availableList.add(availableAddress);
            }
        }
        return availableList;
    }

    /**
     * Complement of filterAvailable: it keeps the addresses whose isAvailable is false and adds
     * one label to tips for each of them.
     */
    public final List<AddressManagementBean.ResBean.ListBean> filterUnavailable(List<AddressManagementBean.ResBean.ListBean> addressList) {
        List<AddressManagementBean.ResBean.ListBean> unavailableList = new ArrayList<>();
        for (AddressManagementBean.ResBean.ListBean availableAddress : addressList) {
            if (!availableAddress.isAvailable()) {
                tips.add("不在配送范围内");
                unavailableList.add(availableAddress);
            }
        }
        return unavailableList;
    }
}
