/*
 * Maps numeric levels and ranks to drawable resource ids and a text label. Two 20-entry lists hold
 * label icons and frame icons, read at index level minus one. Rank icons come from 4-entry male
 * and female lists or from switch statements. Each lookup treats out-of-range input in its own
 * way: by clamping, by using a transparent color, by returning -1, or by letting List.get throw.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.widget.ImageView;

import com.tencent.qcloud.tim.uikit.R;

import java.util.Arrays;
import java.util.List;

public class NobleStatusUtils {

    /**
     * Label icons for levels 1 to 20, read at index level - 1 by getResourceList.
     */
    public static List<Integer> drawableLabelList = Arrays.asList(R.drawable.icon_noble_i1, R.drawable.icon_noble_i2,
            R.drawable.icon_noble_i3, R.drawable.icon_noble_i4, R.drawable.icon_noble_i5, R.drawable.icon_noble_i6, R.drawable.icon_noble_i7,
            R.drawable.icon_noble_i8, R.drawable.icon_noble_i9, R.drawable.icon_noble_i10, R.drawable.icon_noble_i11, R.drawable.icon_noble_i12,
            R.drawable.icon_noble_i13, R.drawable.icon_noble_i14, R.drawable.icon_noble_i15, R.drawable.icon_noble_i16, R.drawable.icon_noble_i17,
            R.drawable.icon_noble_i18, R.drawable.icon_noble_i19, R.drawable.icon_noble_i20);
    /**
     * Frame icons for levels 1 to 20, read by getResourceHeadList.
     */
    public static List<Integer> drawableFrameList = Arrays.asList(R.drawable.ic_rank_level_1, R.drawable.ic_rank_level_2,
            R.drawable.ic_rank_level_3, R.drawable.ic_rank_level_4, R.drawable.ic_rank_level_5, R.drawable.ic_rank_level_6, R.drawable.ic_rank_level_7,
            R.drawable.ic_rank_level_8, R.drawable.ic_rank_level_9, R.drawable.ic_rank_level_10, R.drawable.ic_rank_level_11, R.drawable.ic_rank_level_12,
            R.drawable.ic_rank_level_13, R.drawable.ic_rank_level_14, R.drawable.ic_rank_level_15, R.drawable.ic_rank_level_16, R.drawable.ic_rank_level_17,
            R.drawable.ic_rank_level_18, R.drawable.ic_rank_level_19, R.drawable.ic_rank_level_20);

    private NobleStatusUtils() {
    }

    /**
     * Levels 0 and 1 both map to index 0, and level n maps to index n - 1, so accepted input is 0
     * to 20. Any other value makes List.get throw IndexOutOfBoundsException.
     */
    private static int getResourceList(int id) {
        if (id != 0) {
            return drawableLabelList.get(id - 1);
        } else {
            return drawableLabelList.get(id);
        }
    }

    /**
     * Only levels 2 to 19 pick a frame; for example, 5 gives ic_rank_level_5. Every other level
     * gets the transparent color resource.
     */
    private static int getResourceHeadList(int id) {
        if (id > 1 && id < 20) {
            return drawableFrameList.get(id - 1);
        } else {
            return R.color.transparent;
        }
    }

    /**
     * For levels outside 2 to 19, the view receives a color resource id, which setImageResource
     * loads as a drawable.
     */
    public static void setImageNobleHeadIcon(ImageView view, int lv) {
        view.setImageResource(NobleStatusUtils.getResourceHeadList(lv));
    }

    /**
     * 等级名称
     *
     * @param level
     * @return
     */
    public static String getQinmiduLevel(int level) {

        // Levels 1 to 8 map to eight named stages of closeness.
        switch (level) {
            case 1:
                return "初次相遇";

            case 2:
                return "初步相识";

            case 3:
                return "初步熟悉";

            case 4:
                return "亲密朋友";

            case 5:
                return "形影不离";

            case 6:
                return "心心相印";

            case 7:
                return "天作之和";
            case 8:
                return "至死不渝";
            default:
                // Clamps out-of-range levels: anything below 1 gets level 1's name, and anything
                // above 8 gets level 8's.
                if (level < 1) {
                    return "初次相遇";
                } else {
                    return "至死不渝";
                }
        }
    }


    /**
     * Uses getResourceList, so a level outside 0 to 20 throws.
     */
    public static void setImageNobleIcon(ImageView view, int level) {
        view.setImageResource(NobleStatusUtils.getResourceList(level));
    }

    /**
     * Male rank icons for ranks 1 to 4, read by getRankList.
     */
    public static List<Integer> drawabLerankMaleList = Arrays.asList(R.drawable.icon_rank_male_i1, R.drawable.icon_rank_male_i2,
            R.drawable.icon_rank_male_i3, R.drawable.icon_rank_male_i4);

    public static List<Integer> drawabLerankFemaleList = Arrays.asList(R.drawable.icon_rank_female_i1, R.drawable.icon_rank_female_i2,
            R.drawable.icon_rank_female_i3, R.drawable.icon_rank_female_i4);

    //1是第一名
    public static int getRankMale(int level) {

        // Ranks 1 to 4 each get their own icon; any other value, including 0 and negatives, gets
        // the fourth icon.
        switch (level) {
            case 1:
                return R.drawable.icon_rank_male_i1;
            case 2:
                return R.drawable.icon_rank_male_i2;
            case 3:
                return R.drawable.icon_rank_male_i3;
            case 4:
                return R.drawable.icon_rank_male_i4;
            default:
                return R.drawable.icon_rank_male_i4;

        }

    }

    //1是第一名
    public static int getRankFemale(int level) {

        // Same mapping as getRankMale, but using the female icons.
        switch (level) {
            case 1:
                return R.drawable.icon_rank_female_i1;
            case 2:
                return R.drawable.icon_rank_female_i2;
            case 3:
                return R.drawable.icon_rank_female_i3;
            case 4:
                return R.drawable.icon_rank_female_i4;
            default:
                return R.drawable.icon_rank_female_i4;

        }

    }

    public static int getRankList(int sex, int levelIndex) {
        // A levelIndex of 4 or more returns -1, which is not a resource id, so callers must check
        // for it before passing the result to a view.
        if (levelIndex >= 4) {
            return -1;
        }
        // sex 2 selects the female list and any other value selects the male list. Inside the
        // chosen list, index 0 or below gives the first icon, and 1 to 3 give the icon at
        // levelIndex - 1. For example, (2, 3) gives icon_rank_female_i3.
        if (sex == 2) {
            if (levelIndex <= 0)
                return drawabLerankFemaleList.get(0);
            else
                return drawabLerankFemaleList.get(levelIndex - 1);
        } else {
            if (levelIndex <= 0)
                return drawabLerankMaleList.get(0);
            else
                return drawabLerankMaleList.get(levelIndex - 1);
        }
    }
}
