/*
 * Holds a points summary (POINT_NAME, POINT_REC, TRADE_MARK_NAME) and a list of exchangeable
 * entries. Every value is kept as a String, so numeric entries such as POINT_NUM need parsing
 * before any arithmetic. Fields and accessors keep the upper-case key names as they stand.
 */
package com.velnenia.model;

import java.util.List;

public class IntegrallService extends Base {
  /**
   * Version 2, unlike the 1 used by several sibling models; changing it stops Java deserialization
   * of objects written with the old value.
   */
  private static final long serialVersionUID = 2L;


  //积分可兑换种类列表
  private List<IntegrallchangeRecordItem> list;


  private String POINT_NAME;
  private String POINT_REC;
  private String TRADE_MARK_NAME;



  /**
   * Null until setList runs; the class never creates an empty list of its own.
   */
  public List<IntegrallchangeRecordItem> getList() {
    return list;
  }

  public void setList(List<IntegrallchangeRecordItem> list) {
    this.list = list;
  }

  public String getPOINT_NAME() {
    return POINT_NAME;
  }

  public void setPOINT_NAME(String pOINT_NAME) {
    POINT_NAME = pOINT_NAME;
  }

  public String getPOINT_REC() {
    return POINT_REC;
  }

  public void setPOINT_REC(String pOINT_REC) {
    POINT_REC = pOINT_REC;
  }

  public String getTRADE_MARK_NAME() {
    return TRADE_MARK_NAME;
  }

  public void setTRADE_MARK_NAME(String tRADE_MARK_NAME) {
    TRADE_MARK_NAME = tRADE_MARK_NAME;
  }

  //  BUSI_TYPE=1019;CURRENT_STATUS=1;MAX_SECTION=5;POINT_NUM=40;RES_ID=000000039663;RES_NAME=小猪存钱罐
  public static class IntegrallchangeRecordItem {
    /**
     * Stored as text; the sample above shows values such as 1019 and 40, which callers must
     * convert themselves.
     */
    private String BUSI_TYPE;
    private String CURRENT_STATUS;
    private String MAX_SECTION;
    private String POINT_NUM;
    private String RES_ID;
    private String RES_NAME;


    public String getBUSI_TYPE() {
      return BUSI_TYPE;
    }
    public void setBUSI_TYPE(String bUSI_TYPE) {
      BUSI_TYPE = bUSI_TYPE;
    }
    public String getCURRENT_STATUS() {
      return CURRENT_STATUS;
    }
    public void setCURRENT_STATUS(String cURRENT_STATUS) {
      CURRENT_STATUS = cURRENT_STATUS;
    }
    public String getMAX_SECTION() {
      return MAX_SECTION;
    }
    public void setMAX_SECTION(String mAX_SECTION) {
      MAX_SECTION = mAX_SECTION;
    }
    public String getPOINT_NUM() {
      return POINT_NUM;
    }
    public void setPOINT_NUM(String pOINT_NUM) {
      POINT_NUM = pOINT_NUM;
    }
    public String getRES_ID() {
      return RES_ID;
    }
    public void setRES_ID(String rES_ID) {
      RES_ID = rES_ID;
    }
    public String getRES_NAME() {
      return RES_NAME;
    }
    public void setRES_NAME(String rES_NAME) {
      RES_NAME = rES_NAME;
    }



  }
}
