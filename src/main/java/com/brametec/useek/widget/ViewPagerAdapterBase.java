/*
 * Abstract base for adapters that feed a custom pager. Subclasses supply the page count and
 * create, save, restore and check pages, with each batch of updates bracketed by startUpdate and
 * finishUpdate. The base holds a single change observer, which notifyDataSetChanged informs.
 */
package com.brametec.useek.widget;

import android.os.Parcelable;
import android.view.View;

public abstract class ViewPagerAdapterBase {
   private DataChangeListener observer;
   /**
    * Return codes for getItemPosition: -2 means unchanged and -1 means none. This base always
    * returns NONE.
    */
   public static final int UNCHANGED = -2;
   public static final int NONE = -1;

   public abstract int getCount();

   public abstract Object instantiateItem(View container, int position);

   public abstract void restoreState(Parcelable state, ClassLoader loader);

   public abstract void startUpdate(View container);

   public abstract Parcelable saveState();

   public abstract boolean isViewFromObject(View view, Object obj);

   public abstract void setPrimaryItem(View container, int position,
                                       Object object);

   /**
    * The default does nothing, so a subclass that adds views to the container has to remove them
    * here itself.
    */
   public void destroyItem(View container, int position, Object object) {
   }

   public abstract void finishUpdate(View container);

   public void notifyDataSetChanged() {
      // With no observer set, the notification is dropped silently.
      if (observer != null) {
         observer.onChanged();
      }
   }

   /** Set the observer */
   public void setObserver(DataChangeListener observer) {
      // Only one observer is kept, and a later call replaces the earlier one.
      this.observer = observer;
   }

   public int getItemPosition(Object object) {
      return NONE;
   }

   interface DataChangeListener {
      /** Called when the adapter's data has changed. */
      void onChanged();
   }
}
