/*
 * Shows a list of Drive items as rows inflated from item_view. Each row gets a name and a Glide
 * thumbnail with a folder placeholder. Image items also get a bordered card and a readable size,
 * and other items get a folder icon. Each bind attaches a DriveItemClickListener built from the
 * holder and its item, and the holder exposes its adapter through getOwnerAdapter. The public
 * items and listener fields are shared with outside code. getItemCount reads items directly, so
 * the list must not be null.
 */
package app.drive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;
import com.jm.tools.smarttvcast.R;

import java.text.DecimalFormat;
import java.util.List;

public class DriveItemAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /* ================= DATA ================= */
    public List<GoogleDriveItem> items;
    /**
     * The constructor does not set this, so it stays null until outside code assigns it.
     */
    public OnItemClickListener listener;

    /* ================= CALLBACK ================= */
    public interface OnItemClickListener {
        void onItemClick(GoogleDriveItem item, List<GoogleDriveItem> items);
    }

    /* ================= CONSTRUCTOR ================= */
    public DriveItemAdapter(List<GoogleDriveItem> newItems) {
        this.items = newItems;
    }

    /* ================= CREATE VIEW ================= */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view, parent, false);

        return new DriveItemHolder(view);
    }

    /* ================= BIND DATA ================= */
    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position) {

        // This cast holds because onCreateViewHolder only ever creates DriveItemHolder.
        DriveItemHolder driveHolder =
                (DriveItemHolder) holder;

        GoogleDriveItem item =
                items.get(position);

        driveHolder.nameText.setText(item.getName());
        // A recycled row drops the size label of the item it showed before.
        driveHolder.sizeText.setText("");

        if (item.isImage()) {
            driveHolder.border.setVisibility(View.VISIBLE);
            driveHolder.folderIcon.setVisibility(View.GONE);
            // A null size leaves the label empty.
            if (item.getSize() != null) {
                driveHolder.sizeText.setText(humanReadableSize(item.getSize()));
            }
        } else {
            driveHolder.border.setVisibility(View.GONE);
            driveHolder.folderIcon.setVisibility(View.VISIBLE);
        }

        // The thumbnail loads for folders and images alike, and the folder drawable shows while
        // the load runs.
        Glide.with(driveHolder.itemView.getContext())
                .load(item.getThumbnailLink())
                .placeholder(R.drawable.ic_folder)
                .into(driveHolder.imageView);

        // A new listener is attached on every bind, so a recycled row's click refers to the item
        // it shows now, not to an earlier one.
        driveHolder.itemView.setOnClickListener(
                new DriveItemClickListener(
                        driveHolder, item));
    }

    /* ================= SIZE FORMAT ================= */
    private static String humanReadableSize(long size) {
        // Zero and negative sizes return "0" without a unit. This also keeps log10 of zero out of
        // the unit calculation below.
        if (size <= 0L) {
            return "0";
        }
        double bytes = size;
        try {
            // The unit index is the floor of log base 1024 of the size. For 1536 it is 3.186 /
            // 3.010 ≈ 1.058, giving 1, and 1536 / 1024 formats as "1.5 KB". For 1023 it is 0,
            // giving "1,023 B".
            int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0));
            return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, unitIndex)) + " "
                    + (new String[]{"B", "KB", "MB", "GB", "TB", "PB", "EB"})[unitIndex];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /* ================= COUNT ================= */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /* ================= VIEW HOLDER ================= */
    public class DriveItemHolder
            extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView sizeText;
        public CardView border;
        public ImageView folderIcon;
        public ImageView imageView;

        public DriveItemHolder(View itemView) {
            super(itemView);

            // Each id must exist in item_view, or the field is null and onBindViewHolder throws
            // when it sets text or visibility.
            border = itemView.findViewById(R.id.cv_border);
            folderIcon = itemView.findViewById(R.id.imvFolder);
            sizeText = itemView.findViewById(R.id.tvSize);
            imageView = itemView.findViewById(R.id.imvImage);
            nameText =
                    itemView.findViewById(R.id.tvName);
        }

        // Gives the click listener access to the adapter that created this holder.
        public DriveItemAdapter getOwnerAdapter() {
            return DriveItemAdapter.this;
        }
    }
}
