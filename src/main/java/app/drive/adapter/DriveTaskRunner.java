package app.drive.adapter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveTaskRunner {

    /**
     * A single background thread, so submitted tasks run one at a time in submission order.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final g.n.c.b.a.a driveClient;

    public DriveTaskRunner(g.n.c.b.a.a driveClient) {
        this.driveClient = driveClient;
    }
}
