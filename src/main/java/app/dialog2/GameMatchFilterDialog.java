/*
 * Shows a bottom-anchored filter dialog where the user picks gender, level, age and tone and
 * enters a price, then opens the match-waiting dialog with those choices. When it starts, it shows
 * the balance cached in AppSession and asks the server for a fresh balance, which it writes back
 * into the session. An UpdateMengEventBus event re-renders the balance. EventBus registration
 * happens in onCreateView and is undone in onStop. The tone buttons sit in a plain ViewGroup
 * rather than a RadioGroup, so their single-choice behaviour comes from a shared checked-change
 * listener.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.bean.UserBalanceBean;
import com.draravia.fruit.eventbus.UpdateMengEventBus;
import com.draravia.ydd.R;

import app.account.DialogUtils;
import app.network.ApiService;
import app.ui.AppSession;
import app.json.JsonUtils;
import log.LogUtils;
import toast.ToastUtils2;

import callback.HttpCallback2;
import callback.HttpClient;

import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GameMatchFilterDialog extends com.flyco.dialog.widget.base.BaseDialog<GameMatchFilterDialog> {
    public TextView btnOk, tvRecharge, tvPeaBalance;
    public ImageView btnClose;
    public RadioGroup rgGender, rgLevel, rgAge;
    public ViewGroup lyTone;
    public EditText etPrice;

    public GameMatchFilterDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // EventBus throws if a subscriber registers twice, so the isRegistered guard keeps a
        // repeated onCreateView call from failing.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Both inner layouts and the window itself are set to bottom gravity, so the dialog
        // appears at the bottom of the screen.
        mLlTop.setGravity(Gravity.BOTTOM);//底部显示
        mLlControlHeight.setGravity(Gravity.BOTTOM);
        final Window window = getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);
        View view = View.inflate(mContext, R.layout.dialog_game_match_filter, null);
        btnOk = view.findViewById(com.fruitgarden.qiqiwan.R.id.btn_ok);
        btnClose = view.findViewById(R.id.btn_close);
        rgGender = view.findViewById(R.id.rg_game_gender);
        rgLevel = view.findViewById(R.id.rg_game_level);
        rgAge = view.findViewById(R.id.rg_game_age);
        lyTone = view.findViewById(R.id.ly_game_tone);
        etPrice = view.findViewById(R.id.et_game_price);
        tvRecharge = view.findViewById(R.id.tv_recharge);
        tvPeaBalance = view.findViewById(R.id.tv_pea_balance);
        return view;
    }

    @Subscribe
    public void onEvent(UpdateMengEventBus updateMengEventBus) {
        LogUtils.log("GameMatchFilterDialog", "evenBus");
        refreshBalance();
    }

    @Override
    public void setUiBeforShow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Every tone button gets onToneChecked, which gives the buttons single-choice behaviour.
        setToneListener(lyTone, this::onToneChecked);
        btnOk.setOnClickListener(this::onOkClick);
        btnClose.setOnClickListener(this::onCloseClick);
        tvRecharge.setOnClickListener(this::onRechargeClick);
    }

    @Override
    public void onStart() {
        super.onStart();
        // refreshBalance shows the session balance at once, and fetchUserBalance replaces it when
        // the asynchronous request returns.
        fetchUserBalance();
        refreshBalance();
    }

    @Override
    public void onStop() {
        super.onStop();
        // This matches the registration in onCreateView; after stopping, balance events no longer
        // reach this dialog.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    private void onToneChecked(CompoundButton button, boolean checked) {
        // Unchecking a button fires this listener too, so it returns early to avoid a cascade of
        // uncheck calls.
        if (!checked) return;
        uncheckOthers(lyTone, button);
    }

    /**
     * Walks every nested group and unchecks each CompoundButton except the given one, so buttons
     * laid out across several rows still behave as one choice.
     */
    public final void uncheckOthers(ViewGroup vg, CompoundButton button) {
        for (int i = vg.getChildCount() - 1; i >= 0; --i) {
            View v = vg.getChildAt(i);
            if (v instanceof CompoundButton) {
                if (v != button) {
                    ((CompoundButton) v).setChecked(false);
                }
            } else if (v instanceof ViewGroup) {
                uncheckOthers((ViewGroup) v, button);
            }
        }
    }

    private void onOkClick(View v) {
        submit();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onRechargeClick(View v) {
        // Opens recharge with type 3 and closes the filter.
        RechargeDialog.Companion.showWithType(DialogUtils.findActivity(mContext), 3);
        dismiss();
    }

    public final void submit() {
        if (TextUtils.isEmpty(etPrice.getText())) {
            ToastUtils2.show("请输入要支付的萌币金额！");
            return;
        }
        try {
            // Rejects prices below 20. A value that is not a number, or too large for an int, goes
            // to the catch block, which clears the field.
            if (Integer.parseInt(etPrice.getText().toString()) < 20) {
                ToastUtils2.show("低于20个萌币不可以发起！");
                return;
            }
        } catch (NumberFormatException nfe) {
            etPrice.setText("");
            ToastUtils2.show("萌币数量不对！");
            return;
        }
        // A missing session or common section counts as a balance of 0, so any valid price of at
        // least 20 fails this check and opens recharge with type 4.
        long myBalance = AppSession.getUserInfo() == null ||AppSession.getUserInfo().getCommon() == null? 0 : AppSession.getUserInfo().getCommon().getMeng_blance();
        if (myBalance < Integer.parseInt(etPrice.getText().toString())) {
            ToastUtils2.show("萌币余额不足，请先充值！");
            RechargeDialog.Companion.showWithType(DialogUtils.findActivity(mContext), 4);
            return;
        }

        // Each radio button's tag holds an integer code, and the checked button's tag becomes the
        // request value.
        int sex = Integer.parseInt(
                findViewById(rgGender.getCheckedRadioButtonId()).getTag().toString()
        );
        int lv = Integer.parseInt(
                findViewById(rgLevel.getCheckedRadioButtonId()).getTag().toString()
        );
        int age = Integer.parseInt(
                findViewById(rgAge.getCheckedRadioButtonId()).getTag().toString()
        );
        // If no tone button is checked, the tone is 0.
        int tone = Integer.parseInt(getCheckedTag(lyTone, "0"));
        int price = Integer.parseInt(etPrice.getText().toString());

        JSONObject obj = new JSONObject();
        try {
            obj.put("gender", sex);
            obj.put("yz", lv);
            obj.put("age", age);
            obj.put("tone", tone);
            obj.put("price", price);

            // The dialog closes only after every field has gone into the JSON object.
            MatchWaitDialog2.showDialogWithParams(mContext, obj, null);
            dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getCheckedTag(ViewGroup vg, String defaultValue) {
        // Returns the tag of a checked CompoundButton found while walking children from the end.
        // The first nested group it meets decides the result. If no button is found, or the
        // checked button has no tag, it returns defaultValue.
        for (int i = vg.getChildCount(); i >= 0; --i) {
            View v = vg.getChildAt(i);
            if (v instanceof CompoundButton) {
                if (((CompoundButton) v).isChecked()) {
                    return v.getTag() != null ? v.getTag().toString() : defaultValue;
                }
            } else if (v instanceof ViewGroup) {
                return getCheckedTag((ViewGroup) v, defaultValue);
            }
        }
        return defaultValue;
    }

    public final void fetchUserBalance() {
        HttpClient.request(ApiService.getInstance().getUserBalance(), new HttpCallback2() {
            @Override
            public void httpSuccess(String t, int resultCode) {
                LogUtils.log("getUserBalance",t);
                UserBalanceBean balanceBean = JsonUtils.fromJson(t, UserBalanceBean.class);
                // The body is used only when it parses and the status is "ok" with a non-null res.
                if (balanceBean != null && "ok".equals(balanceBean.getStatus())) {
                    if (balanceBean.getRes() == null) return;
                    // Without session user info, the fetched balance is shown directly. Otherwise
                    // the meng, money and pea balances are stored in the session and redrawn from
                    // there.
                    if (AppSession.getUserInfo() == null ||AppSession.getUserInfo().getCommon() == null) {
                        showBalance(balanceBean.getRes().getMeng_blance());
                    } else {
                        AppSession.getUserInfo().getCommon().setMeng_blance(balanceBean.getRes().getMeng_blance());
                        AppSession.getUserInfo().getCommon().setMoney_blance(balanceBean.getRes().getMoney_blance());
                        AppSession.getUserInfo().getCommon().setPea_blance(balanceBean.getRes().getPea_blance());
                        refreshBalance();
                    }
                }
            }

            @Override
            public void httpFail(String t, int errorNo) {

            }
        }, 0);
    }

    public final void refreshBalance() {
        // Passing 0 makes showBalance read the session balance.
        showBalance(0);
    }

    public final void showBalance(long tempMeng) {
        long myBalance = AppSession.getUserInfo() == null ||AppSession.getUserInfo().getCommon() == null ? 0 : AppSession.getUserInfo().getCommon().getMeng_blance();
        // A zero argument means "use the session value". For example, showBalance(0) with a
        // session balance of 150 shows 150, while showBalance(80) shows 80. A real fetched balance
        // of 0 also falls back to the session value.
        if(tempMeng == 0){
            tempMeng = myBalance;
        }
        tvPeaBalance.setText(
                SystemUtils.fromHtml(String.format(Locale.CHINA,
                        "余额：<Font color='red'>%d</Font> 萌币",
                        tempMeng
                )));
    }

    /**
     * Attaches the same listener to every CompoundButton at any depth under vg.
     */
    public final void setToneListener(ViewGroup vg, CompoundButton.OnCheckedChangeListener l) {
        for (int i = vg.getChildCount() - 1; i >= 0; --i) {
            View v = vg.getChildAt(i);
            if (v instanceof CompoundButton) {
                ((CompoundButton) v).setOnCheckedChangeListener(l);
            } else if (v instanceof ViewGroup) {
                setToneListener((ViewGroup) v, l);
            }
        }
    }

    public static void showFilter(Context context) {
        new GameMatchFilterDialog(context).show();
    }
}
