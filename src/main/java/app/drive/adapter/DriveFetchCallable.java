package app.drive.adapter;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Builds a request from the fetcher's client and runs e() on whatever thread calls call().
 * Exceptions propagate to the caller.
 */
public class DriveFetchCallable implements Callable<g.n.c.b.a.c.b_2> {
    public final DriveTaskRunner fetcher;

    public DriveFetchCallable(DriveTaskRunner fetcher) {
        this.fetcher = fetcher;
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
