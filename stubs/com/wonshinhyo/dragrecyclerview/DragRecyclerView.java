// Stand-in for the DragRecyclerView library (com.wonshinhyo:dragrecyclerview), which no registry
// serves: a RecyclerView whose DragAdapter's rows can be dragged into a new order.
package com.wonshinhyo.dragrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragRecyclerView extends RecyclerView {

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // A DragAdapter gets its drag helper attached to this list.
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof DragAdapter) {
            new ItemTouchHelper(((DragAdapter<?>) adapter).getTouchHelperCallback()).attachToRecyclerView(this);
        }
    }
}
