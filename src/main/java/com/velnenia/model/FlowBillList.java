/*
 * Carries a bill list together with a current-time string and two cost strings. Only currentime is
 * private, so the other three fields can be read and changed both directly and through their
 * accessors.
 */
package com.velnenia.model;

import java.util.List;

public class FlowBillList extends Base {

	private String currentime;
	
	public String extraCost;
	
	public String totalCost;
	
	public List<FlowBill> list;

	public String getCurrentime() {
		return currentime;
	}

	public void setCurrentime(String currentime) {
		this.currentime = currentime;
	}

	public String getExtraCost() {
		return extraCost;
	}

	public void setExtraCost(String extraCost) {
		this.extraCost = extraCost;
	}

	public String getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}

	public List<FlowBill> getList() {
		return list;
	}

	public void setList(List<FlowBill> list) {
		this.list = list;
	}
}
