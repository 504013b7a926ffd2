/*
 * Holds three strings, netAge, skey and randomcode, plus cityid on top of SysmodeBase, each with a
 * plain getter and setter.
 */
package com.velnenia.model;

import com.velnenia.model.parser.SysmodeBase;

public class LoginWifiResult extends SysmodeBase {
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

  private String netAge,skey,randomcode;
  /**
   * Starts as "0" rather than null, so a caller reads "0" when no city was set; setCityid(null)
   * replaces that default.
   */
  private String cityid = "0";
  public String getCityid() {
    return cityid;
  }

  public void setCityid(String cityid) {
    this.cityid = cityid;
  }


}
