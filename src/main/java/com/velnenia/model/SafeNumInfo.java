/*
 * Describes the state of one secondary-number account. It records whether a main number and a
 * package exist, the secondary number and its configuration state, validity times, remaining and
 * total duration, and package detail and price. It also holds an optional daily on/off schedule, a
 * share image link, a charge status and a list of SafeNumOfferInfo packages. Every string field
 * starts as an empty string, so a getter returns "" rather than null for any field never set; only
 * the list starts as null.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class SafeNumInfo extends Base {
    private static final long serialVersionUID = 1L;
    /**
     * The "" default lets callers test codes with "1".equals(...) or isEmpty() without a null
     * check, unless a setter was handed null.
     */
    private String bill_id = "";// 主要副号码
    private String ishasbill = "";// 是否有主号 0=没有 1=有
    private String ishasoffer = "";// 是否有套餐 0=没有 1=有
    private String assist_bill = "";// 副被叫号码
    /**
     * A string code, so a check for configuration failure compares against "3" as text.
     */
    private String stop_state = "";// 0=正常 1=排队 2=配置中 3=配置失败4=删除中

    private String eff_time = "";// 开始生效时间
    private String exp_time = "";// 结束生效时间
    private String remaind_time = "";// 剩余时长
    private String total_times = "";// 套餐总时长

    private String detail = "";// 套餐明细
    private String price_detail = "";// 套餐金额

    /**
     * open_time and close_time use the hours:minutes form noted beside them, such as "08:30". They
     * are stored as text and not checked here.
     */
    private String is_set_timing = "";// 是否设置时间 0没有	1开启中
    private String open_time = "";// 设置定时时间 开启时间 00:00
    private String close_time = "";// 设置定时时间 关闭时间 00:00

    /**
     * Unlike the string fields this starts null, so readers check it before iterating even when
     * the rest of the object is filled.
     */
    private List<SafeNumOfferInfo> list = null;

    private String picture_url = "";// 分享图片链接
    /**
     * Codes 1 to 4 are text as well; an unset status is "" and matches none of them.
     */
    private String charge_status = "";// 收益状态 1=待审核 2=充值成功3=已失败4=无充值记录

    public String getBill_id() {
        return this.bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getIshasbill() {
        return this.ishasbill;
    }

    public void setIshasbill(String ishasbill) {
        this.ishasbill = ishasbill;
    }

    public String getIshasoffer() {
        return this.ishasoffer;
    }

    public void setIshasoffer(String ishasoffer) {
        this.ishasoffer = ishasoffer;
    }

    public String getAssist_bill() {
        return this.assist_bill;
    }

    public void setAssist_bill(String assist_bill) {
        this.assist_bill = assist_bill;
    }

    public String getStop_state() {
        return this.stop_state;
    }

    public void setStop_state(String stop_state) {
        this.stop_state = stop_state;
    }

    public String getEff_time() {
        return this.eff_time;
    }

    public void setEff_time(String eff_time) {
        this.eff_time = eff_time;
    }

    public String getExp_time() {
        return this.exp_time;
    }

    public void setExp_time(String exp_time) {
        this.exp_time = exp_time;
    }

    public String getRemaind_time() {
        return this.remaind_time;
    }

    public void setRemaind_time(String remaind_time) {
        this.remaind_time = remaind_time;
    }

    public String getTotal_times() {
        return this.total_times;
    }

    public void setTotal_times(String total_times) {
        this.total_times = total_times;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPrice_detail() {
        return this.price_detail;
    }

    public void setPrice_detail(String price_detail) {
        this.price_detail = price_detail;
    }

    public String getIs_set_timing() {
        return this.is_set_timing;
    }

    public void setIs_set_timing(String is_set_timing) {
        this.is_set_timing = is_set_timing;
    }

    public String getOpen_time() {
        return this.open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getClose_time() {
        return this.close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public List<SafeNumOfferInfo> getList() {
        return this.list;
    }

    public void setList(List<SafeNumOfferInfo> list) {
        this.list = list;
    }

    public String getPicture_url() {
        return this.picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getCharge_status() {
        return this.charge_status;
    }

    public void setCharge_status(String charge_status) {
        this.charge_status = charge_status;
    }

    /**
     * Serializable with its own fixed serialVersionUID, so an offer can be passed or stored on its
     * own. Its fields also default to "", so an offer built field by field never returns null from
     * a getter unless a setter was given null.
     */
    public static class SafeNumOfferInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String offerid = "";// 套餐id
        private String offername = "";// 套餐名称
        private String offerdays = "";// 套餐时长
        private String offerendday = "";// 套餐到期时间
        /**
         * chargetype and price are text like the rest, so any amount arithmetic needs parsing by
         * the caller.
         */
        private String chargetype = "";
        private String price = "";

        public String getOfferid() {
            return this.offerid;
        }

        public void setOfferid(String offerid) {
            this.offerid = offerid;
        }

        public String getOffername() {
            return this.offername;
        }

        public void setOffername(String offername) {
            this.offername = offername;
        }

        public String getOfferdays() {
            return this.offerdays;
        }

        public void setOfferdays(String offerdays) {
            this.offerdays = offerdays;
        }

        public String getOfferendday() {
            return this.offerendday;
        }

        public void setOfferendday(String offerendday) {
            this.offerendday = offerendday;
        }

        public String getChargetype() {
            return this.chargetype;
        }

        public void setChargetype(String chargetype) {
            this.chargetype = chargetype;
        }

        public String getPrice() {
            return this.price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

}
