/*
 * Shows each tag's selected state by swapping the background drawable of the tapped view and the
 * text color of the label while it updates activity.selectedTags.
 */
package com.brametec.useek.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brametec.useek.R;
import com.brametec.useek.widget.TagBindListener;

/**
 * Toggles a tag in activity.selectedTags on each tap; the list holds the names of the selected
 * tags.
 */
class TagSelectListener implements TagBindListener {

  final UKRegisterTagActivity activity;

  TagSelectListener(UKRegisterTagActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTagBind(String tagName, TextView mconvertView, View view, int position) {
    //设置标签列表选中标签
    Log.i("==UKRegisterTagActivity", tagName + "position=" + position);
    view.setBackgroundColor(activity.getResources().getColor(R.color.public_graybg_color));
    // Tags are matched by name, so two tags with the same name share one entry and toggle
    // together; the contains check keeps each name in the list at most once.
    if (activity.selectedTags.contains(tagName)) {
      activity.selectedTags.remove(tagName);
      // A deselected tag gets orange text and the normal selector, and a selected one gets white
      // text and the clicked selector.
      mconvertView.setTextColor(activity.getResources().getColor(R.color.public_orangebg_color));
      view.setBackgroundResource(R.drawable.btn_tag_bg_selector);
    } else {
      activity.selectedTags.add(tagName);
      mconvertView.setTextColor(activity.getResources().getColor(R.color.white));
      view.setBackgroundResource(R.drawable.btn_tagclicked_bg_selector);

    }
    Log.i("==UKRegisterTagActivity", "==mclickTagList前==" + activity.selectedTags.size());
  }
}
