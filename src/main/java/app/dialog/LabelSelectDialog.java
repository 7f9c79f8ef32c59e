/*
 * Shows a bottom-anchored dialog listing either personality labels or hobby labels in a
 * four-column staggered grid, with the labels the caller passed in pre-checked. onCreateView
 * inflates the layout and creates the title view and adapter, and setUiBeforShow later fills the
 * adapter, so it depends on those two fields already being set. The user toggles labels through
 * the adapter. The complete button hands the adapter's selected label names to the listener and
 * closes, while cancel closes without a callback.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.draravia.fruit.im.userinfo.dialog.CompleteMaterialLabelAdapter;
import com.draravia.ydd.R;

import com.flyco.dialog.widget.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LabelSelectDialog extends BaseDialog<LabelSelectDialog> implements View.OnClickListener {
    
    public TextView titleView;

    public RecyclerView recyclerView;

    public CompleteMaterialLabelAdapter adapter;

    public OnLabelSelectListener listener;
    
    /**
     * Picks the label set: 1 gives the personality list, and any other value gives the hobby list.
     */
    public int type;
    
    /**
     * Names to show as already checked, matched against each label's name by equals; it must not
     * be null, because setUiBeforShow reads its size.
     */
    public ArrayList<String> selectedLabels;

    public interface OnLabelSelectListener{
        void onSuccess(List<String> labels);
    }
    
    public LabelSelectDialog(int type, ArrayList<String> selectedLabels, Context context, OnLabelSelectListener listener) {
        super(context);
        this.type = type;
        this.selectedLabels = selectedLabels;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.label_title_cancel:
                dismiss();
                break;
            // Complete reports the choice only when both listener and adapter exist, but closes
            // the dialog either way.
            case R.id.label_title_complete:
                //选择结果回调
                if(listener != null && adapter != null){
                    listener.onSuccess(adapter.getSelectedLabels());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView() {
        // Anchors the content and the window to the bottom of the screen so the dialog opens like
        // a bottom sheet, and tapping outside cancels it.
        mLlTop.setGravity(Gravity.BOTTOM);
        mLlControlHeight.setGravity(Gravity.BOTTOM);
        Window dialogWindow = getWindow();
        Objects.requireNonNull(dialogWindow);
        Window mWindow = dialogWindow;
        mWindow.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_user_completematerial_label, null);

        titleView = inflate.findViewById(R.id.label_title_txt);
        inflate.findViewById(R.id.label_title_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.label_title_complete).setOnClickListener(this);

        recyclerView = inflate.findViewById(R.id.label_recyclerview);
        // Lays labels out in four vertical columns that scroll downward.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CompleteMaterialLabelAdapter();
        recyclerView.setAdapter(adapter);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Builds fresh LabelItem objects on every call, so the selected flag on the new items
        // comes only from selectedLabels, not from earlier toggles.
        List<LabelItem> labels = new ArrayList<>();
        if(type == 1){
            //个性
            titleView.setText("个性标签");
            labels.add(new LabelItem("萌萌哒"));
            labels.add(new LabelItem("吃货"));
            labels.add(new LabelItem("喜欢简单"));
            labels.add(new LabelItem("宅"));
            labels.add(new LabelItem("文艺"));
            labels.add(new LabelItem("讲义气"));
            labels.add(new LabelItem("健谈"));
            labels.add(new LabelItem("随性"));
            labels.add(new LabelItem("叛逆"));
            labels.add(new LabelItem("理想主义"));
            labels.add(new LabelItem("乐观"));
            labels.add(new LabelItem("爱哭"));
            labels.add(new LabelItem("酒鬼"));
            labels.add(new LabelItem("冒险王"));
            labels.add(new LabelItem("泡吧"));
            labels.add(new LabelItem("颜控"));
            labels.add(new LabelItem("咸鱼"));
            labels.add(new LabelItem("有责任心"));
            labels.add(new LabelItem("外冷内热"));
            labels.add(new LabelItem("温和"));
            labels.add(new LabelItem("直率"));
            labels.add(new LabelItem("完美主义"));
            labels.add(new LabelItem("善解人意"));
            labels.add(new LabelItem("敏感"));
            labels.add(new LabelItem("大方直爽"));
            labels.add(new LabelItem("心直口快"));
            labels.add(new LabelItem("有爱心"));
            labels.add(new LabelItem("心很大"));
            labels.add(new LabelItem("务实靠谱"));
        }else {
            //兴趣爱好
            titleView.setText("兴趣爱好");
            labels.add(new LabelItem("游泳"));
            labels.add(new LabelItem("打游戏"));
            labels.add(new LabelItem("健身"));
            labels.add(new LabelItem("看电影"));
            labels.add(new LabelItem("吃零食"));
            labels.add(new LabelItem("看书"));
            labels.add(new LabelItem("逛街"));
            labels.add(new LabelItem("旅游"));
            labels.add(new LabelItem("唱歌"));
            labels.add(new LabelItem("泡吧"));
            labels.add(new LabelItem("上网"));
            labels.add(new LabelItem("跳舞"));
        }
        //选中界面处理
        if(selectedLabels.size() > 0){
            // Marks each label whose name is in selectedLabels and also adds it to the adapter's
            // selectedItems. For example, type 1 with selectedLabels holding 宅 and 游泳 checks only
            // 宅, because 游泳 exists only in the hobby list.
            for (LabelItem label : labels) {
                if(selectedLabels.contains(label.name)){
                    label.selected = true;
                    adapter.selectedItems.add(label);
                }
            }
        }
        if(adapter != null)
            adapter.setNewData(labels);
    }
}
