/*
 * Asks the user to confirm ending a TV connection. onCreate sets up the window and the title, and
 * the two buttons call a DisconnectListener that the caller assigns to the public listener field.
 * Neither click dismisses the dialog, so closing it is left to the listener.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.gardelia.for_tv.chromecast.tv.ui.view.TextViewCGT;
import com.jm.tools.smarttvcast.R;

import app.state.TvConnectionManager;

public class DisconnectDialog extends Dialog {

    public TextViewCGT titleView;
    public TextViewCGT cancelButton;
    public TextViewCGT disconnectButton;
    public String deviceName;
    public Context context;

    /**
     * Assigned after construction. While it is null, both buttons do nothing when clicked.
     */
    public DisconnectListener listener;
    public DisconnectDialog(Context context, String deviceName){
        super(context);
        this.deviceName = deviceName;
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_disconnect);
        // The transparent window background lets the layout's own drawing show, and the
        // MATCH_PARENT width makes the dialog span the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.AnimationDialog;

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(lp);

        titleView = findViewById(R.id.tv_title_disconnect);
        // Being selected lets a long title scroll when the layout marks it for marquee.
        titleView.setSelected(true);
        cancelButton = findViewById(R.id.tv_cancel);
        disconnectButton = findViewById(R.id.tv_disconnect);

        // With no device name, the layout's default title stays. While the connection manager
        // reports connected, a fixed string is shown in place of the device name.
        if(deviceName != null){
            if(TvConnectionManager.getInstance().connected){
                titleView.setText(context.getString(R.string.Disconnect_with_web_browser));
            }
            else {
                String disconnectWith = context.getString(R.string.Disconnect_with) + " " + deviceName;
                titleView.setText(disconnectWith);
            }
        }

        //Cancel
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.cancel();
            }
        });

        //Disconnect
        disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.disconnect();
                }
            }
        });
    }

    public interface DisconnectListener {
        void cancel();
        void disconnect();
    }



}
