/*
 * Callback that receives a tapped tag's text and its position.
 */
package com.brametec.useek.widget;

public interface TagClickListener {
   public void onTagClick(String tag, int position);
}
