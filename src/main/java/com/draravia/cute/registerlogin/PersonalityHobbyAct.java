/*
 * Lets a user pick personality and hobby tags from two fixed lists shown as four-column grids.
 * Tapping a tag flips its isSelected flag and redraws that grid. Confirming collects the flagged
 * tags from each adapter and requires one to three in each group. It then posts both lists in a
 * CommonObjectEvenBus event and closes with a bottom slide animation. No server call is made here;
 * the chosen tags reach other screens only through that event.
 */
package com.draravia.cute.registerlogin;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.cute.registerlogin.adapter.PersonalityHobbyAdapter;
import com.draravia.cute.registerlogin.bean.PersonalityHobbyBean;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.ydd.R;

import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalityHobbyAct extends BaseActivity {

    /**
     * Each grid has its own adapter, list and click handler, so selections in one never affect the
     * other.
     */
    public RecyclerView personalityRecycler, hobbyRecycler;

    public PersonalityHobbyAdapter personalityAdapter, hobbyAdapter;
    /**
     * Filled by loadTagData and given to the adapters in init. Selection is read back through the
     * adapters' getData, not from these lists.
     */
    public List<PersonalityHobbyBean> personalityItems = new ArrayList<>();
    public List<PersonalityHobbyBean> hobbyItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_personality_hobby;
    }

    @Override
    public void init() {
        // The close icon and a confirmed selection both leave with the same transition pair, one
        // through closeWithAnimation and one through finishActivity.
        addLeftImageView(R.mipmap.icon_personality_hobby_close, this::closeWithAnimation);
        setTitle("选择个性爱好标签");
        getTitleView().getPaint().setFakeBoldText(true);

        // The tag lists are filled before they are handed to the adapters below, so both grids
        // show their tags as soon as the adapters are set.
        loadTagData();

        personalityRecycler = findView(R.id.personality_rv);
        hobbyRecycler = findView(R.id.hobby_rv);

        // Four columns, so the 29 personality tags fill seven full rows plus one row with a single
        // tag, and the 13 hobbies fill three full rows plus a single tag.
        personalityRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        personalityAdapter = new PersonalityHobbyAdapter();
        personalityRecycler.setAdapter(personalityAdapter);
        personalityAdapter.setNewData(personalityItems);
        personalityAdapter.setOnItemChildClickListener(this::onPersonalityItemClick);

        hobbyRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        hobbyAdapter = new PersonalityHobbyAdapter();
        hobbyRecycler.setAdapter(hobbyAdapter);
        hobbyAdapter.setNewData(hobbyItems);
        hobbyAdapter.setOnItemChildClickListener(this::onHobbyItemClick);


        // The confirm listener is wired here in init, which is why setListeners is empty.
        findView(R.id.personality_hobby_confirm).setOnClickListener(this::confirmSelection);
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void finishActivity() {
        overridePendingTransition(R.anim.anim_bottom_out, R.anim.anim_bottom_in);
        finish();
    }

    private void closeWithAnimation(View view) {
        overridePendingTransition(R.anim.anim_bottom_out, R.anim.anim_bottom_in);
        finish();
    }

    /**
     * Only taps on the child view with id choose_profession_item toggle a tag. The null check
     * skips a position for which the adapter returns no item.
     */
    private void onPersonalityItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() != R.id.choose_profession_item) {
            return;
        }

        PersonalityHobbyBean item = (PersonalityHobbyBean) adapter.getItem(position);
        if (item == null) return;

        // Selection is a flag stored on the bean itself, so it lasts only as long as this
        // activity's lists. Tapping twice puts the tag back to unselected.
        item.isSelected = !item.isSelected;

        // Redraws the whole grid instead of one cell after a single flag change.
        personalityAdapter.notifyDataSetChanged();
    }

    private void onHobbyItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() != R.id.choose_profession_item) {
            return;
        }

        PersonalityHobbyBean item = (PersonalityHobbyBean) adapter.getItem(position);
        if (item == null) return;

        item.isSelected = !item.isSelected;

        hobbyAdapter.notifyDataSetChanged();
    }

    /**
     * Each list is checked for at least one and at most three items, personalities first, and only
     * the first failing rule is shown. For example, 2 personalities and 4 hobbies pass the first
     * two checks and stop at the hobby limit.
     */
    private void confirmSelection(View view) {

        List<PersonalityHobbyBean> personalityBeanList = getSelectedPersonalities();
        List<PersonalityHobbyBean> hobbyBeanList = getSelectedHobbies();

        if (personalityBeanList.size() <= 0) {
            ToastUtils2.show(this, "请选择个人标签");
            return;
        }

        if (personalityBeanList.size() > 3) {
            ToastUtils2.show(this, "个人标签不能超过3个");
            return;
        }

        if (hobbyBeanList.size() <= 0) {
            ToastUtils2.show(this, "请选择爱好标签");
            return;
        }

        if (hobbyBeanList.size() > 3) {
            ToastUtils2.show(this, "爱好标签不能超过3个");
            return;
        }

        // The map keys "personalityList" and "hobbyBeanList" are what a subscriber reads, so
        // renaming them changes what the receiving screen sees.
        Map<String, Object> map = new HashMap<>();
        map.put("personalityList", personalityBeanList);
        map.put("hobbyBeanList", hobbyBeanList);

        // The event is posted before the screen closes, and its tag Common_Login_PersonalityHobby
        // is what a subscriber can match on.
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Login_PersonalityHobby, map));
        finishActivity();
    }

    /**
     * 获取选中爱好
     */
    public final List<PersonalityHobbyBean> getSelectedHobbies() {
        // Walks the adapter's current data in display order, so the result keeps grid order rather
        // than the order of taps. An empty grid or no selection returns an empty list.
        List<PersonalityHobbyBean> selectedItems = new ArrayList<>();
        for (PersonalityHobbyBean item : hobbyAdapter.getData()) {
            if (item.isSelected) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * 获取选中个人标签
     */
    public final List<PersonalityHobbyBean> getSelectedPersonalities() {
        // Same scan as getSelectedHobbies but over the personality adapter; confirmSelection
        // relies on both to return empty lists rather than null.
        List<PersonalityHobbyBean> selectedItems = new ArrayList<>();
        for (PersonalityHobbyBean item : personalityAdapter.getData()) {
            if (item.isSelected) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * Appends to the lists without clearing them first, so a second call would list every tag
     * twice. init calls it once.
     */
    public final void loadTagData() {
        this.personalityItems.add(new PersonalityHobbyBean("萌萌哒"));
        this.personalityItems.add(new PersonalityHobbyBean("吃货"));
        this.personalityItems.add(new PersonalityHobbyBean("喜欢简单"));
        this.personalityItems.add(new PersonalityHobbyBean("宅"));
        this.personalityItems.add(new PersonalityHobbyBean("文艺"));
        this.personalityItems.add(new PersonalityHobbyBean("讲义气"));
        this.personalityItems.add(new PersonalityHobbyBean("健谈"));
        this.personalityItems.add(new PersonalityHobbyBean("随性"));
        this.personalityItems.add(new PersonalityHobbyBean("叛逆"));
        this.personalityItems.add(new PersonalityHobbyBean("理想主义"));
        this.personalityItems.add(new PersonalityHobbyBean("乐观"));
        this.personalityItems.add(new PersonalityHobbyBean("爱哭"));
        this.personalityItems.add(new PersonalityHobbyBean("酒鬼"));
        this.personalityItems.add(new PersonalityHobbyBean("冒险王"));
        this.personalityItems.add(new PersonalityHobbyBean("泡吧"));
        this.personalityItems.add(new PersonalityHobbyBean("颜控"));
        this.personalityItems.add(new PersonalityHobbyBean("咸鱼"));
        this.personalityItems.add(new PersonalityHobbyBean("有责任心"));
        this.personalityItems.add(new PersonalityHobbyBean("外冷内热"));
        this.personalityItems.add(new PersonalityHobbyBean("温和"));
        this.personalityItems.add(new PersonalityHobbyBean("直率"));
        this.personalityItems.add(new PersonalityHobbyBean("完美主义"));
        this.personalityItems.add(new PersonalityHobbyBean("善解人意"));
        this.personalityItems.add(new PersonalityHobbyBean("敏感"));
        this.personalityItems.add(new PersonalityHobbyBean("大方直爽"));
        this.personalityItems.add(new PersonalityHobbyBean("心直口快"));
        this.personalityItems.add(new PersonalityHobbyBean("有爱心"));
        this.personalityItems.add(new PersonalityHobbyBean("心很大"));
        this.personalityItems.add(new PersonalityHobbyBean("务实靠谱"));


        this.hobbyItems.add(new PersonalityHobbyBean("游泳"));
        this.hobbyItems.add(new PersonalityHobbyBean("打游戏"));
        this.hobbyItems.add(new PersonalityHobbyBean("健身"));
        this.hobbyItems.add(new PersonalityHobbyBean("看电影"));
        this.hobbyItems.add(new PersonalityHobbyBean("吃零食"));
        this.hobbyItems.add(new PersonalityHobbyBean("打篮球"));
        this.hobbyItems.add(new PersonalityHobbyBean("看书"));
        this.hobbyItems.add(new PersonalityHobbyBean("逛街"));
        this.hobbyItems.add(new PersonalityHobbyBean("旅游"));
        this.hobbyItems.add(new PersonalityHobbyBean("唱歌"));
        // "泡吧" also appears in the personality list, but as a separate bean, so selecting it in
        // one grid leaves the other unselected.
        this.hobbyItems.add(new PersonalityHobbyBean("泡吧"));
        this.hobbyItems.add(new PersonalityHobbyBean("上网"));
        this.hobbyItems.add(new PersonalityHobbyBean("跳舞"));


    }
}
