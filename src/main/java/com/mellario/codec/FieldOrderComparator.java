/*
 * Orders FieldEntry objects by ascending order value, returning the difference of the two values.
 */
package com.mellario.codec;

import java.util.Comparator;

class FieldOrderComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((FieldEntry) lhs, (FieldEntry) rhs);
    }

    public int compareByOrder(FieldEntry lhs, FieldEntry rhs) {
        return lhs.order - rhs.order;
    }
}
