/*
 * Holds the packages of the public-interest area as a list of SchemeItem records, each a set of
 * string fields with matching getters and setters. Values are stored as given: no field is parsed,
 * checked or derived from another, and any field never set reads as null. SchemeItem shares its
 * product fields with Search's HotItem and LikeItem and adds photodesc and reason. It does not
 * extend either of them, so one cannot be used in place of another.
 */
package com.velnenia.model;

import java.util.List;

/**
 * 功能描述：公益专区（公益套餐）的model
 */
public class SchemeService extends Base {
    /**
     * Null until setList is called, so callers check for null before looping.
     */
    private List<SchemeItem> list;

    public List<SchemeItem> getList() {
        return list;
    }

    public void setList(List<SchemeItem> list) {
        this.list = list;
    }

    /**
     * A static nested class, so items can be built without an enclosing SchemeService instance.
     */
    public static class SchemeItem {
        private String marketid;
        private String configflag;
        /**
         * Fee is text, so parse it before adding or comparing amounts, since "100" sorts before
         * "20" as a string.
         */
        private String fee;
        /**
         * Sort is text too, so ordering by it as a string puts "10" ahead of "9" unless it is
         * parsed first.
         */
        private String sort;
        private String photo;
        private String markettype;
        private String categoryid;
        private String marketname;
        private String useflag;
        private String brand;
        private String shortdesc;
        private String longdesc; //详情介绍
        private String feedesc;
        /**
         * Subscribers is a string, not a count, so any numeric use parses it.
         */
        private String subscribers;
        private String transactdesc;
        private String photodesc; // 流程图地址
        /**
         * configname sits beside configflag; both are plain text with no rule linking them here.
         */
        private String configname;
        private String reason;//简单描述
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

        public String getPhotodesc() {
            return photodesc;
        }

        public void setPhotodesc(String photodesc) {
            this.photodesc = photodesc;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}
