/*
 * Holds the app dictionary the server returns: a status, the build time tm and res, where each
 * field is one dictionary key for an H5 page, a menu or a setting. Most keys are CommonH5PageBean
 * records that pair a page path with a zip download, a version and the page's place in the
 * unpacked zip. Menus use PersonalMenuBean, rule pages use RulePageBean, and two small beans carry
 * shop and game-recording settings. Fields are read through getters, except the seven public page
 * fields and CommonH5PageBean's public fields, which callers read and assign directly.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * 字典表：app 用到的 H5 页面、菜单和配置，按 AppConfig.globalConfigName 从服务端获取
 */
public class DictBean implements JsonInterface {

    /**
     * Kept as the raw string the server sent; this class does not interpret it.
     */
    private String status;
    /**
     * Time the dictionary was built on the server; 0 when it never was.
     */
    private long tm;
    /**
     * Null when the response carries no res, so callers check it before reaching any page.
     */
    private ResBean res;

    public String getStatus() {
        return status;
    }

    /**
     * A long, so it reads 0 when the key is absent, the same as a dictionary never built.
     */
    public long getTm() {
        return tm;
    }

    public ResBean getRes() {
        return res;
    }

    /**
     * Each field is one dictionary key. A key the server omits leaves its field null, and a list
     * key then leaves the list null rather than empty.
     */
    public static class ResBean implements JsonInterface {
        /**
         * These seven pages are public fields with no getters, so callers read them directly. The
         * remaining entries are private and reachable only through their getters.
         */
        public CommonH5PageBean livePage;
        public CommonH5PageBean friendsPage;
        public CommonH5PageBean faceCustom;
        public CommonH5PageBean baodiIncome;
        public CommonH5PageBean feedPage;
        public CommonH5PageBean familyRoom;
        public CommonH5PageBean inviteBinding;
        private CommonH5PageBean doingMatch;
        private CommonH5PageBean myPlayer;
        private CommonH5PageBean onlineSetting;
        private CommonH5PageBean userDetail;
        private CommonH5PageBean playerPage;
        private CommonH5PageBean racingPage;
        private CommonH5PageBean taskDetailPage;
        private CommonH5PageBean matchVip;
        private CommonH5PageBean activityPage;
        private CommonH5PageBean anchorIncome;
        private CommonH5PageBean earnPage;
        private CommonH5PageBean familyPage;
        private CommonH5PageBean groupHome;
        private CommonH5PageBean inviteMoney;
        private CommonH5PageBean matchUser;
        private CommonH5PageBean recommendPage;
        private CommonH5PageBean sharePage;
        private CommonH5PageBean userTabar;
        private CommonH5PageBean storePage;
        private CommonH5PageBean couponStorePage;
        private CommonH5PageBean gobangPage;
        private CommonH5PageBean snakePage;
        /**
         * Tab entries in the order the server listed them; they share CommonH5PageBean's shape
         * with the single pages.
         */
        private List<CommonH5PageBean> tabBar;
        /**
         * Rule pages carry only a name, a path and a version, with no download or local-path
         * fields.
         */
        private List<RulePageBean> rulePage;
        /**
         * A single menu entry, unlike appMeMatch and groupMenu, which are lists of the same type.
         */
        private PersonalMenuBean familyUsers;
        private List<PersonalMenuBean> appMeMatch;
        private List<PersonalMenuBean> groupMenu;
        /**
         * Plain strings with no ids, so a chosen entry can only be shown or sent back as its text.
         */
        private List<String> canelOrderReason;
        /**
         * Shop and chat settings rather than a page. Its ids and counts read 0, and its flag reads
         * false, when the server leaves them out.
         */
        private FruitConfigBean fruitConfig;
        /**
         * Holds only the address of a resource zip; null when the dictionary has no such key.
         */
        private GameRecFileBean gameRecFile;
        /** Pages the session opens by name (AppSession's page bundles). */
        private CommonH5PageBean starPage;
        private CommonH5PageBean landingPage;
        private CommonH5PageBean blackHallPage;
        private CommonH5PageBean groupChatPage;
        private CommonH5PageBean complaintPage;
        private CommonH5PageBean memberLevelPage;
        private CommonH5PageBean myVideoPage;
        private CommonH5PageBean nobilityPage;
        private CommonH5PageBean userPosterPage;
        private CommonH5PageBean kingRankingPage;
        private CommonH5PageBean chargePage;
        private CommonH5PageBean matchPage;
        private CommonH5PageBean userRankPage;

        public CommonH5PageBean getDoingMatch() {
            return doingMatch;
        }

        public CommonH5PageBean getMyPlayer() {
            return myPlayer;
        }

        public CommonH5PageBean getOnlineSetting() {
            return onlineSetting;
        }

        public CommonH5PageBean getuserDetail() {
            return userDetail;
        }

        public CommonH5PageBean getPlayerPage() {
            return playerPage;
        }

        public CommonH5PageBean getRacingPage() {
            return racingPage;
        }

        public CommonH5PageBean getTaskDetailPage() {
            return taskDetailPage;
        }

        public CommonH5PageBean getMatchVip() {
            return matchVip;
        }

        public CommonH5PageBean getActivityPage() {
            return activityPage;
        }

        public CommonH5PageBean getAnchorIncome() {
            return anchorIncome;
        }

        public CommonH5PageBean getEarnPage() {
            return earnPage;
        }

        public CommonH5PageBean getFamilyPage() {
            return familyPage;
        }

        public CommonH5PageBean getGroupHome() {
            return groupHome;
        }

        public CommonH5PageBean getInviteMoney() {
            return inviteMoney;
        }

        public CommonH5PageBean getMatchUser() {
            return matchUser;
        }

