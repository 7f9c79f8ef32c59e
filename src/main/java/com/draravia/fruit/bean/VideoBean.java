/*
 * Holds a paged list of videos. VideoBean carries status and msg beside a ResBean, whose total and
 * list wrap one ListBean per video, and each ListBean can in turn hold a list of
 * VideoAwardInfosBean entries. Every level implements JsonInterface and keeps its state in private
 * fields reached only through paired getters and setters, with no logic, validation or defaults
 * beyond Java's own. Callers build the tree from the top down by setting res, then its list, then
 * each entry's videoAwardInfos. They read it back the same way, checking each reference level for
 * null before going deeper.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class VideoBean implements JsonInterface {

    /**
     * msg and status are plain strings, and nothing here compares status to any value, so deciding
     * whether a reply succeeded is up to the caller.
     */
    private String msg;
    /**
     * res stays null until setRes is called, so a chain such as getRes().getList() needs a null
     * check at each step.
     */
    private ResBean res;
    private String status;

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Middle level of the reply, holding the page of entries together with a total count that is
     * set independently.
     */
    public static class ResBean implements JsonInterface {

        private List<ListBean> list;
        /**
         * total is a boxed Integer, so it is null when never set, and unboxing it into an int then
         * throws NullPointerException. Nothing ties total to list.size(): a page may hold 10
         * entries while total reports 250.
         */
        private Integer total;

        /**
         * Returns the stored list reference itself, so adding to or clearing the result changes
         * this bean's own state.
         */
        public List<ListBean> getList() {
            return list;
        }

        public Integer getTotal() {
            return total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        /**
         * One video entry combining author, goods and reward fields. Primitive fields default to
         * 0, so a value that was never set cannot be told apart from a real zero.
         */
        public static class ListBean implements JsonInterface {

            private String authorImage;
            private String authorName;
            /**
             * awardAmount and videoId are long while the other numbers are int, so copying either
             * into an int needs a cast that drops bits for values above 2147483647.
             */
            private long awardAmount;
            private int beanBonused;
            private int buysAmount;
            /**
             * buysImages and videoAwardInfos start null rather than empty, so callers must guard
             * both before iterating.
             */
            private List<String> buysImages;
            private int collectCount;
            private int collected;
            private int discount;
            private String goodsId;
            private String goodsName;
            private String goodsPicUrl;
            /**
             * originPrice, price, discount and profit are stored exactly as given, with no unit or
             * relation enforced. For example, price 800 with originPrice 1000 is never checked
             * against discount.
             */
            private int originPrice;
            private int platform;
            private int price;
            private int profit;
            private String title;
            private List<VideoAwardInfosBean> videoAwardInfos;
            private long videoId;
            private String videoPic;
            private String videoUrl;

            public String getAuthorImage() {
                return authorImage;
            }

            public String getAuthorName() {
                return authorName;
            }

            public long getAwardAmount() {
                return awardAmount;
            }

            public int getBeanBonused() {
                return beanBonused;
            }

            public int getBuysAmount() {
                return buysAmount;
            }

            public List<String> getBuysImages() {
                return buysImages;
            }

            public int getCollectCount() {
                return collectCount;
            }

            public int getCollected() {
                return collected;
            }

            public int getDiscount() {
                return discount;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsPicUrl() {
                return goodsPicUrl;
            }

            public int getOriginPrice() {
                return originPrice;
            }

            public int getPlatform() {
                return platform;
            }

            public int getPrice() {
                return price;
            }

            public int getProfit() {
                return profit;
            }

            public String getTitle() {
                return title;
            }

            public List<VideoAwardInfosBean> getVideoAwardInfos() {
                return videoAwardInfos;
            }

            public long getVideoId() {
                return videoId;
            }

            public String getVideoPic() {
                return videoPic;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setAuthorImage(String authorImage) {
                this.authorImage = authorImage;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public void setAwardAmount(long awardAmount) {
                this.awardAmount = awardAmount;
            }

            public void setBeanBonused(int beanBonused) {
                this.beanBonused = beanBonused;
            }

            public void setBuysAmount(int buysAmount) {
                this.buysAmount = buysAmount;
            }

            public void setBuysImages(List<String> buysImages) {
                this.buysImages = buysImages;
            }

            public void setCollectCount(int collectCount) {
                this.collectCount = collectCount;
            }

            public void setCollected(int collected) {
                this.collected = collected;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setGoodsPicUrl(String goodsPicUrl) {
                this.goodsPicUrl = goodsPicUrl;
            }

            public void setOriginPrice(int originPrice) {
                this.originPrice = originPrice;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setProfit(int profit) {
                this.profit = profit;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVideoAwardInfos(List<VideoAwardInfosBean> videoAwardInfos) {
                this.videoAwardInfos = videoAwardInfos;
            }

            public void setVideoId(long videoId) {
                this.videoId = videoId;
            }

            public void setVideoPic(String videoPic) {
                this.videoPic = videoPic;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            /**
             * One award record on a video: awardType is a bare int with awardTypeMsg carried
             * beside it as text, and this class does not map one to the other.
             */
            public static class VideoAwardInfosBean implements JsonInterface {

                private int awardType;
                private String awardTypeMsg;
                private String nickName;
                private int vipLevel;

                public int getAwardType() {
                    return awardType;
                }

                public String getAwardTypeMsg() {
                    return awardTypeMsg;
                }

                public String getNickName() {
                    return nickName;
                }

                public int getVipLevel() {
                    return vipLevel;
                }

                public void setAwardType(int awardType) {
                    this.awardType = awardType;
                }

                public void setAwardTypeMsg(String awardTypeMsg) {
                    this.awardTypeMsg = awardTypeMsg;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public void setVipLevel(int vipLevel) {
                    this.vipLevel = vipLevel;
                }
            }
        }
    }
}
