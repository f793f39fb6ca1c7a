/*
 * Callback that lets callers style each tag's text view as it is bound, given its text, views and
 * position.
 */
package com.brametec.useek.widget;

import android.view.View;
import android.widget.TextView;

public interface TagBindListener {
   public void onTagBind(String text, TextView textView, View view, int position);
}
