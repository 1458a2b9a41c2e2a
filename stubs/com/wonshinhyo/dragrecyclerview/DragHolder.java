// Stand-in for the DragRecyclerView library (com.wonshinhyo:dragrecyclerview), which no registry
// serves: a row holder with an optional drag handle view.
package com.wonshinhyo.dragrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragHolder extends RecyclerView.ViewHolder {
    public View handle;

    public DragHolder(View itemView) {
        super(itemView);
    }
}
