/*
 * Holds one data-usage snapshot: reminder settings (remain, remind_day, isClose), a 4G flag,
 * current and total amounts in plain and _xs variants, a daily average and GprsItem detail rows.
 * Object fields stay null until a setter runs, while the two boolean flags default to false. The
 * class computes nothing from the values, such as total minus current.
 */
package com.velnenia.model;

import java.util.List;

public class Gprs extends Base {
  private static final long serialVersionUID = 1L;


  /** GPRS剩余提醒 is false （不关闭）; is true(关闭) */
  private boolean isClose;
  private boolean is_4g;   // is not 4G: false; is 4G: true
  /**
   * Returns the boxed value, so null means never set, which is distinct from the sentinel numbers
   * in the field comment.
   */
  public Float getRemain() {
    return remain;
  }

  public void setRemain(Float remain) {
    this.remain = remain;
  }

  private Float remain;   // GPRS剩余提醒 >   0:  default;   inf:  999999;    none:     -1

  public boolean isClose() {
    return isClose;
  }

  public void setClose(boolean isClose) {
    this.isClose = isClose;
  }

  /**
   * Named by putting "is" in front of the field name; bean introspection reads isIs_4g as a
   * property called is_4g.
   */
  public boolean isIs_4g() {
    return is_4g;
  }

  public void setIs_4g(boolean is_4g) {
    this.is_4g = is_4g;
  }


  /** 流量使用情况 流量单位为KB；当流量超过1M时，以M为单位显示，当流量超过1G时，以G为单位显示*/
  private Float gprs_usage;

  /** 时间 */
  private String date;
  /** 当前GPRS用量 标准版(测试中) 包含当前使用的流量（单位MB，不能带单位）*/
  private Float current;
  /** 当前GPRS用量 测试中 分析版使用 */
  private Float current_xs;
  /** 套餐GPRS用量 包含的总流量（单位MB，无单位）*/
  private Float total;
  /** 套餐GPRS用量 测试中*/
  private Float total_xs;
  /** 平均每日用量（单位:MB）*/
  private Integer average;
  /** 详单列表 包括date amount（单位KB）*/
  private List<GprsItem> list;

  public Float getGprs_usage() {
    return gprs_usage;
  }

  public void setGprs_usage(Float gprs_usage) {
    this.gprs_usage = gprs_usage;
  }


  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public Float getCurrent() {
    return current;
  }

  public void setCurrent(Float current) {
    this.current = current;
  }

  public Float getCurrent_xs() {
    return current_xs;
  }

  public void setCurrent_xs(Float current_xs) {
    this.current_xs = current_xs;
  }

  public Float getTotal() {
    return total;
  }

  public void setTotal(Float total) {
    this.total = total;
  }

  public Float getTotal_xs() {
    return total_xs;
  }

  public void setTotal_xs(Float total_xs) {
    this.total_xs = total_xs;
  }

  public Integer getAverage() {
    return average;
  }

  public void setAverage(Integer average) {
    this.average = average;
  }

  public List<GprsItem> getList() {
    return list;
  }

  public void setList(List<GprsItem> list) {
    this.list = list;
  }

  /**
   * Null when unset, and -1 switches the reminder off, so check both before treating the value as
   * a day count.
   */
  public Integer getRemind_day() {
    return remind_day;
  }

  public void setRemind_day(Integer remind_day) {
    this.remind_day = remind_day;
  }

  private Integer remind_day;   //点击流量超额提醒    取-1值 表示关闭


  /**
   * One detail row; its primitive floats and int default to 0, so a missing amount reads as 0
   * rather than null.
   */
  public static class GprsItem extends Base {
    private static final long serialVersionUID = 1L;
    private float amount;   // 个人标准版使用
    private float amount_xs;   // 消息大管家使用

    public float getAmount() {
      return amount;
    }

    public void setAmount(float amount) {
      this.amount = amount;
    }

    public float getAmount_xs() {
      return amount_xs;
    }

    public void setAmount_xs(float amount_xs) {
      this.amount_xs = amount_xs;
    }

    /**
     * An int, unlike the outer Gprs date, which is a String.
     */
    public int getDate() {
      return date;
    }

    public void setDate(int date) {
      this.date = date;
    }


    private int date;   // 消息大管家使用
    
  }

}
