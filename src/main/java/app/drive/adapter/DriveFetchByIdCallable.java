package app.drive.adapter;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Builds the same request chain as DriveFetchCallable with the given query and
 * returns the result of execute(). Exceptions thrown there reach the caller.
 */
public class DriveFetchByIdCallable implements Callable<FileList> {
    public final DriveTaskRunner fetcher;
    public final String query;

    public DriveFetchByIdCallable(DriveTaskRunner fetcher, String query) {
        this.fetcher = fetcher;
        this.query = query;
    }

    @Override
    public FileList call() throws Exception {
        Drive driveClient = fetcher.driveClient;
        Drive.Files files = driveClient.files();
        Drive.Files.List request = files.list().setQ(query).setFields(DriveTaskRunner.FIELDS);
        Objects.requireNonNull(fetcher);
        return request.execute();
    }
}
