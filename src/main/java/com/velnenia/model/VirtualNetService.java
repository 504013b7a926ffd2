/*
 * Holds descriptive text and a list of member rows on top of Base. The upper-case fields carry
 * their key spelling straight into the getter and setter names. Every value is a String, so any
 * numeric meaning has to be parsed by the caller.
 */
package com.velnenia.model;

import java.util.List;

public class VirtualNetService extends Base {
	/**
	 * Java serialization checks this value against stored instances; changing it makes earlier
	 * serialized forms of this class fail to load.
	 */
	private static final long serialVersionUID = 2L;
	private String info;
	/**
	 * When Gson fills a class with default settings, as the parsers in this package do for their
	 * models, field names are the JSON keys. Renaming any of these upper-case fields therefore
	 * changes which key is read.
	 */
	private String BUSI_DESC;
	private String EFFECT_DESC;
	private String BUSI_FEE_DESC;
	private String BUSI_FEE_NEW_DESC;
	private String QRY_SHORT;
	
	/**
	 * Null until set or deserialized; an empty list and a missing list are different states for
	 * callers.
	 */
	private List<BanLiMemberItem> list;

	public List<BanLiMemberItem> getList() {
		return list;
	}

	public void setList(List<BanLiMemberItem> list) {
		this.list = list;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getBUSI_DESC() {
		return BUSI_DESC;
	}

	/**
	 * Generated setter style: only the parameter's first letter is lowered, and the field is
	 * assigned directly.
	 */
	public void setBUSI_DESC(String bUSI_DESC) {
		BUSI_DESC = bUSI_DESC;
	}

	public String getEFFECT_DESC() {
		return EFFECT_DESC;
	}

	public void setEFFECT_DESC(String eFFECT_DESC) {
		EFFECT_DESC = eFFECT_DESC;
	}

	public String getBUSI_FEE_NEW_DESC() {
		return BUSI_FEE_NEW_DESC;
	}

	public void setBUSI_FEE_NEW_DESC(String bUSI_FEE_NEW_DESC) {
		BUSI_FEE_NEW_DESC = bUSI_FEE_NEW_DESC;
	}

	public String getBUSI_FEE_DESC() {
		return BUSI_FEE_DESC;
	}

	public void setBUSI_FEE_DESC(String bUSI_FEE_DESC) {
		BUSI_FEE_DESC = bUSI_FEE_DESC;
	}

	public String getQRY_SHORT() {
		return QRY_SHORT;
	}

	public void setQRY_SHORT(String qRY_SHORT) {
		QRY_SHORT = qRY_SHORT;
	}

	/**
	 * One member row of the list, with each value kept as text exactly as received.
	 */
	public static class BanLiMemberItem {
		private String SHORT_BILL_ID;
		private String MEMB_BILL_ID;
		private String MEMB_TYPE;
		private String MEMB_ID;

		public String getSHORT_BILL_ID() {
			return SHORT_BILL_ID;
		}

		public void setSHORT_BILL_ID(String sHORT_BILL_ID) {
			SHORT_BILL_ID = sHORT_BILL_ID;
		}

		public String getMEMB_BILL_ID() {
			return MEMB_BILL_ID;
		}

		public void setMEMB_BILL_ID(String mEMB_BILL_ID) {
			MEMB_BILL_ID = mEMB_BILL_ID;
		}

		public String getMEMB_TYPE() {
			return MEMB_TYPE;
		}

		public void setMEMB_TYPE(String mEMB_TYPE) {
			MEMB_TYPE = mEMB_TYPE;
		}

		public String getMEMB_ID() {
			return MEMB_ID;
		}

		public void setMEMB_ID(String mEMB_ID) {
			MEMB_ID = mEMB_ID;
		}

	}
}
