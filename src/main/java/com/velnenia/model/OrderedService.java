/*
 * Holds a currentime string and a list of OrderedServiceItem entries. Each entry has ids, type,
 * name, fee, cancel text and done, begin and end times, all stored as strings except unsubscribe.
 * The list is null until setList runs.
 */
package com.velnenia.model;

import java.util.List;

public class OrderedService extends Base {

  private static final long serialVersionUID = 1L;

  private String currentime;



  private List<OrderedServiceItem> list;

  public List<OrderedServiceItem> getList() {
    return list;
  }

  public void setList(List<OrderedServiceItem> list) {
    this.list = list;
  }

  public String getCurrentime() {
    return currentime;
  }

  public void setCurrentime(String currentime) {
    this.currentime = currentime;
  }

  public static class OrderedServiceItem {
    /**
     * Boxed Boolean with three states: null when absent, or true or false when given. Unboxing a
     * null value in a condition throws NullPointerException.
     */
    private Boolean unsubscribe; // 是否可以取消此业务
    private String prodid;
    private String shortid;
    private String type;
    private String name;
    /**
     * Kept as text, so parse it before any sum or comparison.
     */
    private String fee;
    private String cancel;
    private String donetime;
    /**
     * Times are strings in whatever form was stored; the class neither parses nor orders them.
     */
    private String begintime;
    private String endtime;

    public Boolean getUnsubscribe() {
      return unsubscribe;
    }

    public void setUnsubscribe(Boolean unsubscribe) {
      this.unsubscribe = unsubscribe;
    }

    public String getProdid() {
      return prodid;
    }

    public void setProdid(String prodid) {
      this.prodid = prodid;
    }

    public String getShortid() {
      return shortid;
    }

    public void setShortid(String shortid) {
      this.shortid = shortid;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getFee() {
      return fee;
    }

    public void setFee(String fee) {
      this.fee = fee;
    }

    public String getCancel() {
      return cancel;
    }

    public void setCancel(String cancel) {
      this.cancel = cancel;
    }

    public String getDonetime() {
      return donetime;
    }

    public void setDonetime(String donetime) {
      this.donetime = donetime;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getBegintime() {
      return begintime;
    }

    public void setBegintime(String begintime) {
      this.begintime = begintime;
    }

    public String getEndtime() {
      return endtime;
    }

    public void setEndtime(String endtime) {
      this.endtime = endtime;
    }

  }

}
