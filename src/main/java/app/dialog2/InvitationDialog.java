/*
 * Shows a bottom-anchored dialog over the top activity that pages between two
 * InvitationUserFragment lists for one room, the first built with online 1 and the second with
 * online 0. The constructor builds the fragments before the dialog because bindViews, the layer's
 * bind callback, feeds them to the pager and reads their counts. Headers and pager stay in step
 * both ways: a header tap moves the pager, and a swipe restyles the headers through selectTab.
 * Each fragment's count listener writes an "N人" label into its header, and setCountText hides that
 * label when the count is not positive.
 */
package app.dialog2;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.activity.ActivityStackManager;

import anim.DialogAnimator;

import com.draravia.fruit.im.window.FragmentPagerAdapter;
import com.draravia.fruit.anylayer.AnyLayer;
import com.draravia.fruit.anylayer.Layer;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.fruit.fragment.InvitationUserFragment;
import com.draravia.ydd.R;

import java.util.ArrayList;
import java.util.List;

import model.ModelCallback2;

/**
 * Description :邀请房间用户列表
 */
public class InvitationDialog {

    public FragmentActivity activity;
    //线上线下
    public List<Fragment> fragments;
    public int currentTab;
    /**
     * Created once in initDialog, which the constructor calls, so showIfHidden and
     * dismissIfShowing always find it set.
     */
    public DialogLayer dialog;

    //控件
    public TextView tabTitle1, tabTitle2;
    public TextView tabNumber1, tabNumber2;
    public TextView tabColumn1, tabColumn2;
    public ViewPager viewPager;


    public InvitationDialog(int roomId) {
        // The top activity must be a FragmentActivity, or this cast throws; its support fragment
        // manager later hosts the pager's fragments.
        activity = (FragmentActivity) ActivityStackManager.getInstance().getTopActivity();
        //初始化
        initFragments(roomId);
        initDialog();
    }

    public final Bundle createArgs(int roomId, int online) {
        Bundle bundle = new Bundle();
        bundle.putInt("roomId", roomId);
        bundle.putInt("online", online);
        return bundle;
    }


    public final void initDialog() {
        // The layer is built only on the first call, so the close, bind and tab click handlers are
        // registered once; later calls just show the same layer again.
        if (dialog == null) {
            dialog = AnyLayer.dialog(activity)
                    .contentView(R.layout.dialog_examine_invitation_user)
                    .backgroundDimDefault()
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(new DialogAnimator())
                    .backgroundColorInt(0);
            dialog.onClickToDismiss(com.fruitgarden.qiqiwan.R.id.iv_close_dialog);
            dialog.bindData(this::bindViews);
            dialog.onClick(this::onTabClick, R.id.con_tab1, R.id.con_tab2);
        }
        dialog.show();


    }

