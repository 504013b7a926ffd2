/*
 * Pairs a main number with its list of cached secondary numbers. Each is a SafeNumHistoryInfo
 * holding the number, its valid duration and its expiry, all as strings.
 */
package com.velnenia.model;

import java.util.List;

public class SafeNumHistory extends Base {
    private static final long serialVersionUID = 1L;
    private String bill_id;// 主要副号码
    /**
     * Null until setList is called, so readers check for null before iterating.
     */
    private List<SafeNumHistoryInfo> list;// 安全电话副号码 缓存记录

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public List<SafeNumHistoryInfo> getList() {
        return list;
    }

    public void setList(List<SafeNumHistoryInfo> list) {
        this.list = list;
    }

    /**
     * Times are kept as raw strings, so comparing an expiry against the current time needs parsing
     * first.
     */
    public static class SafeNumHistoryInfo {
        private String assist_bill_id;// 副号码
        private String eff_time;// 副号码有效时长
        private String exp_time;// 副号码到期时间

        public String getAssist_bill_id() {
            return assist_bill_id;
        }

        public void setAssist_bill_id(String assist_bill_id) {
            this.assist_bill_id = assist_bill_id;
        }

        public String getEff_time() {
            return eff_time;
        }

        public void setEff_time(String eff_time) {
            this.eff_time = eff_time;
        }

        public String getExp_time() {
            return exp_time;
        }

        public void setExp_time(String exp_time) {
            this.exp_time = exp_time;
        }
    }

}
