/*
 * Parcel creator callbacks that rebuild the pager's saved state. The untyped createFromParcel and
 * newArray methods pass through to typed versions, which build a SavedState from the parcel and
 * class loader or an empty array of the requested size.
 */
package com.brametec.useek.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreatorCallbacks implements ParcelableCompatCreatorCallbacks {
   public Object createFromParcel(Parcel parcel, ClassLoader loader) {
      return this.createFromParcelCompat(parcel, loader);
   }

   public MyViewPager.SavedState createFromParcelCompat(Parcel parcel, ClassLoader loader) {
      return new MyViewPager.SavedState(parcel, loader);
   }

   public Object[] newArray(int size) {
      return this.newSavedStateArray(size);
   }

   public MyViewPager.SavedState[] newSavedStateArray(int size) {
      return new MyViewPager.SavedState[size];
   }
}
