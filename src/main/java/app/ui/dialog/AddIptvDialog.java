/*
 * Collects a playlist link and, on OK, adds it to a saved list of links and then opens the list
 * screen for it. OK reaches the hosting activity by casting the callback to
 * AddPlaylistDialogCallback, so any other callback type throws ClassCastException there. The saved
 * list is stored as JSON under "iptv_list_link" in the "app-content" preferences. One click reads
 * that list, changes it and writes it back.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.account.store.AccountStore;
import app.account.store.DriveListType;
import app.drive.model.KeyValue;
import app.loader.SavedListLoadTask;
import app.feature.callbacks.IPTVActivityCallback;

import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.AddIPTVScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.AddPlaylistDialogCallback;
import com.gardelia.for_tv.chromecast.tv.ui.activities.feature.ListIPTVScreenITGActivity;
import com.jm.tools.smarttvcast.R;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddIptvDialog extends Dialog {

    public Callback callback;

    public EditText linkInput;
    public Button cancelButton;
    public Button okButton;

    public AddIptvDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        setContentView(R.layout.dialog_add_iptv);

        linkInput = findViewById(R.id.edt_link);
        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_oke);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog only when a callback was given; with a null callback
                // the button does nothing.
                if (callback != null) {
                    dismiss();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // The link is taken exactly as typed, with no trimming or empty check, so an
                    // empty string is saved as well.
                    String link = linkInput.getText().toString();
                    AddIPTVScreenITGActivity activity = ((AddPlaylistDialogCallback) callback).clickListener.activity;
                    AccountStore preferences = AccountStore.getInstance(activity);
                    // Each entry pairs the link with the current local date and time, formatted
                    // for the default locale.
                    KeyValue iptvLink = new KeyValue(link, DateFormat.getDateTimeInstance().format(new Date()));
                    String savedJson = preferences.context.getSharedPreferences("app-content", 0).getString("iptv_list_link", null);
                    ArrayList list;
                    // When nothing is saved yet, the list starts empty; otherwise Gson rebuilds it
                    // using the type supplied by DriveListType.
                    if (savedJson != null) {
                        list = (ArrayList) new Gson().fromJson(savedJson, new DriveListType(preferences).getType());
                    } else {
                        list = new ArrayList<>();
                    }
                    // move an already saved link to the end of the list
                    if (list.contains(iptvLink)) {
                        // Whether a link counts as already saved depends on KeyValue.equals;
                        // remove drops only the first match.
                        list.remove(iptvLink);
                    }
                    list.add(iptvLink);
                    String json = new Gson().toJson(list);
                    SharedPreferences.Editor editor = preferences.context.getSharedPreferences("app-content", 0).edit();
                    editor.putString("iptv_list_link", json);
                    // apply writes to disk in the background, but the in-memory preferences
                    // already hold the new value for the load task started next.
                    editor.apply();
                    // Reloads the saved lists through SavedListLoadTask, with a callback bound to
                    // the same activity.
                    new SavedListLoadTask(activity, new IPTVActivityCallback(activity)).execute();
                    Intent intent = new Intent(activity, ListIPTVScreenITGActivity.class);
                    // The new link reaches the list screen as the "data_iptv" extra.
                    intent.putExtra("data_iptv", link);
                    activity.startActivity(intent);
                    dismiss();
                }
            }
        });
    }

    public interface Callback {

    }
}
