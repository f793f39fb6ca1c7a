/*
 * Wraps another pager adapter so paging can appear circular. When the inner adapter has more than
 * one page, position 0 shows its last page, the position after the end shows its first page, and
 * every other position is shifted down by one.
 */
package com.brametec.useek.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LoopPagerAdapter extends PagerAdapter {
   private PagerAdapter adapter;

   public LoopPagerAdapter(PagerAdapter adapter) {
      this.adapter = adapter;
   }

   public int getCount() {
      // A null inner adapter gives 0, and 0 or 1 pages pass through unchanged; for example, 3
      // pages become 5 and 1 stays 1.
      return this.adapter == null?0:(this.adapter.getCount() > 1?this.adapter.getCount() + 2:this.adapter.getCount());
   }

   public CharSequence getPageTitle(int position) {
      return super.getPageTitle(position);
   }

   public Object instantiateItem(ViewGroup container, int position) {
      // With 3 inner pages, position 0 maps to 2, position 4 maps to 0, and positions 1 to 3 map
      // to 0 to 2.
      return position == 0?this.adapter.instantiateItem(container, this.adapter.getCount() - 1):(position == this.adapter.getCount() + 1?this.adapter.instantiateItem(container, 0):this.adapter.instantiateItem(container, position - 1));
   }

   public void destroyItem(ViewGroup container, int position, Object object) {
      this.adapter.destroyItem(container, position == 0?this.adapter.getCount() - 1:(position == this.adapter.getCount() + 1?0:position - 1), object);
   }

   public boolean isViewFromObject(View view, Object object) {
      return this.adapter.isViewFromObject(view, object);
   }
}
