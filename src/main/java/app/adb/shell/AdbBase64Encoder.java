/*
 * Backs adblib's Base64 hook with Android's Base64 class.
 */
package app.adb.shell;

import android.util.Base64;

import com.tananaev.adblib.AdbBase64;

/**
 * The Base64 encoder adblib needs when it loads or makes the key pair.
 */
public class AdbBase64Encoder implements AdbBase64 {

    @Override
    public String encodeToString(byte[] data) {
        // NO_WRAP keeps the result on one line, without line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
