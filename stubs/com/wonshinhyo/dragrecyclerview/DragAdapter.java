// Stand-in for the DragRecyclerView library (com.wonshinhyo:dragrecyclerview), which no registry
// serves: an adapter over a list whose rows a drag moves, by a long press on the row, or by
// touching the holder's handle when handle drag is on.
package com.wonshinhyo.dragrecyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class DragAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<T> data;
    public boolean handleDragEnabled;
    public ItemTouchHelper touchHelper;

    public DragAdapter(Context context, List<T> data) {
        this.context = context;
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (handleDragEnabled && holder instanceof DragHolder && ((DragHolder) holder).handle != null) {
            ((DragHolder) holder).handle.setOnTouchListener((view, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchHelper != null) {
                    touchHelper.startDrag(holder);
                }
                return false;
            });
        }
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
                return !handleDragEnabled;
            }
        };
    }
}
