/*
 * Sorts day items by comparing their date strings in reverse lexical order. That gives newest
 * first only when all dates use the same fixed-width format.
 */
package com.velnenia.activity;

import com.velnenia.model.MyFlowDayList;

import java.util.Comparator;

// Orders day items by date, newest first.
class MyFlowDayItemComparator implements Comparator {
   public int compareItemDates(MyFlowDayList.MyFlowDayListItem first, MyFlowDayList.MyFlowDayListItem second) {
      String secondDate = second.getDate();
      String firstDate = first.getDate();
      // Comparing second to first reverses the natural order. A null date on either item throws
      // NullPointerException.
      return secondDate.compareTo(firstDate);
   }

   @Override
   public int compare(Object first, Object second) {
      // With a raw Comparator, any element that is not a MyFlowDayListItem throws
      // ClassCastException.
      MyFlowDayList.MyFlowDayListItem firstItem = (MyFlowDayList.MyFlowDayListItem)first;
      MyFlowDayList.MyFlowDayListItem secondItem = (MyFlowDayList.MyFlowDayListItem)second;
      return this.compareItemDates(firstItem, secondItem);
   }
}
