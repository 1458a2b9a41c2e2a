/*
 * Turns down every text-selection action mode on the field it is set on.
 */
package app.ui.dialog;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Keeps the copy/paste bar from opening on the Fire TV keyboard field: pasted text would bypass the
 * key-by-key sending.
 */
public class SelectionActionCallback implements ActionMode.Callback {
    public final FireTvKeyboardDialog dialog;

    public SelectionActionCallback(FireTvKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here cancels the action mode before it starts, so the cut, copy and
        // paste bar never appears.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No mode is ever created, so no menu item can be clicked and this callback has nothing to
        // handle.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
