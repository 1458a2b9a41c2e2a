// Stand-in for the DragRecyclerView library (com.wonshinhyo:dragrecyclerview), which no registry
// serves: the holder of a row that can be dragged.
package com.wonshinhyo.dragrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragHolder extends RecyclerView.ViewHolder {
    public DragHolder(View itemView) {
        super(itemView);
    }
}
