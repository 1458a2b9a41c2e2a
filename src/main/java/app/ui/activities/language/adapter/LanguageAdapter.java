/*
 * Binds a list of LanguageItem values to rows of the item_language layout in a RecyclerView. Each
 * row shows the item's flag drawable and name, and its selected state follows isSelect, so the
 * layout's selected styling marks the chosen language. Taps are not handled here: every row passes
 * its own item to the LanguageSelectListener, which decides what a selection does.
 */
package app.ui.activities.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.tools.smarttvcast.R;

import java.util.List;

import app.ui.activities.language.LanguageSelectListener;
import app.ui.activities.language.model.LanguageItem;

/**
 * One row per language: flag and name, the selected row highlighted. A tap goes to the listener,
 * which marks the selection.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    public final Context context;
    /**
     * Held by reference, so later changes to this list show on screen only after the adapter is
     * told to rebind.
     */
    public final List<LanguageItem> items;
    public final LanguageSelectListener listener;

    public LanguageAdapter(Context context, List<LanguageItem> items, LanguageSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LanguageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageHolder holder, int position) {
        // position indexes the list directly, so it is always below getItemCount, which is the
        // list's size.
        LanguageItem item = items.get(position);
        holder.flag.setImageResource(item.flag);
        holder.name.setText(item.name);
        holder.itemView.setSelected(item.isSelect);
        // The click listener is set again on every bind because holders are reused; each lambda
        // captures the item for the current position, so a recycled row reports its new language.
        holder.itemView.setOnClickListener(v -> listener.selectLanguage(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LanguageHolder extends RecyclerView.ViewHolder {
        public final ImageView flag;
        public final TextView name;

        public LanguageHolder(View view) {
            super(view);
            flag = view.findViewById(R.id.img_flag);
            name = view.findViewById(R.id.tv_language_name);
        }
    }
}
