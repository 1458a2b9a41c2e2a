/*
 * Number pad dialog built on BaseDialog, which sets the layout from getLayoutId and then calls
 * setupViews to find the ten key views and give each a click handler. A tap on the key for digit n
 * calls sendNumberKey(n) on the listener. The listener passed in must therefore also be a
 * RemoteKeyPresser, or the first tap throws ClassCastException. With a null listener, taps do
 * nothing and the dialog stays open.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.cast.tv.channels.RemoteKeyPresser;

import com.jm.tools.smarttvcast.R;

public class NumberKeyboardDialog extends BaseDialog {

    /**
     * One tappable layout for each digit from 0 to 9, filled in setupViews; they stay null until
     * onCreate has run.
     */
    public RelativeLayout zeroKey, oneKey, twoKey, threeKey, fourKey, fiveKey, sixKey, sevenKey, eightKey, nineKey;

    /**
     * Read on every tap rather than captured, so assigning a new listener after setup changes
     * where later taps go.
     */
    public NumberPadListener listener;

    public NumberKeyboardDialog(Context context, NumberPadListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_number_keyboard;
    }

    @Override
    public void setupViews() {

        // These ids must exist in dialog_number_keyboard, or the setOnClickListener calls below
        // throw NullPointerException.
        zeroKey = findViewById(R.id.rlt_zero);
        oneKey = findViewById(R.id.rlt_one);
        twoKey = findViewById(R.id.rlt_two);
        threeKey = findViewById(R.id.rlt_three);
        fourKey = findViewById(R.id.rlt_four);
        fiveKey = findViewById(R.id.rlt_five);
        sixKey = findViewById(R.id.rlt_six);
        sevenKey = findViewById(R.id.rlt_seven);
        eightKey = findViewById(R.id.rlt_eight);
        nineKey = findViewById(R.id.rlt_nine);


        // Each handler sends its own digit, so the zero key sends 0; the pairing of key to digit
        // lives only in these ten blocks.
        zeroKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(0);
            }
        });

        oneKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(1);
            }
        });

        twoKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(2);
            }
        });

        threeKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(3);
            }
        });

        fourKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(4);
            }
        });

        fiveKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(5);
            }
        });

        sixKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(6);
            }
        });

        sevenKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(7);
            }
        });

        eightKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(8);
            }
        });

        // Pressing keys in turn, such as 1 then 2, sends two separate calls with 1 and 2; the
        // digits are not joined into one number here.
        nineKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    ((RemoteKeyPresser) listener).sendNumberKey(9);
            }
        });
    }

    public interface NumberPadListener {

    }
}
