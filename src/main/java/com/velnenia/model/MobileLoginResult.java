/*
 * Holds netAge, randomcode, skey and enc_line_id strings plus cityid on top of SysmodeBase. It has
 * the same shape as LoginWifiResult with one extra field, enc_line_id.
 */
package com.velnenia.model;

import com.velnenia.model.parser.SysmodeBase;

public class MobileLoginResult extends SysmodeBase {
  private static final long serialVersionUID = 1L;

  public String getNetAge() {
    return netAge;
  }

  public void setNetAge(String netAge) {
    this.netAge = netAge;
  }

  public String getRandomcode() {
    return randomcode;
  }

  public void setRandomcode(String randomcode) {
    this.randomcode = randomcode;
  }

  public String getSkey() {
    return skey;
  }

  public void setSkey(String skey) {
    this.skey = skey;
  }

  public String getEnc_line_id() {
    return enc_line_id;
  }

  public void setEnc_line_id(String enc_line_id) {
    this.enc_line_id = enc_line_id;
  }

  private String netAge;
  private String randomcode;
  private String skey;
  private String enc_line_id;
  /**
   * Defaults to "0", so an unset city reads as "0" and not null.
   */
  private String cityid = "0";

  public String getCityid() {
    return cityid;
  }

  public void setCityid(String cityid) {
    this.cityid = cityid;
  }

}
