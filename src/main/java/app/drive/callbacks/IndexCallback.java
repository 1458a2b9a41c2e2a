/*
 * Single-method callback that is handed an index value when it changes.
 */
package app.drive.callbacks;

public interface IndexCallback {
    void onIndexChanged(int index);
}