    /**
     * Runs as the layer's bind callback, after fragments exists. A count that arrives before the
     * labels are looked up reaches setCountText with a null view and is dropped, so it is
     * recovered here through updateTabNumber.
     */
    private void bindViews(Layer dialog) {
        //初始化控件
        tabTitle1 = dialog.getView(R.id.tv_tab_title1);
        tabTitle2 = dialog.getView(R.id.tv_tab_title2);
        tabNumber1 = dialog.getView(R.id.tv_tab_number1);
        tabNumber2 = dialog.getView(R.id.tv_tab_number2);
        updateTabNumber(tabNumber1, 0);
        updateTabNumber(tabNumber2, 1);
        tabColumn1 = dialog.getView(R.id.tv_tab_column1);
        tabColumn2 = dialog.getView(R.id.tv_tab_column2);
        viewPager = dialog.getView(R.id.vp_all_user);
        FragmentPagerAdapter<Fragment> adapter = new FragmentPagerAdapter<>(activity.getSupportFragmentManager());
        for (Fragment fragment : fragments) {
            adapter.addFragment(fragment);
        }
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // The page listener is added only below, so the initial header style is applied directly
        // rather than through onPageSelected.
        selectTab(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                selectTab(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }

    private void onTabClick(Layer dialog, View view) {
        // Only the two tab containers are registered for clicks, so anything other than con_tab1
        // means tab 2. When the page actually changes, setCurrentItem also fires onPageSelected,
        // which calls selectTab again with the same index.
        if (view.getId() == R.id.con_tab1) {
            selectTab(0);
            viewPager.setCurrentItem(0);
        } else {
            selectTab(1);
            viewPager.setCurrentItem(1);
        }
    }

    public final void initFragments(int roomId) {
        InvitationUserFragment invitationFragment_tab1 = new InvitationUserFragment();
        InvitationUserFragment invitationFragment_tab2 = new InvitationUserFragment();
        invitationFragment_tab1.setArguments(createArgs(roomId, 1));
        invitationFragment_tab2.setArguments(createArgs(roomId, 0));
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Add order fixes the page index: 0 is the online list and 1 the other, matching the
        // headers and the indices passed to updateTabNumber.
        fragments.add(invitationFragment_tab1);
        fragments.add(invitationFragment_tab2);
        invitationFragment_tab1.setCountListener(new ModelCallback2<Integer>() {
            @Override
            public void onResult(Integer count) {
                onTab1CountChanged(count);
            }
        });
        invitationFragment_tab2.setCountListener(new ModelCallback2<Integer>() {
            @Override
            public void onResult(Integer count) {
                onTab2CountChanged(count);
            }
        });
    }

    private void onTab1CountChanged(Integer count) {
        setCountText(tabNumber1, count);

    }

    private void onTab2CountChanged(Integer count) {
        setCountText(tabNumber2, count);
    }

    /**
     * A label that is already visible keeps its text because a listener has filled it, and a zero
     * count leaves the label as the layout set it. Example: a hidden label and getCount2 returning
     * 5 give a visible "5人".
     */
    public final void updateTabNumber(TextView view, int index) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        InvitationUserFragment fragment = (InvitationUserFragment) fragments.get(index);
        int count = fragment.getCount2();
        if (count == 0) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(count + "人");
    }

    public final void setCountText(TextView view, Integer count) {
        if (view == null) {
            return;
        }
        // A positive count shows as text, so 3 gives "3人"; zero or negative hides the label with
        // INVISIBLE, which keeps its space in the header.
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(count + "人");
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public final void selectTab(int index) {
        // Index 0 selects tab 1 and any other index tab 2. The selected title is rebuilt as a bold
        // span over its whole text and colored dark, the other title is reset to plain gray text,
        // and only the selected tab's column is shown while the other is made GONE.
        if (index == 0) {
            SpannableString spString = new SpannableString("正在线上");
            spString.setSpan(new StyleSpan(Typeface.BOLD),
                    0, spString.length(), 256);
            tabTitle1.setText(spString);
            tabTitle2.setText("全部邀请");
            tabTitle1.setTextColor(activity.getResources().getColor(R.color.color_1B1B1B));
            tabTitle2.setTextColor(activity.getResources().getColor(R.color.color_9F9F9F));
            tabColumn1.setVisibility(View.VISIBLE);
            tabColumn2.setVisibility(View.GONE);
        } else {
            SpannableString spString = new SpannableString("全部邀请");
            spString.setSpan(new StyleSpan(Typeface.BOLD),
                    0, spString.length(), 256);
            tabTitle2.setText(spString);
            tabTitle1.setText("正在线上");
            tabTitle2.setTextColor(activity.getResources().getColor(R.color.color_1B1B1B));
            tabTitle1.setTextColor(activity.getResources().getColor(R.color.color_9F9F9F));
            tabColumn2.setVisibility(View.VISIBLE);
            tabColumn1.setVisibility(View.GONE);
        }

    }

    /**
     * Both helpers check isShow first, so repeated calls do not show or dismiss the layer twice.
     */
    public void showIfHidden() {
        if (!dialog.isShow()) {
            dialog.show();
        }
    }

    public void dismissIfShowing() {
        if (dialog.isShow()) {
            dialog.dismiss();
        }
    }
}
