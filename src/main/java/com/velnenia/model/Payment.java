/*
 * Holds a url string and a nested tree of payment data: Payment to PayMentData to AdvPay
 * (DataContent), which holds PubInfo (PayMentData1) and BusiData (PayMentData2). Every level is
 * null until its setter runs, so a read such as getData().getAdvPay().getPubInfo().getReturnCode()
 * needs a null check at each step. PubInfo groups the return code, message and transaction
 * details, and BusiData groups account, amount, order and key fields. All leaf values are strings,
 * and no class here validates or converts them.
 */
package com.velnenia.model;

public class Payment extends Base {
  private static final long serialVersionUID = 1L;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public PayMentData getData() {
    return data;
  }

  public void setData(PayMentData data) {
    this.data = data;
  }

  /**
   * Top-level string, independent of every field in the data tree below it.
   */
  private String url;
  private PayMentData data;


  /**
   * Static nested class with one child, AdvPay. Field names keep their capitalised form while
   * accessors follow the usual getX and setX pattern, so getAdvPay reads the field AdvPay.
   */
  public static class PayMentData {

    private DataContent AdvPay;

    public DataContent getAdvPay() {
      return AdvPay;
    }

    /**
     * Assigns without "this." because the parameter advPay differs in case from the field AdvPay;
     * Java names are case-sensitive, so nothing is shadowed.
     */
    public void setAdvPay(DataContent advPay) {
      AdvPay = advPay;
    }

    /**
     * Splits one payment record into a common header (PubInfo) and a business body (BusiData);
     * either one can be set without the other.
     */
    public static class DataContent {
      private PayMentData1 PubInfo;
      private PayMentData2 BusiData;

      public PayMentData1 getPubInfo() {
        return PubInfo;
      }

      public void setPubInfo(PayMentData1 pubInfo) {
        PubInfo = pubInfo;
      }

      public PayMentData2 getBusiData() {
        return BusiData;
      }

      public void setBusiData(PayMentData2 busiData) {
        BusiData = busiData;
      }

      /**
       * Header fields: ReturnCode and ReturnMsg alongside id, session, transaction and
       * verification strings; none is checked or parsed here.
       */
      public static class PayMentData1 {
        private String ReturnCode;
        private String ReturnMsg;
        private String BusiCode;
        private String CountyId;
        private String OperId;
        private String OrgId;
        private String OriginId;
        private String RegionId;
        private String SessionKeyId;
        private String TransactionDate;
        private String TransactionId;
        private String VerifyCode;
        private String Version;
        /** The unified pay server's URL, read by the pay screens (ZJ_CHINAMOBILE_NOCLOSE_MainActivity). */
        private String RequestUrl;

        /**
         * Returns the raw string, or null for an unset header; put the expected code on the left
         * of equals so a null value does not throw.
         */
        public String getReturnCode() {
          return ReturnCode;
        }

        public void setReturnCode(String returnCode) {
          ReturnCode = returnCode;
        }

        public String getReturnMsg() {
          return ReturnMsg;
        }

        public void setReturnMsg(String returnMsg) {
          ReturnMsg = returnMsg;
        }

        public String getBusiCode() {
          return BusiCode;
        }

        public void setBusiCode(String busiCode) {
          BusiCode = busiCode;
        }

        public String getCountyId() {
          return CountyId;
        }

        public void setCountyId(String countyId) {
          CountyId = countyId;
        }

        public String getOperId() {
          return OperId;
        }

        public void setOperId(String operId) {
          OperId = operId;
        }

        public String getOrgId() {
          return OrgId;
        }

        public void setOrgId(String orgId) {
          OrgId = orgId;
        }

        public String getOriginId() {
          return OriginId;
        }

        public void setOriginId(String originId) {
          OriginId = originId;
        }

        public String getRegionId() {
          return RegionId;
        }

        public void setRegionId(String regionId) {
          RegionId = regionId;
        }

        public String getSessionKeyId() {
          return SessionKeyId;
        }

        public void setSessionKeyId(String sessionKeyId) {
          SessionKeyId = sessionKeyId;
        }

        public String getTransactionDate() {
          return TransactionDate;
        }

        public void setTransactionDate(String transactionDate) {
          TransactionDate = transactionDate;
        }

        public String getTransactionId() {
          return TransactionId;
        }

        public void setTransactionId(String transactionId) {
          TransactionId = transactionId;
        }

        public String getVerifyCode() {
          return VerifyCode;
        }

        public void setVerifyCode(String verifyCode) {
          VerifyCode = verifyCode;
        }

        public String getVersion() {
          return Version;
        }

        public void setVersion(String version) {
          Version = version;
        }

      }
      /**
       * Body fields. privateKey and publicKey use lower-case names unlike their neighbours, so
       * their accessors are getPrivateKey and getPublicKey.
       */
      public static class PayMentData2 {
        private String AccountCode;
        private String AccountName;
        private String AccountType;
        /**
         * Amounts are strings with no unit or scale fixed by this class; convert them, for example
         * with BigDecimal, before doing arithmetic on them.
         */
        private String ChargeAmount;
        private String OrderId;
        private String PayAmount;
        private String PayItemType;
        private String PayNotifyIntURL;
        private String PayPeriod;
        private String privateKey;
        private String publicKey;

        public String getPayNotifyIntURL() {
          return PayNotifyIntURL;
        }

        public void setPayNotifyIntURL(String payNotifyIntURL) {
          PayNotifyIntURL = payNotifyIntURL;
        }

        public String getAccountCode() {
          return AccountCode;
        }

        public void setAccountCode(String accountCode) {
          AccountCode = accountCode;
        }

        public String getAccountName() {
          return AccountName;
        }

        public void setAccountName(String accountName) {
          AccountName = accountName;
        }

        public String getAccountType() {
          return AccountType;
        }

        public void setAccountType(String accountType) {
          AccountType = accountType;
        }

        public String getChargeAmount() {
          return ChargeAmount;
        }

        public void setChargeAmount(String chargeAmount) {
          ChargeAmount = chargeAmount;
        }

        public String getOrderId() {
          return OrderId;
        }

        public void setOrderId(String orderId) {
          OrderId = orderId;
        }

        public String getPayAmount() {
          return PayAmount;
        }

        public void setPayAmount(String payAmount) {
          PayAmount = payAmount;
        }

        public String getPayItemType() {
          return PayItemType;
        }

        public void setPayItemType(String payItemType) {
          PayItemType = payItemType;
        }

        public String getPayPeriod() {
          return PayPeriod;
        }

        public void setPayPeriod(String payPeriod) {
          PayPeriod = payPeriod;
        }

        public String getPrivateKey() {
          return privateKey;
        }

        public void setPrivateKey(String privateKey) {
          this.privateKey = privateKey;
        }

        public String getPublicKey() {
          return publicKey;
        }

        public void setPublicKey(String publicKey) {
          this.publicKey = publicKey;
        }

      }

    }


  }
}
