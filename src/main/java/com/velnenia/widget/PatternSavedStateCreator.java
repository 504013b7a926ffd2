/*
 * Parcelable creator for LockPatternView.PatternSavedState. createFromParcel hands the parcel to
 * the state's parcel constructor, and newArray allocates a typed array of the requested size.
 */
package com.velnenia.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class PatternSavedStateCreator implements Parcelable.Creator<LockPatternView.PatternSavedState> {
    PatternSavedStateCreator() {
    }

    @Override
    public LockPatternView.PatternSavedState createFromParcel(Parcel in) {
        return new LockPatternView.PatternSavedState(in);
    }

    @Override
    public LockPatternView.PatternSavedState[] newArray(int size) {
        return new LockPatternView.PatternSavedState[size];
    }
}
