package app.drive.adapter;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Builds the same request chain as DriveFetchCallable and returns the result of e(). Exceptions
 * thrown there reach the caller.
 */
public class DriveFetchByIdCallable implements Callable<g.n.c.b.a.c.b_2> {
    public final DriveTaskRunner fetcher;
    public final String fileId;

    public DriveFetchByIdCallable(DriveTaskRunner fetcher, String fileId) {
        this.fetcher = fetcher;
        this.fileId = fileId;
    }

    @Override
    public g.n.c.b.a.c.b_2 call() throws Exception {
        g.n.c.b.a.a driveClient = fetcher.driveClient;
        g.n.c.b.a.a.b_2 files = driveClient.new b_2();
        g.n.c.a.a.c.c_2 request = files.new a_2();
        Objects.requireNonNull(fetcher);
        return (g.n.c.b.a.c.b_2) request.e();
    }
}
