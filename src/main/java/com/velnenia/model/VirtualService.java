/*
 * Holds a virtual-network id, name, short number and info text on top of Base, plus a list of fee
 * records. Each record is a small Serializable object with a region code and two fee fields, all
 * Strings.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class VirtualService extends Base {
	/**
	 * Java serialization matches stored instances by this value; changing it makes earlier
	 * serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;
	private String info;
	private String vpmn_id;
	private String vpmn_name;
	private String short_no;

	/**
	 * Null until setList or a deserializer supplies it, so callers must check before iterating.
	 */
	private List<VirtualNetRecordItem> list;

	public String getShort_no() {
		return short_no;
	}

	public void setShort_no(String short_no) {
		this.short_no = short_no;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getVpmn_id() {
		return vpmn_id;
	}

	public void setVpmn_id(String vpmn_id) {
		this.vpmn_id = vpmn_id;
	}

	public String getVpmn_name() {
		return vpmn_name;
	}

	public void setVpmn_name(String vpmn_name) {
		this.vpmn_name = vpmn_name;
	}

	public List<VirtualNetRecordItem> getList() {
		return list;
	}

	public void setList(List<VirtualNetRecordItem> list) {
		this.list = list;
	}

	/**
	 * Static and Serializable, so records can be created and serialized without a VirtualService
	 * instance.
	 */
	public static class VirtualNetRecordItem implements Serializable {

		private String region_code;
		private String fee_disc;
		private String fee_id;

		public String getRegion_code() {
			return region_code;
		}

		public void setRegion_code(String region_code) {
			this.region_code = region_code;
		}

		public String getFee_disc() {
			return fee_disc;
		}

		public void setFee_disc(String fee_disc) {
			this.fee_disc = fee_disc;
		}

		public String getFee_id() {
			return fee_id;
		}

		public void setFee_id(String fee_id) {
			this.fee_id = fee_id;
		}

	}

}
