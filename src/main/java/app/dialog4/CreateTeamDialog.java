/*
 * Shows a bottom-anchored dialog for creating a team: the user picks a game tab, types a team
 * name, and confirming posts a fleet2Create request. The service comes from ARouter in
 * onCreateView, so that must run before createTeam or sendInvite. The game info is looked up once
 * in the constructor. On an "ok" reply the new fleet id and the string held in fleetId are passed
 * to sendInvite, which joins that fleet when its own request succeeds.
 */
package app.dialog4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aries.ui.view.radius.RadiusLinearLayout;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.flexbox.FlexboxLayout;
import com.draravia.commlib.bean.GameListBean;
import com.draravia.fruit.bean.Fleet2CreateBean;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;

import app.account.DialogUtils;

import app.json.JsonUtils;

import app.popup.LantaRenManager;

import toast.ToastUtils2;

import java.util.Objects;

public class CreateTeamDialog extends BaseDialog<CreateTeamDialog> {
    public FlexboxLayout gameListLayout;
    public TextView areaText;
    public EditText nameInput;
    public TextView sizeText;
    public RadiusLinearLayout confirmButton;
    public ImageView loadingIcon;
    public TextView confirmText;
    public View cancelButton;

    public String teamName = "";
    public HttpService httpService;
    public GameListBean.GameInfo gameInfo;
    public String fleetId;

    public View.OnClickListener itemClickListener = this::onItemClick;

    /**
     * Game info is looked up with id 1 and may come back null; createTeam and setUiBeforShow both
     * check for that.
     */
    public CreateTeamDialog(Context t) {
        super(t);
        gameInfo = YddApp.findGameById(1);
    }

    /**
     * fleetId is assigned before show() so the create callback can read it later.
     */
    public static void show(Context context, String fleetId) {
        CreateTeamDialog dialog = new CreateTeamDialog(context);
        dialog.fleetId = fleetId;
        dialog.show();
    }

    private void onItemClick(View view) {
        updateSelection(view);
    }


    private void onAreaClick(String[] areas, View view) {
        DialogUtils.showOptionsDialog(mContext, areas, areaText);
    }

    private void onConfirmClick(View view) {
        createTeam();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    //送他入电竞房
    public void sendInvite(String uid, int fleetId) {
        // Integer.parseInt throws NumberFormatException when uid is null or not a plain integer,
        // and the request is then never sent.
        int uid1 = Integer.parseInt(uid);
        httpService.sendFleetInvite(uid1, fleetId, new HttpCallback() {

            @Override
            public void httpSuccess(String message, int tag) {
                // The fleet is joined only after the invite succeeds; a failed invite is silently
                // ignored.
                LantaRenManager.getInstance().joinFleet(fleetId);
            }

            @Override
            public void httpFail(String message, int tag) {

            }
        });
    }

    //更新选中的样式
    public final void updateSelection(View selectedTab) {
        // Every child gets either the selected or the unselected style, so only the tab identical
        // to selectedTab stays highlighted; a view outside the layout leaves all tabs unselected.
        for (int i = 0; i < gameListLayout.getChildCount(); i++) {
            View tab = gameListLayout.getChildAt(i);
            boolean isSelected = (tab == selectedTab);
            DialogUtils.setSelectedStyle(tab, isSelected);
        }
    }

    public void createTeam() {

        // The checks run in this order, so a missing game is reported before an empty name.
        if (gameInfo == null) {
            ToastUtils2.show("游戏信息错误，请稍后再试");
            return;
        }
        // The area sent is the first entry of gameInfo.areas, or an empty string when areas is
        // null.
        String area = "";
        if (gameInfo.areas != null)
            area = gameInfo.areas[0];
        // teamName is filled only by the text watcher, so it stays empty until the user types.
        if (teamName.isEmpty()) {
            ToastUtils2.show("请输入队伍名称");
            return;
        }

        httpService.fleet2Create(gameInfo.game_type, gameInfo.id, area, teamName, 0, new HttpCallback() {
            @Override
            public void httpFail(String mag, int tag) {
                // A failed request closes the dialog without any message.
                dismiss();
            }

            @Override
            public void httpSuccess(String mag, int tag) {
                Fleet2CreateBean info = JsonUtils.fromJson(mag, Fleet2CreateBean.class);
                // An unparsable reply or a status other than "ok" returns early and keeps the
                // dialog open.
                if (info == null || !"ok".equals(info.status)) return;
                // The invite request is started before dismiss() and finishes asynchronously.
                sendInvite(fleetId, info.res.fleet_id);
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView() {

        // The top container, the height container and the window are all set to bottom gravity, so
        // the dialog sits at the screen bottom.
        mLlTop.setGravity(Gravity.BOTTOM);
        mLlControlHeight.setGravity(Gravity.BOTTOM);

        Window window = getWindow();
        Objects.requireNonNull(window).setGravity(Gravity.BOTTOM);
        View inflate = View.inflate(mContext, R.layout.dialog_create_team, null);
        httpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
        gameListLayout = inflate.findViewById(com.draravia.ydd.R.id.ly_game_list);
        areaText = inflate.findViewById(com.draravia.ydd.R.id.tv_game_area);
        nameInput = inflate.findViewById(com.draravia.ydd.R.id.et_team_name);
        sizeText = inflate.findViewById(com.draravia.ydd.R.id.team_size_txt);
        confirmButton = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.btn_confirm);
        loadingIcon = inflate.findViewById(com.draravia.ydd.R.id.iv_loading_wait);
        confirmText = inflate.findViewById(com.draravia.commlib.R.id.tv_confirm);
        cancelButton = inflate.findViewById(com.fruitgarden.qiqiwan.R.id.btn_cancel);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit copies the whole text into teamName and updates the counter, e.g.
                // "abc" shows "3/6"; the 6 is only displayed and no length limit is enforced here.
                teamName = s.toString();
                sizeText.setText(teamName.length() + "/6");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Back and outside touches cannot close the dialog; it closes only through the cancel
        // button or when the create request completes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        for (int i = 0; i < gameListLayout.getChildCount(); i++) {
            View view = gameListLayout.getChildAt(i);
            view.setOnClickListener(itemClickListener);
            // Clicking the first tab programmatically makes it selected by default; an empty list
            // leaves nothing selected.
            if (i == 0) {
                itemClickListener.onClick(view);
            }
        }

        // The areas array is captured once here, so later changes to gameInfo do not reach the
        // area picker.
        String[] areas = gameInfo != null ? gameInfo.areas : null;
        areaText.setOnClickListener(v -> onAreaClick(areas, v));

        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelButton.setOnClickListener(this::onCancelClick);
    }
}
