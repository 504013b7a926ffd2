/*
 * Describes a flow-sharing group: a host bill id, two text flags about editing members, and a list
 * of MemberItem entries, each with bill id, limit, real use, dates, option type, name and source
 * type. The string fields start as empty strings, so their getters return "" rather than null
 * until a setter stores null; the list itself starts null.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class FlowShare extends Base {

	private static final long serialVersionUID = 1L;
	/**
	 * Both flags are kept as text rather than boolean, and this class does not interpret them.
	 */
	private String handleable = "";// 是否能继续加成员
	private String memberable = "";// 是否能删成员
	private String host_bill_id = "";
	private List<MemberItem> list;

	public String getHandleable() {
		return handleable;
	}

	public String getMemberable() {
		return memberable;
	}

	public void setMemberable(String memberable) {
		this.memberable = memberable;
	}

	public void setHandleable(String handleable) {
		this.handleable = handleable;
	}

	public String getHost_bill_id() {
		return host_bill_id;
	}

	public void setHost_bill_id(String host_bill_id) {
		this.host_bill_id = host_bill_id;
	}

	public List<MemberItem> getList() {
		return list;
	}

	public void setList(List<MemberItem> list) {
		this.list = list;
	}

	/**
	 * Static and Serializable on its own with a fixed serialVersionUID, so members can be passed
	 * or stored without the outer FlowShare.
	 */
	public static class MemberItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String member_bill_id = "";
		/**
		 * Limit and real use are strings, so comparing use against limit needs parsing; as text,
		 * "900" sorts after "1000".
		 */
		private String member_flow_limit = "";
		private String real_use = "";
		private String eff_date = "";
		private String exp_date = "";
		private String optiontype = "";
		private String membername = "";
		/**
		 * Starts at 0, the first listed code, so an item whose setter was never called reads as
		 * that code.
		 */
		private int fromtype = 0; // 加人返回类型 0群组亲情号码 1 本省其他亲情号码 2非本省亲情号码

		public String getMember_bill_id() {
			return member_bill_id;
		}

		public void setMember_bill_id(String member_bill_id) {
			this.member_bill_id = member_bill_id;
		}

		public String getMember_flow_limit() {
			return member_flow_limit;
		}

		public void setMember_flow_limit(String member_flow_limit) {
			this.member_flow_limit = member_flow_limit;
		}

		public String getReal_use() {
			return real_use;
		}

		public void setReal_use(String real_use) {
			this.real_use = real_use;
		}

		public String getEff_date() {
			return eff_date;
		}

		public void setEff_date(String eff_date) {
			this.eff_date = eff_date;
		}

		public String getExp_date() {
			return exp_date;
		}

		public void setExp_date(String exp_date) {
			this.exp_date = exp_date;
		}

		public String getOptiontype() {
			return optiontype;
		}

		public void setOptiontype(String optiontype) {
			this.optiontype = optiontype;
		}

		public String getMembername() {
			return membername;
		}

		public void setMembername(String membername) {
			this.membername = membername;
		}

		public int getFromtype() {
			return fromtype;
		}

		public void setFromtype(int fromtype) {
			this.fromtype = fromtype;
		}

	}
}
