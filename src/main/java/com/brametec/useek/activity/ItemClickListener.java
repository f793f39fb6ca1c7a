/*
 * Opens UKUseekDetailActivity for a tapped task row, passing the Task under "taskinfo" and its id
 * under "task_id".
 */
package com.brametec.useek.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.brametec.useek.model.Task;

class ItemClickListener implements AdapterView.OnItemClickListener {
final UseekListFragment fragment;

ItemClickListener(UseekListFragment fragment) {
    this.fragment = fragment;
}

@Override
public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    Adapter adapter = adapterView.getAdapter();
    // The item is read through the ListView's own adapter, which counts the banner header as
    // position 0, so i stays aligned. The header yields no Task, and a null task opens nothing.
    Task task = (Task) adapter.getItem(i);

    if (task != null) {
        Intent intent = new Intent(fragment.getActivity(), UKUseekDetailActivity.class);
        intent.putExtra("taskinfo", task);
        intent.putExtra("task_id", task.id);

        fragment.startActivity(intent);
    }
}
}
