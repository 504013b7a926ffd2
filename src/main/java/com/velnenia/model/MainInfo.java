/*
 * Bundles a Bill, a Gprs and a Balance with a mark flag. Each object is null until set, while mark
 * defaults to false.
 */
package com.velnenia.model;

public class MainInfo extends Base {

  private boolean mark;   // 积分是否有大图标；true:  大标；    false：   小标
  
  /**
   * The getter and setter box and unbox the primitive field, so setMark needs a non-null argument;
   * unboxing null throws NullPointerException.
   */
  public Boolean getMark() {
    return mark;
  }

  public void setMark(Boolean mark) {
    this.mark = mark;
  }

  private static final long serialVersionUID = 1L;

  private Bill bill;
  private Gprs gprs;
  public Bill getBill() {
    return bill;
  }

  public void setBill(Bill bill) {
    this.bill = bill;
  }

  public Gprs getGprs() {
    return gprs;
  }

  public void setGprs(Gprs gprs) {
    this.gprs = gprs;
  }

  public Balance getBalance() {
    return balance;
  }

  public void setBalance(Balance balance) {
    this.balance = balance;
  }

  private Balance balance;
}
