/*
 * Carries the data for rating a finished order: the store, the delivery person, lists of positive
 * and negative delivery comment phrases, and star levels with tips. All parts live in the nested
 * ResBean, whose getters hand back the stored objects and lists themselves, so a caller that edits
 * a returned list changes the bean too.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

import java.util.List;

/**
 * Only res is declared here. The other response fields come from ApiResponse.
 */
public class CommentInfoBean extends ApiResponse {

    /**
     * Null until set; callers need a null check before reading any nested part.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * Groups store info, deliverer details and the comment choices for the one order named by
     * unionOrderId.
     */
    public static class ResBean implements JsonInterface {

        private StoreInfoBean storeInfo;
        private String deliverUserAvatar;
        private String deliverUserName;
        private String deliverPhone;
        /**
         * An int with no unit applied here; turning it into a time for display is left to callers.
         */
        private int deliverFinishTime;
        private String unionOrderId;
        /**
         * Two separate phrase lists, one for good and one for bad delivery; nothing here merges,
         * sorts or removes duplicates.
         */
        private List<String> goodsDeliverComments;
        private List<String> badDeliverComments;
        /**
         * Each entry pairs a star count with its tip text; list order is kept as stored and no
         * range is checked on star.
         */
        private List<StarsBean> stars;
        /**
         * Plain int code; its values are not interpreted in this class.
         */
        private int orderMainType;

        public StoreInfoBean getStoreInfo() {
            return storeInfo;
        }

        public void setStoreInfo(StoreInfoBean storeInfo) {
            this.storeInfo = storeInfo;
        }

        public String getDeliverUserAvatar() {
            return deliverUserAvatar;
        }

        public void setDeliverUserAvatar(String deliverUserAvatar) {
            this.deliverUserAvatar = deliverUserAvatar;
        }

        public String getDeliverUserName() {
            return deliverUserName;
        }

        public void setDeliverUserName(String deliverUserName) {
            this.deliverUserName = deliverUserName;
        }

        public String getDeliverPhone() {
            return deliverPhone;
        }

        public void setDeliverPhone(String deliverPhone) {
            this.deliverPhone = deliverPhone;
        }

        public int getDeliverFinishTime() {
            return deliverFinishTime;
        }

        public void setDeliverFinishTime(int deliverFinishTime) {
            this.deliverFinishTime = deliverFinishTime;
        }

        public String getUnionOrderId() {
            return unionOrderId;
        }

        public void setUnionOrderId(String unionOrderId) {
            this.unionOrderId = unionOrderId;
        }

        public List<String> getGoodsDeliverComments() {
            return goodsDeliverComments;
        }

        public void setGoodsDeliverComments(List<String> goodsDeliverComments) {
            this.goodsDeliverComments = goodsDeliverComments;
        }

        public List<String> getBadDeliverComments() {
            return badDeliverComments;
        }

        public void setBadDeliverComments(List<String> badDeliverComments) {
            this.badDeliverComments = badDeliverComments;
        }

        public List<StarsBean> getStars() {
            return stars;
        }

        public void setStars(List<StarsBean> stars) {
            this.stars = stars;
        }

        public int getOrderMainType() {
            return orderMainType;
        }

        public void setOrderMainType(int orderMainType) {
            this.orderMainType = orderMainType;
        }

        /**
         * Store identity and display data; storeId and storeServiceId are separate ints with no
         * link between them checked here.
         */
        public static class StoreInfoBean implements JsonInterface {

            private int storeId;
            private String storeName;
            private String storeAvatar;
            private String storeAddress;
            private int storeServiceId;

            public int getStoreId() {
                return storeId;
            }

            public void setStoreId(int storeId) {
                this.storeId = storeId;
            }

            public String getStoreName() {
                return storeName;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public String getStoreAvatar() {
                return storeAvatar;
            }

            public void setStoreAvatar(String storeAvatar) {
                this.storeAvatar = storeAvatar;
            }

            public String getStoreAddress() {
                return storeAddress;
            }

            public void setStoreAddress(String storeAddress) {
                this.storeAddress = storeAddress;
            }

            public int getStoreServiceId() {
                return storeServiceId;
            }

            public void setStoreServiceId(int storeServiceId) {
                this.storeServiceId = storeServiceId;
            }
        }

        /**
         * One star level and the text shown with it, both stored as given.
         */
        public static class StarsBean implements JsonInterface {

            private int star;
            private String starTip;

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public String getStarTip() {
                return starTip;
            }

            public void setStarTip(String starTip) {
                this.starTip = starTip;
            }
        }
    }
}
