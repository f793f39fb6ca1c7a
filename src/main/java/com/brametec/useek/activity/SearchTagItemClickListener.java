/*
 * Routes a tap on a result row either to the location map or to the detail page of the tapped
 * task.
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.brametec.useek.model.Task;

class SearchTagItemClickListener
  implements AdapterView.OnItemClickListener
{
  final UKSearchTagActivity activity;

  SearchTagItemClickListener(UKSearchTagActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // For enterType 3, row 0 is the location row rather than a task. It opens the map only when a
    // location is known.
    if ((this.activity.enterType == 3) && (position == 0)) {
      if (TextUtils.isEmpty(this.activity.location))
        return;
      Intent intent = new Intent(this.activity, UKLocationMapActivity.class);
      intent.putExtra("latitude", this.activity.latitude);
      intent.putExtra("longitude", this.activity.longitude);
      this.activity.startActivity(intent);
    } else {
      // The adapter is asked for the item at the raw position; a null item is ignored. The task is
      // passed both whole and by its id.
      Task task = (Task)((Adapter)parent.getAdapter()).getItem(position);
      if (task != null) {
        Intent intent = new Intent(this.activity, UKUseekDetailActivity.class);
        intent.putExtra("taskinfo", task);
        intent.putExtra("task_id", task.id);
        this.activity.startActivity(intent);
      }
    }
  }
}
