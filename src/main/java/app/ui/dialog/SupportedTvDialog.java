/*
 * Lists the supported receiver types in a RecyclerView inside a dialog with an OK button. The
 * fixed devices array feeds a DeviceAdapter, which inflates one row per entry and fills each
 * DeviceViewHolder with that entry's icon, name and description resources. OK only dismisses, and
 * tapping a row does nothing.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drive.model.SupportedDevice;
import com.jm.tools.smarttvcast.R;

public class SupportedTvDialog extends Dialog {
    public Context context;
    /**
     * Seven entries in display order, each pairing a drawable with a name and a description string
     * resource; adding a receiver type means adding one entry here.
     */
    public SupportedDevice[] devices = new SupportedDevice[] {
            new SupportedDevice(R.drawable.ic_support_webos, R.string.webos, R.string.webos_des),
            new SupportedDevice(R.drawable.ic_support_chromecast, R.string.chromecast, R.string.chromecast_des),
            new SupportedDevice(R.drawable.ic_support_dlna, R.string.dlna, R.string.dlna_des),
            new SupportedDevice(R.drawable.ic_support_roku, R.string.roku, R.string.roku_des),
            new SupportedDevice(R.drawable.ic_support_firetv, R.string.firetv, R.string.firetv_des),
            new SupportedDevice(R.drawable.ic_support_xbox, R.string.xbox, R.string.xbox_des),
            new SupportedDevice(R.drawable.ic_support_appletv, R.string.appletv, R.string.appletv_des)};
    public SupportedTvDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public RecyclerView recyclerView;
    public DeviceAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_supported_tv);
        recyclerView = findViewById(R.id.rcv_devices);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The adapter keeps a reference to this same array rather than a copy, so rows show
        // whatever the array holds when they are bound.
        adapter = new DeviceAdapter(devices, context);
        // A vertical LinearLayoutManager stacks the rows; a RecyclerView with no layout manager
        // draws no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty and is replaced in the constructor; getItemCount returns its length, which
         * is seven for this dialog's array.
         */
        public SupportedDevice[] devices = new SupportedDevice[0];
        public DeviceAdapter(SupportedDevice[] devices, Context context) {
            this.devices = devices;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself;
            // the parent is still passed so the row's layout params are resolved against it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_supported_devices, parent, false);
            return new DeviceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                DeviceViewHolder holder2 = (DeviceViewHolder) holder;
                // The position indexes the array directly; for example, position 3 binds the Roku
                // entry (ic_support_roku, roku, roku_des).
                SupportedDevice device = devices[position];
                holder2.thumbImage.setImageResource(device.imageRes);
                holder2.nameText.setText(device.nameRes);
                holder2.descText.setText(device.descRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return devices.length;
        }
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public TextView nameText;
        public TextView descText;
        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the three row views once per holder, so binding does not search the view
            // tree again.
            thumbImage = itemView.findViewById(R.id.img_thumb_tv);
            nameText = itemView.findViewById(R.id.television_name);
            descText = itemView.findViewById(R.id.tivi_des);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Item clicks have no action
                }
            });
        }
    }
}
