package app.drive.adapter;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Builds the same request chain as DriveFetchCallable with the given query (held in fileId) and
 * returns the result of execute(). Exceptions thrown there reach the caller.
 */
public class DriveFetchByIdCallable implements Callable<FileList> {
    public final DriveTaskRunner fetcher;
    public final String fileId;

    public DriveFetchByIdCallable(DriveTaskRunner fetcher, String fileId) {
        this.fetcher = fetcher;
        this.fileId = fileId;
    }

    @Override
    public FileList call() throws Exception {
        Drive driveClient = fetcher.driveClient;
        Drive.Files files = driveClient.files();
        Drive.Files.List request = files.list().setQ(fileId).setFields(DriveTaskRunner.FIELDS);
        Objects.requireNonNull(fetcher);
        return request.execute();
    }
}
