package app.drive.adapter;

import com.google.api.services.drive.Drive;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveTaskRunner {

    /**
     * A single background thread, so submitted tasks run one at a time in submission order.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final Drive driveClient;
    // The item fields the grids and the cast screen read; v3 sends fewer by default.
    public static final String FIELDS = "files(id,name,mimeType,size,thumbnailLink)";

    public DriveTaskRunner(Drive driveClient) {
        this.driveClient = driveClient;
    }
}
