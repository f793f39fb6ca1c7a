/*
 * Orders pager items by ascending position by subtracting the two positions. The untyped compare
 * casts both arguments to ItemInfo, so any other type throws ClassCastException.
 */
package com.brametec.useek.widget;

import java.util.Comparator;

class PositionComparator implements Comparator {
   public int compare(Object first, Object second) {
      return this.compareItems((MyViewPager.ItemInfo)first, (MyViewPager.ItemInfo)second);
   }

   public int compareItems(MyViewPager.ItemInfo first, MyViewPager.ItemInfo second) {
      return first.position - second.position;
   }
}
