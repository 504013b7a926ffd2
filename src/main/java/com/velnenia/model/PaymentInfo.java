package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/** 充值面额 */
public class PaymentInfo extends Base {
	private static final long serialVersionUID = 1L;
	private List<PaymentItemInfo> list;
	public List<PaymentItemInfo> getList() { return list; }

	public static class PaymentItemInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String price;
		private String image;
		public String getPrice() { return price; }
		public String getImage() { return image; }
	}
}
