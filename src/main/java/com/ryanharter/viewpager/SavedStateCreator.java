/*
 * Parcel creator for ViewPager.SavedState. Its two callbacks delegate to public helpers: one
 * builds a state from a parcel and class loader, and the other allocates an empty array.
 */
package com.ryanharter.viewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<ViewPager.SavedState> {

    @Override
    public ViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return createFromParcelImpl(in, loader);
    }

    @Override
    public ViewPager.SavedState[] newArray(int size) {
        return createArray(size);
    }

    public ViewPager.SavedState createFromParcelImpl(Parcel in, ClassLoader loader) {
        // Reading the fields is left to the SavedState constructor.
        return new ViewPager.SavedState(in, loader);
    }

    public ViewPager.SavedState[] createArray(int size) {
        return new ViewPager.SavedState[size];
    }
}
