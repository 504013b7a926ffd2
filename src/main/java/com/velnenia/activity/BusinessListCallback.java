/*
 * Builds the alphabetical, sectioned business list for MoreActivities from the server response.
 * Each non-null letter group becomes a section title and a map entry. The titles are then sorted
 * and flattened into items, and each section's starting offset is recorded. When data exists, a
 * BusinessItemAdapter is installed on the list view, and the side bar jumps to those offsets
 * through LetterSelectListener.
 */
package com.velnenia.activity;

import com.velnenia.adapter.BusinessItemAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Business;
import com.velnenia.model.BusinessList;

import java.util.Collections;

class BusinessListCallback extends NetworkActivity.RequestCallback<BusinessList> {
	final MoreActivities activity;
	BusinessListCallback(MoreActivities activity){
		activity.super();
		this.activity=activity;
	}
	@Override
	public void onResult(BusinessList t, boolean hasResult) throws Exception {
		if (hasResult) {
			Business business = t.getList();

			// Titles and groups are appended to the activity's existing collections, which this
			// method never clears.
			if (business.getA() != null) {
				activity.sectionTitles.add("A");
				activity.sectionMap.put("A", business.getA());
			}
			if (business.getB() != null) {
				activity.sectionTitles.add("B");
				activity.sectionMap.put("B", business.getB());
			}
			if (business.getC() != null) {
				activity.sectionTitles.add("C");
				activity.sectionMap.put("C", business.getC());
			}
			if (business.getD() != null) {
				activity.sectionTitles.add("D");
				activity.sectionMap.put("D", business.getD());
			}
			if (business.getE() != null) {
				activity.sectionTitles.add("E");
				activity.sectionMap.put("E", business.getE());
			}
			if (business.getF() != null) {
				activity.sectionTitles.add("F");
				activity.sectionMap.put("F", business.getF());
			}
			if (business.getG() != null) {
				activity.sectionTitles.add("G");
				activity.sectionMap.put("G", business.getG());
			}
			if (business.getH() != null) {
				activity.sectionTitles.add("H");
				activity.sectionMap.put("H", business.getH());
			}
			if (business.getI() != null) {
				activity.sectionTitles.add("I");
				activity.sectionMap.put("I", business.getI());
			}
			if (business.getJ() != null) {
				activity.sectionTitles.add("J");
				activity.sectionMap.put("J", business.getJ());
			}
			if (business.getK() != null) {
				activity.sectionTitles.add("K");
				activity.sectionMap.put("K", business.getK());
			}
			if (business.getL() != null) {
				activity.sectionTitles.add("L");
				activity.sectionMap.put("L", business.getL());
			}
			if (business.getM() != null) {
				activity.sectionTitles.add("M");
				activity.sectionMap.put("M", business.getM());
			}
			if (business.getN() != null) {
				activity.sectionTitles.add("N");
				activity.sectionMap.put("N", business.getN());
			}
			if (business.getO() != null) {
				activity.sectionTitles.add("O");
				activity.sectionMap.put("O", business.getO());
			}
			if (business.getP() != null) {
				activity.sectionTitles.add("P");
				activity.sectionMap.put("P", business.getP());
			}
			if (business.getQ() != null) {
				activity.sectionTitles.add("Q");
				activity.sectionMap.put("Q", business.getQ());
			}
			if (business.getR() != null) {
				activity.sectionTitles.add("R");
				activity.sectionMap.put("R", business.getR());
			}
			if (business.getS() != null) {
				activity.sectionTitles.add("S");
				activity.sectionMap.put("S", business.getS());
			}
			if (business.getT() != null) {
				activity.sectionTitles.add("T");
				activity.sectionMap.put("T", business.getT());
			}
			if (business.getU() != null) {
				activity.sectionTitles.add("U");
				activity.sectionMap.put("U", business.getU());
			}
			if (business.getV() != null) {
				activity.sectionTitles.add("V");
				activity.sectionMap.put("V", business.getV());
			}
			if (business.getW() != null) {
				activity.sectionTitles.add("W");
				activity.sectionMap.put("W", business.getW());
			}
			if (business.getX() != null) {
				activity.sectionTitles.add("X");
				activity.sectionMap.put("X", business.getX());
			}
			if (business.getY() != null) {
				activity.sectionTitles.add("Y");
				activity.sectionMap.put("Y", business.getY());
			}
			if (business.getZ() != null) {
				activity.sectionTitles.add("Z");
				activity.sectionMap.put("Z", business.getZ());
			}
			// Sorting puts the titles in A to Z order, including any titles already in
			// sectionTitles before this response.
			Collections.sort(activity.sectionTitles);
			
			// index is the running position of each section's first item in the flattened list.
			// For example, if A holds 3 items and C holds 2, A maps to 0, C maps to 3, and items
			// gains 5 entries.
			int index = 0;
			for (int i = 0; i < activity.sectionTitles.size(); i++) {
				activity.sectionIndexMap.put(activity.sectionTitles.get(i), index);
				activity.sectionPositions.add(index);
				// A group that is non-null but empty still gets a title, and it shares its start
				// index with the next section.
				activity.items.addAll(activity.sectionMap.get(activity.sectionTitles.get(i)));
				index += activity.sectionMap.get(activity.sectionTitles.get(i)).size();
			}
			// The adapter is created only when at least one item and one section exist, so an
			// all-empty response leaves the list view untouched.
			if (activity.items.size() > 0 && activity.sectionTitles.size() > 0
					&& activity.sectionPositions.size() > 0) {
				activity.adapter = new BusinessItemAdapter(activity, activity.items, activity.sectionTitles,
						activity.sectionPositions);
				activity.listView.setAdapter(activity.adapter);
				// The adapter is also the list's scroll listener.
				activity.listView.setOnScrollListener(activity.adapter);
				

				// LetterSelectListener reaches sectionIndexMap and listView through this
				// callback's activity field.
				activity.sideBar.setOnLetterSelectListener(new LetterSelectListener(this));
			}
		}
	}

}
