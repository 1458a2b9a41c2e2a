// Stand-in for the DragRecyclerView library (com.wonshinhyo:dragrecyclerview), which no registry
// serves: an adapter over a list whose rows a long press drags into a new order, once drag is on.
package com.wonshinhyo.dragrecyclerview;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class DragAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<T> data;
    public boolean handleDragEnabled;

    public DragAdapter(Context context, List<T> data) {
        this.data = data;
    }

    // The list in its current, dragged order.
    public List<T> getData() {
        return data;
    }

    public void setHandleDragEnabled(boolean enabled) {
        handleDragEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public ItemTouchHelper.Callback getTouchHelperCallback() {
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                Collections.swap(data, from.getAdapterPosition(), to.getAdapterPosition());
                notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return handleDragEnabled;
            }
        };
    }
}
