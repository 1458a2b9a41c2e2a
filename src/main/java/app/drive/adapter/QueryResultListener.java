package app.drive.adapter;

import com.gardelia.for_tv.chromecast.tv.ui.activities.driver.DriverFileScreenITGActivity;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Objects;

public class QueryResultListener implements OnSuccessListener<g.n.c.b.a.c.b_2> {

    public final DriverFileScreenITGActivity activity;

    public QueryResultListener(DriverFileScreenITGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(g.n.c.b.a.c.b_2 result) {
        Objects.requireNonNull(activity);
        Objects.requireNonNull(result);
        throw null;
    }
}
