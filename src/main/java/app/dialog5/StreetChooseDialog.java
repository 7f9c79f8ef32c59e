/*
 * Bottom sheet that lists the streets of one province, city and area and reports taps to
 * StreetChooseListener. onCreateView starts a worker thread. The thread uses the supplied address
 * list, or parses city.json from assets when none was given, then walks province, city and area by
 * exact name. It sends its result to handler, which updates the views on the thread that created
 * the dialog by filling StreetAdapter or replacing the loading text. If any of the three names is
 * not found, no message is sent and the loading text stays. Back and outside taps are disabled;
 * the close icon calls onCancel before dismissing.
 */
package app.dialog5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draravia.commlib.utils.CommonUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.city.AddressListBean;

import app.json.JsonUtils;

import java.util.List;

/**
 * 街道选择弹窗
 */
public class StreetChooseDialog extends BottomBaseDialog<StreetChooseDialog> {

    public static final int MSG_LOADED = 1;
    public static final int MSG_EMPTY = 2;

    public ImageView closeImage;
    public TextView currentAreaText;
    public TextView loadingText;
    public RecyclerView streetRecycler;

    /**
     * May be null at construction; the worker thread then fills it from city.json.
     */
    public List<AddressListBean> addressList;
    public StreetAdapter streetAdapter;
    public StreetChooseListener listener;

    public String provinceName;
    public String cityName;
    public String areaName;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // MSG_LOADED fills the list; MSG_EMPTY replaces the loading text with an empty notice.
            if (msg.what == MSG_EMPTY) {
                loadingText.setText("暂无街道信息");
            } else if (msg.what == MSG_LOADED) {
                List<AddressListBean.CityBean.AreaBean.StreetBean> streets =
                        (List<AddressListBean.CityBean.AreaBean.StreetBean>) msg.obj;
                loadingText.setVisibility(View.GONE);
                streetAdapter.setNewData(streets);
            }
        }
    };

    public interface StreetChooseListener {

        void onStreetSelected(AddressListBean.CityBean.AreaBean.StreetBean streetBean);

        void onCancel();
    }

    public void setOnStreetChooseListener(StreetChooseListener listener) {
        this.listener = listener;
    }

    public StreetChooseDialog(Context context, List<AddressListBean> addressList,
                              String provinceName, String cityName, String areaName) {
        super(context);
        this.addressList = addressList;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.areaName = areaName;
    }

    @Override
    public View onCreateView() {
        // Half the screen height; the back key and outside taps cannot close it.
        heightScale(0.5f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = View.inflate(mContext, R.layout.dialog_choose_street, null);
        closeImage = view.findViewById(R.id.street_choose_iv_close);
        currentAreaText = view.findViewById(R.id.tv_current_area);
        loadingText = view.findViewById(R.id.tv_loading_street);
        streetRecycler = view.findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView);
        streetRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        streetAdapter = new StreetAdapter();
        streetRecycler.setAdapter(streetAdapter);

        // Runs before currentAreaText is set; the worker touches views only through handler.
        startLoading();

        currentAreaText.setText("当前地区:" + provinceName + " " + cityName + " " + areaName);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        //点击事件
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        streetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a street does not dismiss the sheet; that is left to the listener.
                streetAdapter.selectStreet(position);
                AddressListBean.CityBean.AreaBean.StreetBean item = (AddressListBean.CityBean.AreaBean.StreetBean) adapter.getItem(position);
                if (item != null) {
                    if (listener != null) {
                        listener.onStreetSelected(item);
                    }
                }
            }
        });

    }

    public final void startLoading() {
        new Thread(() -> {
            loadStreets();
        }).start();
    }

    private void loadStreets() {
        if (addressList == null) {
            String cityText = CommonUtils.readAssetFile(mContext, "city.json");
            addressList = JsonUtils.parseList(cityText, AddressListBean.class);
        }
        AddressListBean provinceBean = findProvince(provinceName);
        if (provinceBean != null) {
            AddressListBean.CityBean cityBean = findCity(provinceBean.getChildren(), cityName);
            if (cityBean != null) {
                AddressListBean.CityBean.AreaBean areaBean = findArea(cityBean.getChildren(), areaName);
                if (areaBean != null) {
                    List<AddressListBean.CityBean.AreaBean.StreetBean> streets = areaBean.getChildren();
                    Message message = handler.obtainMessage();
                    // A null or empty street list becomes MSG_EMPTY, so the user sees a notice
                    // instead of a loading text that never changes.
                    if (streets == null || streets.size() <= 0) {
                        message.what = MSG_EMPTY;
                    } else {
                        message.what = MSG_LOADED;
                        message.obj = streets;
                    }
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Linear search that returns the first entry whose name equals name exactly, or null. findCity
     * and findProvince follow the same rule over their own lists.
     */
    public final AddressListBean.CityBean.AreaBean findArea(List<AddressListBean.CityBean.AreaBean> children, String name) {
        for (int i = 0; i < children.size(); i++) {
            AddressListBean.CityBean.AreaBean areaBean = children.get(i);
            if (areaBean.getName().equals(name)) {
                return areaBean;
            }
        }
        return null;
    }

    public final AddressListBean.CityBean findCity(List<AddressListBean.CityBean> children, String name) {
        for (int i = 0; i < children.size(); i++) {
            AddressListBean.CityBean cityBean = children.get(i);
            if (cityBean.getName().equals(name)) {
                return cityBean;
            }
        }
        return null;
    }

    public final AddressListBean findProvince(String name) {
        for (int i = 0; i < addressList.size(); i++) {
            AddressListBean addressListBean = addressList.get(i);
            if (addressListBean.getName().equals(name)) {
                return addressListBean;
            }
        }
        return null;
    }

    public class StreetAdapter extends BaseQuickAdapter<AddressListBean.CityBean.AreaBean.StreetBean, BaseViewHolder> {

        /**
         * -1 matches no row, so no row shows the choose icon at first.
         */
        public int selectedPosition = -1;

        public StreetAdapter() {
            super(R.layout.item_choose_street);
        }

        @Override
        public void convert(BaseViewHolder helper, AddressListBean.CityBean.AreaBean.StreetBean item) {
            helper.setText(R.id.tv_street_name, item.getName());
            // setGone gets true only for the row at selectedPosition, so at most one row shows the
            // choose icon.
            helper.setGone(R.id.iv_street_choose, selectedPosition == helper.getAdapterPosition());
        }

        public void selectStreet(int position) {
            selectedPosition = position;
            // A full refresh, so the previously selected row also loses its icon.
            notifyDataSetChanged();
        }
    }

}
