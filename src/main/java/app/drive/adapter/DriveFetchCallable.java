package app.drive.adapter;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Builds a request from the fetcher's client and runs execute() on whatever thread calls call().
 * Exceptions propagate to the caller.
 */
public class DriveFetchCallable implements Callable<FileList> {
    // The root's direct children, as a folder's are listed with its id.
    public static final String ROOT_QUERY = "'root' in parents and trashed = false";
    public final DriveTaskRunner fetcher;

    public DriveFetchCallable(DriveTaskRunner fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public FileList call() throws Exception {
        Drive driveClient = fetcher.driveClient;
        Drive.Files files = driveClient.files();
        Drive.Files.List request = files.list().setQ(ROOT_QUERY).setFields(DriveTaskRunner.FIELDS);
        Objects.requireNonNull(fetcher);
        return request.execute();
    }
}
