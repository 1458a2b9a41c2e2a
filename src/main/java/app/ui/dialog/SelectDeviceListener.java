/*
 * Builds a popup menu of TV brands from the tv_brands string array, anchored on the tapped view,
 * and rebuilds it on every click.
 */
package app.ui.dialog;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.jm.tools.smarttvcast.R;

/**
 * Lets the user pick the TV brand the form is about; the choice fills the form's select text.
 */
public class SelectDeviceListener implements View.OnClickListener {
    public final DeviceQuestionFormDialog parent;

    public SelectDeviceListener(DeviceQuestionFormDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        PopupMenu menu = new PopupMenu(parent.getContext(), view);
        for (String brand : parent.getContext().getResources().getStringArray(R.array.tv_brands)) {
            // Items are added by title only, with no ids, so the click handler has to work from
            // the item's title.
            menu.getMenu().add(brand);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the visible text records the choice; no other field of the form changes,
                // and returning true marks the pick as handled.
                parent.selectText.setText(item.getTitle());
                return true;
            }
        });
        menu.show();
    }
}
