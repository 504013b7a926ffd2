/*
 * Parcelable creator for LockPatternView.PatternCell. It rebuilds a cell through the cell's parcel
 * constructor and allocates typed PatternCell arrays of a given size.
 */
package com.velnenia.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<LockPatternView.PatternCell> {
    SavedStateCreator() {
    }

    @Override
    public LockPatternView.PatternCell createFromParcel(Parcel in) {
        return new LockPatternView.PatternCell(in);
    }

    @Override
    public LockPatternView.PatternCell[] newArray(int size) {
        return new LockPatternView.PatternCell[size];
    }
}
