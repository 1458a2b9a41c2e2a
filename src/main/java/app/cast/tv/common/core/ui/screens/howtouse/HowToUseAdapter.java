/*
 * Binds HowToUseItem steps to rows from item_how_to_use. Each row's picture comes from the item's
 * drawable resource id and its text from the item's string. The list is held, not copied, so the
 * caller's later edits show after a notify.
 */
package app.cast.tv.common.core.ui.screens.howtouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;

import java.util.List;

/**
 * The steps of a how-to guide, each a picture above its text. The screen fills dataList.
 */
public class HowToUseAdapter extends RecyclerView.Adapter<HowToUseAdapter.StepHolder> {
    /**
     * The same list object the screen passed in. The adapter reads it by position and never
     * changes it.
     */
    public final List<HowToUseItem> dataList;
    public final Context context;

    public HowToUseAdapter(List<HowToUseItem> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public StepHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StepHolder(LayoutInflater.from(context).inflate(R.layout.item_how_to_use, parent, false));
    }

    @Override
    public void onBindViewHolder(StepHolder holder, int position) {
        HowToUseItem item = dataList.get(position);
        // image must be a drawable resource id, since setImageResource loads it directly.
        holder.imageView.setImageResource(item.image);
        holder.textView.setText(item.text);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the two views once per row, so a bind only sets their contents.
     */
    public static class StepHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView textView;

        public StepHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imv_step);
            textView = view.findViewById(R.id.tv_step);
        }
    }
}
