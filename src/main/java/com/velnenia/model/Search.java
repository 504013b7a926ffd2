/*
 * Carries two product lists for the search page, hotlist and likelist, each holding its own nested
 * item type. HotItem and LikeItem declare the same sixteen string fields with the same getters and
 * setters, but they are separate classes with no common supertype. A method written for one
 * therefore does not accept the other, and a field added to one is absent from the other. Every
 * field is stored as given, and anything never set, including either list, reads as null.
 */
package com.velnenia.model;

import java.util.List;

/**
 * 功能描述：热搜 和 猜你喜欢
 */

public class Search extends Base {
    /**
     * Both lists start null and are set independently, so one can be present while the other is
     * not.
     */
    private List<HotItem> hotlist;
    private List<LikeItem> likelist;

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * through this object.
     */
    public List<LikeItem> getLikelist() {
        return likelist;
    }

    public void setLikelist(List<LikeItem> likelist) {
        this.likelist = likelist;
    }

    public List<HotItem> getHotlist() {
        return hotlist;
    }

    public void setHotlist(List<HotItem> hotlist) {
        this.hotlist = hotlist;
    }

    /**
     * A static nested class, so items are created without a Search instance. Its field set matches
     * SchemeService.SchemeItem except that it has no photodesc or reason.
     */
    public static class HotItem {
        private String marketid;//产品id
        /**
         * A string flag with no fixed values checked here, so callers compare it as text.
         */
        private String configflag;
        /**
         * The total price is text, so compare or add amounts only after parsing, since as strings
         * "100" sorts before "20".
         */
        private String fee;//总价格
        /**
         * Sort is also text, so string ordering puts "10" ahead of "9".
         */
        private String sort;
        private String markettype;
        private String categoryid;//大类id
        private String marketname;
        /**
         * useflag, like configflag, is kept as text with no allowed values enforced.
         */
        private String useflag;
        private String brand;
        private String shortdesc;//短描述
        private String longdesc;//长描述
        private String feedesc;
        private String transactdesc;
        private String configname;//配置名字
        /**
         * Photo holds whatever text it is given; nothing here checks its form.
         */
        private String photo;
        /**
         * A string rather than a number, so counts shown from it are not checked or formatted
         * here.
         */
        private String subscribers;
        public String getSubscribers() {
			return subscribers;
		}
		public void setSubscribers(String subscribers) {
			this.subscribers = subscribers;
		}
		public String getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(String categoryid) {
            this.categoryid = categoryid;
        }

        public String getMarketid() {
            return marketid;
        }

        public void setMarketid(String marketid) {
            this.marketid = marketid;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getMarketname() {
            return marketname;
        }

        public void setMarketname(String marketname) {
            this.marketname = marketname;
        }

        public String getMarkettype() {
            return markettype;
        }

        public void setMarkettype(String markettype) {
            this.markettype = markettype;
        }

        public String getUseflag() {
            return useflag;
        }

        public void setUseflag(String useflag) {
            this.useflag = useflag;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getShortdesc() {
            return shortdesc;
        }

        public void setShortdesc(String shortdesc) {
            this.shortdesc = shortdesc;
        }

        public String getLongdesc() {
            return longdesc;
        }

        public void setLongdesc(String longdesc) {
            this.longdesc = longdesc;
        }

        public String getFeedesc() {
            return feedesc;
        }

        public void setFeedesc(String feedesc) {
            this.feedesc = feedesc;
        }

        public String getTransactdesc() {
            return transactdesc;
        }

        public void setTransactdesc(String transactdesc) {
            this.transactdesc = transactdesc;
        }

        public String getConfigflag() {
            return configflag;
        }

        public void setConfigflag(String configflag) {
            this.configflag = configflag;
        }

        public String getConfigname() {
            return configname;
        }

        public void setConfigname(String configname) {
            this.configname = configname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
    /**
     * Declares exactly the fields and accessors of HotItem, field for field. A change to one class
     * does not carry over to the other, so both need editing to keep the two lists alike.
     */
    public static class LikeItem {
        private String marketid;//产品id
        /**
         * A text flag, unchecked here as in HotItem.
         */
        private String configflag;
        /**
         * As in HotItem, parse the price before any arithmetic.
         */
        private String fee;//总价格
        /**
         * Text, so ordering it as a string puts "10" before "9".
         */
        private String sort;
        private String markettype;
        private String categoryid;//大类id
        private String marketname;
        private String useflag;
        private String brand;
        private String shortdesc;//短描述
        private String longdesc;//长描述
        private String feedesc;
        private String transactdesc;
        private String configname;//配置名字
        private String photo;
        private String subscribers;
        public String getSubscribers() {
			return subscribers;
		}
		public void setSubscribers(String subscribers) {
			this.subscribers = subscribers;
		}
		public String getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(String categoryid) {
            this.categoryid = categoryid;
        }

        public String getMarketid() {
            return marketid;
        }

        public void setMarketid(String marketid) {
            this.marketid = marketid;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getMarketname() {
            return marketname;
        }

        public void setMarketname(String marketname) {
            this.marketname = marketname;
        }

        public String getMarkettype() {
            return markettype;
        }

        public void setMarkettype(String markettype) {
            this.markettype = markettype;
        }

        public String getUseflag() {
            return useflag;
        }

        public void setUseflag(String useflag) {
            this.useflag = useflag;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getShortdesc() {
            return shortdesc;
        }

        public void setShortdesc(String shortdesc) {
            this.shortdesc = shortdesc;
        }

        public String getLongdesc() {
            return longdesc;
        }

        public void setLongdesc(String longdesc) {
            this.longdesc = longdesc;
        }

        public String getFeedesc() {
            return feedesc;
        }

        public void setFeedesc(String feedesc) {
            this.feedesc = feedesc;
        }

        public String getTransactdesc() {
            return transactdesc;
        }

        public void setTransactdesc(String transactdesc) {
            this.transactdesc = transactdesc;
        }

        public String getConfigflag() {
            return configflag;
        }

        public void setConfigflag(String configflag) {
            this.configflag = configflag;
        }

        public String getConfigname() {
            return configname;
        }

        public void setConfigname(String configname) {
            this.configname = configname;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
