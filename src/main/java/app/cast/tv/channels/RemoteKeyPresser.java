/*
 * Forwards number-pad presses from NumberKeyboardDialog to the connected TV as NUM_0 to NUM_9 key
 * codes through the connection's KeyControl capability. While remote.isActive() is true, a press
 * only calls remote.reset() and sends no key. A value outside 0 to 9 sends nothing.
 */
package app.cast.tv.channels;

import app.state.TvConnectionManager;
import com.connectsdk.service.capability.KeyControl;
import app.ui.dialog.NumberKeyboardDialog;

public class RemoteKeyPresser implements NumberKeyboardDialog.NumberPadListener {
	public final RemoteControlCallbacks remote;

	public RemoteKeyPresser(RemoteControlCallbacks remote) {
		this.remote = remote;

	}

	/**
	 * Only the 0 key's send is wrapped in try/catch; for other digits, an exception thrown here
	 * reaches the caller. Passing null as the listener means the send result is never reported
	 * back.
	 */
	public void sendNumberKey(int key) {
		if(remote.isActive()){
			remote.reset();
			return;
		}
		KeyControl remoteCtrl = TvConnectionManager.getInstance().tvConnection.getCapability(KeyControl.class);
		if (key == 0) {
            try {
                remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key == 1) {
			remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_1, null);
		} else if (key == 2) {
			remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_2, null);
		} else if (key == 3) {
			remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_3, null);
		} else if (key == 4) {
			remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_4, null);
		} else if (key == 5) {
			remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_5, null);
		} else if (key == 6) {
			remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_6, null);
		} else if (key == 7) {
			remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_7, null);
		} else if (key == 8) {
			remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_8, null);
		} else if (key == 9) {
			remoteCtrl.sendKeyCode(KeyControl.KeyCode.NUM_9, null);
		}
	}
}
