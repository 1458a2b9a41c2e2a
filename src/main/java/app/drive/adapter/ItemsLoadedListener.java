package app.drive.adapter;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.GoogleDriveItem;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;
import java.util.Objects;

public class ItemsLoadedListener implements OnSuccessListener<g.n.c.b.a.c.b_2> {

    public final DriverFileScreenITGActivity activity;
    public final DriveFileFragment fragment;

    public ItemsLoadedListener(DriverFileScreenITGActivity activity, DriveFileFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(g.n.c.b.a.c.b_2 fileList) {
        List<GoogleDriveItem> items = activity.currentItems;
        Objects.requireNonNull(fileList);
        throw null;
      }

}