        public CommonH5PageBean getRecommendPage() {
            return recommendPage;
        }

        public CommonH5PageBean getSharePage() {
            return sharePage;
        }

        public CommonH5PageBean getUserTabar() {
            return userTabar;
        }

        public CommonH5PageBean getStorePage() {
            return storePage;
        }

        public CommonH5PageBean getCouponStorePage() {
            return couponStorePage;
        }

        public CommonH5PageBean getGobangPage() {
            return gobangPage;
        }

        public CommonH5PageBean getSnakePage() {
            return snakePage;
        }

        public List<CommonH5PageBean> getTabBar() {
            return tabBar;
        }

        public List<RulePageBean> getRulePage() {
            return rulePage;
        }

        public PersonalMenuBean getFamilyUsers() {
            return familyUsers;
        }

        public List<PersonalMenuBean> getAppMeMatch() {
            return appMeMatch;
        }

        public List<PersonalMenuBean> getGroupMenu() {
            return groupMenu;
        }

        public List<String> getCanelOrderReason() {
            return canelOrderReason;
        }

        public FruitConfigBean getFruitConfig() {
            return fruitConfig;
        }

        public GameRecFileBean getGameRecFile() {
            return gameRecFile;
        }

        public CommonH5PageBean getStarPage() {
            return starPage;
        }

        public CommonH5PageBean getLandingPage() {
            return landingPage;
        }

        public CommonH5PageBean getBlackHallPage() {
            return blackHallPage;
        }

        public CommonH5PageBean getGroupChatPage() {
            return groupChatPage;
        }

        public CommonH5PageBean getComplaintPage() {
            return complaintPage;
        }

        public CommonH5PageBean getMemberLevelPage() {
            return memberLevelPage;
        }

        public CommonH5PageBean getMyVideoPage() {
            return myVideoPage;
        }

        public CommonH5PageBean getNobilityPage() {
            return nobilityPage;
        }

        public CommonH5PageBean getUserPosterPage() {
            return userPosterPage;
        }

        public CommonH5PageBean getKingRankingPage() {
            return kingRankingPage;
        }

        public CommonH5PageBean getChargePage() {
            return chargePage;
        }

        public CommonH5PageBean getMatchPage() {
            return matchPage;
        }

        public CommonH5PageBean getUserRankPage() {
            return userRankPage;
        }

        /**
         * An H5 page: remote path, the zip to download (downUrl) at version, and the page's path
         * inside the unpacked zip (localPath).
         */
        public static class CommonH5PageBean implements JsonInterface {
            /**
             * name, path, version, downUrl and localPath have getters. icon and disabled have none
             * and are read only as fields.
             */
            public String name;
            public String icon;
            public String path;
            /**
             * An int, so it reads 0 when the server sends no version.
             */
            public int version;
            public String downUrl;
            public String localPath;
            public boolean disabled;

            public String getName() {
                return name;
            }

            public String getPath() {
                return path;
            }

            /**
             * Setters exist for path, version, downUrl and localPath, so these can be rewritten
             * after parsing, for example to point localPath at an unpacked copy. Because every
             * field is public, name, icon and disabled can still be assigned directly.
             */
            public void setPath(String path) {
                this.path = path;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public String getDownUrl() {
                return downUrl;
            }

            public void setDownUrl(String downUrl) {
                this.downUrl = downUrl;
            }

            public String getLocalPath() {
                return localPath;
            }

            public void setLocalPath(String localPath) {
                this.localPath = localPath;
            }
        }

        /**
         * Private fields with getters and no setters, so a parsed rule page cannot be changed
         * through this class.
         */
        public static class RulePageBean implements JsonInterface {
            private String name;
            private String path;
            private int version;

            public String getName() {
                return name;
            }

            public String getPath() {
                return path;
            }

            public int getVersion() {
                return version;
            }
        }

        /**
         * Both ids are longs and the bean count is an int. Each reads 0 when the server leaves it
         * out.
         */
        public static class FruitConfigBean implements JsonInterface {
            /**
             * IM id of the customer-service account.
             */
            private String customerServiceUid;
            /** The shop's store and goods category. */
            private long storeId;
            private long goodsCategoryId;
            /** Chat beans it takes to unlock a chat. */
            private int unlockLiaoBeans;
            /** Whether the voice room's host may edit the room notice. */
            private boolean editChatRoomNotice;

            public boolean isEditChatRoomNotice() {
                return editChatRoomNotice;
            }

            public String getCustomerServiceUid() {
                return customerServiceUid;
            }

            public long getStoreId() {
                return storeId;
            }

            public long getGoodsCategoryId() {
                return goodsCategoryId;
            }

            public int getUnlockLiaoBeans() {
                return unlockLiaoBeans;
            }
        }

        public static class GameRecFileBean implements JsonInterface {
            /**
             * Zip of the game recording resources.
             */
            private String src;

            public String getSrc() {
                return src;
            }
        }
    }

    /**
     * An entry of the "mine" menus; a disabled entry is shown but not opened.
     */
    public static class PersonalMenuBean implements JsonInterface {
        /**
         * Has the same fields as CommonH5PageBean but keeps them private, with getters only, so a
         * menu entry cannot be changed after parsing. It is declared on DictBean rather than
         * ResBean, so its name is DictBean.PersonalMenuBean.
         */
        private String name;
        private String icon;
        private String path;
        private int version;
        private String downUrl;
        private String localPath;
        private boolean disabled;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getPath() {
            return path;
        }

        public int getVersion() {
            return version;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getLocalPath() {
            return localPath;
        }

        /**
         * Reads false when the server leaves the key out, so an entry opens unless the server
         * disables it.
         */
        public boolean isDisabled() {
            return disabled;
        }
    }
}
