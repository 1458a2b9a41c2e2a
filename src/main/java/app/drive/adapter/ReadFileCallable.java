/*
 * Reads a content URI's display name and text on the calling thread and returns them as a Pair of
 * name and content. The resolver's metadata query must yield a first row; a null or empty cursor
 * ends in IOException. Any failure while reading is printed and rethrown, and the cursor is closed
 * on every path.
 */
package app.drive.adapter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

public class ReadFileCallable implements Callable<Pair<String, String>> {
    public final ContentResolver resolver;
    public final Uri uri;

    public ReadFileCallable(DriveTaskRunner fetcher, ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public Pair<String, String> call() throws Exception {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Retrieve the document's display name from its metadata.
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    String name = cursor.getString(nameIndex);
                    cursor.close();

                    // Read the document's contents as a String.
                    try (InputStream stream = resolver.openInputStream(uri)) {
                        // Text is decoded with the platform default charset, since no charset is
                        // given.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine strips the line break, so it is added back.
                            builder.append(line).append('\n');
                        }
                        // Line breaks come out as a single newline, with one after the last line:
                        // a file holding a, CR LF, b returns a, newline, b, newline. An empty file
                        // returns an empty string.
                        String content = builder.toString();
                        reader.close();
                        return Pair.create(name, content);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Rethrowing passes the same throwable on to whoever called call().
                throw throwable;
            } finally {
                // Closing again after the early close does nothing.
                cursor.close();
            }
        }
        // Reached for a null or an empty cursor.
        throw new IOException("Empty cursor returned for file.");
    }
}
