/*
 * Two interfaces split the personal center screen into a view side and a presenter side. The view
 * side receives values that are already formatted: balances as strings, levels and counts as ints,
 * and feature flags as booleans. The presenter side receives taps and navigation requests.
 * PersonalCenterFragment implements the presenter and hands itself to its layout through
 * setPresenter. It pushes user data through setters with these names and forwards lifecycle calls
 * such as onResume.
 */
package com.draravia.fruit.im.profile;

import com.draravia.fruit.bean.DictBean;

public class PersonalCenterContract {
    public interface PersonalCenterView {

        void setIvAvatar(String url);

        void setNickName(String nickName);

        void setUid(String format);

        void setAvatarAuth(boolean avatarAuth);

        void setGoldCoin(String s);

        void setAdorableGold(String s);

        void setVIP(boolean vip);

        void setMembershipLevel(int member_level);

        void setRankLevel(int rank_level);

        void setFruitGrain(String fruit_grain);

        void setFollowNum(int follow_num);

        void setSeeMeNum(int see_me_num);

        void setHaveSociety(boolean have_society);

        void setInGroup(boolean inGroup);

        void setVoiceMaster(boolean v);

        void setRealNameAuthed(boolean b);

        void setGroupOwner(boolean b);

        /**
         * The fragment passes a first flag that is true when either flag is set and a second flag
         * that is true only for the zhenren case. So whenever the second argument is true, the
         * first is true as well.
         */
        void setPeiwanInfo(boolean b, boolean b1);

        void setYinCoin(String yin_coin);

        void setRealNameHidden(boolean b);

        /**
         * Called from the fragment's own onResume on every resume, so it must cope with being
         * called repeatedly.
         */
        void onResume();

        void setMatchFamily(boolean match_family);

        void setVoiceMasterBadge(boolean voice_master);
    }

    public interface PersonalCenterPresenter{
        void onTabSelected(int tabId);
        void onBackClick();

        void onAvatarClick();
        void onRealNameClick();

        void onSeeMeClick();
        void onDailyInteractionClick();

        void onGameGodClick();
        void onUploadAvatarClick();

        void onWalletClick();
        void onVipClick();

        void onSettingClick();
        void onServerClick();

        void openInviteMoney();

        void openStore();

        /**
         * A null or disabled menu bean is turned into a toast by the fragment, and nothing is
         * launched.
         */
        void openPersonalMenu(DictBean.PersonalMenuBean personalMenuBean);

        void openGodCenter();

        void openVipCenter();

        void openWallet();

        void openRecharge();

        void openGameOrder();

        void openMatchVip();

        void openEarnPage();

        void openEarnCoin();

        void openMatchUser();

        void openCommonH5Page(DictBean.ResBean.CommonH5PageBean bean);

        void openCoinMall();

        void openOrderManagement();

        void openAnchorIncome();

        void openGroupHome();

        void openFollowList();

    }
}
