/*
 * Shows one RecyclerView row per ResultHolder, with the holder's query as the name and the service
 * IDs of its devices as the type line. Tapping a row picks one ConnectableDevice and passes it,
 * with the row's connect icon and progress bar, to the listener, which is cast to
 * DeviceClickHandler. Tapping the connect icon while TvConnectionManager holds a connection shows
 * a toast and opens a DisconnectDialog. Any exception while binding is caught and logged, so a row
 * can be left partly bound.
 */
package devices;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.SearchTiViScreenITGActivity.DeviceClickHandler;
import com.jm.tools.smarttvcast.R;

import com.connectsdk.device.ConnectableDevice;

import app.drive.model.ResultHolder;
import app.feature.callbacks.SearchDialogCallback;
import app.state.TvConnectionManager;
import app.ui.dialog.DisconnectDialog;

import java.util.ArrayList;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied; each entry becomes one row, and its
     * results list supplies the devices behind that row.
     */
    public ArrayList<ResultHolder> devices;
    /**
     * Both click listeners cast this to DeviceClickHandler before using it; when it is null, taps
     * do nothing.
     */
    public DeviceActionListener listener;

    /**
     * Holds the row's child views from layout_item_device, looked up once so that binding does not
     * search the view tree again.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView connectView;
        public TextView nameView;
        public TextView typeView;
        public ProgressBar progressView;

        public DeviceViewHolder(View view) {
            super(view);
            // An ID that is absent from the inflated layout leaves its field null rather than
            // throwing here.
            try {
                this.iconView = view.findViewById(R.id.img_device);
                this.nameView = view.findViewById(R.id.text_device_name);
                this.typeView = view.findViewById(R.id.text_device_type);
                this.connectView = view.findViewById(R.id.img_connect);
                this.progressView = view.findViewById(R.id.progress_connect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The icon and progress bar of the tapped row come with the device so that the handler can
     * show connection progress in that row.
     */
    public interface DeviceActionListener {
        void onDeviceSelected(ConnectableDevice device, ImageView img, ProgressBar prg);
    }


    public DeviceAdapter(ArrayList<ResultHolder> devices, Context context, DeviceActionListener listener) {
        this.devices = devices;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            final ResultHolder deviceModel = devices.get(position);
            // The query string is what the row shows as the device name.
            final String deviceName = deviceModel.query;
            final ArrayList<ConnectableDevice> deviceList = deviceModel.results;
            ((DeviceViewHolder) holder).nameView.setText(deviceName);
            // Separators are added after every ID except the one at the last index, so IDs "DLNA"
            // and "Roku" give "DLNA, Roku", and an empty list gives an empty string.
            StringBuilder deviceType = new StringBuilder();
            for (int i = 0; i < deviceList.size(); i++) {
                if (i == deviceModel.results.size() - 1) {
                    deviceType.append(deviceList.get(i).getServiceId());
                } else {
                    deviceType.append(deviceList.get(i).getServiceId()).append(", ");
                }
            }
            ((DeviceViewHolder) holder).typeView.setText(deviceType.toString());
            ((DeviceViewHolder) holder).iconView.setImageResource(R.drawable.ic_icon_default_tv);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (DeviceAdapter.this.listener == null) {
                    } else {
                        // A lone device is passed on directly, without checking its service ID.
                        if (deviceList.size() == 1) {
                            ((DeviceClickHandler) DeviceAdapter.this.listener).onDeviceSelected(deviceList.get(0), ((DeviceViewHolder)holder).connectView, ((DeviceViewHolder)holder).progressView);
                        } else {
                            // One tap connects one device: the first webOS, Fire TV or Roku one,
                            // else the first. An empty results list connects nothing.
                            boolean hasOtherProtocol = false;
                            ConnectableDevice selectedDevice = null;
                            // Example: with IDs [DLNA, Roku], the first pass sets the flag and the
                            // second connects Roku and returns; with [DLNA, Chromecast], no match
                            // is found and the flag leads to index 0.
                            for (int i = 0; i < deviceList.size(); i++) {
                                selectedDevice = deviceList.get(i);
                                // A device with a null service ID neither matches nor sets the
                                // flag, so if every ID is null, nothing is connected.
                                if (selectedDevice.getServiceId() != null) {
                                    if (selectedDevice.getServiceId().equalsIgnoreCase("webOS TV") ||
                                            selectedDevice.getServiceId().equalsIgnoreCase("FireTV") ||
                                            selectedDevice.getServiceId().equalsIgnoreCase("Roku")) {
                                        ((DeviceClickHandler) DeviceAdapter.this.listener).onDeviceSelected(selectedDevice, ((DeviceViewHolder)holder).connectView, ((DeviceViewHolder)holder).progressView);
                                        return;
                                    } else {
                                        hasOtherProtocol = true;
                                    }
                                }
                            }
                            // Reached only when nothing matched; index 0 is chosen even if that
                            // device is one whose ID was null.
                            if (hasOtherProtocol) {
                                ((DeviceClickHandler) DeviceAdapter.this.listener).onDeviceSelected(deviceList.get(0), ((DeviceViewHolder)holder).connectView, ((DeviceViewHolder)holder).progressView);
                            }
                        }
                    }
                }
            });
            ((DeviceViewHolder) holder).connectView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // With no current TV connection, tapping the connect icon does nothing.
                    if (DeviceAdapter.this.listener == null || TvConnectionManager.getInstance().tvConnection == null) {
                    } else {
                        DeviceClickHandler handler = (DeviceClickHandler) DeviceAdapter.this.listener;
                        Activity activity = handler.activity;
                        // The toast appears before the dialog and does not depend on what the user
                        // then chooses.
                        Toast.makeText(activity, activity.getString(R.string.disconnect), Toast.LENGTH_SHORT).show();
                        SearchTiViScreenITGActivity searchActivity = handler.activity;
                        // Ask before disconnecting from the current TV
                        DisconnectDialog dialog = new DisconnectDialog(searchActivity, TvConnectionManager.getInstance().getStatus());
                        // The callback receives this row's icon and progress bar, so it can update
                        // the same row once the dialog is answered.
                        dialog.listener = new SearchDialogCallback(searchActivity, dialog, ((DeviceViewHolder)holder).connectView, ((DeviceViewHolder)holder).progressView);
                        dialog.show();
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView attaches the row itself.
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_device, parent, false));
    }
}
